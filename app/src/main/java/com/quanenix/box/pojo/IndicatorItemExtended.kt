/*
 * Holds one indicator from JSON, with name, value and end date kept as strings. The JSON key
 * warningEnd maps to warning and endAt maps to endDate, and every field has a default.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class IndicatorItemExtended(
        @Expose
        @SerializedName("id")
        var id: Long = 0,
        @Expose
        @SerializedName("name")
        var name: String? = null,
        @Expose
        @SerializedName("value")
        var value: String? = null,
        @Expose
        @SerializedName("warningEnd")
        var warning: Boolean? = false,
        @Expose
        @SerializedName("endAt")
        var endDate: String? = null
)
