package com.quanenix.box.pojo

import com.google.gson.p.c

/**
 * Unlike HistoryResponse, categories has no default and must always be supplied.
 */
data class InvoiceCategoryResponse(
        @c("categories")
        val categories: List<InvoiceCategory>
) : BaseResponse()
