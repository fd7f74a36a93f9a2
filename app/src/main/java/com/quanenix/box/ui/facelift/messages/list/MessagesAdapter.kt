/*
 * Shows messages in a RecyclerView. Submitted lists are diffed first by message id, then by
 * whole-object equality, so only changed rows rebind. A tap calls the listener, then sets read on
 * that same Message object and asks for its row to be rebound. The row then draws from the mutated
 * object.
 */
package com.quanenix.box.ui.facelift.messages.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.quanenix.box.pojo.Message
import com.quanenix.box.ui.facelift.messages.list.holder.MessageViewHolder
import com.quanenix.domovoi.R

class MessagesAdapter(private val listener: (message: Message) -> Unit) :
    ListAdapter<Message, MessageViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.message_item, parent, false)
        return MessageViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val item = getItem(position)
        // The listener gets the item before it is marked read; the row is then rebound as read.
        holder.itemView.setOnClickListener {
            listener(item)
            item.read = 1
            // The position is read when the click happens, not captured at bind time, because
            // later list updates can move the row after it was bound.
            notifyItemChanged(holder.bindingAdapterPosition)
        }
        holder.bind(item)
    }

    class DiffCallback : DiffUtil.ItemCallback<Message>() {
        /**
         * Rows are matched by id, so a message whose fields change keeps its row and only rebinds.
         */
        override fun areItemsTheSame(oldItem: Message, newItem: Message): Boolean = oldItem.id == newItem.id

        /**
         * The tap sets read on the object itself. If a later list holds that same instance, old
         * and new compare equal here. In that case the notifyItemChanged in onBindViewHolder is
         * what redraws the row.
         */
        override fun areContentsTheSame(oldItem: Message, newItem: Message): Boolean = oldItem == newItem
    }

    companion object {
        val DIFF_CALLBACK = DiffCallback()
    }
}
