/*
 * Fills a row with an entry's name and number and reports taps on it to the adapter's listener
 * with that number.
 */
package com.quanenix.box.ui.facelift.phonebook.adapter

import android.view.View
import android.widget.TextView
import com.quanenix.box.ViewIds
import com.quanenix.box.pojo.PhoneBookItem
import com.quanenix.box.ui.facelift.phonebook.PhoneBookAdapter

class PhoneItemViewHolder(itemView: View, private val listener: PhoneBookAdapter.OnPhoneSelectedListener) :
    BaseItemViewHolder<PhoneBookItem>(itemView) {

    override fun bind(item: PhoneBookItem) {
        itemView.findViewById<TextView>(ViewIds.catalogTitle).text = item.name
        itemView.findViewById<TextView>(ViewIds.catalogPhone).text = item.phone
        // Set again on every bind, so a recycled row reports the number of its current item.
        itemView.setOnClickListener {
            listener.onPhoneSelected(item.phone)
        }
    }
}
