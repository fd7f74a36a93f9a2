/*
 * Reply body whose receipt key holds the receipt header and services.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class ReceiptInfoResponse(
    @SerializedName("receipt") val info: ReceiptInfo
) : BaseResponse()
