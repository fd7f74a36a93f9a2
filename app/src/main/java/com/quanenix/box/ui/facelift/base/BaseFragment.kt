/*
 * Base for fragments whose screens run through a BaseViewModel. On attach it injects dependencies,
 * gets the view model and turns that model's loading LiveData into a non-cancellable progress
 * dialog and its error LiveData into an alert dialog. Subclasses supply injection, view model
 * creation and view cleanup. onAttach calls inject before createViewModel, so injection must set
 * whatever createViewModel needs.
 */
package com.quanenix.box.ui.facelift.base

import android.content.Context
import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.quanenix.box.GlobalState
import com.quanenix.box.di.AppComponent
import com.quanenix.box.facelift.extensions.updateStatusBarColor
import com.quanenix.box.ui.facelift.view.AlertDialogFragment
import com.quanenix.domovoi.R

abstract class BaseFragment<T : BaseViewModel>(@LayoutRes layout: Int) : Fragment(layout),
    LoadingView {

    @ColorInt
    protected open val statusBarColor: Int? = Color.WHITE

    /**
     * Built on first use because it needs a context. Users can't cancel it, so only hideLoading
     * closes it.
     */
    private val progressDialog by lazy {
        MaterialDialog(requireContext()).apply {
            cancelable(false)
            customView(R.layout.progress_dialog)
        }
    }

    override fun onAttach(context: Context) {
        GlobalState.getInstance().let { appState ->
            val appComponent = appState.appComponent
            // Runs before createViewModel, so injected fields such as a view model factory are
            // already set when that call reads them.
            inject(appComponent)
        }
        with(createViewModel()) {
            loading.observe(requireActivity(), Observer { loading -> if (loading) showLoading() else hideLoading() })
            error.observe(requireActivity(), Observer { error -> showError(error) })
        }
        activity?.let { activity ->
            activity.updateStatusBarColor(statusBarColor)
        }
        super.onAttach(context)
    }

    abstract fun inject(appComponent: AppComponent)

    abstract fun clearViews()

    abstract fun createViewModel(): T

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun showLoading() {
        // Keeps a second loading signal from calling show again while the dialog is already
        // visible.
        if (!progressDialog.isShowing) {
            progressDialog.show()
        }
    }

    override fun hideLoading() {
        if (progressDialog.isShowing) {
            progressDialog.cancel()
        }
    }

    override fun showError(error: ErrorMessage) {
        showMessage(error)
    }

    fun showMessage(error: ErrorMessage, onDismiss: () -> Unit = {}) {
        // A literal message takes precedence over the string resource.
        AlertDialogFragment.newInstance(error.message ?: getString(error.resId ?: 0), onDismiss)
            .show(parentFragmentManager, "TAG")
    }

}
