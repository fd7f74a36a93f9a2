package com.quanenix.box.util

import android.app.DownloadManager
import android.database.Cursor
import io.reactivex.f_2
import java.util.concurrent.Callable
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class DownloadTracker (private val downloadManager: DownloadManager) {

    private fun Cursor.getStatus() = getColumnInt(DownloadManager.COLUMN_STATUS)

    private fun Cursor.isSuccessful() = getStatus() == DownloadManager.STATUS_SUCCESSFUL

    fun trackDownload(id: Long, onStart: () -> Unit, onFinished: () -> Unit) {
        // Shared by the query callable and the predicate below, so both see one flag.
        val active = AtomicBoolean(true)

        f_2.a(Callable {
            val progress: Int

            downloadManager.query(DownloadManager.Query().setFilterById(id)).let {
                it.moveToFirst()
                val bytesSoFar = it.getColumnInt(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                val totalBytes = it.getColumnInt(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)

                // Only a successful status clears the flag; no other path sets it false.
                if (it.isSuccessful()) {
                    active.set(false)
                }

                // The cursor is closed once both byte counts are read; progress needs nothing more
                // from it.
                it.close()
                // A zero total gives 0 instead of dividing by zero. For example, 512 of 2048 bytes
                // gives 25.
                progress = when (totalBytes) {
                    0 -> 0
                    else -> (bytesSoFar * 100.0f / totalBytes).toInt()
                }
            }

            progress
        })
            .b(io.reactivex.t.a.c())
            .a(1, TimeUnit.SECONDS)
            .a(io.reactivex.p.c { !active.get() })
            .c(io.reactivex.p.d<io.reactivex.disposables.b> {
                onStart()
            })
            .b(io.reactivex.p.a { onFinished() })
            .d(NoOpConsumer())

    }

    /**
     * Progress values are ignored; only the start and finish callbacks act.
     */
    private class NoOpConsumer : io.reactivex.p.d<Int> {

        override fun a(value: Int) {
        }
    }
}
