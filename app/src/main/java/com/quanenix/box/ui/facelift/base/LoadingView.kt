/*
 * Callbacks through which request observers report errors and switch a loading indicator on or
 * off.
 */
package com.quanenix.box.ui.facelift.base

interface LoadingView {
    fun showError(error: ErrorMessage)
    fun showLoading()
    fun hideLoading()
}
