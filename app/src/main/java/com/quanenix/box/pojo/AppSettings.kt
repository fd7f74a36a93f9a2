/*
 * Holds one nullable Boolean, read by Gson from is_invoices_enabled.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class AppSettings(
        @SerializedName("is_invoices_enabled") var isInvoiceEnabled: Boolean?
)
