/*
 * Gson model of a company record with id, name, percent, shop identifiers and an Int
 * googlePayEnabled value.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a missing key gives 0, an empty name or null; shopCode reads
 * shopIDSDK and googlePayEnabled reads gpay.
 */
data class Company(
        @SerializedName("id") @Expose var id: Int = 0,
        @SerializedName("shopID") @Expose var shopID : String? = null,
        @SerializedName("name") @Expose var name: String = "",
        @SerializedName("percent") @Expose var percent: Float = 0f,
        @SerializedName("ident") @Expose var ident: String? = null,
        @SerializedName("subdomen") @Expose var subdomen: String? = null,
        @SerializedName("shopIDSDK") @Expose var shopCode: String? = null,
        @SerializedName("gpay") @Expose  var googlePayEnabled: Int = 0
)
