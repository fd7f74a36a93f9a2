/*
 * Gson model of three fee amounts from "amount_fee", "fee" and "fee_inner"; each stays 0.0 when
 * its key is absent, because all-default parameters give a no-arg constructor.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Fee(
    @SerializedName("amount_fee")
    @Expose
    var amountFee: Double = 0.0,
    @SerializedName("fee")
    @Expose
    var fee: Double = 0.0,
    @SerializedName("fee_inner")
    @Expose
    var feeInner: Double = 0.0
): BaseResponse()
