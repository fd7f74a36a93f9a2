package com.quanenix.box.facelift.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor

class UmProgressBar(context: Context, attrs: AttributeSet?) : ProgressBar(context, attrs) {

    init {
        // Both the spinner and a determinate bar take the primary button color. Without a style
        // the theme's tint stays.
        StyleRepository.getInstance()?.getStyle()?.buttonPrimaryColor()?.let {
            indeterminateTintList = ColorStateList.valueOf(it)
            progressTintList = ColorStateList.valueOf(it)
        }
    }
}
