/*
 * Adds the categories list of InvoiceCategory entries to a BaseResponse reply.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class InvoiceCategoryResponse(
        @SerializedName("categories")
        val categories: List<InvoiceCategory>
) : BaseResponse()
