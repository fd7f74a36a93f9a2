package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The main-page settings: app flags, bottom and side menu items, colours and the main screen's
 * items. Every part may be missing.
 */
data class Settings(
    @SerializedName("settings") @Expose val settings: AppSettings? = null,
    @SerializedName("bottomMenuItems") @Expose val bottomMenuItems: List<BottomMenuItem>? = null,
    @SerializedName("sideMenu") @Expose val sideMenu: List<BottomMenuItem>? = null,
    @SerializedName("colors") @Expose val colors: Colors? = null,
    @SerializedName("mainScreenItem") @Expose val mainScreenItem: List<MainScreenItem>? = null
)
