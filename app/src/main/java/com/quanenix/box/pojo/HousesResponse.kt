/*
 * Adds the houses list of AddressItem entries to a BaseResponse reply; the list defaults to empty.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HousesResponse(
        @Expose
        @SerializedName("houses")
        var houses: List<AddressItem> = emptyList()
) : BaseResponse()
