/*
 * Bundles one payment's order, amounts, company and Google Pay flag.
 */
package com.quanenix.box.models

import com.quanenix.box.pojo.Company

data class PaymentData(
    val orderId: String,
    val amount: Long,
    val feeInner: Long,
    val description: String,
    val company: Company,
    val isGooglePay: Boolean
)
