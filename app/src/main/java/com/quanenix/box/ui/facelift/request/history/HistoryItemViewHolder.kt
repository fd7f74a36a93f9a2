/*
 * Fills one history row from an item: the date, status, name and id go into text views, and the
 * rating button shows only when the item needs rating. Tapping the button and tapping the row send
 * the item to separate callbacks.
 */
package com.quanenix.box.ui.facelift.request.history

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.quanenix.box.ViewIds
import com.quanenix.box.pojo.HistoryPojoItem

class HistoryItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(
        item: HistoryPojoItem,
        onClick: (HistoryPojoItem) -> Unit,
        onRating: (HistoryPojoItem) -> Unit
    ) = with(itemView) {
        findViewById<AppCompatTextView>(ViewIds.requestDate).text = item.ts
        item.apply {
            findViewById<MaterialButton>(ViewIds.btnRequestHistory).visibility =
                if (isNeedRating) View.VISIBLE else View.GONE
        }
        // Listeners are set again on every bind, so a recycled row always reports its current
        // item.
        findViewById<MaterialButton>(ViewIds.btnRequestHistory).setOnClickListener { onRating(item) }
        setOnClickListener { onClick(item) }
        findViewById<AppCompatTextView>(ViewIds.requestStatus).text = item.status
        findViewById<AppCompatTextView>(ViewIds.requestDetail).text = item.name
        // An id of 42 is displayed as "#42".
        findViewById<AppCompatTextView>(ViewIds.requestNumber).text = "#${item.id}"
    }
}
