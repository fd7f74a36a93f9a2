package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The last readings of an account's meters; getItems() gives an empty list when "items" is absent.
 */
class OldIndicationResponse(
    @SerializedName("items")
    @Expose
    private val items: List<IndicatorItemExtended>? = null
) : BaseResponse() {

    fun getItems(): List<IndicatorItemExtended> = items ?: emptyList()
}
