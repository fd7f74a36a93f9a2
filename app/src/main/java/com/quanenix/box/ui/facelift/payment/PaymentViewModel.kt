/*
 * Drives a payment screen. It loads the recipient companies and the user's address list, prices
 * the fee whenever the amount or company changes, registers the payment, and then confirms it by
 * saving extra data with retries. Working state lives in private fields (amountCents, company,
 * bill, fee values) and reaches the screen only through read-only LiveData getters.
 * registerPayment needs a company, a bill and a valid amount first, and its reply fills
 * paymentData, whose orderId checkPayment needs. Every request shown runs on the io scheduler and
 * delivers on the main thread.
 */
package com.quanenix.box.ui.facelift.payment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.profile.ProfileManager
import com.quanenix.box.models.PaySystem
import com.quanenix.box.models.PaymentData
import com.quanenix.box.network.PaymentApiService
import com.quanenix.box.network.PaymentExtra
import com.quanenix.box.pojo.Company
import com.quanenix.box.pojo.Fee
import com.quanenix.box.pojo.ParseQrResponse
import com.quanenix.box.pojo.QrData
import com.quanenix.box.pojo.RecepientResponse
import com.quanenix.box.pojo.RegisterPaymentResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.domovoi.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.TimeUnit

class PaymentViewModel(
    private val networkApi: PaymentApiService,
    private val profileManager: ProfileManager
) : BaseViewModel() {

    private val companies = MutableLiveData<List<Company>>()
    private val paymentLoading = MutableLiveData<Boolean>()
    private val feeAmounts = MutableLiveData<Pair<String, String>>()
    private val paymentData = MutableLiveData<PaymentData>()
    private val addresses = MutableLiveData<List<String>>()
    private val qrData = MutableLiveData<QrData>()
    private val companyIndex = MutableLiveData<Int>()
    private val googlePayEnabled = MutableLiveData<Boolean>()

    /**
     * -1 means no valid amount; updateFee and registerPayment treat any negative value as unset.
     */
    private var amountCents = -1L
    private var feeAmount: BigDecimal = BigDecimal.ZERO
    /**
     * Stays -1 until the first fee reply arrives through computeFees.
     */
    private var feeCents = -1L

    private var company: Company? = null
    private var bill: String? = null

    /**
     * Takes the sc field of each address in order; nothing is posted when there is no user.
     */
    private fun loadAddresses() {
        profileManager.getUser()?.let { user ->
            val list = ArrayList<String>()

            user.getAddressList().mapTo(list) {
                it.sc
            }

            addresses.value = list
        }
    }

    fun setBill(bill: String) {
        this.bill = bill
    }

    fun getAddresses(): LiveData<List<String>> = addresses

    fun getFeeAmounts(): LiveData<Pair<String, String>> = feeAmounts

    fun getGooglePayEnabled(): LiveData<Boolean> = googlePayEnabled

    fun getLoadingState(): LiveData<Boolean> = paymentLoading

    fun getQrData(): LiveData<QrData> = qrData

    fun getCompanies(): LiveData<List<Company>> = companies

    fun getPaymentData(): LiveData<PaymentData> = paymentData

    fun getCompanyIndex(): LiveData<Int> = companyIndex

    fun loadRecepients() {
        // Loading turns on at subscription and is turned off in handleRecepients, either at once
        // or after QR parsing ends.
        addDisposable(networkApi
            .getRecipients("domovoi")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { paymentLoading.value = true }
            .subscribeWith(callbackWrapper({
                // The profile's pay data is passed on as the QR string that may preselect a
                // company.
                handleRecepients(it, profileManager.getPayData())
            })))

        loadAddresses()
    }

    fun setAmount(amount: String) {
        // Converts to whole cents, for example "12.34" becomes 1234. "12.345" gives 1234.5, which
        // longValueExact rejects, and non-numeric text fails to parse; both reset the amount to -1
        // and blank the fee texts.
        amountCents = try {
            BigDecimal(amount)
                .multiply(BigDecimal.valueOf(100))
                .longValueExact()
        } catch (e: Exception) {
            feeAmounts.value = Pair("", "")
            -1L
        }
        // Still called after a failed parse, but then it returns early because the amount is
        // negative.
        updateFee()
    }

    fun setCompany(company: Company) {
        this.company = company
        // Only the value 1 enables Google Pay; any other value disables it.
        googlePayEnabled.value = company.googlePayEnabled == 1
        updateFee()
    }

    private fun updateFee() {
        // Fees are requested only once a company is chosen and the amount is valid. An amount
        // entered earlier is priced when setCompany runs.
        if (amountCents < 0) return
        company?.let {
            addDisposable(networkApi.getFee(amountCents, it.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(callbackWrapper({
                    computeFees(it)
                }, false, false)))
        }
    }

    fun registerPayment(
        description: String,
        isGooglePay: Boolean,
        terminalKey: String
    ) {
        // Copied into locals so the null checks below smart-cast them for the request.
        val company = this.company
        val bill = this.bill

        // Checks run in this order, and only the first missing input posts its error.
        when {
            company == null -> postError(ErrorMessage.fromResId(R.string.error_select_company))
            bill == null -> postError(ErrorMessage.fromResId(R.string.error_empty_sc))
            amountCents < 0 -> postError(ErrorMessage.fromResId(R.string.error_input_amount))
            else -> {
                networkApi.registerPayment(
                    amountCents.toFloat(),
                    company.id,
                    bill,
                    PaymentExtra(
                        bill,
                        profileManager.getUser()?.name.orEmpty(),
                        profileManager.getUser()?.email.orEmpty(),
                        profileManager.getUser()?.phone.orEmpty(),
                        terminalKey,
                        if (isGooglePay)
                            PaySystem.GOOGLE_PAY.toString()
                        else
                            PaySystem.SDK.toString()
                    )
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callbackWrapper({
                        // The screen reacts to the filled paymentData, which also unlocks
                        // checkPayment.
                        storePayment(
                            it,
                            description,
                            isGooglePay
                        )
                    }, true))
            }
        }
    }

    fun checkPayment(paymentId: Long, attempt: Int = 1) {
        // Does nothing until storePayment has set paymentData. The bill assertion relies on
        // registerPayment having checked bill before that, and setBill can never clear it.
        getPaymentData().value?.orderId?.let {
            addDisposable(networkApi.saveExtra(
                it,
                paymentId,
                PaymentExtra(
                    bill!!,
                    profileManager.getUser()?.name.orEmpty(),
                    profileManager.getUser()?.email.orEmpty(),
                    profileManager.getUser()?.phone.orEmpty(),
                    null,
                    null
                )
            )
                // a retry waits a second
                .delaySubscription(if (attempt > 1) 1L else 0L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Any reply other than an explicit success, and any error, starts another
                    // attempt with the same paymentId, up to five in all; then the failure is
                    // shown. The success message goes through postError.
                    if (it.isSuccess == true)
                        postError(ErrorMessage.fromResId(R.string.paymentSuccessMessage))
                    else
                        retryCheck(paymentId, attempt)
                }) {
                    retryCheck(paymentId, attempt)
                })
        }
    }

    /**
     * With attempts numbered from 1, attempts 1 to 4 schedule the next one and attempt 5 shows the
     * server error, so at most about four seconds of delay build up.
     */
    private fun retryCheck(paymentId: Long, attempt: Int) {
        if (attempt < 5) checkPayment(paymentId, attempt + 1)
        else postError(ErrorMessage.fromResId(R.string.server_error_try_later))
    }

    private fun storePayment(
        response: RegisterPaymentResponse,
        description: String,
        isGooglePay: Boolean
    ) {
        // feeAmount has scale 2, so its unscaled value is the total in cents: 12.35 gives 1235.
        // The description and bill are joined with no separator.
        val paymentData = PaymentData(
            response.orderId,
            feeAmount.unscaledValue().toLong(),
            feeCents,
            description + bill,
            company!!, isGooglePay
        )
        this.paymentData.value = paymentData
    }

    private fun computeFees(fee: Fee) {
        // Rounds the fee up to a whole cent: 150.3 gives 1.503, which rounds up to 1.51, so
        // feeCents is 151.
        feeCents = BigDecimal.valueOf(fee.fee / 100.0)
            .setScale(2, RoundingMode.CEILING)
            .multiply(BigDecimal.valueOf(100))
            .longValueExact()

        // Kept as a scale-2 decimal so storePayment can read it back as cents.
        feeAmount = BigDecimal.valueOf(fee.amountFee / 100.0)
            .setScale(2, RoundingMode.CEILING)
        val amountFeeText = feeAmount.toPlainString()
        val feeText = BigDecimal.valueOf(fee.fee / 100.0)
            .setScale(2, RoundingMode.CEILING)
            .toPlainString()

        // The first text is the amount with the fee, the second is the fee alone.
        feeAmounts.value = Pair(amountFeeText, feeText)
    }

    private fun handleRecepients(response: RecepientResponse, qr: String?) {
        companies.value = response.companies

        // With no QR string there is nothing more to load, so loading ends here.
        if (!qr.isNullOrEmpty())
            addDisposable(networkApi
                .parseQr(qr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { paymentLoading.value = false }
                .subscribeWith(callbackWrapper({
                    selectCompany(it, response.companies)
                }, true)))
        else
            paymentLoading.value = false
    }

    private fun selectCompany(
        response: ParseQrResponse,
        list: List<Company>
    ) {
        // The matching company is stored; when nothing matches none is selected
        companyIndex.value = list.indexOfFirst {
            // The QR's recipient id is compared with each company id.
            it.id == response.data.resepientId
        }
        // A missing match yields index -1, and getOrNull turns that into null, clearing any
        // earlier company. Unlike setCompany, this path neither updates googlePayEnabled nor
        // requests a fee.
        company = list.getOrNull(companyIndex.value ?: -1)
        // Posted after the company so observers of qrData see the selection already made.
        qrData.value = response.data
    }
}
