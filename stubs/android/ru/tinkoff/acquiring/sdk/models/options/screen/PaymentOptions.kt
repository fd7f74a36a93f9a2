// Stand-in for the Tinkoff acquiring SDK (billing): the payment service and the SDK itself can't be
// had here, so no payment is ever made (see TinkoffAcquiring for the one test hook).
package ru.tinkoff.acquiring.sdk.models.options.screen

import ru.tinkoff.acquiring.sdk.models.options.CustomerOptions
import ru.tinkoff.acquiring.sdk.models.options.FeaturesOptions
import ru.tinkoff.acquiring.sdk.models.options.OrderOptions

/** Everything the payment screen needs, set with the [setOptions] DSL. */
class PaymentOptions {
    lateinit var order: OrderOptions
    var customer: CustomerOptions = CustomerOptions()
    var features: FeaturesOptions = FeaturesOptions()

    fun setOptions(options: PaymentOptions.() -> Unit): PaymentOptions = apply(options)

    fun orderOptions(orderOptions: OrderOptions.() -> Unit) {
        order = OrderOptions().apply(orderOptions)
    }

    fun customerOptions(customerOptions: CustomerOptions.() -> Unit) {
        customer = CustomerOptions().apply(customerOptions)
    }

    fun featuresOptions(featuresOptions: FeaturesOptions.() -> Unit) {
        features = FeaturesOptions().apply(featuresOptions)
    }
}
