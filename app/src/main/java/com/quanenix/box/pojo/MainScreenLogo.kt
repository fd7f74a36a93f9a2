/*
 * A MainScreenItem subtype with a nullable title and a nullable icon URL string.
 */
package com.quanenix.box.pojo

data class MainScreenLogo(
        val title: String?,
        val iconUrl: String?,
) : MainScreenItem()
