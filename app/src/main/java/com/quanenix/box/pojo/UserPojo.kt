/*
 * Gson model of a user: each field is read from the JSON key named in its @SerializedName. Because
 * every constructor parameter has a default, a key absent from the JSON leaves that field at its
 * default: an empty address list or null.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UserPojo(
    @SerializedName("address")
    @Expose
    var address: List<AddressPojo> = listOf(),

    @SerializedName("email")
    @Expose
    var email: String? = null,

    @SerializedName("phone")
    @Expose
    var phone: String? = null,
    @SerializedName("name")
    @Expose
    var name: String? = null,
    @SerializedName("role")
    @Expose
    var role: String? = null,
    @SerializedName("login")
    @Expose
    var login: String? = null
)
