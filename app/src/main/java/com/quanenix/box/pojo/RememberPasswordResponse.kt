package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * code is the restore code the server sent to the user; null when none was issued.
 */
data class RememberPasswordResponse(
    @SerializedName("code")
    @Expose
    var code: Long? = null
) : BaseResponse()
