// Stand-in for the Tinkoff acquiring SDK (billing): the payment service and the SDK itself can't be
// had here, so no payment is ever made (see TinkoffAcquiring for the one test hook).
package ru.tinkoff.acquiring.sdk.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import ru.tinkoff.acquiring.sdk.models.GooglePayParams

/** Google Pay for a terminal. Google Pay is unavailable here: readiness is always reported false. */
class GooglePayHelper(params: GooglePayParams) {

    /** Reports (at once) whether Google Pay can be used: never here. */
    fun initGooglePay(context: Context, onGooglePayReady: (Boolean) -> Unit) {
        onGooglePayReady(false)
    }

    /** Would open the Google Pay sheet; Google Pay is unavailable, so nothing opens. */
    fun openGooglePay(activity: Activity, price: Money, requestCode: Int) {
    }

    companion object {
        /** The Google Pay token in a Google Pay result: there are none here. */
        @JvmStatic
        fun getGooglePayToken(data: Intent): String? = null
    }
}
