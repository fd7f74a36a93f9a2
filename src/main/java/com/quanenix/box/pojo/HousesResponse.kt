package com.quanenix.box.pojo

import com.google.gson.p.a
import com.google.gson.p.c

/**
 * houses is an empty list, not null, when left out.
 */
data class HousesResponse(
        @a
        @c("houses")
        var houses: List<AddressItem> = emptyList()
) : BaseResponse()
