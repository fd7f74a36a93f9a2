package com.quanenix.box.ui.facelift.view.selection

import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity

/**
 * Unwraps the context chain until an AppCompatActivity is found, or returns null
 */
internal fun Context.scanForActivity(): AppCompatActivity? = when (this) {
    is AppCompatActivity -> this
    is ContextWrapper -> baseContext.scanForActivity()
    else -> null
}
