/*
 * Holds sign-up data that Gson maps by the @SerializedName keys, and it is Serializable so it can
 * be passed between components.
 */
package com.quanenix.box.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class NewUser(

    @SerializedName("settings")
    val settings: Int? = 0,

    @SerializedName("login")
    var login: String? = null,

    @SerializedName("email")
    var email: String? = null,

    @SerializedName("password")
    var password: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("phone")
    var phone: String? = null,

    @SerializedName("scs")
    var address: Array<String?>?

) : Serializable
