/*
 * Sets a TextView's text from an HTML string, treating null as empty and using compact mode on API
 * 24 and later.
 */
package com.quanenix.box.util

import android.os.Build
import android.text.Html
import android.widget.TextView

fun TextView.setHtmlText(text: String?) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        setText(Html.fromHtml(text ?: "", Html.FROM_HTML_MODE_COMPACT))
    } else {
        //noinspection deprecation
        setText(Html.fromHtml(text ?: ""))
    }
}
