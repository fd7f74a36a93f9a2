/*
 * Fetches news through the remote API and exposes the resulting list and a loading flag as
 * read-only LiveData. Construction starts the first fetch; each loadNews call subscribes an
 * observer from callbackWrapper that passes the response to publishNews, then hands that observer
 * to addDisposable.
 */
package com.quanenix.box.ui.facelift.news.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.pojo.GetNewsResponse
import com.quanenix.box.pojo.News
import com.quanenix.box.ui.facelift.base.BaseViewModel

class NewsViewModel(private val networkApi: RemoteApi) : BaseViewModel() {
    private val news = MutableLiveData<List<News>>()
    private val newsLoading = MutableLiveData<Boolean>()

    /**
     * Fetching happens once per ViewModel, so a recreated view reuses the loaded list.
     */
    init {
        loadNews()
    }

    fun getNews(): LiveData<List<News>> {
        return news
    }

    fun getNewsLoading(): LiveData<Boolean> {
        return newsLoading
    }

    fun loadNews() {
        val observer = callbackWrapper(::publishNews)
        networkApi.getNews()
            .doOnSubscribe {
                newsLoading.value = true
            }
            .doFinally {
                // doFinally also runs on error or disposal, so the flag is cleared however the
                // request ends.
                newsLoading.value = false
            }.subscribe(observer)
        addDisposable(observer)
    }

    private fun publishNews(response: GetNewsResponse) {
        news.value = response.news
    }
}
