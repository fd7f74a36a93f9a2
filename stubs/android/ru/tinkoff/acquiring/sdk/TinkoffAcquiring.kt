// Stand-in for the Tinkoff acquiring SDK (billing): the payment service and the SDK itself can't be
// had here, so no payment is ever made (see TinkoffAcquiring for the one test hook).
package ru.tinkoff.acquiring.sdk

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import ru.tinkoff.acquiring.sdk.models.AsdkState
import ru.tinkoff.acquiring.sdk.models.DefaultState
import ru.tinkoff.acquiring.sdk.models.options.screen.PaymentOptions
import ru.tinkoff.acquiring.sdk.payment.PaymentProcess

/**
 * Entry point of the SDK. No key is checked. The payment screen is not shown: its result (as the
 * real screen would hand it back to the activity's onActivityResult) is "cancelled", unless a test
 * has set [nextPaymentId], which makes that one payment succeed with that id.
 */
class TinkoffAcquiring(terminalKey: String, password: String, publicKey: String) {

    /**
     * "Opens" the payment screen: posts to the main thread the result the screen would return,
     * RESULT_OK with [EXTRA_PAYMENT_ID] when a test set [nextPaymentId] (used up here), otherwise
     * RESULT_CANCELED without data.
     */
    fun openPaymentScreen(
        activity: Activity,
        options: PaymentOptions,
        requestCode: Int,
        state: AsdkState = DefaultState
    ) {
        lastPaymentOptions = options
        val paymentId = takeNextPaymentId()
        val resultCode = if (paymentId != null) Activity.RESULT_OK else Activity.RESULT_CANCELED
        val data = paymentId?.let { Intent().putExtra(EXTRA_PAYMENT_ID, it) }
        Handler(Looper.getMainLooper()).post {
            if (!activity.isFinishing && !activity.isDestroyed) {
                // onActivityResult is protected: reached the way the framework would, reflectively.
                val onActivityResult = Activity::class.java.getDeclaredMethod(
                    "onActivityResult", Int::class.java, Int::class.java, Intent::class.java
                )
                onActivityResult.isAccessible = true
                onActivityResult.invoke(activity, requestCode, resultCode, data)
            }
        }
    }

    /** A payment by Google Pay token; it succeeds only when a test set [nextPaymentId]. */
    fun initPayment(googlePayToken: String, paymentOptions: PaymentOptions): PaymentProcess {
        lastPaymentOptions = paymentOptions
        return PaymentProcess()
    }

    companion object {
        const val EXTRA_PAYMENT_ID = "extra_payment_id"

        /**
         * Stand-in test hook: when set (by a test, nothing else), the next payment succeeds with
         * this payment id; it is cleared once used. Null (the default): payments are not made.
         */
        @JvmStatic
        @Volatile
        var nextPaymentId: Long? = null

        /** Stand-in test hook: the options of the last payment started (null before any). */
        @JvmStatic
        @Volatile
        var lastPaymentOptions: PaymentOptions? = null
            private set

        @Synchronized
        internal fun takeNextPaymentId(): Long? = nextPaymentId.also { nextPaymentId = null }
    }
}
