/*
 * Gson-mapped pair of a name and a Long id, read from JSON keys name and id.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AddressItem(@SerializedName("name") @Expose var name: String,
                  @SerializedName("id") @Expose var id: Long)
