/*
 * A rating bar whose filled stars take the primary button color at construction.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor

class UmRatingBar(context: Context, attrs: AttributeSet?) : AppCompatRatingBar(context, attrs) {

    init {
        StyleRepository.getInstance()?.getStyle()?.let { style ->
            style.buttonPrimaryColor()?.let { color ->
                // Layer 2 of the rating drawable holds the filled stars
                (progressDrawable as? LayerDrawable)?.apply {
                    getDrawable(2)?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                }
            }
        }
    }
}
