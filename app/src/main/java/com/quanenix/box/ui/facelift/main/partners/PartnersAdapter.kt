/*
 * Shows partner cards from a list diffed by DiffCallback. When submitList hands in new data,
 * ListAdapter works out which rows changed. Each bind sets the card's click listener and loads its
 * picture, so a row reused by RecyclerView always shows and reports the partner now bound to it.
 */
package com.quanenix.box.ui.facelift.main.partners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.quanenix.box.pojo.PartnerItem
import com.quanenix.domovoi.R

/**
 * Partner cards (picture and name) for the main screen and the partner list sections; a tap hands
 * the partner to onItemClick.
 */
class PartnersAdapter(private val onItemClick: (PartnerItem) -> Unit) :
    ListAdapter<PartnerItem, PartnersAdapter.PartnerViewHolder>(DiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartnerViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.partner_item, parent, false)
        return PartnerViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PartnerViewHolder, position: Int) {
        val item = getItem(position)
        // The listener is replaced on every bind and captures this position's item, so a recycled
        // row never reports the partner it showed before.
        holder.itemView.setOnClickListener { onItemClick(item) }
        holder.bind(item)
    }

    class PartnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: PartnerItem) {
            itemView.findViewById<TextView>(R.id.partnerItemName).text = item.name
            // A failed or missing image shows ic_partner instead.
            Glide.with(itemView.context)
                .load(item.imgUrl)
                .error(R.drawable.ic_partner)
                .into(itemView.findViewById<ImageView>(R.id.partnerItemImage))
        }
    }

    private object DiffCallback : DiffUtil.ItemCallback<PartnerItem>() {
        /**
         * Rows match by id, so a partner whose name changes is rebound in place rather than
         * removed and added again. Contents compare every data class field.
         */
        override fun areItemsTheSame(oldItem: PartnerItem, newItem: PartnerItem): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: PartnerItem, newItem: PartnerItem): Boolean = oldItem == newItem
    }
}
