// Stand-in for the synthetic view properties the removed kotlin-android-extensions plugin generated
// for layout activity_address: one Fragment property per view AddressFragment uses.
package kotlinx.android.synthetic.main.activity_address

import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.domovoi.R

/**
 * Each read repeats findViewById on the fragment's current view. requireView throws
 * IllegalStateException before the view exists and after it is destroyed.
 */
val Fragment.addressToolbar: Toolbar get() = requireView().findViewById(R.id.addressToolbar)
val Fragment.scLayout: View get() = requireView().findViewById(R.id.scLayout)
val Fragment.btnSave: MaterialButton get() = requireView().findViewById(R.id.btnSave)
val Fragment.scInput: EditText get() = requireView().findViewById(R.id.scInput)
/**
 * Internal limits these properties to this module. The returned type comes from the declared type,
 * so a view of another class under this id fails with ClassCastException on access.
 */
internal val Fragment.citySelect: SelectionView get() = requireView().findViewById(R.id.citySelect)
internal val Fragment.streetSelect: SelectionView get() = requireView().findViewById(R.id.streetSelect)
/**
 * A missing id makes findViewById return null, which fails at the non-null declared type on
 * access.
 */
internal val Fragment.homeSelect: SelectionView get() = requireView().findViewById(R.id.homeSelect)
internal val Fragment.flatSelect: SelectionView get() = requireView().findViewById(R.id.flatSelect)
