package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

/**
 * A new service request; photos are base64 JPEG texts. Gson leaves null fields out.
 */
class RequestPojo(
    @SerializedName("sc") val sc: String,
    @SerializedName("subject") val subject: String?,
    @SerializedName("type") val type: String?,
    @SerializedName("message") val message: String,
    @SerializedName("photos") val photos: Array<String>?
)
