// Stand-in for the synthetic view properties the removed kotlin-android-extensions plugin generated
// for layout settings_fragment: one Fragment property per view SettingsFragment uses.
package kotlinx.android.synthetic.main.settings_fragment

import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.domovoi.R

/**
 * Looked up anew on each access in the fragment's current view. Using it after the view is
 * destroyed throws IllegalStateException.
 */
val Fragment.settingsToolbar: Toolbar get() = requireView().findViewById(R.id.settingsToolbar)
val Fragment.passInput: EditText get() = requireView().findViewById(R.id.passInput)
val Fragment.addAddressButton: MaterialButton get() = requireView().findViewById(R.id.addAddressButton)
val Fragment.addressList: RecyclerView get() = requireView().findViewById(R.id.addressList)
/**
 * Declared as TextInputEditText, unlike the plain EditText inputs, so the layout must use that
 * class under this id or access fails with ClassCastException.
 */
val Fragment.phoneInput: TextInputEditText get() = requireView().findViewById(R.id.phoneInput)
val Fragment.nameInput: EditText get() = requireView().findViewById(R.id.nameInput)
val Fragment.emailInput: EditText get() = requireView().findViewById(R.id.emailInput)
/**
 * findViewById returns the first match in the tree, so a repeated id in the layout would yield
 * whichever is found first.
 */
val Fragment.btnSaveSettings: MaterialButton get() = requireView().findViewById(R.id.btnSaveSettings)
