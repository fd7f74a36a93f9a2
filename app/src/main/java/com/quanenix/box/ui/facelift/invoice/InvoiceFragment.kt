/*
 * Drives the invoice screen: address, category and date selectors, receipt amounts, a service
 * breakdown, a loading indicator and a pay button. onViewCreated connects each ViewModel LiveData
 * to a render method and sets up the horizontal date carousel with a centre snap helper. Tapping a
 * date, snapping the carousel, picking an address or category, or receiving a new date list all
 * call into the one ViewModel that createViewModel returns. Pressing pay asks the ViewModel to
 * share payment details. Non-null payment info then opens the payment screen and is cleared.
 */
package com.quanenix.box.ui.facelift.invoice

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.pojo.Receipt
import com.quanenix.box.pojo.ReceiptServices
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.view.selection.OnSelectedListener
import com.quanenix.box.util.CenterZoomLayoutManager
import com.quanenix.box.util.MoneyFormat
import com.quanenix.domovoi.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_invoices.*

class InvoiceFragment : BaseFragment<InvoiceViewModel>(R.layout.fragment_invoices) {

    // Set by inject(). createViewModel reads it, so injection must happen before any ViewModel
    // lookup, or the lateinit access throws.
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    // A tap on a date selects that receipt and scrolls the tapped item to the centre, matching
    // what a snap does.
    private val dateAdapter = DateSelectorAdapter { index ->
            createViewModel().selectReceipt(index)
            invoiceDateSelector.smoothScrollToPosition(index)
    }

    override fun inject(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun createViewModel(): InvoiceViewModel {
        // The provider keeps one instance per viewModelStore and uses the factory only on the
        // first call. Repeated calls from listeners therefore share the same state instead of
        // creating new models.
        return ViewModelProvider(viewModelStore, viewModelFactory).get(InvoiceViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        invoiceToolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        val viewModel = createViewModel()
        // Observers bound to viewLifecycleOwner are removed when the view is destroyed, so a
        // recreated view does not collect duplicate observers.
        viewModel.getAddresses().observe(viewLifecycleOwner) {
            showAddressOptions(it)
        }
        viewModel.getCategoryNames().observe(viewLifecycleOwner) {
            showCategoryOptions(it)
        }
        viewModel.getReceiptDates().observe(viewLifecycleOwner) {
            showDateOptions(it)
        }
        viewModel.getReceipt().observe(viewLifecycleOwner) { receipt ->
            showReceipt(receipt)
        }
        viewModel.getInfoLoading().observe(viewLifecycleOwner) { showed ->
            setLoadingVisible(showed)
        }
        viewModel.getReceiptServices().observe(viewLifecycleOwner) { services ->
            showServices(services)
        }
        viewModel.getPaymentInfo().observe(viewLifecycleOwner) { info ->
            notifyPaymentResult(info)
        }
        btnPay.setOnClickListener {
            viewModel.sharePaymentDetails()
        }

        invoiceDateSelector.adapter = dateAdapter
        invoiceDateSelector.layoutManager = CenterZoomLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        // Snapping a date to the centre also selects its receipt, so scrolling selects just as
        // tapping does.
        val snapHelper = GravitySnapHelper(Gravity.CENTER, false, object : GravitySnapHelper.SnapListener {
            override fun onSnap(position: Int) {
                createViewModel().selectReceipt(position)
            }
        })
        snapHelper.setMaxFlingSizeFraction(0f)
        snapHelper.setMaxFlingDistance(0)
        snapHelper.setSnapToPadding(true)
        snapHelper.setScrollMsPerInch(50f)
        // Attached last, after the adapter and layout manager are in place.
        snapHelper.attachToRecyclerView(invoiceDateSelector)
    }

    // Each emission replaces both the items and the listener. The reported position indexes into
    // the options array just set.
    private fun addressOptions(options: Array<String>) {
        invoicesAddressSelect.setItems(options)
        invoicesAddressSelect.listener = object : OnSelectedListener {
            override fun onSelected(position: Int) {
                createViewModel().selectAddress(position)
            }
        }
    }

    private fun categoryOptions(options: Array<String>) {
        // A single category needs no selector
        if (options.size < 2) {
            invoicesCategorySelect.visibility = View.GONE
            return
        }
        // Restored explicitly because an earlier list with fewer than two entries may have hidden
        // the selector.
        invoicesCategorySelect.visibility = View.VISIBLE
        invoicesCategorySelect.setItems(options)
        invoicesCategorySelect.listener = object : OnSelectedListener {
            override fun onSelected(position: Int) {
                createViewModel().selectCategory(position)
            }
        }
    }

    private fun dateOptions(dates: List<String>) {
        // An empty date list hides the receipt, the carousel and the pay button. It is not
        // submitted, so the adapter keeps its previous list.
        receiptLayout.visibility = if (dates.isNotEmpty()) View.VISIBLE else View.GONE
        invoiceDateSelector.visibility = if (dates.isNotEmpty()) View.VISIBLE else View.GONE
        btnPay.visibility = if (dates.isEmpty()) View.GONE else View.VISIBLE
        if (dates.isNotEmpty()) {
            // Once the list is applied, select the latest date
            dateAdapter.submitList(dates) {
                invoiceDateSelector.smoothScrollToPosition(dates.size - 1)
                createViewModel().selectReceipt(dates.size - 1)
            }
        }
    }

    // The lint warning is suppressed because the amounts are concatenated with a hard-coded " р."
    // suffix.
    @SuppressLint("SetTextI18n")
    private fun onReceiptChange(data: Receipt) {
        debtValue.text = MoneyFormat.formatPenny(data.debt) + " р."
        paymentsValue.text = MoneyFormat.formatPenny(data.payments) + " р."
        paymentsDateValue.text = data.paymentsDate
        accruedValue.text = MoneyFormat.formatPenny(data.accrued) + " р."
        totalValue.text = MoneyFormat.formatPenny(data.total) + " р."
    }

    private fun onServicesReceived(services: ReceiptServices) {

        // Cleared first so that rows from the previous receipt do not stack up.
        receiptInfoContainer.removeAllViews()

        // A section is added only when it is non-null, accrued first and then recalculation. If
        // both are null, the container stays empty.
        services.accured
            ?.let { receiptInfoContainer.addView(ReceiptServiceViewBuilder.createView(requireContext(), getString(R.string.accrued_from_period), it)) }

        services.recalculation
            ?.let { receiptInfoContainer.addView(ReceiptServiceViewBuilder.createView(requireContext(), getString(R.string.recalculation_from_period), it)) }
    }

    private fun notifyPaymentResult(info: String?) {
        // Navigates and clears only for non-null info: clearing posts null to this same observer.
        info?.let {
            findNavController().navigate(R.id.paymentFragment)
            createViewModel().clearPaymentInfo()
        }
    }

    private fun showDateOptions(receiptDates: List<String>) {
        dateOptions(receiptDates)
    }

    private fun showAddressOptions(addresses: Array<String>) {
        addressOptions(addresses)
    }

    private fun showCategoryOptions(categories: Array<String>) {
        categoryOptions(categories)
    }

    private fun setLoadingVisible(visible: Boolean) {
        // While loading, the service rows are removed, but the amount fields keep their last
        // values until a new receipt arrives.
        if (visible) {
            receiptInfoContainer.removeAllViews()
        }
        infoLoadProgress.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun showReceipt(receipt: Receipt) {
        onReceiptChange(receipt)
    }

    private fun showServices(services: ReceiptServices) {
        onServicesReceived(services)
    }

    override fun clearViews() {
    }
}
