/*
 * Paints the layout's background with the style's background color when it is constructed, unless
 * its style attribute names "messageCell".
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.backgroundColor
import com.quanenix.box.facelift.extensions.getStyleName

class UmConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(
    context, attrs
) {

    init {
        // "messageCell" layouts keep their own background.
        if (context.getStyleName(attrs) != "messageCell") {
            setBackground(StyleRepository.getInstance()?.getStyle()?.backgroundColor())
        }
    }

    /**
     * A null color is ignored, so a missing repository, style or color never clears the background
     * set in XML.
     */
    private fun setBackground(bgColor: Int?) {
        bgColor?.let { setBackgroundColor(it) }
    }
}
