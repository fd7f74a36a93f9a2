/*
 * Replaces standard widgets with Um* subclasses while layouts are inflated, so themed views are
 * created instead of the plain ones. AppCompat instantiates a custom inflater only when its class
 * is named in the theme's viewInflaterClass attribute. For the tags it handles itself, such as
 * TextView, CheckBox or RatingBar, AppCompat calls the matching create method. Of those, only
 * createTextView is overridden here, so a plain CheckBox tag still yields an AppCompatCheckBox.
 * Every other tag reaches createView with the name exactly as written in XML.
 */
package com.quanenix.box.facelift

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatViewInflater
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.facelift.views.UmButton
import com.quanenix.box.facelift.views.UmCheckBox
import com.quanenix.box.facelift.views.UmConstraintLayout
import com.quanenix.box.facelift.views.UmEditText
import com.quanenix.box.facelift.views.UmImageView
import com.quanenix.box.facelift.views.UmProgressBar
import com.quanenix.box.facelift.views.UmRatingBar
import com.quanenix.box.facelift.views.UmTextInputEditText
import com.quanenix.box.facelift.views.UmTextView
import com.quanenix.box.facelift.views.UmToolbar

class ThemesViewInflater : AppCompatViewInflater() {
    override fun createTextView(context: Context, attrs: AttributeSet?): AppCompatTextView {
        return UmTextView(
            context,
            attrs
        )
    }

    /**
     * Most cases match the fully qualified name. A layout must write
     * "androidx.appcompat.widget.AppCompatCheckBox" to get UmCheckBox, while "CheckBox" never
     * reaches this method.
     */
    override fun createView(
        context: Context,
        name: String?,
        attrs: AttributeSet?
    ): View? {
        var view: View? = null
        when (name) {
            MaterialButton::class.java.canonicalName -> {
                view = UmButton(
                    context,
                    attrs
                )
            }
            ConstraintLayout::class.java.canonicalName -> {
                view = UmConstraintLayout(
                    context,
                    attrs
                )
            }
            Toolbar::class.java.canonicalName -> {
                view = UmToolbar(
                    context,
                    attrs
                )
            }
            TextInputEditText::class.java.canonicalName -> {
                view = UmTextInputEditText(
                    context,
                    attrs
                )
            }
            AppCompatTextView::class.java.canonicalName -> {
                view = UmTextView(
                    context,
                    attrs
                )
            }
            AppCompatCheckBox::class.java.canonicalName -> {
                view = UmCheckBox(
                    context,
                    attrs
                )
            }
            AppCompatImageView::class.java.canonicalName -> {
                view = UmImageView(
                    context,
                    attrs
                )
            }
            // ProgressBar matches the bare tag "ProgressBar", the usual way framework widgets
            // appear in XML. A tag written as "android.widget.ProgressBar" does not match.
            ProgressBar::class.java.simpleName -> {
                view = UmProgressBar(
                    context,
                    attrs
                )
            }
            AppCompatEditText::class.java.canonicalName -> {
                view = UmEditText(
                    context,
                    attrs
                )
            }
            AppCompatRatingBar::class.java.canonicalName -> {
                view = UmRatingBar(
                    context,
                    attrs
                )
            }
        }
        // For unmatched names the base implementation returns null, which lets LayoutInflater
        // create the view the usual way.
        return view ?: super.createView(context, name, attrs)
    }
}
