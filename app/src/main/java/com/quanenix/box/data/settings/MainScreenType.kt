/*
 * Maps string values to main screen section types. Lookup compares exact strings, and any value
 * that matches no constant, including null, resolves to EMPTY.
 */
package com.quanenix.box.data.settings

enum class MainScreenType(private val value: String) {
    EMPTY(""),
    BUTTON_GROUP("buttons-groups"),
    PARTNER("partners"),
    BIG_BUTTON("big-buttons"),
    LOGO("logo"),
    NEWS(value = "news");

    companion object Finder {
        fun findByValue(value: String?): MainScreenType {
            return values().find { it.value == value } ?: EMPTY
        }
    }
}
