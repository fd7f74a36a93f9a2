package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * receipts is an empty list, not null, when left out.
 */
data class ReceiptList(
    @SerializedName("receipts")
    @Expose
    val receipts: List<Receipt> = emptyList()
) : BaseResponse()
