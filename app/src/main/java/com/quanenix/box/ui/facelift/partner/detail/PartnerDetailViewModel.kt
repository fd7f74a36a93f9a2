/*
 * Supplies the stored user phone and validates and sends a partner offer request. applyOffer
 * normalizes the typed phone, calls applyPartnerOrder only for a ten-character result, otherwise
 * posts a wrong-phone error, and registers the subscription through addDisposable.
 */
package com.quanenix.box.ui.facelift.partner.detail

import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.profile.ProfileManager
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.domovoi.R

class PartnerDetailViewModel(
    private val networkApi: RemoteApi,
    private val profileManager: ProfileManager
) : BaseViewModel() {

    fun getUserPhone(): String? = profileManager.getUser()?.phone

    fun applyOffer(phone: String, partnerId: Long) {

        val badSymbols = Regex(pattern = """[()\- +]""")

        // A valid phone has exactly 10 digits once formatting symbols and the mask's leading 7
        // are removed
        val cleanPhone = phone.replace(badSymbols, "").removePrefix("7").take(n = 10)

        // Example: "+7 (123) 456-78-90" becomes "71234567890", then "1234567890" and passes.
        // Letters are not stripped and count toward the length, and take keeps only the first ten
        // characters.
        if (cleanPhone.length == 10) {

            networkApi.applyPartnerOrder(cleanPhone, partnerId)
                .subscribeWith(callbackWrapper({ it.postErrorResult() }, true))
                .addDisposable()

        } else {

            postError(ErrorMessage.fromResId(R.string.wrong_phone))
        }
    }

    /**
     * Success handler: reports the offer_apply_message resource through the same postError channel
     * as the validation failure.
     */
    private fun BaseResponse.postErrorResult() {

        postError(ErrorMessage.fromResId(R.string.offer_apply_message))
    }
}
