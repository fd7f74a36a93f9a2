package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * One service row; value is in kopecks.
 */
data class ReceiptService(
    @SerializedName("name") @Expose val name: String? = null,
    @SerializedName("value") @Expose val value: Long = 0
)
