// Stand-in for the Tinkoff acquiring SDK (billing): the payment service and the SDK itself can't be
// had here, so no payment is ever made (see TinkoffAcquiring for the one test hook).
package ru.tinkoff.acquiring.sdk.models.options

import ru.tinkoff.acquiring.sdk.models.enums.CheckType

/** The paying customer. */
class CustomerOptions {
    var customerKey: String? = null
    var email: String? = null
    var checkType: String = CheckType.NO.toString()
}
