/*
 * A MainScreenItem subtype that wraps a single ButtonItem.
 */
package com.quanenix.box.pojo

data class MainScreenBigButton(
        val button: ButtonItem,
) : MainScreenItem()
