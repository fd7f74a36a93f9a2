package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * items is an empty list, not null, when left out.
 */
data class PartnersResponse(
    @SerializedName("items")
    @Expose
    var items: List<PartnerItem> = emptyList()
) : BaseResponse()
