/*
 * Gson reply whose "flats" list stays empty when that key is absent.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FlatResponse (
    @SerializedName("flats")
    @Expose
    var flats: List<Flat> = emptyList()
): BaseResponse()
