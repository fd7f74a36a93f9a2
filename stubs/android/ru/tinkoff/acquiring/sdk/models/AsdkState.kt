// Stand-in for the Tinkoff acquiring SDK (billing): the payment service and the SDK itself can't be
// had here, so no payment is ever made (see TinkoffAcquiring for the one test hook).
package ru.tinkoff.acquiring.sdk.models

/** State the payment screen opens in. */
open class AsdkState

/** The payment screen's usual start. */
object DefaultState : AsdkState()
