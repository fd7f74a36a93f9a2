/*
 * Converts BottomMenuItem records into BottomMenu entries, keeping their order and count.
 */
package com.quanenix.box.menu

import com.quanenix.box.data.settings.BottomMenu
import com.quanenix.box.pojo.BottomMenuItem

class MenuMapping {
    companion object {
        fun toBottomMenu(items: List<BottomMenuItem>): List<BottomMenu> {
            return items.map {
                // id keeps its default of 0 for every entry, and icon becomes iconUrl.
                BottomMenu(
                        name = it.name,
                        action = it.action,
                        iconUrl = it.icon
                )
            }
        }
    }
}
