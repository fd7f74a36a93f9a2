/*
 * Fills one address row with the address text, a numbered label and a delete button.
 */
package com.quanenix.box.ui.facelift.auth.register

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ViewIds
import com.quanenix.box.models.UserAddress
import com.quanenix.domovoi.R

class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: UserAddress, onDelete: (position: Int) -> Unit) {
        itemView.findViewById<TextView>(ViewIds.addressText).text = item.full
        itemView.findViewById<TextView>(ViewIds.addressCounter).text =
            itemView.context.getString(R.string.address) + " ${adapterPosition + 1}:"

        itemView.findViewById<LinearLayout>(ViewIds.deleteAddressBtn).setOnClickListener {
            // The position is read at click time, not bind time, so it reflects any shifts since
            // binding.
            onDelete(adapterPosition)
        }
    }
}
