/*
 * Gson reply that maps the JSON "messages" key to news, not a "news" key.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetNewsResponse (
    @SerializedName("messages")
    @Expose
    var news: List<News>
): BaseResponse()
