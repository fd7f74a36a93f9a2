/*
 * Registration screen that collects name, email, masked phone, password and a list of addresses
 * into RegistrationViewModel, and opens the main activity once the model reports success.
 * Addresses arrive through the activity-scoped AddressSharedViewModel after navigating to the
 * address destination. They are added to the model's list, and that list is fed back into
 * AddressAdapter. Deleting a row goes from the adapter back into the model by position. The offer
 * check box only toggles the register button, and the field checks happen in the model on submit.
 */
package com.quanenix.box.ui.facelift.auth.register

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.domovoi.R
import javax.inject.Inject
import ru.tinkoff.decoro.MaskImpl
import ru.tinkoff.decoro.slots.PredefinedSlots
import ru.tinkoff.decoro.watchers.MaskFormatWatcher

class RegistrationFaceliftFragment : BaseFragment<RegistrationViewModel>(
  R.layout.facelift_fragment_registration
) {

  @Inject
  lateinit var viewModelFactory: ViewModelFactory

  /**
   * Built with the fragment, so the bound onAddressDeleted callback exists before the view. It is
   * attached to the list in onViewCreated.
   */
  private val addressAdapter = AddressAdapter(this::onAddressDeleted)

  private lateinit var sharedModel: AddressSharedViewModel

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Scoped to the activity rather than the fragment, so other fragments of that activity see the
    // same instance and it outlives this fragment's view.
    sharedModel = ViewModelProvider(requireActivity()).get(AddressSharedViewModel::class.java)
  }

  override fun inject(appComponent: AppComponent) {
    appComponent.inject(this)
  }

  override fun createViewModel(): RegistrationViewModel =
    ViewModelProvider(this, viewModelFactory)[RegistrationViewModel::class.java]

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    requireView().findViewById<Toolbar>(ViewIds.registerToolbar).setNavigationOnClickListener {
      findNavController().navigateUp()
    }
    // ViewModelProvider returns the same cached instance for this fragment on every call, so this
    // call and later createViewModel calls share state.
    val model = createViewModel()

    model.run {
      // Button state handling
      buttonEnabled.observe(viewLifecycleOwner) {
        // The enabled state comes only from the offer check box, through setButtonEnabled.
        requireView().findViewById<MaterialButton>(ViewIds.btnRegister).isEnabled = it
      }

      // Address list handling
      addresses.observe(viewLifecycleOwner) {
        addressAdapter.submitList(it)
      }

      // On successful registration and login
      registrationSuccess.observe(viewLifecycleOwner) { openMainScreen() }

      // Add address to list
      sharedModel.selectedAddress.observe(viewLifecycleOwner) {
        addAddress(it)
        // taken once: the next view must not add it again
        sharedModel.reset()
      }

      // Name input
      requireView().findViewById<TextInputEditText>(ViewIds.nameInput).afterTextChangedListener {
        name = it
      }

      // Email input
      requireView().findViewById<TextInputEditText>(ViewIds.emailInput).afterTextChangedListener {
        email = it
      }

      // Phone input
      requireView().findViewById<TextInputEditText>(ViewIds.phoneInput).afterTextChangedListener {
        // Keeps digits only without the mask's leading 7, so "+7 (123) 456-78-90" is stored as
        // "1234567890". Anything past 10 characters is dropped.
        phone = it.replace("[()\\- +]".toRegex(), "").removePrefix("7").take(10)
      }

      // Password input
      requireView().findViewById<TextInputEditText>(ViewIds.passInput).afterTextChangedListener {
        password = it
      }

      // Offer agreement check box
      requireView().findViewById<AppCompatCheckBox>(ViewIds.offerCheckBox)
        .setOnCheckedChangeListener { _, isChecked ->
          setButtonEnabled(isChecked)
        }

      // Register button click
      requireView().findViewById<MaterialButton>(ViewIds.btnRegister).setOnClickListener {
        submit()
      }
    }

    // Bindings
    requireView().findViewById<TextView>(ViewIds.offerText).apply {
      // Lets links inside the offer text respond to taps.
      movementMethod = LinkMovementMethod.getInstance()
    }

    // Formats typed digits as a Russian phone number, and the phone listener above strips that
    // formatting back out.
    val phoneFormatWatcher = MaskFormatWatcher(MaskImpl.createTerminated(PredefinedSlots.RUS_PHONE_NUMBER))
    phoneFormatWatcher.installOn(requireView().findViewById(ViewIds.phoneInput))

    requireView().findViewById<MaterialButton>(ViewIds.addAddressButton).setOnClickListener {
      findNavController().navigate(R.id.addressFragmnet)
    }

    requireView().findViewById<RecyclerView>(ViewIds.addressList).adapter = addressAdapter
  }

  private fun openMainScreen() {
    val intent = Intent(requireContext(), MainActivity::class.java)
    // Clears the existing task and starts the main activity in a new one, so back cannot return to
    // registration.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
    startActivity(intent)
  }

  private fun onAddressDeleted(position: Int) {
    // The position comes from the adapter's click and indexes the model's list, because the
    // adapter shows exactly that list.
    createViewModel().removeAddress(position)
  }

  override fun clearViews() {
  }
}
