package com.quanenix.box.ui.facelift.base

import com.quanenix.box.pojo.BaseResponse
import com.quanenix.domovoi.R
import io.reactivex.observers.DisposableSingleObserver
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import retrofit2.HttpException

/**
 * Turns one response stream into LoadingView calls. In onSuccess a response is either passed on or
 * reported as an error, and in onError the exception is mapped to a message.
 */
abstract class ResponseObserver<T : BaseResponse>(
    private val loadingView: LoadingView,
    private val showLoadingOnStart: Boolean,
    private val showErrors: Boolean = true
) : DisposableSingleObserver<T>() {

    private val errorViewRef = WeakReference(loadingView)

    override fun onStart() {
        super.onStart()

        // The spinner is shown only on request, but hideLoading runs on every response and error.
        if (showLoadingOnStart) {
            loadingView.showLoading()
        }
    }

    override fun onSuccess(t: T) {
        loadingView.hideLoading()

        // a missing success flag counts as success
        if (t.isSuccess() != false) {
            onResponse(t)
        } else {
            notifyError(
                t.getMessage()?.let { message ->
                    ErrorMessage.fromMessage(message)
                } ?: ErrorMessage.fromResId(R.string.error_unavailable)
            )
        }
    }

    override fun onError(e: Throwable) {
        loadingView.hideLoading()
        val error = when {

            // An unreachable host and a timeout both count as network errors. HTTP failures map to
            // auth_error or error_unavailable, and any other throwable maps to error_unavailable.
            e is UnknownHostException || e is SocketTimeoutException -> {
                ErrorMessage.fromResId(R.string.error_network)
            }
            e is HttpException -> {
                when {
                    e.code() == HttpURLConnection.HTTP_UNAUTHORIZED -> ErrorMessage.fromResId(R.string.auth_error)
                    else -> ErrorMessage.fromResId(R.string.error_unavailable)
                }
            }
            else -> {
                ErrorMessage.fromResId(R.string.error_unavailable)
            }
        }
        notifyError(error)
    }

    protected abstract fun onResponse(response: T)

    private fun notifyError(error: ErrorMessage) {
        // With showErrors false, failures are dropped silently, though loading is still hidden.
        if (showErrors) {
            errorViewRef.get()?.showError(error)
        }
    }
}
