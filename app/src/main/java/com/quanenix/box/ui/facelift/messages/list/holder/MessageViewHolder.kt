/*
 * Fills one message row by choosing the row background from the read flag and copying the date and
 * title into their text views.
 */
package com.quanenix.box.ui.facelift.messages.list.holder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ViewIds
import com.quanenix.box.pojo.Message
import com.quanenix.domovoi.R

class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(item: Message) {
        itemView.findViewById<ConstraintLayout>(ViewIds.messageRoot)
            .setBackgroundResource(if (item.read != 1) {
                R.drawable.message_unreaded_bg
            } else {
                R.drawable.message_readed_bg
            })
        itemView.findViewById<TextView>(ViewIds.messageDate).text = item.date
        itemView.findViewById<TextView>(ViewIds.messageTitle).text = item.title
    }
}
