// Stand-in for the Tinkoff acquiring SDK (billing): the payment service and the SDK itself can't be
// had here, so no payment is ever made (see TinkoffAcquiring for the one test hook).
package ru.tinkoff.acquiring.sdk.payment

import ru.tinkoff.acquiring.sdk.models.AsdkState

/** Follows a [PaymentProcess]. */
interface PaymentListener {
    fun onSuccess(paymentId: Long, cardId: String? = null)
    fun onUiNeeded(state: AsdkState)
    fun onStatusChanged(state: PaymentState?)
    fun onError(throwable: Throwable)
}
