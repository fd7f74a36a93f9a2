/*
 * Loads one request's detail from the remote API and exposes two LiveData streams: a loading flag
 * and the loaded detail. loadDetail ties the flag to the request's lifetime, and
 * handleDetailResponse publishes the result. Error handling is left to the base class's
 * callbackWrapper.
 */
package com.quanenix.box.ui.facelift.request.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.pojo.HistoryDetail
import com.quanenix.box.pojo.HistoryDetailResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel

class RequestDetailViewModel(private val networkApi: RemoteApi) : BaseViewModel() {
    private val detailLoading: MutableLiveData<Boolean> = MutableLiveData()
    private val detail: MutableLiveData<HistoryDetail> = MutableLiveData()

    fun getDetailLoading(): LiveData<Boolean> {
        return detailLoading
    }

    fun getDetail(): LiveData<HistoryDetail> {
        return detail
    }

    /**
     * requestId is -1 when the fragment was opened without arguments. It is still requested.
     */
    fun loadDetail(requestId: Long) {
        // doOnSubscribe raises the flag before the call starts. doFinally clears it after success,
        // error or disposal, so the progress state never stays on after a failed or cancelled
        // request.
        addDisposable(
            networkApi.getHistoryDetail(requestId)
                .doOnSubscribe { detailLoading.value = true }
                .doFinally { detailLoading.value = false }
                .subscribeWith(callbackWrapper(this::handleDetailResponse))
        )
    }

    private fun handleDetailResponse(response: HistoryDetailResponse) {
        // Only the detail field of the response is published.
        detail.value = response.detail
    }
}
