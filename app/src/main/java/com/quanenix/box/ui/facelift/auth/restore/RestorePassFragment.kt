/*
 * Runs the password-restore screen. It gets RestorePasswordViewModel through the injected factory,
 * passes each text change from the code field and the two password fields into it, and hands the
 * restore button to it. Two LiveData streams come back: one turns the restore button on or off,
 * the other opens a success dialog. Leaving through cancel or that dialog resets the saved session
 * before navigating up, while the toolbar arrow only navigates up.
 */
package com.quanenix.box.ui.facelift.auth.restore

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.domovoi.R
import javax.inject.Inject

class RestorePassFragment : BaseFragment<RestorePasswordViewModel>(
    R.layout.activity_restore_pass
) {

    /**
     * Filled by inject(); reading it before then throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var viewModelFactory: ViewModelFactory

    /**
     * Scoped to this fragment, so the calls from onViewCreated and onExitRequested get the same
     * instance back from the fragment's ViewModelStore rather than a new one.
     */
    override fun createViewModel(): RestorePasswordViewModel =
        ViewModelProvider(this, viewModelFactory).get(RestorePasswordViewModel::class.java)

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    /**
     * On view created
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Getting restore view model
        val viewModel = createViewModel()

        // Subscribing on view model events
        viewModel.canSubmit.observe(viewLifecycleOwner, Observer { setRestoreEnabled(it) })
        // The dialog opens only when the emitted value is true, and the view model shown here only
        // ever sets it to true.
        viewModel.restoreSucceeded.observe(viewLifecycleOwner, Observer { showSuccessDialog(it) })

        // Code input text field processing
        requireView().findViewById<TextInputEditText>(ViewIds.codeInput).afterTextChangedListener {
            // Empty or non-numeric text becomes null (for example "12a" gives null), which keeps
            // the restore button disabled.
            viewModel.setEnteredCode(it.toLongOrNull())
        }

        // Password input text field processing
        requireView().findViewById<TextInputEditText>(ViewIds.passInput).afterTextChangedListener {
            viewModel.setPassword(it)
        }

        // Password repeat input text field processing
        requireView().findViewById<TextInputEditText>(ViewIds.passInputAgain).afterTextChangedListener {
            viewModel.setPasswordRepeat(it)
        }

        // Processing the inner button for restoring presses
        requireView().findViewById<MaterialButton>(ViewIds.btnRestorePass).setOnClickListener(
            RestoreClickListener(viewModel)
        )

        // Click on navigation button
        requireView().findViewById<Toolbar>(ViewIds.restoreToolbar).setNavigationOnClickListener {
            // The toolbar arrow only leaves the screen and, unlike cancel, leaves the saved
            // session as it is.
            findNavController().navigateUp()
        }

        // Cancel button click
        requireView().findViewById<MaterialButton>(ViewIds.btnCancelRestore).setOnClickListener {
            onExitRequested()
        }
    }

    /** On exit requested */
    private fun onExitRequested() {
        // Resets the saved session before navigating up, both on cancel and after a successful
        // reset.
        createViewModel().clearProfile()
        findNavController().navigateUp()
    }

    /**
     * Shows a non-cancelable dialog once the password has been reset
     */
    private fun showSuccessDialog(success: Boolean) {
        if (success) {
            MaterialDialog(requireContext()).show {
                message(R.string.password_reset_success)
                positiveButton(R.string.ok) {
                    onExitRequested()
                }
                // Back presses and outside taps do not close it, so the only way out is OK, which
                // runs onExitRequested.
                cancelable(false)
            }
        }
    }

    /**
     * Empty because this fragment holds no view references in fields, so there is nothing to
     * release.
     */
    override fun clearViews() {
    }

    /**
     * Changing the status of the [MaterialButton] depending on the input data
     */
    private fun setRestoreEnabled(enabled: Boolean) {
        // Looked up on each emission instead of cached. Observing with viewLifecycleOwner stops
        // delivery once the view is destroyed, so requireView has a view here.
        requireView().findViewById<MaterialButton>(
            ViewIds.btnRestorePass
        ).apply {
            isEnabled = enabled
        }
    }
}
