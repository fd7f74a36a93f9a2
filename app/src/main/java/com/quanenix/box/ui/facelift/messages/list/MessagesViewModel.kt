package com.quanenix.box.ui.facelift.messages.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.pojo.GetMessagesResponse
import com.quanenix.box.pojo.Message
import com.quanenix.box.repository.MessageRepository
import com.quanenix.box.ui.facelift.base.BaseViewModel

class MessagesViewModel(private val messageRepository: MessageRepository) : BaseViewModel() {
    private val messagesData = MutableLiveData<List<Message>>()

    val messages: LiveData<List<Message>>
        get() = messagesData

    /**
     * Loaded once per ViewModel; the repository keeps the same list for the unread count.
     */
    init {
        loadMessages()
    }

    fun loadMessages() {
        addDisposable(
            messageRepository.messagesResponse
                .subscribeWith(callbackWrapper<GetMessagesResponse>(::publishMessages, showLoadingOnStart = true))
        )
    }

    /**
     * Only an unread message is sent to the server; the repository marks its cached copy read.
     */
    fun markAsRead(message: Message) {
        if (message.read != 1) {
            messageRepository.markAsRead(message)
        }
    }

    private fun publishMessages(response: GetMessagesResponse) {
        messagesData.value = response.messages ?: emptyList()
    }
}
