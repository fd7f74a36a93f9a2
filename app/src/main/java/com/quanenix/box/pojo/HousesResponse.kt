package com.quanenix.box.pojo

import com.google.gson.annotations.Expose as a
import com.google.gson.annotations.SerializedName as c

/**
 * houses is an empty list, not null, when left out.
 */
data class HousesResponse(
        @a
        @c("houses")
        var houses: List<AddressItem> = emptyList()
) : BaseResponse()
