package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One notification. read is 1 once the message was read; any other value counts as unread.
 */
data class Message(
    @SerializedName("id") @Expose var id: Long = 0,
    @SerializedName("read") @Expose var read: Int = 0,
    @SerializedName("date") @Expose var date: String? = null,
    @SerializedName("title") @Expose var title: String? = null
)
