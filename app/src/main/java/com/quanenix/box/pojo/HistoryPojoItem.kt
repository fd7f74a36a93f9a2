/*
 * Holds one history record read from JSON through its serialized names, such as ts and
 * external_id. It implements Serializable, so an instance can go through Java serialization, for
 * example as an Intent extra.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The JSON key needRating maps to isNeedRating, which defaults to false when built in Kotlin.
 */
data class HistoryPojoItem(
        @Expose
        @SerializedName("id")
        var id: Long,
        @Expose
        @SerializedName("ts")
        var ts: String? = null,
        @Expose
        @SerializedName("status")
        var status: String,
        @Expose
        @SerializedName("external_id")
        var externalId: Long,
        @Expose
        @SerializedName("name")
        var name: String? = null,
        @Expose
        @SerializedName("needRating")
        var isNeedRating: Boolean = false
) : Serializable
