// Stand-in for the Tinkoff acquiring SDK (billing): the payment service and the SDK itself can't be
// had here, so no payment is ever made (see TinkoffAcquiring for the one test hook).
package ru.tinkoff.acquiring.sdk.models

import java.io.Serializable

/** Share of a payment that goes to one shop (marketplace split). Amount and fee in kopecks. */
class Shop(
    shopCode: String?,
    name: String?,
    val amount: Long,
    val fee: String?
) : Serializable
