/*
 * Holds a button's title, action, colour strings and icon URL, all nullable.
 */
package com.quanenix.box.pojo

data class ButtonItem (
        val title: String?,
        val action: String?,
        val bgColor: String?,
        val textColor: String?,
        val iconUrl: String?
)
