package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The companies a payment can go to; an empty list, not null, when left out.
 */
data class RecepientResponse(
    @SerializedName("companies")
    @Expose
    var companies: List<Company> = emptyList()
) : BaseResponse()
