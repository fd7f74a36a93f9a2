/*
 * Fills a row with a PhoneBook's name only and sets no click listener, so these rows ignore taps.
 */
package com.quanenix.box.ui.facelift.phonebook.adapter

import android.view.View
import android.widget.TextView
import com.quanenix.box.ViewIds
import com.quanenix.box.pojo.PhoneBook

class GroupViewHolder(itemView: View) : BaseItemViewHolder<PhoneBook>(itemView) {

    override fun bind(item: PhoneBook) {
        itemView.findViewById<TextView>(ViewIds.catalogGroupTitle).text = item.name
    }
}
