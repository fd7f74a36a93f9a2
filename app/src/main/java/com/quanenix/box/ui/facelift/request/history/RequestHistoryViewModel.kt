/*
 * Fetches request history from the remote API into LiveData, with a loading flag set on
 * subscription and cleared when the call ends. The first fetch runs at construction, and
 * loadHistory can repeat it.
 */
package com.quanenix.box.ui.facelift.request.history

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.pojo.HistoryPojoItem
import com.quanenix.box.pojo.HistoryResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel

class RequestHistoryViewModel(private val networkApi: RemoteApi) : BaseViewModel() {

    private val itemsLiveData = MutableLiveData<List<HistoryPojoItem>>()
    val items get(): LiveData<List<HistoryPojoItem>> = itemsLiveData
    private val loadingLiveData = MutableLiveData<Boolean>()
    val historyLoading get(): LiveData<Boolean> = loadingLiveData

    /**
     * Runs once per view model, so a configuration change does not fetch again.
     */
    init {
        loadHistory()
    }

    /**
     * doFinally clears the flag on success, error or disposal, and postValue lets these updates
     * arrive from a background thread.
     */
    fun loadHistory() {
        networkApi
            .getAdHistory()
            .doOnSubscribe { loadingLiveData.postValue(true) }
            .doFinally { loadingLiveData.postValue(false) }
            .subscribeWith(callbackWrapper(::postItems, false))
            .also(::addDisposable)
    }

    /**
     * Only the history list is posted, and it replaces the previous list rather than merging with
     * it.
     */
    private fun postItems(response: HistoryResponse) {
        itemsLiveData.postValue(response.history)
    }
}
