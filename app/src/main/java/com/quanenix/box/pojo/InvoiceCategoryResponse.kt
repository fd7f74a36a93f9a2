package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName as c

/**
 * Unlike HistoryResponse, categories has no default and must always be supplied.
 */
data class InvoiceCategoryResponse(
        @c("categories")
        val categories: List<InvoiceCategory>
) : BaseResponse()
