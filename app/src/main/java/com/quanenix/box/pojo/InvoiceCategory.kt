/*
 * Describes one invoice category from JSON; the uppercase keys BIK and Acc map to bic and acc.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class InvoiceCategory(
        @SerializedName("id")
        val id: Long,
        @SerializedName("name")
        val name: String?,
        @SerializedName("BIK")
        val bic: String?,
        @SerializedName("Acc")
        val acc: String?,
)
