/*
 * Holds the login and password being typed and enables login only when both are non-empty. login
 * calls enter, stores the returned user with the password through ProfileManager, then publishes
 * the role. restorePassword checks the login as an email, calls rememberPassword and saves the
 * session, and the same savedLogin stream is filled at startup when a stored pair exists.
 */
package com.quanenix.box.ui.facelift.auth.login

import android.util.Patterns

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.profile.ProfileManager
import com.quanenix.box.pojo.EnterResponse
import com.quanenix.box.pojo.RememberPasswordResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.domovoi.R

class LoginViewModel(
        private val networkApi: RemoteApi,
        private val profileManager: ProfileManager
) : BaseViewModel() {

    private var login: String? = null
    private var pass: String? = null

    private val _loginEnabled = MutableLiveData<Boolean>()
    private val _role = MutableLiveData<String>()

    val loginEnabled: LiveData<Boolean> = _loginEnabled

    val role: LiveData<String> = _role

    private var _savedLogin = MutableLiveData<String>()

    val savedLogin: LiveData<String>
        get() = _savedLogin

    init {
        // The saved login is offered only when the pair's second value is positive; a null second
        // counts as 0, so nothing is emitted.
        if ((profileManager.getLoginPair().second ?: 0) > 0) {
            _savedLogin.value = profileManager.getLoginPair().first
        }
    }

    private fun isValidEmail(email: String?) = !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    private fun updateLoginEnabled() {
        _loginEnabled.value = !login.isNullOrEmpty() && !pass.isNullOrEmpty()
    }

    fun setLogin(login: String) {
        this.login = login
        updateLoginEnabled()
    }

    fun setPass(pass: String) {
        this.pass = pass
        updateLoginEnabled()
    }

    fun login() {
        networkApi.enter(login, pass)
                .subscribeWith(callbackWrapper({ authResponse ->
                    saveUser(authResponse, login)
                }, true))
                .apply { addDisposable(this) }
    }

    /**
     * An empty login is reported first and a badly formed email second, so login!! below can only
     * see a non-empty value.
     */
    fun restorePassword() {
        when {
            login.isNullOrEmpty() -> postError(ErrorMessage.fromResId(R.string.enter_login))
            !isValidEmail(login) -> postError(ErrorMessage.fromResId(R.string.short_email))
            else -> {
                networkApi.rememberPassword(login!!)
                        .subscribeWith(callbackWrapper({ response ->
                            saveRememberedLogin(response)
                        }, true))
                        .apply { addDisposable(this) }
            }
        }
    }

    /**
     * The typed login is copied onto the user before saving. With no user in the response, role
     * becomes null, and the fragment then opens DispActivity.
     */
    private fun saveUser(response: EnterResponse, login: String?) {
        response.user?.apply {
            this.login = login
            profileManager.saveUser(this, this@LoginViewModel.pass ?: "")
        }
        _role.value = response.user?.role
    }

    private fun saveRememberedLogin(response: RememberPasswordResponse) {
        login?.let {
            // The value is set on the instance the fragment already observes, and only after that
            // is the field replaced.
            profileManager.saveSession(response.code, it)
            _savedLogin.value = it
            // a fresh instance keeps the login from being delivered again to new observers
            _savedLogin = MutableLiveData()
        }
    }
}
