/*
 * Contract for loading messages, marking one as read and counting how many are unread.
 */
package com.quanenix.box.repository

import com.quanenix.box.pojo.GetMessagesResponse
import com.quanenix.box.pojo.Message

import io.reactivex.Single

interface MessageRepository {
    val messagesResponse: Single<GetMessagesResponse>
    fun markAsRead(message: Message)
    val unreadCount: Single<Int?>
}
