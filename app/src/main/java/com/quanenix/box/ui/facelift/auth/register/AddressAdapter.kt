/*
 * Shows a list of addresses in a RecyclerView and passes delete taps to the owner through
 * onDelete. Items are diffed by their sc value only, so two addresses with the same sc count as
 * one item.
 */
package com.quanenix.box.ui.facelift.auth.register

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.quanenix.box.models.UserAddress
import com.quanenix.domovoi.R

class AddressAdapter(
    private val onDelete: (position: Int) -> Unit
) : ListAdapter<UserAddress, AddressViewHolder>(diffCallback) {

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item) {
            onDelete(it)
            // Rebinds every row after a delete so the numbered labels, which come from adapter
            // positions, renumber. The list itself changes only when the owner submits a new one.
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_address_facelift, parent, false)
            .let(::AddressViewHolder)

    class AddressDiffCallback : DiffUtil.ItemCallback<UserAddress>() {
        override fun areItemsTheSame(oldItem: UserAddress, newItem: UserAddress): Boolean =
            areContentsTheSame(oldItem, newItem)

        override fun areContentsTheSame(oldItem: UserAddress, newItem: UserAddress): Boolean =
            oldItem.sc == newItem.sc
    }

    companion object {
        private val diffCallback = AddressDiffCallback()
    }
}
