/*
 * Holds address parts (city, street, house, flat and sc) as nullable strings mapped by Gson.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a JSON object without a key leaves that part null.
 */
data class AddressPojo(
        @SerializedName("city") @Expose var city: String? = null,
        @SerializedName("street") @Expose var street: String? = null,
        @SerializedName("house") @Expose var house: String? = null,
        @SerializedName("flat") @Expose var flat: String? = null,
        @SerializedName("sc") @Expose var sc: String? = null)
