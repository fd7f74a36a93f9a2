/*
 * Fetches indications for one of the user's addresses and sends new values back, both through
 * RemoteApi keyed by that address's sc. Addresses are read from the profile once, at construction.
 * The selected index then picks the address for every later fetch and send. The fetch reports
 * progress through indicationsLoading and items through indicators, while send outcomes reach the
 * view through the base error LiveData.
 */
package com.quanenix.box.ui.facelift.indications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.profile.ProfileManager
import com.quanenix.box.models.UserAddress
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.pojo.IndicatorItemExtended
import com.quanenix.box.pojo.OldIndicationResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.domovoi.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IndicationViewModel(
    private val profileManager: ProfileManager,
    private val networkApi: RemoteApi
) : BaseViewModel() {

    private val addressesData = MutableLiveData<List<UserAddress>>()
    private val indicatorsData = MutableLiveData<List<IndicatorItemExtended>>()
    private val loadingData = MutableLiveData<Boolean>()

    val userAddresses: LiveData<List<UserAddress>>
        get() = addressesData

    private var addresses: List<UserAddress> = emptyList()

    /**
     * Not checked against the list. An index past the end makes fetch and send return early
     * without a request.
     */
    private var selectedAddressIndex = 0

    val indicators: LiveData<List<IndicatorItemExtended>>
        get() = indicatorsData

    val indicationsLoading: LiveData<Boolean>
        get() = loadingData

    /**
     * The first fetch uses address 0 from the profile's list; without addresses nothing is fetched.
     */
    init {
        profileManager.getUser()?.let { user ->
            addressesData.value = user.getAddressList()
            addresses = user.getAddressList()
        }
        // If there is no user or the address list is empty, the lookup in requestIndications
        // yields null and nothing is requested.
        requestIndications()
    }

    fun selectAddress(index: Int) {
        selectedAddressIndex = index
        requestIndications()
    }

    /**
     * Values are keyed by id; items without a new value are left out. If two items share an id,
     * toMap keeps the later one.
     */
    fun sendIndications(items: List<Indication>) {
        // Returns before any request when no address sits at the selected index. For example,
        // items 3 and 4 where only 3 has a new value send a map holding just 3 and its value.
        val request = networkApi.sendIndication(
            addresses.getOrNull(selectedAddressIndex)?.sc ?: return,
            items.mapNotNull { item -> item.scNewValue?.let { item.id to it } }.toMap()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        // showLoadingOnStart is true here, so the base loading LiveData shows the fragment's
        // progress dialog while the send runs.
        with(callbackWrapper<BaseResponse>(::postResult, true)) {
            request.subscribe(this)
            addDisposable(this)
        }
    }

    private fun requestIndications() {
        val request = networkApi.requestOldIndicators(addresses.getOrNull(selectedAddressIndex)?.sc ?: return)
            .doOnSubscribe { loadingData.value = true }
            .doFinally { loadingData.value = false }
        // The default callbackWrapper leaves the base loading state unset at start, so only the
        // inline progress bar shows during a fetch.
        with(callbackWrapper<OldIndicationResponse>(::postIndications)) {
            request.subscribe(this)
            addDisposable(this)
        }
    }

    private fun postResult(response: BaseResponse) {
        when {
            // Both outcomes go through postError. A non-empty server message is shown as it is;
            // otherwise the sent-indications string is shown.
            response.getMessage()?.isNotEmpty() == true -> {
                postError(ErrorMessage.fromMessage(response.getMessage() ?: ""))
            }
            else -> {
                postError(ErrorMessage.fromResId(R.string.sended_indications))
            }
        }
    }

    private fun postIndications(response: OldIndicationResponse) {
        indicatorsData.value = response.getItems()
    }
}
