/*
 * Shows a list of date strings as rows, each tinted with the style's primary button color and
 * framed by left and right arrows that hide at the ends of the list. Rows are diffed by plain
 * string equality. A click passes the row's adapter position to the listener given in the
 * constructor. Because the arrows depend on position, onCurrentListChanged rebinds every row after
 * each submitted list.
 */
package com.quanenix.box.ui.facelift.invoice

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ViewIds
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.domovoi.R

class DateSelectorAdapter(private val clickListener: (index: Int) -> Unit) :
    ListAdapter<String, DateSelectorAdapter.DateViewHolder>(DateSelectorAdapter.diffCallback) {

    companion object {
        /**
         * One stateless callback is shared by every adapter instance.
         */
        private val diffCallback = DateDiffCallback()
    }

    override fun onBindViewHolder(holder: DateSelectorAdapter.DateViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    // The arrows depend on the row's place in the list, so a new list rebinds every row.
    override fun onCurrentListChanged(previousList: List<String>, currentList: List<String>) {
        notifyItemRangeChanged(0, currentList.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateSelectorAdapter.DateViewHolder {
        return DateViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.date_selectior_item, parent, false)
        )
    }

    inner class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener {
                // The listener gets the position as it stands at click time, which can be
                // RecyclerView.NO_POSITION (-1) while a row is being removed.
                clickListener(adapterPosition)
            }
        }

        fun bind(item: String) {
            // Falls back to the fixed color when there is no repository instance, no style or no
            // primary color.
            val tintColor = StyleRepository.getInstance()?.getStyle()?.buttonPrimaryColor()
                ?: Color.parseColor("#1C71B7")
            ViewCompat.setBackgroundTintList(itemView, ColorStateList.valueOf(tintColor))
            itemView.findViewById<TextView>(ViewIds.dateText).text = item
            // With three dates, row 2 hides its right arrow and row 0 hides its left arrow. A
            // single-date list hides both.
            itemView.findViewById<ImageView>(ViewIds.arrow_right).visibility = if (adapterPosition == itemCount - 1) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            itemView.findViewById<ImageView>(ViewIds.arrow_left).visibility = if (adapterPosition == 0) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
        }
    }

    class DateDiffCallback : DiffUtil.ItemCallback<String>() {

        /**
         * Identity is the string itself, so two rows with the same date text count as one item
         * when diffing.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String) = areContentsTheSame(
            oldItem,
            newItem
        )

        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem

    }

}
