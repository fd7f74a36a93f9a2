/*
 * Ties each view holder to one ListItem subtype, so bind receives that concrete item type.
 */
package com.quanenix.box.ui.facelift.phonebook.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ui.facelift.phonebook.ListItem

abstract class BaseItemViewHolder<T : ListItem>(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    abstract fun bind(item: T)
}
