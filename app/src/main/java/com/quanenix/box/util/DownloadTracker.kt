/*
 * Polls the platform DownloadManager about once a second, on a new thread, for one download's row.
 * It calls onStart at subscription and onFinished once a poll sees success. Each poll reads the
 * byte counts into a percentage and clears a shared flag on success, which stops the repeat.
 */
package com.quanenix.box.util

import android.app.DownloadManager
import android.database.Cursor
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class DownloadTracker (private val downloadManager: DownloadManager) {

    private fun Cursor.getStatus() = getColumnInt(DownloadManager.COLUMN_STATUS)

    private fun Cursor.isSuccessful() = getStatus() == DownloadManager.STATUS_SUCCESSFUL

    fun trackDownload(id: Long, onStart: () -> Unit, onFinished: () -> Unit) {
        // Shared between the poll callable and repeatUntil. It is set false only when a poll sees
        // STATUS_SUCCESSFUL.
        val active = AtomicBoolean(true)

        Observable.fromCallable(Callable {
            val progress: Int

            downloadManager.query(DownloadManager.Query().setFilterById(id)).let {
                // A cancelled or removed download has no row: the cursor is closed and tracking
                // ends through the error consumer, without onFinished.
                if (!it.moveToFirst()) {
                    it.close()
                    throw NoSuchElementException("No download $id")
                }
                val bytesSoFar = it.getColumnInt(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                val totalBytes = it.getColumnInt(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)

                if (it.isSuccessful()) {
                    active.set(false)
                }

                it.close()
                // A zero total gives 0 rather than dividing by zero, and 512 of 1024 bytes gives
                // 50.
                progress = when (totalBytes) {
                    0 -> 0
                    else -> (bytesSoFar * 100.0f / totalBytes).toInt()
                }
            }

            progress
        })
            .subscribeOn(Schedulers.newThread())
            .delay(1, TimeUnit.SECONDS)
            .repeatUntil { !active.get() }
            .doOnSubscribe {
                // Runs once, because doOnSubscribe sits below repeatUntil, and the resubscriptions
                // that each poll repeat makes happen upstream of it.
                onStart()
            }
            .doOnComplete { onFinished() }
            .subscribe(NoOpConsumer(), Consumer<Throwable> {})

    }

    /**
     * Ignores each progress value, so the subscription runs only for its callbacks.
     */
    private class NoOpConsumer : Consumer<Int> {

        override fun accept(value: Int) {
        }
    }
}
