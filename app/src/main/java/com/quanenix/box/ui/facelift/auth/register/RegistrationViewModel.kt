/*
 * Keeps the registration form's state and turns a valid submit into a register request followed by
 * a login. The fragment writes name, email, phone and password directly and edits the address list
 * by adding or removing at a position. Each change republishes a copy through addresses. submit
 * checks the fields in a fixed order. register then sends a NewUser, and on success login calls
 * enter with the same credentials and stores the returned user through profileManager.
 */
package com.quanenix.box.ui.facelift.auth.register

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.profile.ProfileManager
import com.quanenix.box.models.NewUser
import com.quanenix.box.models.UserAddress
import com.quanenix.box.pojo.EnterResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.domovoi.R

class RegistrationViewModel(
  private val networkApi: RemoteApi,
  private val profileManager: ProfileManager
) : BaseViewModel() {

  private val _buttonEnabled = MutableLiveData<Boolean>()
  val buttonEnabled: LiveData<Boolean> get() = _buttonEnabled

  private val _addresses = MutableLiveData<List<UserAddress>>()
  val addresses: LiveData<List<UserAddress>> get() = _addresses

  private val _registrationSuccess = MutableLiveData<Boolean>()
  val registrationSuccess: LiveData<Boolean> get() = _registrationSuccess

  var name: String? = null
  var email: String? = null
  var phone: String? = null
  var password: String? = null
  private val addressList = mutableListOf<UserAddress>()

  private val isEmailValid get() = email?.let { Patterns.EMAIL_ADDRESS.matcher(it).matches() } ?: false

  /**
   * Length must exceed 2, so "Al" fails and "Ann" passes. Null counts as length 0, and the
   * password check follows the same rule.
   */
  private val isNameValid get() = (name?.length ?: 0) > 2

  private val isPasswordValid get() = (password?.length ?: 0) > 2

  /**
   * Requires exactly 10 characters, matching the digits the fragment keeps after stripping the
   * mask.
   */
  private val isPhoneValid get() = phone?.length == 10

  private fun buildNewUser(): NewUser {
    // Only each address's sc is sent, in list order.
    val addressCodes: Array<String?> = addressList.map { it.sc }.toTypedArray()
    return NewUser(
      email = email,
      login = email,
      password = password,
      name = name,
      phone = phone,
      address = addressCodes
    )
  }

  private fun login() {
    addDisposable(
      networkApi.enter(email, password)
        .subscribeWith(
          callbackWrapper(
            this@RegistrationViewModel::handleLoginResponse,
            showLoadingOnStart = true))
    )
  }

  /**
   * Registers first, then logs in with the same email and password once registration succeeds.
   * Both calls show the progress dialog.
   */
  private fun register() {
    addDisposable(
      networkApi.register(buildNewUser())
        .subscribeWith(callbackWrapper({ login() }, showLoadingOnStart = true))
    )
  }

  fun setButtonEnabled(enabled: Boolean) {
    _buttonEnabled.value = enabled
  }

  fun addAddress(address: UserAddress) {
    addressList.add(address)
    // a new list instance, so the adapter sees the change
    _addresses.value = addressList.toList()
  }

  fun removeAddress(position: Int) {
    addressList.removeAt(position)
    _addresses.value = addressList.toList()
  }

  fun submit() {
    // The first failing check posts its error and stops. For example, a valid phone with a
    // 2-character name reports short_name and never checks email.
    if (!isPhoneValid) return postError(ErrorMessage.fromResId(R.string.wrong_phone))
    if (!isNameValid) return postError(ErrorMessage.fromResId(R.string.short_name))
    if (!isEmailValid) return postError(ErrorMessage.fromResId(R.string.short_email))
    if (!isPasswordValid) return postError(ErrorMessage.fromResId(R.string.short_password))
    if (addressList.isEmpty()) return postError(ErrorMessage.fromResId(R.string.empty_indications))
    register()
  }

  private fun handleLoginResponse(response: EnterResponse) {
    // A response without a user leaves registrationSuccess unset. password passed submit's length
    // check, which rules out null at that point.
    response.user?.let { user ->
      user.login = email
      profileManager.saveUser(user, password!!)
      _registrationSuccess.value = true
    }
  }
}
