/*
 * Holds one indication row; only scNewValue is mutable, and equality covers every field.
 */
package com.quanenix.box.ui.facelift.indications

data class Indication(
    val id: Int,
    val scName: String?,
    val scOldValue: String?,
    var scNewValue: String?,
    private val scMetric: String?,
    val warningText: String?
)
