package com.quanenix.box.ui.facelift.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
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
import l.a.c.d

class SettingsFragment : BaseFragment<SettingsViewModel>(R.layout.settings_fragment) {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Rows are removed by position, so the adapter order must match the address list the view
     * model holds.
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
        // from z0(), not from this fragment's viewModelStore.
        sharedModel = ViewModelProvider(z0()).get(AddressSharedViewModel::class.java)
    }

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        settingsToolbar.setNavigationOnClickListener {
            androidx.navigation.fragment.a.a(this@SettingsFragment).g()
        }

        // Kept hidden, though fillFields still writes the stored password into it.
        passInput.visibility = View.GONE

        addAddressButton.setOnClickListener {
            androidx.navigation.fragment.a.a(this).b(R.id.addressFragmnet2)
        }

        addressList.adapter = addressAdapter

        val format = d.a(ru.tinkoff.decoro.slots.a.a)
        val formatWatcher = l.a.c.f.c(format)

        formatWatcher.a(phoneInput)

        val settingsBody = createViewModel().apply {
            user.observe(S(), Observer<User> {
                fillFields(it)
            })

            addresses.observe(S(), Observer<List<UserAddress>> {
                addressAdapter.a(it)
            })
        }

        // an address picked on the address screen is added to the profile
        sharedModel.selectedAddress.observe(S(), Observer<UserAddress> {
            settingsBody.addAddress(it)
            sharedModel.reset()
        })

        // Follows hasChanges, so saving stays off until the input is valid and differs from the
        // stored profile.
        settingsBody.isSaveEnabled.observe(S(), Observer<Boolean> {
            btnSaveSettings.isEnabled = it
        })

        nameInput.afterTextChangedListener {
            settingsBody.setName(it)
        }

        emailInput.afterTextChangedListener {
            settingsBody.setEmail(it)
        }

        // strip the mask characters and keep at most 10 digits
        phoneInput.afterTextChangedListener {
            // For example "(912) 345-67-89" becomes "9123456789". The view model accepts the phone
            // only when it is exactly 10 characters.
            settingsBody.setPhone(it.replace(Regex("[()\\- +]"), "").take(10))
        }

        btnSaveSettings.setOnClickListener {
            settingsBody.saveProfile()
        }
    }

    private fun fillFields(user: User) {
        nameInput.setText(user.name)

        phoneInput.setText(user.phone)

        passInput.setText(user.password)

        emailInput.setText(user.login)
    }

    private fun removeAddress(position: Int) {
        // ViewModelProvider returns the existing instance for the same store and class, so this
        // reaches the view model that holds the list.
        createViewModel().removeAddress(position)
    }
}
