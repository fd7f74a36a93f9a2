// Stand-in for the Tinkoff acquiring SDK (billing): the payment service and the SDK itself can't be
// had here, so no payment is ever made (see TinkoffAcquiring for the one test hook).
package ru.tinkoff.acquiring.sdk.models.options

import ru.tinkoff.acquiring.sdk.models.Shop
import ru.tinkoff.acquiring.sdk.utils.Money

/** The order being paid. */
class OrderOptions {
    lateinit var orderId: String
    lateinit var amount: Money
    var description: String? = null
    var recurrentPayment: Boolean = false
    var shops: List<Shop>? = null
}
