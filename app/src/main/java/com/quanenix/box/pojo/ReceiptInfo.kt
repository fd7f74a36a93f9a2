/*
 * Pairs a receipt header with its services, read from the header and services keys.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class ReceiptInfo(
    @SerializedName("header") val receipt: Receipt,
    @SerializedName("services") val info: ReceiptServices
)
