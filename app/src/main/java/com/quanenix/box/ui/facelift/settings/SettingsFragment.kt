/*
 * Lets the user edit their profile. The name, email and masked phone inputs pass each text change
 * to SettingsViewModel. Its user and addresses LiveData fill the fields and the address list, and
 * isSaveEnabled switches the save button. New addresses come from the address screen through the
 * activity-scoped AddressSharedViewModel and are added to the view model there. viewModelFactory
 * has to be injected before createViewModel runs.
 */
package com.quanenix.box.ui.facelift.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.models.User
import com.quanenix.box.models.UserAddress
import com.quanenix.box.ui.facelift.auth.register.AddressAdapter
import com.quanenix.box.ui.facelift.auth.register.AddressSharedViewModel
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.domovoi.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.settings_fragment.*
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class SettingsFragment : BaseFragment<SettingsViewModel>(R.layout.settings_fragment) {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * The adapter hands back the tapped row's position, which is used directly as the index into
     * the view model's address list.
     */
    private val addressAdapter = AddressAdapter { position ->
        removeAddress(position)
    }

    private lateinit var sharedModel: AddressSharedViewModel

    override fun createViewModel(): SettingsViewModel {
        return ViewModelProvider(viewModelStore, viewModelFactory).get(SettingsViewModel::class.java)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created in onAttach so it exists before onViewCreated observes selectedAddress. It comes
        // from requireActivity(), not from this fragment's viewModelStore.
        sharedModel = ViewModelProvider(requireActivity()).get(AddressSharedViewModel::class.java)
    }

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        settingsToolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // The password field stays hidden on this screen, though fillFields still writes the
        // stored password into it.
        passInput.visibility = View.GONE

        addAddressButton.setOnClickListener {
            findNavController().navigate(R.id.addressFragmnet2)
        }

        addressList.adapter = addressAdapter

        // A terminated mask takes no characters beyond the Russian phone-number slots, so the raw
        // text cannot grow past the full number.
        val format = MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER)
        val formatWatcher = MaskFormatWatcher(format)

        formatWatcher.installOn(phoneInput)

        // The observers are registered inside apply, and the same instance is then used for every
        // listener below.
        val viewModel = createViewModel().apply {
            user.observe(viewLifecycleOwner, Observer<User> {
                fillFields(it)
            })

            addresses.observe(viewLifecycleOwner, Observer<List<UserAddress>> {
                addressAdapter.submitList(it)
            })
        }

        // an address picked on the address screen is added to the profile
        sharedModel.selectedAddress.observe(viewLifecycleOwner, Observer<UserAddress> {
            // The shared model belongs to the activity and outlives this view, so reset runs right
            // after each add to consume the selection.
            viewModel.addAddress(it)
            sharedModel.reset()
        })

        viewModel.isSaveEnabled.observe(viewLifecycleOwner, Observer<Boolean> {
            // This mirrors the view model's hasChanges result, so the button is enabled only for
            // valid, changed input.
            btnSaveSettings.isEnabled = it
        })

        nameInput.afterTextChangedListener {
            viewModel.setName(it)
        }

        emailInput.afterTextChangedListener {
            viewModel.setEmail(it)
        }

        // strip the mask characters and the mask's leading 7, and keep at most 10 digits
        phoneInput.afterTextChangedListener {
            // For example "+7 (912) 345-67-89" becomes "9123456789". The view model accepts the phone
            // only when it is exactly 10 characters.
            viewModel.setPhone(it.replace(Regex("[()\\- +]"), "").removePrefix("7").take(10))
        }

        btnSaveSettings.setOnClickListener {
            // Saving validates only that the fields are non-null; the enabled state is what keeps
            // invalid input from being sent.
            viewModel.saveProfile()
        }
    }

    /**
     * Copies the stored user into the inputs; the phone text goes through the mask watcher
     * installed above.
     */
    private fun fillFields(user: User) {
        nameInput.setText(user.name)

        phoneInput.setText(user.phone)

        passInput.setText(user.password)

        emailInput.setText(user.email)
    }

    override fun clearViews() {
    }

    private fun removeAddress(position: Int) {
        // ViewModelProvider returns the instance already held in this fragment's viewModelStore,
        // so the removal reaches the same list the adapter observes.
        createViewModel().removeAddress(position)
    }
}
