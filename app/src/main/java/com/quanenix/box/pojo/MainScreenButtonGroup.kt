/*
 * A MainScreenItem subtype that carries a list of ButtonItem entries.
 */
package com.quanenix.box.pojo

data class MainScreenButtonGroup(
        val buttons: List<ButtonItem>
) : MainScreenItem()
