package com.quanenix.box.ui.facelift.request.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.s

import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.pojo.HistoryDetail
import com.quanenix.box.pojo.HistoryDetailResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel

class RequestDetailViewModel(private val networkApi: RemoteApi) : BaseViewModel() {
    private val loading: s<Boolean> = s()
    private val detail: s<HistoryDetail> = s()

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun getDetail(): LiveData<HistoryDetail> {
        return detail
    }

    /**
     * requestId is -1 when the fragment was opened without arguments. It is still requested.
     */
    fun loadDetail(requestId: Long) {
        addDisposable(
            networkApi.getHistoryDetail(requestId)
                .c(io.reactivex.p.d<io.reactivex.disposables.b> { loading.a(true) })
                .a(io.reactivex.p.a { loading.a(false) })
                .c(callbackWrapper(this::handleDetailResponse))
        )
    }

    private fun handleDetailResponse(response: HistoryDetailResponse) {
        // Only the detail field of the response is published.
        detail.a(response.detail)
    }
}
