/*
 * Gson model of colour strings for the main background, the side menu and the bottom menu.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

/**
 * mainBgColor is read from the JSON key bgColor; the other properties use keys matching their
 * names.
 */
data class Colors (@SerializedName("bgColor") var mainBgColor: String?,
                   @SerializedName("sideMenuBgColor") var sideMenuBgColor: String?,
                   @SerializedName("sideMenuTextColor") var sideMenuTextColor: String?,
                   @SerializedName("bottomMenuBgColor") var bottomMenuBgColor: String?,
                   @SerializedName("bottomMenuTextColor") var bottomMenuTextColor: String?
)
