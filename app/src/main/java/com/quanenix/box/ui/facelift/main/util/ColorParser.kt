/*
 * Parses color strings, retrying with a leading "#" so that "FF0000" works like "#FF0000"; when
 * both attempts fail it yields null or the parsed default.
 */
package com.quanenix.box.ui.facelift.main.util

import android.graphics.Color

object ColorParser{
    fun parseColorOrNull(color: String?) = try {
        Color.parseColor(color)
    } catch (ignored: Exception) {
        try {
            Color.parseColor("#$color")
        } catch (ignored: Exception) {
            null
        }
    }

    fun parseColorOrDefault(color: String?, default: String) = try {
        Color.parseColor(color)
    } catch (ignored: Exception) {
        try {
            Color.parseColor("#$color")
        } catch (ignored: Exception) {
            // The default is parsed without a guard, so it must be a valid color string.
            Color.parseColor(default)
        }
    }
}
