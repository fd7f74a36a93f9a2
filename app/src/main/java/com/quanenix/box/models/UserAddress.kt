package com.quanenix.box.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One of the user's addresses. The JSON keys are those of AddressPojo, so the profile's stored
 * address list reads back as UserAddress items.
 */
data class UserAddress(
        @SerializedName("city") @Expose var city: String? = null,
        @SerializedName("street") @Expose var street: String? = null,
        @SerializedName("house") @Expose var house: String? = null,
        @SerializedName("flat") @Expose var flat: String? = null,
        @SerializedName("sc") @Expose var sc: String = "") {

    /**
     * The address as shown in lists: the parts that are present, joined by commas.
     */
    val full: String
        get() = listOf(city, street, house, flat).filter { !it.isNullOrEmpty() }.joinToString(", ")
}
