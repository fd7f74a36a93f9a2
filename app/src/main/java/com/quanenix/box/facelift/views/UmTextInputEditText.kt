package com.quanenix.box.facelift.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.secondaryTextColor
import com.quanenix.box.facelift.extensions.textColor

class UmTextInputEditText(context: Context, attrs: AttributeSet?) : TextInputEditText(context, attrs) {

    init {
        // Text takes the style's text color and the hint its hint color. A missing style or color
        // keeps the XML colors.
        StyleRepository.getInstance()?.getStyle()?.let { style ->
            style.textColor()?.let { setTextColor(it) }
            style.secondaryTextColor()?.let { setHintTextColor(it) }
        }
    }
}
