package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One partner offer. category groups partners on the list screen; imgUrl is the picture's address.
 */
data class PartnerItem(
    @SerializedName("id") @Expose val id: Long,
    @SerializedName("name") @Expose val name: String,
    @SerializedName("description") @Expose val description: String,
    @SerializedName("category") @Expose val category: String,
    @SerializedName("imgUrl") @Expose val imgUrl: String
)
