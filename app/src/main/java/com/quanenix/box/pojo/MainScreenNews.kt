package com.quanenix.box.pojo

/**
 * A news block of the main screen with its own colours.
 */
data class MainScreenNews(
        val ts: String,
        val title: String,
        val body: String,
        val bgColor: String,
        val textColor: String,
        val thumb: String
) : MainScreenItem()
