/*
 * Lets the user pick a recipient company, enter a bill and an amount, and pay through the
 * acquiring SDK, either on its card screen or with Google Pay. onViewCreated connects the
 * PaymentViewModel's LiveData to the views and sends text input back to the view model. Each
 * createViewModel call returns the same instance from this fragment's ViewModelStore, so all the
 * listeners share one state. A pay button asks the view model to register a payment, and the
 * PaymentData it emits drives startPayment. startPayment builds and stores paymentOptions, which
 * startPaymentProcess reuses with the Google Pay token, and payment IDs go back to the view model
 * through checkPayment.
 */
package com.quanenix.box.ui.facelift.payment

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.GlobalState
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.facelift.extensions.buttonTextColor
import com.quanenix.box.models.PaymentData
import com.quanenix.box.pojo.Company
import com.quanenix.box.pojo.QrData
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.box.ui.facelift.view.selection.OnSelectedListener
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.box.util.getTinkoffPass
import com.quanenix.box.util.getTinkoffPubKey
import com.quanenix.box.util.getTinkoffTerminal
import com.quanenix.domovoi.R
import javax.inject.Inject
import ru.tinkoff.acquiring.sdk.AcquiringSdk
import ru.tinkoff.acquiring.sdk.TinkoffAcquiring
import ru.tinkoff.acquiring.sdk.localization.AsdkSource
import ru.tinkoff.acquiring.sdk.localization.Language
import ru.tinkoff.acquiring.sdk.models.AsdkState
import ru.tinkoff.acquiring.sdk.models.DarkThemeMode
import ru.tinkoff.acquiring.sdk.models.GooglePayParams
import ru.tinkoff.acquiring.sdk.models.Shop
import ru.tinkoff.acquiring.sdk.models.enums.CheckType
import ru.tinkoff.acquiring.sdk.models.options.screen.PaymentOptions
import ru.tinkoff.acquiring.sdk.payment.PaymentListener
import ru.tinkoff.acquiring.sdk.payment.PaymentState
import ru.tinkoff.acquiring.sdk.utils.GooglePayHelper
import ru.tinkoff.acquiring.sdk.utils.Money
import ru.tinkoff.cardio.CameraCardIOScanner

class PaymentFragment : BaseFragment<PaymentViewModel>(R.layout.fragment_payment){

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Set only in startPaymentProcess's counterpart startPayment; startPaymentProcess and its
     * onUiNeeded callback read it, so it must be assigned before a Google Pay result is processed.
     */
    private lateinit var paymentOptions: PaymentOptions

    // set once the Google Pay helper reports whether it is ready
    private var googlePayAvailable = false

