/*
 * Sets a text view's color from the shared style when it is constructed, picking either the
 * style's text color or its secondary text color by the view's style attribute.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.getStyleName
import com.quanenix.box.facelift.extensions.secondaryTextColor
import com.quanenix.box.facelift.extensions.textColor

class UmTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        // Only "primaryText" and "secondaryText" are recolored. A missing style or color keeps the
        // XML text color.
        when (context.getStyleName(attrs)) {
            "primaryText" -> {
                // A single color here replaces the whole text color list, so every state of the
                // view shows it.
                StyleRepository.getInstance()?.getStyle()?.let { style ->
                    style.textColor()?.let { setTextColor(it) }
                }
            }
            "secondaryText" -> {
                // Same lookup as the primary branch, but reading the secondary text color.
                StyleRepository.getInstance()?.getStyle()?.let { style ->
                    style.secondaryTextColor()?.let { setTextColor(it) }
                }
            }
        }
    }
}
