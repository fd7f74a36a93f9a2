/*
 * Holds an error as either a string resource id or literal text. Each factory fills one of them
 * and leaves the other null.
 */
package com.quanenix.box.ui.facelift.base

import androidx.annotation.StringRes

data class ErrorMessage(val resId: Int?, val message: String?) {
    companion object {
        fun fromResId(@StringRes resId: Int) = ErrorMessage(resId, null)
        fun fromMessage(message: String) = ErrorMessage(null, message)
    }
}
