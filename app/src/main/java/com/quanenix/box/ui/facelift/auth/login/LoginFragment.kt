/*
 * Login screen that wires its views to LoginViewModel. Text changes go to setLogin and setPass,
 * and the view model answers through loginEnabled to switch the button on or off. The login button
 * or the keyboard's done action calls login, and the role that comes back picks which activity
 * replaces this task. A saved login emitted by the view model opens the password restore screen.
 * viewModelFactory is lateinit, so inject must have run before createViewModel is called.
 */
package com.quanenix.box.ui.facelift.auth.login

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.ui.disp.DispActivity
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.util.KeyboardUtils
import com.quanenix.domovoi.R

import javax.inject.Inject

class LoginFragment : BaseFragment<LoginViewModel>(R.layout.facelift_activity_login) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(ViewIds.loginToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        requireView().findViewById<TextView>(ViewIds.btnForgotPass).apply {
            // The span covers the whole string, from 0 to its length, so the entire text is
            // underlined.
            text = SpannableString(getString(R.string.forgot_password_question)).apply {
                setSpan(UnderlineSpan(), 0, length, 0)
            }
        }
        with(createViewModel()) {
            loginEnabled.observe(viewLifecycleOwner) { isEnabled ->
                requireView().findViewById<MaterialButton>(ViewIds.btnLogin).isEnabled = isEnabled
            }
            role.observe(viewLifecycleOwner) {
                launchActivity(it)
            }
            savedLogin.observe(viewLifecycleOwner) {
                openRestorePass(it)
            }
            requireView().findViewById<TextInputEditText>(ViewIds.loginInput).afterTextChangedListener {
                setLogin(it)
            }
            requireView().findViewById<TextInputEditText>(ViewIds.passInput).afterTextChangedListener {
                setPass(it)
            }
            requireView().findViewById<MaterialButton>(ViewIds.btnLogin).setOnClickListener {
                login()
            }
            requireView().findViewById<TextView>(ViewIds.btnForgotPass).setOnClickListener {
                restorePassword()
            }
        }
        // Done on the password field hides the keyboard and logs in, just as the button does.
        // createViewModel returns the same instance here because the provider is scoped to this
        // fragment's store.
        requireView().findViewById<TextInputEditText>(ViewIds.passInput).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideKeyboard(activity)
                createViewModel().login()
                true
            } else false
        }

    }

    /**
     * The container is made visible before navigating, and the login travels under "LOGIN_KEY".
     * This runs straight away when the view model restores a saved login in its init.
     */
    private fun openRestorePass(login: String) {
        val container: FrameLayout = requireView().findViewById(ViewIds.container)
        container.visibility = View.VISIBLE
        findNavController().navigate(R.id.restorePassFragment, bundleOf("LOGIN_KEY" to login))
    }

    private fun launchActivity(role: String?) {
        // Only the exact role "appUser" opens MainActivity. Any other role, null included, opens
        // DispActivity. The flags clear the task, so Back cannot return to login.
        val intent = Intent(requireContext(), if ("appUser" == role) MainActivity::class.java else DispActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    override fun clearViews() {
    }

    /**
     * ViewModelProvider keeps one LoginViewModel per viewModelStore, so repeated calls share its
     * state.
     */
    override fun createViewModel(): LoginViewModel =
            ViewModelProvider(viewModelStore, viewModelFactory).get(LoginViewModel::class.java)
}
