/*
 * Read access to parsed settings, their derived menus and the main screen items. refreshSettings
 * returns a Completable that reloads these values.
 */
package com.quanenix.box.data.settings

import com.quanenix.box.pojo.Colors
import com.quanenix.box.pojo.MainScreenItem
import io.reactivex.Completable

interface SettingsSource {
    val isInvoiceEnabled: Boolean
    val isSettingsEmpty: Boolean
    val bottomMenu: List<BottomMenu>
    val validBottomMenu: List<BottomMenu>
    val colors: Colors?
    val sideMenu: List<BottomMenu>
    val mainScreenItems: List<MainScreenItem>

    fun refreshSettings(): Completable
}
