/*
 * Maps a menu action string to a bundled drawable resource id and returns 0 for null or unknown
 * actions; BottomMenuBuilder treats 0 as having no placeholder icon.
 */
package com.quanenix.box.ui.facelift.main.util

import com.quanenix.domovoi.R

object MenuIconMapper {
    fun iconResource(link: String?): Int {
        return when(link) {
            "toPay" -> R.drawable.ic_pay
            "toMenu" -> R.drawable.ic_menu
            "toMeters" -> R.drawable.ic_meters
            "toNotifications" -> R.drawable.ic_notifications
            "toPartners" -> R.drawable.ic_partner
            "toRequest" -> R.drawable.ic_request
            "toDictionary" -> R.drawable.ic_dictionary
            "toMain" -> R.drawable.ic_home
            "toNews" -> R.drawable.ic_news
            "toSettings" -> R.drawable.ic_settings
            else -> 0
        }
    }
}
