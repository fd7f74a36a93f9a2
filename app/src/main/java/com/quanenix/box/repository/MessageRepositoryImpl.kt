/*
 * Keeps the last fetched message list in memory on top of RemoteApi. Each read of messagesResponse
 * builds a fresh request whose success replaces the cache. unreadCount counts from that cache once
 * it is filled and fetches otherwise, and markAsRead informs the server before flagging the cached
 * entry.
 */
package com.quanenix.box.repository

import android.annotation.SuppressLint

import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.pojo.GetMessagesResponse
import com.quanenix.box.pojo.Message

import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class MessageRepositoryImpl(private val networkApi: RemoteApi) : MessageRepository {

    /**
     * Null until a messagesResponse fetch stores a list; markAsRead edits entries in place.
     */
    private var messages: List<Message>? = null

    override val unreadCount: Single<Int?>
        get() {
            // Count from the cached list when present, otherwise load the messages first
            val cachedMessages = messages
            return if (cachedMessages != null) {
                // Any read value other than 1 counts as unread: reads of 1, 0 and 2 give 2.
                Single.just<Int?>(cachedMessages.count { it.read != 1 })

            } else
                messagesResponse.map(UnreadCountMapper)
        }

    override val messagesResponse: Single<GetMessagesResponse>
        get() = networkApi
            .getMessages()
            .doOnSuccess { messages = it.messages }

    private object UnreadCountMapper : Function<GetMessagesResponse, Int?> {
        override fun apply(t: GetMessagesResponse) = t.messages?.count { it.read != 1 }
    }

    @SuppressLint("CheckResult")
    override fun markAsRead(message: Message) {
        networkApi
            .readMessage(message.id)
            .subscribe(
                {
                    // Runs only after the server call completes; errors are dropped, and with no
                    // cache or no matching id nothing changes.
                    val findMessage = messages?.firstOrNull { it.id == message.id }
                    findMessage?.read = 1
                },
                IgnoreErrorConsumer
            )
    }

    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) = Unit
    }
}
