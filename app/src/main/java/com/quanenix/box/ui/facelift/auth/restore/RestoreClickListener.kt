package com.quanenix.box.ui.facelift.auth.restore

import android.view.View

/**
 * Listener for pressing the restore button, starts password recovery
 */
internal class RestoreClickListener(
    private val model: RestorePasswordViewModel
) : View.OnClickListener {

    override fun onClick(view: View?) {
        model.restorePassword()
    }
}
