package com.quanenix.box.pojo

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Profile changes sent to the register endpoint; bills go under "scs", the key NewUser uses for
 * account numbers.
 */
class SettingsRequestData(
    @SerializedName("name") val name: String,
    @SerializedName("email") val email: String,
    @SerializedName("phone") val phone: String,
    @SerializedName("scs") val bills: Array<String>
) {
    fun toJson(): String = Gson().toJson(this)
}
