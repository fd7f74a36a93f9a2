package com.quanenix.box.pojo

import com.google.gson.annotations.Expose as a
import com.google.gson.annotations.SerializedName as c
import java.io.Serializable

/**
 * id, status and externalId must be given; the rest default to null or, for isNeedRating, false.
 */
data class HistoryPojoItem(
        @a
        @c("id")
        var id: Long,
        @a
        @c("ts")
        var ts: String? = null,
        @a
        @c("status")
        var status: String,
        @a
        @c("external_id")
        var externalId: Long,
        @a
        @c("name")
        var name: String? = null,
        @a
        @c("needRating")
        var isNeedRating: Boolean = false
) : Serializable
