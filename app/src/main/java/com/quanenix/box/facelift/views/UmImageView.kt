/*
 * An image view that tints its image with the primary button color only when it is declared with
 * umStyle "tintedImage". Any other style name, an absent one, or a null repository, style or color
 * leaves the image untouched.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.facelift.extensions.getStyleName

class UmImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    init {
        when (context.getStyleName(attrs)) {
            "tintedImage" -> {
                StyleRepository.getInstance()?.getStyle()?.let { style ->
                    style.buttonPrimaryColor()?.let { ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(it)) }
                }
            }
        }
    }
}
