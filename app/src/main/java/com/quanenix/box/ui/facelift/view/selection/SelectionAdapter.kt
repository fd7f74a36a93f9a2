/*
 * Adapter for the dialog's string list. It marks the row at selectedPosition with a check and
 * passes a tapped row's position to onItemClick. Items are compared by string equality, so equal
 * strings count as the same item.
 */
package com.quanenix.box.ui.facelift.view.selection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.quanenix.domovoi.R

internal class SelectionAdapter(val onItemClick: (Int) -> Unit) :
    ListAdapter<String, ItemViewHolder>(object : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }
    }) {
    // Changing this does not rebind rows on its own; it only takes effect when rows are next
    // bound.
    var selectedPosition = 0
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, position == selectedPosition)
        // The position is captured at bind time, so the reported index is the row's position when
        // it was last bound.
        holder.itemView.setOnClickListener { onItemClick(position)}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.address_selection_item, parent, false)
        return ItemViewHolder(itemView)
    }
}
