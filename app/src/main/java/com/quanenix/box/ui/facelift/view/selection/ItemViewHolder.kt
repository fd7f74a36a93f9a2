/*
 * Fills one selection row with its text and shows the check mark only for the selected row.
 */
package com.quanenix.box.ui.facelift.view.selection

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ViewIds

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(item: String, isSelected: Boolean) {
        itemView.findViewById<AppCompatTextView>(ViewIds.addressText).text = item
        itemView.findViewById<AppCompatImageView>(ViewIds.addressCheck).visibility = if(isSelected) View.VISIBLE else View.GONE
    }
}
