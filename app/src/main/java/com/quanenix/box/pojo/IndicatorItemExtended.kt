package com.quanenix.box.pojo

import com.google.gson.annotations.Expose as a
import com.google.gson.annotations.SerializedName as c

/**
 * warning is a nullable Boolean, so callers must treat null apart from false.
 */
data class IndicatorItemExtended(
        @a
        @c("id")
        var id: Long = 0,
        @a
        @c("name")
        var name: String? = null,
        @a
        @c("value")
        var value: String? = null,
        @a
        @c("warningEnd")
        var warning: Boolean? = false,
        @a
        @c("endAt")
        var endDate: String? = null
)
