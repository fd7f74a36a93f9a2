/*
 * Holds an id, rate and response text for a rating, turned into JSON by toJson.
 */
package com.quanenix.box.pojo

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class RatingPojoRequest (
    @SerializedName("id")
    var id: Long,
    @SerializedName("rate")
    var rate: Int,
    @SerializedName("response")
    var response: String
){
    fun toJson(): String = Gson().toJson(this)
}
