/*
 * Restyles edit fields whose style attribute reads "indicator": their text takes the style's
 * primary button color, and their background is tinted fully transparent. Fields with any other
 * style name, or none, are left as inflated.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.ViewCompat
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.facelift.extensions.getStyleName

class UmEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    init {
        if (context.getStyleName(attrs) == "indicator") {
            // The text color is set only when both a style and its primary button color exist.
            // Otherwise the XML text color stays, while the transparent tint below still applies.
            StyleRepository.getInstance()?.getStyle()?.let { style ->
                style.buttonPrimaryColor()?.let { setTextColor(ColorStateList.valueOf(it)) }
            }
            // This runs even without a style. SRC_IN with a fully transparent color
            // hides the background drawable of "indicator" fields.
            ViewCompat.setBackgroundTintMode(this, PorterDuff.Mode.SRC_IN)
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(Color.TRANSPARENT))
        }
    }
}
