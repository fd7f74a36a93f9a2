/*
 * Holds the state of an invoice screen: the user's addresses, the invoice categories, the receipts
 * for the chosen address and category, and the detail of one receipt. At startup it picks the
 * first address and loads categories. When they arrive it picks the first category and loads
 * receipts, and each later selectAddress or selectCategory reloads them. Every request goes
 * through callbackWrapper and is registered with addDisposable. sharePaymentDetails joins the
 * three current selections into one payment string.
 */
package com.quanenix.box.ui.facelift.invoice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.profile.ProfileManager
import com.quanenix.box.models.UserAddress
import com.quanenix.box.pojo.InvoiceCategory
import com.quanenix.box.pojo.InvoiceCategoryResponse
import com.quanenix.box.pojo.Receipt
import com.quanenix.box.pojo.ReceiptInfoResponse
import com.quanenix.box.pojo.ReceiptList
import com.quanenix.box.pojo.ReceiptServices
import com.quanenix.box.ui.facelift.base.BaseViewModel
import io.reactivex.disposables.Disposable

class InvoiceViewModel(
    private val profileManager: ProfileManager,
    private val networkApi: RemoteApi
) : BaseViewModel() {

    private val addresses = MutableLiveData<Array<String>>()

    /**
     * Kept in server order so an index into categoryNames maps back to the matching entry.
     */
    private val categories: ArrayList<InvoiceCategory> = arrayListOf()
    private val categoryNames = MutableLiveData<Array<String>>()
    /**
     * Matches receiptDates index for index and is replaced whole on each receipt load.
     */
    private val receipts = arrayListOf<Receipt>()

    private val receiptDates = MutableLiveData<List<String>>()

    private val receipt = MutableLiveData<Receipt>()

    private val infoLoading = MutableLiveData<Boolean>()
    private val receiptServices = MutableLiveData<ReceiptServices>()

    private val paymentInfo = MutableLiveData<String>()

    private var selectedAddress: UserAddress? = null
    private var selectedCategory: InvoiceCategory? = null
    /**
     * Set only by selectReceipt and read by sharePaymentDetails for the sum.
     */
    private var selectedReceipt: Receipt? = null

    init {
        // The first saved address is selected by default, so receipts can load as soon as
        // categories arrive. With no address nothing is selected.
        profileManager.getUser()?.getAddressList()?.also { list ->
            selectedAddress = list.firstOrNull()
            addresses.value = list.map { it.full }.toTypedArray()
        }
        loadCategories()
    }

    fun getReceiptDates(): LiveData<List<String>> = receiptDates

    fun getReceipt(): LiveData<Receipt> = receipt

    fun getInfoLoading(): LiveData<Boolean> = infoLoading

    fun getReceiptServices(): LiveData<ReceiptServices> = receiptServices

    fun getPaymentInfo(): LiveData<String> = paymentInfo

    fun sharePaymentDetails() {
        // Fields are joined by "|" in a fixed order, with the address's sc as PERSACC and a
        // recipient parameter after "&".
        val payData =
            "BIC=" + selectedCategory?.bic + "|PERSONALACC=" + selectedCategory?.acc + "|" + "SUM=" + selectedReceipt?.total + "|PERSACC=" + selectedAddress?.sc + "&" + "recepient=homeservice"
        // Saved to the profile before it is posted to observers.
        profileManager.setPayData(payData)
        paymentInfo.value = payData
    }

    fun selectCategory(i: Int) {
        // An out-of-range index leaves no category selected, and loadReceipts then does nothing.
        selectedCategory = categories.getOrNull(i)
        loadReceipts()
    }

    fun selectReceipt(i: Int) {
        // i must be a valid index into the last loaded receipts, which line up with the positions
        // of the posted dates.
        selectedReceipt = receipts[i]
        receipt.value = selectedReceipt
        loadReceiptInfo(receipts[i].id)
    }

    fun clearPaymentInfo() {
        // Posts null so observers see the payment string cleared.
        paymentInfo.value = null
    }

    fun getAddresses(): LiveData<Array<String>> = addresses

    fun getCategoryNames(): LiveData<Array<String>> = categoryNames

    fun selectAddress(choice: Int) {
        // Re-reads the profile's address list, so choice indexes the same list that init posted as
        // addresses.
        selectedAddress = profileManager.getUser()?.getAddressList()?.getOrNull(choice)
        loadReceipts()
    }

    private fun loadReceipts() {
        // With either selection missing, no request is made and the previous receipts and dates
        // remain.
        if (selectedAddress != null && selectedCategory != null) {
            val observer = callbackWrapper<ReceiptList>(
                success = { receiptList ->
                    receipts.clear()
                    receipts.addAll(receiptList.receipts.toList())
                    receiptDates.value = receiptList.receipts.map { it.date }
                },
                showLoadingOnStart = true
            )
            networkApi.getReceiptList(selectedAddress!!.sc, selectedCategory!!.id).subscribe(observer)
            this.addDisposable(observer)
        }
    }

    private fun loadCategories() {
        val observer = callbackWrapper<InvoiceCategoryResponse>(
            success = { result: InvoiceCategoryResponse ->
                categories.clear()
                categories.addAll(result.categories)
                categoryNames.value = result.categories.map { it.name ?: "" }.toTypedArray()
                selectedCategory = categories.firstOrNull()
                loadReceipts()
            },
            showLoadingOnStart = true
        )
        networkApi.getInvoiceCategories().subscribe(observer)
        this.addDisposable(observer)
    }

    private var receiptInfoDisposable: Disposable? = null

    private fun loadReceiptInfo(id: Long) {
        // Cancelling the previous request means only the latest tapped receipt's info reaches
        // receiptServices.
        receiptInfoDisposable?.dispose()
        val observer = callbackWrapper<ReceiptInfoResponse>(
            success = {
                receiptServices.value = it.info.info
            }
        )
        networkApi.getReceiptInfo(id)
            .doOnSubscribe {
                // doFinally also runs on dispose. When a request is replaced, the old one sets
                // false first, then the new subscription sets true, so the flag ends up correct.
                infoLoading.value = true
            }
            .doFinally {
                infoLoading.value = false
            }
            .subscribe(observer)
        receiptInfoDisposable = observer
        this.addDisposable(observer)
    }

}
