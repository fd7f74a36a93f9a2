/*
 * Holds the restore form's state. The login and expected code are read from the profile manager
 * once, at construction. The three inputs arrive through setters, and each one recomputes
 * canSubmit. restorePassword checks the form locally and posts an error for mismatched passwords
 * or a wrong code; only when both checks pass does it call the remote reset. The reset's response
 * resets the session and emits restoreSucceeded.
 */
package com.quanenix.box.ui.facelift.auth.restore

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.profile.ProfileManager
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.domovoi.R

class RestorePasswordViewModel(
    private val networkApi: RemoteApi,
    private val profileManager: ProfileManager
) : BaseViewModel() {

    private var login: String
    private var savedCode: Long = 0L
    private var password: String? = null
    private var passwordRepeat: String? = null
    private var enteredCode: Long? = null

    private val canSubmitData = MutableLiveData<Boolean>()
    private val restoreSucceededData = MutableLiveData<Boolean>()

    val canSubmit: LiveData<Boolean>
        get() = canSubmitData
    val restoreSucceeded: LiveData<Boolean>
        get() = restoreSucceededData

    init {
        login = profileManager.getLoginPair().first
        // The second element of the pair is nullable, and a missing code falls back to 0L.
        savedCode = profileManager.getLoginPair().second ?: 0L
    }

    /**
     * Update button state
     */
    private fun updateCanSubmit() {
        // True only when a code was parsed and both password fields are non-empty; whether the
        // passwords match is not checked here. For example, code 4821 with password "abc" and
        // repeat "" gives false, and setting repeat to "xyz" gives true.
        canSubmitData.value = enteredCode?.let {
            password?.isNotEmpty() == true && passwordRepeat?.isNotEmpty() == true
        } == true
    }

    /**
     * Password callback
     */
    fun setPassword(pass: String) {
        password = pass
        updateCanSubmit()
    }

    /**
     * Password repeat callback
     */
    fun setPasswordRepeat(passRepeat: String) {
        passwordRepeat = passRepeat
        updateCanSubmit()
    }

    /**
     * Callback for recovery completion, clearing the user profile
     */
    fun clearProfile() {
        // Passing null for both values resets the saved session; the fragment calls this on cancel
        // and from the success dialog.
        profileManager.saveSession(null, null)
    }

    /**
     * Start password recovery
     */
    fun restorePassword() {
        // The checks run in this order, so mismatched passwords are reported even when the code is
        // also wrong.
        if (password != passwordRepeat) {
            postError(ErrorMessage.fromResId(R.string.wrong_retype_password))
            return
        }
        // The two values are compared as boxed Longs, so a null enteredCode never equals savedCode
        // and also posts this error.
        if (enteredCode != savedCode) {
            postError(ErrorMessage.fromResId(R.string.wrong_forgot_code))
            return
        }
        // Subscribing with an observer that is kept for later disposal
        networkApi.resetPassword(login, password)
            .subscribeWith(callbackWrapper({ onRestoreResponse(it) }, true))
            .apply { addDisposable(this) }
    }

    /**
     * Set the entered restore code
     */
    fun setEnteredCode(code: Long?) {
        enteredCode = code
        updateCanSubmit()
    }

    /**
     * Handling a recovery response
     */
    private fun onRestoreResponse(response: BaseResponse) {
        // The response body is not inspected: reaching this callback resets the session and then
        // emits true, which makes the fragment open its success dialog.
        profileManager.saveSession(null, null)
        restoreSucceededData.value = true
    }
}
