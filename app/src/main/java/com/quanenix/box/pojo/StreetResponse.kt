package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * streets is an empty list, not null, when left out.
 */
data class StreetResponse(
    @SerializedName("streets")
    @Expose
    var streets: List<AddressItem> = emptyList()
) : BaseResponse()
