/*
 * Helpers that turn optional theme colors into Android tints and status bar settings, and read the
 * umStyle name a view was declared with. A state whose color is null is left out rather than given
 * a made-up color. Order in the state lists matters because a ColorStateList uses the first entry
 * that matches.
 */
package com.quanenix.box.facelift.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import com.quanenix.domovoi.R

/**
 * Builds a list from whichever colors are non-null, most specific states first. Example: color = A
 * and disabledColor = B give states [[-enabled, -checked], []] and colors [B, A]. A disabled,
 * unchecked view then shows B, and every other view shows A.
 */
fun createColorStateList(
        color: Int?,
        disabledColor: Int? = null,
        selectedColor: Int? = null,
        checkedColor: Int? = null,
        disabledCheckedColor: Int? = null,
        focusedColor: Int? = null
): ColorStateList {
    val states = arrayListOf<IntArray>()
    val colors = arrayListOf<Int>()

    // Disabled-and-checked comes before plain disabled and before checked, or a disabled checked
    // view would stop at one of those broader entries.
    if (disabledCheckedColor != null) {
        states.add(intArrayOf(
                -android.R.attr.state_enabled,
                android.R.attr.state_checked))
        colors.add(disabledCheckedColor)
    }

    if (disabledColor != null) {
        states.add(intArrayOf(-android.R.attr.state_enabled,
                -android.R.attr.state_checked))
        colors.add(disabledColor)
    }

    // Selected, checked and focused are tried in this order, so a view that is both selected and
    // focused takes selectedColor.
    if (selectedColor != null) {
        states.add(intArrayOf(android.R.attr.state_selected))
        colors.add(selectedColor)
    }

    if (checkedColor != null) {
        states.add(intArrayOf(android.R.attr.state_checked))
        colors.add(checkedColor)
    }

    if (focusedColor != null) {
        states.add(intArrayOf(android.R.attr.state_focused))
        colors.add(focusedColor)
    }

    // The empty state set matches everything, so it has to come last
    if (color != null) {
        states.add(intArrayOf())
        colors.add(color)
    }

    // Both lists grow in step, so state set i always pairs with color i.
    return ColorStateList(states.toTypedArray(), colors.toIntArray())
}

/**
 * Only a view that is both disabled and unchecked gets disabledColor. Every other state falls
 * through to color. Without color the view keeps its XML tint.
 */
fun View.applyBackgroundColor(color: Int?, disabledColor: Int?) {
    if (color == null) return
    val states = arrayListOf<IntArray>()
    val colors = arrayListOf<Int>()

    if (disabledColor != null) {
        states.add(intArrayOf(-android.R.attr.state_enabled, -android.R.attr.state_checked))
        colors.add(disabledColor)
    }

    if (color != null) {
        states.add(intArrayOf())
        colors.add(color)
    }

    ViewCompat.setBackgroundTintList(this, ColorStateList(states.toTypedArray(), colors.toIntArray()))
}

fun Activity.updateStatusBarColor(color: Int?) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && color != null) {
        // Bar backgrounds must be drawn and translucent status turned off, or the statusBarColor
        // set below has no visible effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

        // Dark bar colors get light status bar icons, light ones get dark icons
        if (ColorUtils.calculateLuminance(color) < 0.5) {
            // Only the light-status-bar bit is cleared or set, so any other systemUiVisibility
            // flags on the decor view stay as they were.
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        } else {
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        window.statusBarColor = color
    }
}

/**
 * Both overloads pass the TypedArray to the private helper, which recycles it.
 */
@SuppressLint("Recycle")
fun Context.getStyleName(attrs: AttributeSet?): String? = getStyleName(obtainStyledAttributes(attrs, R.styleable.Style))

@SuppressLint("Recycle")
fun Context.getStyleName(resId: Int): String? = getStyleName(obtainStyledAttributes(resId, R.styleable.Style))

/**
 * Reads the umStyle attribute of R.styleable.Style. recycle runs in finally, so it still happens
 * if getString throws.
 */
private fun getStyleName(typedArray: TypedArray): String? {
    try {
        return typedArray.getString(R.styleable.Style_umStyle)
    } finally {
        typedArray.recycle()
    }
}

/**
 * Only afterTextChanged is forwarded, with the whole current text. Each call adds another watcher,
 * so two calls make both listeners fire.
 */
fun EditText.afterTextChangedListener(listener: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            listener(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}
