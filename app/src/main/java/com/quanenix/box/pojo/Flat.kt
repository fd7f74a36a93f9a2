/*
 * Gson element of a flats list, holding the "flat" and "sc" strings.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Flat (
    @SerializedName("flat")
    @Expose
    var flat: String,
    @SerializedName("sc")
    @Expose
    var sc: String
)
