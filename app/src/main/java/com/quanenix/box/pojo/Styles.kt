/*
 * Holds two string-to-string maps, one under dark and one under light.
 */
package com.quanenix.box.pojo

data class Styles (
    val dark: Map<String, String>,
    val light: Map<String, String>
)
