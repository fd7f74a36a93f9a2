/*
 * Shows a list of Indication items in a RecyclerView: each row inflates item_indicator and the
 * view holder fills it from the item at that position. Lists passed to submitList are diffed off
 * the main thread by DiffCallback. It treats rows with the same id as the same item and redraws a
 * row only when the data-class equality between old and new fails.
 */
package com.quanenix.box.ui.facelift.indications

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.quanenix.domovoi.R

class IndicationAdapter : ListAdapter<Indication, IndicationViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = DiffCallback()
    }

    override fun onBindViewHolder(holder: IndicationViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IndicationViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_indicator, parent, false)
        return IndicationViewHolder(itemView)
    }

    private class DiffCallback : DiffUtil.ItemCallback<Indication>() {
        override fun areItemsTheSame(oldItem: Indication, newItem: Indication): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Indication, newItem: Indication): Boolean {
            // Data-class equality compares every constructor field, including the private scMetric
            // and the mutable scNewValue.
            return oldItem == newItem
        }

    }
}
