/*
 * User keeps its addresses as one JSON string in address, and Gson converts it to and from a
 * UserAddress list.
 */
package com.quanenix.box.models

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

data class User(
    var login: String?,
    var password: String?,
    var name: String?,
    var address: String?,
    var phone: String?,
    var email: String? = "",
    var role: String?
) {

    fun getAddressList(): List<UserAddress> {
        return Gson().fromJson<List<UserAddress>>(address, object : TypeToken<List<UserAddress>>() {}.type)
    }

    fun setAddressList(addressList: List<UserAddress>) {
        address = Gson().toJson(addressList)
    }

    /**
     * Null fields show up as the text null.
     */
    val credentials: String
        get() = "$login:$password"

}
