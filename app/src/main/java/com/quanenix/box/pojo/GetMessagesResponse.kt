/*
 * Gson reply carrying the "messages" list, which is null rather than empty when absent.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetMessagesResponse (
    @SerializedName("messages")
    @Expose
    var messages: List<Message>? = null
): BaseResponse()