    /**
     * ViewModelProvider caches by store and class, so repeated calls here and in click listeners
     * return the same view model rather than a fresh one.
     */
    override fun createViewModel(): PaymentViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory).get(PaymentViewModel::class.java)

    override fun inject(appComponent: AppComponent) { appComponent.inject(this) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbarBackNavigation(view.findViewById(ViewIds.paymentToolbar))

        val viewModel = createViewModel()

        // While loading, setPaymentLoading hides the payment form and shows the progress bar; when
        // loading ends, it does the reverse.
        viewModel.getLoadingState().observe(viewLifecycleOwner, Observer { loading ->
            setPaymentLoading(loading)
        })

        viewModel.getCompanies().observe(viewLifecycleOwner, Observer { companies ->
            setupCompanies(companies)
        })

        viewModel.getFeeAmounts().observe(viewLifecycleOwner, Observer { feeAmount ->
            showCommissionInfo(feeAmount)
        })

        viewModel.getAddresses().observe(viewLifecycleOwner, Observer { addresses ->
            showBillChips(addresses)
        })

        viewModel.getQrData().observe(viewLifecycleOwner, Observer { qrData ->
            fillFromQrData(qrData)
        })

        // Every edit to the amount and bill fields is sent to the view model, so registerPayment
        // works on the latest text without reading these fields itself.
        val amount = view.findViewById<AppCompatEditText>(ViewIds.amountInput)
        amount.afterTextChangedListener { viewModel.setAmount(it) }

        val account = view.findViewById<AppCompatEditText>(ViewIds.billInput)
        account.afterTextChangedListener { viewModel.setBill(it) }

        val btnPayment = view.findViewById<MaterialButton>(ViewIds.btnCreatePayment)
        btnPayment.setOnClickListener {
            val comment = view.findViewById<TextInputEditText>(ViewIds.paymentDescription)
                .text.toString()
            // This differs from the Google Pay button's call only in the second argument, which is
            // false here and true there.
            viewModel.registerPayment(comment, false, getTinkoffTerminal(requireContext()))
        }

        val btnGooglePayPayment = view.findViewById<MaterialButton>(ViewIds.btnGooglePayPayment)
        btnGooglePayPayment.setOnClickListener {
            val viewModel = createViewModel()
            val comment = view.findViewById<TextInputEditText>(ViewIds.paymentDescription)
                .text.toString()
            viewModel.registerPayment(comment, true, getTinkoffTerminal(requireContext()))
        }

        // The view model answers registerPayment through this LiveData, so startPayment runs only
        // after the view model has emitted PaymentData, not directly from the click.
        viewModel.getPaymentData().observe(viewLifecycleOwner, Observer { paymentData ->
            startPayment(paymentData)
        })
        // The selector may receive the company index from the view model after setupCompanies has
        // filled its items.
        viewModel.getCompanyIndex().observe(viewLifecycleOwner, Observer { index ->
            val selectionView = view.findViewById<SelectionView>(ViewIds.recepientSelector)
            selectionView.selectItem(index)
        })

        viewModel.getGooglePayEnabled().observe(viewLifecycleOwner, Observer { enabled ->
            setupGooglePayButtonVisible(enabled)
        })

        // The recipients are loaded only after the readiness callback has stored
        // googlePayAvailable, so setupCompanies sees the final flag when it decides whether the
        // Google Pay button is visible.
        googlePayHelper.initGooglePay(requireContext()) {
            googlePayAvailable = it
            createViewModel().loadRecepients()
        }
    }

    /**
     * The helper is built lazily on first use, which is in onViewCreated while requireContext is
     * valid, and startPayment then reuses the same instance for openGooglePay.
     */
    private val googlePayHelper by lazy {
        GooglePayHelper(getGooglePayParams())
    }

    private fun setupToolbarBackNavigation(toolbar: Toolbar) {
        toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }

    private fun getGooglePayParams(): GooglePayParams {
        return GooglePayParams(getTinkoffTerminal(requireContext()), false, false, 1)
    }

    private fun setPaymentLoading(loading: Boolean) {
        val group = requireView().findViewById<Group>(ViewIds.paymentGroup)
        group.isVisible = !loading
        val loadingProgress = requireView().findViewById<ProgressBar>(ViewIds.payProgress)
        loadingProgress.isVisible = loading
    }

    private fun showBillChips(addresses: List<String>) {
        // the chips of an earlier emission are dropped, so each bill shows once
        requireView().findViewById<ChipGroup>(ViewIds.billSelector).removeAllViews()
        addresses.forEach { bill ->
            val chip = Chip(requireContext()).also { chip ->
                chip.text = bill
                chip.setOnClickListener {
                    val input = requireView().findViewById<AppCompatEditText>(ViewIds.billInput)
                    input.setText(bill)
                }
                StyleRepository.getInstance()?.getStyle()?.buttonPrimaryColor()
                    ?.let { color ->
                        chip.chipBackgroundColor = ColorStateList.valueOf(color)
                    }
                StyleRepository.getInstance()?.getStyle()?.buttonTextColor()?.let { color ->
                    chip.setTextColor(color)
                }
            }
            val chipGroup = requireView().findViewById<ChipGroup>(ViewIds.billSelector)
            chipGroup.addView(chip)
        }
    }

    private fun setupCompanies(companies: List<Company>) {
        // Only the first company decides the button: googlePayEnabled must equal 1, so an empty
        // list or any other value hides it, and googlePayAvailable must also be true.
        val btnGooglePayVisible = companies.firstOrNull()?.googlePayEnabled == 1
        setupGooglePayButtonVisible(btnGooglePayVisible)
        val recepients = requireView().findViewById<SelectionView>(ViewIds.recepientSelector)
        recepients.setItems(companies.map {
            it.name
        }.toTypedArray())
        // The listener captures this companies list, so the position maps to the list passed in
        // this call, not to a later emission.
        recepients.listener = object : OnSelectedListener {
            override fun onSelected(position: Int) {
                val viewModel = createViewModel()
                viewModel.setCompany(companies[position])
            }
        }
    }

    private fun fillFromQrData(qrData: QrData) {
        val account = requireView().findViewById<AppCompatEditText>(ViewIds.billInput)
        account.setText(qrData.sc)
        // The pair is passed as (full amount, fee), the same order showCommissionInfo expects from
        // getFeeAmounts.
        showCommissionInfo(Pair(qrData.amountFee.toString(), qrData.fee.toString()))
        val amount = requireView().findViewById<AppCompatEditText>(ViewIds.amountInput)
        amount.setText(qrData.amount.toString())
    }

    /**
     * The first value is the full amount and the second is the commission. For example ("1050",
     * "50") puts 50 in the commission text and 1050 in the full-amount text; if either value is
     * empty, both labels are cleared.
     */
    private fun showCommissionInfo(feeAmount: Pair<String, String>) {
        if (feeAmount.first.isNotEmpty() && feeAmount.second.isNotEmpty()) {
            requireView().findViewById<TextView>(ViewIds.commissionInfo).text =
                String.format(getString(R.string.comission), feeAmount.second)
            requireView().findViewById<TextView>(ViewIds.amountInfo).text =
                String.format(getString(R.string.full_amount), feeAmount.first)
        } else {
            requireView().findViewById<TextView>(ViewIds.commissionInfo).text = ""
            requireView().findViewById<TextView>(ViewIds.amountInfo).text = ""
        }
    }

    private fun setupGooglePayButtonVisible(visible: Boolean) {
        val btnGooglePayPayment =
            requireView().findViewById<MaterialButton>(ViewIds.btnGooglePayPayment)
        btnGooglePayPayment.isVisible = visible && googlePayAvailable
    }

    private fun startPayment(paymentData: PaymentData) {
        // A missing shopCode or subdomen becomes an empty string. A feeInner of 0 or less sends
        // null as the fee, while a positive value such as 30 is sent as "30".
        val shopArray = listOf(
            Shop(
                paymentData.company.shopCode ?: "",
                paymentData.company.subdomen ?: "",
                paymentData.amount,
                if (paymentData.feeInner > 0) paymentData.feeInner.toString() else null
            )
        )
        paymentOptions = PaymentOptions().setOptions {
            orderOptions {
                orderId = paymentData.orderId
                // Money.ofCoins treats the amount as minor units, so an amount of 15000 means
                // 150.00.
                amount = Money.ofCoins(paymentData.amount)
                description = paymentData.description
                recurrentPayment = false
                shops = shopArray
            }
            customerOptions {
                // The order ID also serves as the customer key, so each order is its own customer.
                customerKey = paymentData.orderId
                email = GlobalState.getInstance().user.email
                checkType = CheckType.NO.toString()
            }
            featuresOptions {
                useSecureKeyboard = true
                localizationSource = AsdkSource(Language.RU)
                handleCardListErrorInSdk = true
                cameraCardScanner = CameraCardIOScanner()
                darkThemeMode = DarkThemeMode.AUTO
            }
        }

        // both library mode flags off
        AcquiringSdk.isDeveloperMode = false
        AcquiringSdk.isDebug = false
        // The Google Pay path only opens the sheet with the amount. The card path opens the SDK
        // payment screen with the full options, using the same 4684 that onUiNeeded passes later.
        if (paymentData.isGooglePay) {
            googlePayHelper.openGooglePay(
                requireActivity(),
                Money.ofCoins(paymentData.amount),
                4681
            )
        } else {
            val acquiring = TinkoffAcquiring(
                getTinkoffTerminal(requireContext()),
                getTinkoffPass(requireContext()),
                getTinkoffPubKey(requireContext())
            )
            acquiring.openPaymentScreen(
                requireActivity(),
                paymentOptions,
                4684
            )
        }
    }

    /**
     * This reads the Google Pay token from the intent and starts an SDK payment with the stored
     * options. On success it hands the payment ID to the view model; if the SDK needs UI, it
     * reopens the payment screen with that state; on error it shows the throwable's message, or a
     * generic error when there is none.
     */
    fun startPaymentProcess(intent: Intent) {
        // A fragment the system recreated while the Google Pay sheet was open has no options
        if (!::paymentOptions.isInitialized) {
            showError(ErrorMessage.fromResId(R.string.error_unavailable))
            return
        }
        val googlePayToken = GooglePayHelper.getGooglePayToken(intent)
        val acquiring = TinkoffAcquiring(
            getTinkoffTerminal(requireContext()),
            getTinkoffPass(requireContext()),
            getTinkoffPubKey(requireContext())
        )
        val payment = acquiring.initPayment(googlePayToken!!, paymentOptions)

        payment.subscribe(object : PaymentListener {
            override fun onStatusChanged(state: PaymentState?) {

            }

            override fun onSuccess(paymentId: Long, cardId: String?) {
                val viewModel = createViewModel()
                viewModel.checkPayment(paymentId)
            }

            override fun onUiNeeded(state: AsdkState) {
                acquiring.openPaymentScreen(requireActivity(), paymentOptions, 4684, state)
            }

            override fun onError(throwable: Throwable) {
                showError(ErrorMessage.fromMessage(throwable.localizedMessage ?: getString(R.string.error_unavailable)))
            }
        })
        payment.start()
    }

    /**
     * A missing extra yields -1, so only a positive payment ID triggers checkPayment, and 0 or an
     * absent value does nothing.
     */
    fun handlePaymentIdExtra(intent: Intent) {
        val paymentId = intent.getLongExtra(
            "extra_payment_id",
            -1L
        )

        if (paymentId > 0) {
            val viewModel = createViewModel()
            viewModel.checkPayment(paymentId)
        }
    }

    companion object {
        /**
         * Packs the QR string under "QR_STRING_KEY" for use as this fragment's navigation
         * arguments.
         */
        fun createArguments(qrString: String): Bundle {
            return bundleOf(
                "QR_STRING_KEY" to qrString,
            )
        }
    }

    override fun clearViews() {
    }
}
