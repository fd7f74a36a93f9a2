/*
 * Shared view model base that exposes loading and error state as read-only LiveData and holds
 * every subscription it is given until it is cleared. callbackWrapper builds a ResponseObserver
 * whose LoadingView writes into those LiveData, so each request's outcome reaches any view
 * observing them.
 */
package com.quanenix.box.ui.facelift.base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quanenix.box.pojo.BaseResponse
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

open class BaseViewModel : ViewModel() {

    private val disposables = CompositeDisposable()

    private val loadingData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = loadingData

    private val errorData = MutableLiveData<ErrorMessage>()
    val error: LiveData<ErrorMessage>
        get() = errorData

    protected fun addDisposable(disposable: Disposable): Boolean {
        return disposables.add(disposable)
    }

    /**
     * Without its own JVM name, this extension would compile to the same signature as the member
     * above, addDisposable(Disposable).
     */
    @JvmName("addDisposableTo")
    protected fun Disposable.addDisposable(): Boolean = addDisposable(this)

    override fun onCleared() {
        // Disposes every collected subscription, which ends requests still in flight when the view
        // model is cleared.
        disposables.dispose()
        super.onCleared()
    }

    protected fun postError(error: ErrorMessage) {
        errorData.value = error
    }

    protected fun <T : BaseResponse> callbackWrapper(
        success: (T) -> Unit,
        showLoadingOnStart: Boolean = false,
        showErrors: Boolean = true
    ): ResponseObserver<T> {
        return object : ResponseObserver<T>(object : LoadingView {
            override fun showError(error: ErrorMessage) {
                errorData.value = error
            }

            override fun showLoading() {
                loadingData.value = true
            }

            override fun hideLoading() {
                loadingData.value = false
            }

        }, showLoadingOnStart) {
            override fun onResponse(response: T) {
                success(response)
            }
        }
    }
}
