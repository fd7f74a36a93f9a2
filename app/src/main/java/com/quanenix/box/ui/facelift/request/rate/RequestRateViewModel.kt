/*
 * Loads a request's detail and posts a star rating for it through the remote API, exposing each
 * result as LiveData for the screen to observe. loadDetail toggles rateLoading around its call and
 * publishes the detail on success, while sendRate posts under whatever requestId setRequestId
 * stored earlier and marks rateSent on success. Both subscriptions are registered through
 * addDisposable.
 */
package com.quanenix.box.ui.facelift.request.rate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.pojo.HistoryDetail
import com.quanenix.box.pojo.HistoryDetailResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel

class RequestRateViewModel(private val networkApi: RemoteApi) : BaseViewModel() {

    private val rateSent = MutableLiveData<Boolean>()
    private val rateLoading = MutableLiveData<Boolean>()
    /**
     * Stays 0 until setRequestId is called.
     */
    private var requestId: Long = 0

    fun getRateLoading(): LiveData<Boolean> = rateLoading
    private val detail = MutableLiveData<HistoryDetail>()

    fun getDetail(): LiveData<HistoryDetail> = detail

    fun setRequestId(requestId: Long) {
        this.requestId = requestId
    }

    fun getRateSent(): LiveData<Boolean> = rateSent

    fun loadDetail(id: Long) {
        // doOnSubscribe and doFinally bracket the call, so loading turns false whether the request
        // succeeds, fails or is disposed.
        val disposable =
            networkApi.getHistoryDetail(id)
                .doOnSubscribe { rateLoading.value = true }
                .doFinally { rateLoading.value = false }
                .subscribeWith(callbackWrapper(success = { response: HistoryDetailResponse -> onDetailLoaded(response) }))
        addDisposable(disposable)
    }

    private fun onDetailLoaded(response: HistoryDetailResponse) {
        detail.value = response.detail
    }

    /**
     * The float rating is truncated toward zero, e.g. 3.5 stars is sent as 3.
     */
    fun sendRate(rate: Float, comment: String) {

        // Unlike loadDetail, this call leaves rateLoading untouched, so no loading state is
        // published while the rating is sent.
        val disposable =
            networkApi.sendRating(requestId, comment, rate.toInt())
                .subscribeWith(callbackWrapper(showErrors = true, success = ::onRateSent))
        addDisposable(disposable)
    }

    /**
     * The response body is ignored, and rateSent is only ever set to true.
     */
    fun onRateSent(response: BaseResponse) {
        rateSent.value = true
    }
}
