package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The fields the server read from a QR or pay-data string.
 */
data class ParseQrResponse(
    @SerializedName("data")
    @Expose
    var data: QrData
) : BaseResponse()
