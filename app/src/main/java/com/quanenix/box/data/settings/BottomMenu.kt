/*
 * Holds one menu entry, with mutable display name and icon.
 */
package com.quanenix.box.data.settings

data class BottomMenu(val id: Int = 0, var name: String?, val action: String?, var iconUrl: String?)
