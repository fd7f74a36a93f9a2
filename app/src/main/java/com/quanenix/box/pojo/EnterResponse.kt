/*
 * Gson model whose user is read from the JSON "data" key and is null when that key is absent.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EnterResponse (
    @SerializedName("data")
    @Expose
    val user: UserPojo?
): BaseResponse()
