/*
 * A checkbox whose box is tinted at construction with the style's primary button color, one solid
 * tint for every state. When the repository, the style or the color is null, the default tint
 * stays.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.CompoundButtonCompat
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor

class UmCheckBox(context: Context, attrs: AttributeSet?) : AppCompatCheckBox(context, attrs) {

    init {
        StyleRepository.getInstance()?.getStyle()?.buttonPrimaryColor()?.let {
            CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(it))
        }
    }
}
