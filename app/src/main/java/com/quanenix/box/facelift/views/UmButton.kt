/*
 * A MaterialButton that styles itself once, during construction, from the StyleRepository style.
 * The umStyle name in its attributes picks the background pair: the secondary colors, fixed black,
 * or the primary colors by default. The style's text colors then apply to every button except
 * gpayButton. When the repository or the style is null, the XML look stays.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.applyBackgroundColor
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.facelift.extensions.buttonPrimaryDisabledColor
import com.quanenix.box.facelift.extensions.buttonSecondaryColor
import com.quanenix.box.facelift.extensions.buttonSecondaryDisabledColor
import com.quanenix.box.facelift.extensions.buttonTextColor
import com.quanenix.box.facelift.extensions.buttonTextDisabledColor
import com.quanenix.box.facelift.extensions.createColorStateList
import com.quanenix.box.facelift.extensions.getStyleName

class UmButton(context: Context, private val attrs: AttributeSet?) :
    MaterialButton(context, attrs) {

    init {
        applyStyle()
    }

    private fun applyStyle() {
        StyleRepository.getInstance()?.getStyle()?.let { style ->
            val bgColor: Int?
            val bgDisabledColor: Int?

            when (context.getStyleName(attrs)) {
                "secondaryButton" -> {
                    bgColor = style.buttonSecondaryColor()
                    bgDisabledColor = style.buttonSecondaryDisabledColor()
                }
                "gpayButton" -> {
                    bgColor = Color.BLACK
                    bgDisabledColor = Color.BLACK
                }
                else -> {
                    bgColor = style.buttonPrimaryColor()
                    bgDisabledColor = style.buttonPrimaryDisabledColor()
                }
            }

            applyBackgroundColor(bgColor, bgDisabledColor)

            // The style name is read from attrs a second time; a gpayButton keeps its XML text
            // color.
            if (context.getStyleName(attrs) == "gpayButton") {
                return
            }

            val textColor = style.buttonTextColor()
            val textDisabledColor = style.buttonTextDisabledColor()

            // Text color changes only when textColor exists. textDisabledColor then covers views
            // that are both disabled and unchecked.
            textColor?.let { setTextColor(createColorStateList(color = it, disabledColor = textDisabledColor)) }
        }
    }
}
