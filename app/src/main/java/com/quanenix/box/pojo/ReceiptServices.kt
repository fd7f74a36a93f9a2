package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A receipt's service rows: what was accrued and what was recalculated. Either may be null.
 */
data class ReceiptServices(
    @SerializedName("accured") @Expose val accured: List<ReceiptService>? = null,
    @SerializedName("recalculation") @Expose val recalculation: List<ReceiptService>? = null
)
