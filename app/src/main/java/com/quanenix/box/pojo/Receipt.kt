/*
 * Holds a receipt header, with debt, payments, accrued and total as whole Long numbers and both
 * dates kept as the received strings.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class Receipt(

    @SerializedName("id") val id: Long,
    @SerializedName("date") val date: String,
    @SerializedName("debt") val debt: Long,
    @SerializedName("payments") val payments: Long,
    @SerializedName("paymentsDate") val paymentsDate: String,
    @SerializedName("accrued") val accrued: Long,
    @SerializedName("total") val total: Long
)
