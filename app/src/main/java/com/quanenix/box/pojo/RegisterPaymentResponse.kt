package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * orderId is the server's id of the registered payment.
 */
data class RegisterPaymentResponse(
    @SerializedName("orderId")
    @Expose
    var orderId: String
) : BaseResponse()
