// Stand-in for the Tinkoff acquiring SDK (billing): the payment service and the SDK itself can't be
// had here, so no payment is ever made (see TinkoffAcquiring for the one test hook).
package ru.tinkoff.acquiring.sdk.payment

import android.os.Handler
import android.os.Looper
import ru.tinkoff.acquiring.sdk.TinkoffAcquiring

/**
 * A payment without the payment screen. [start] reports on the main thread: success with the
 * payment id a test set in TinkoffAcquiring.nextPaymentId, otherwise an error (not paid).
 */
class PaymentProcess internal constructor() {

    private var listener: PaymentListener? = null

    fun subscribe(listener: PaymentListener) {
        this.listener = listener
    }

    fun start(): PaymentProcess {
        val paymentId = TinkoffAcquiring.takeNextPaymentId()
        Handler(Looper.getMainLooper()).post {
            val listener = listener ?: return@post
            listener.onStatusChanged(PaymentState.STARTED)
            if (paymentId != null) {
                listener.onStatusChanged(PaymentState.SUCCESS)
                listener.onSuccess(paymentId, null)
            } else {
                listener.onStatusChanged(PaymentState.ERROR)
                listener.onError(IllegalStateException("The payment was not made"))
            }
        }
        return this
    }
}
