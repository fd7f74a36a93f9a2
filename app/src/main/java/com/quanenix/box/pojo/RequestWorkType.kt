package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A kind of work a request may be for; value is its display name.
 */
data class RequestWorkType(
    @SerializedName("value")
    @Expose
    var value: String
)
