package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName as c

/**
 * Only id is non-null; name, bic and acc may each be absent.
 */
data class InvoiceCategory(
        @c("id")
        val id: Long,
        @c("name")
        val name: String?,
        @c("BIK")
        val bic: String?,
        @c("Acc")
        val acc: String?,
)
