/*
 * Applies colors and a bold title from the shared StyleRepository style to the toolbar once,
 * during construction. Anything set on the toolbar later is not restyled by this class.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.view.children

import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.facelift.extensions.toolbarBgColor
import com.quanenix.box.facelift.extensions.toolbarTextColor

class UmToolbar : Toolbar {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Each value is looked up on its own, so a missing repository, style or color leaves that
        // one property at the Toolbar default.
        StyleRepository.getInstance()?.getStyle()?.toolbarTextColor()?.let { setTitleTextColor(it) }
        StyleRepository.getInstance()?.getStyle()?.toolbarBgColor()?.let { setBackgroundColor(it) }
        // Only a navigation icon that exists at this point is tinted; an icon set later keeps its
        // own colors.
        StyleRepository.getInstance()?.getStyle()?.buttonPrimaryColor()?.let {
            navigationIcon?.setColorFilter(it, PorterDuff.Mode.SRC_ATOP)
        }
        // If no title view exists yet, getTitleView returns null and the bold typeface is skipped.
        getTitleView()?.typeface = Typeface.DEFAULT_BOLD
    }

    // The title TextView only exists once a title has been set.
    private fun getTitleView() = children.firstOrNull { it is TextView } as? TextView

}
