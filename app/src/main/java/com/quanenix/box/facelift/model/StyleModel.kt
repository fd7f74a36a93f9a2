/*
 * Theme colors held as group name to key name to color int.
 */
package com.quanenix.box.facelift.model

data class StyleModel(
        val colors: Map<String, Map<String, Int>>
)
