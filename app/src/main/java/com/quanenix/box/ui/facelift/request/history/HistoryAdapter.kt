/*
 * Feeds request-history items into a RecyclerView. Each row is inflated from the history_item
 * layout, and on every bind the row's item and both constructor callbacks are handed to
 * HistoryItemViewHolder.
 */
package com.quanenix.box.ui.facelift.request.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.quanenix.box.pojo.HistoryPojoItem
import com.quanenix.domovoi.R

class HistoryAdapter(
    private val onClick: (item: HistoryPojoItem) -> Unit,
    private val onRating: (item: HistoryPojoItem) -> Unit,
) : ListAdapter<HistoryPojoItem, HistoryItemViewHolder>(Companion) {

    override fun onBindViewHolder(holder: HistoryItemViewHolder, position: Int) {
        holder.bind(getItem(position), onClick, onRating)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryItemViewHolder =
        HistoryItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.history_item, parent, false)
        )

    /**
     * Rows are matched by id, so an item that keeps its id but changes status is rebound in place
     * rather than removed and reinserted.
     */
    companion object : DiffUtil.ItemCallback<HistoryPojoItem>() {
        override fun areItemsTheSame(oldItem: HistoryPojoItem, newItem: HistoryPojoItem): Boolean =
            oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: HistoryPojoItem, newItem: HistoryPojoItem): Boolean =
            oldItem == newItem
    }
}
