package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One news item; thumb is the picture's address and body the HTML text shown in the detail.
 */
data class News(
    @SerializedName("id") @Expose var id: Long = 0,
    @SerializedName("read") @Expose var read: Int = 0,
    @SerializedName("date") @Expose var date: String? = null,
    @SerializedName("title") @Expose var title: String? = null,
    @SerializedName("thumb") @Expose var thumb: String? = null,
    @SerializedName("body") @Expose var body: String? = null
)
