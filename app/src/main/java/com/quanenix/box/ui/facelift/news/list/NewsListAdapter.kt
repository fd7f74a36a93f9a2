/*
 * Supplies news rows to a RecyclerView and diffs each submitted list, first by id and then by
 * equality. Tapping a row hands the item to the owner's listener, marks it read and redraws that
 * row.
 */
package com.quanenix.box.ui.facelift.news.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.quanenix.box.pojo.News
import com.quanenix.box.ui.facelift.news.list.holder.NewsViewHolder
import com.quanenix.domovoi.R

class NewsListAdapter(private val listener: (news: News) -> Unit) : ListAdapter<News, NewsViewHolder>(DIFF_CALLBACK) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.facelift_news_item, parent, false)
        return NewsViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val item = getItem(position)
        // The item is the one captured when the row was bound. The redraw uses the holder's
        // current position, so a row that has moved since binding is updated where it now sits.
        holder.itemView.setOnClickListener {
            listener(item)
            item.read = 1
            notifyItemChanged(holder.bindingAdapterPosition)
        }
        holder.bind(item)
    }

    class DiffCallback : DiffUtil.ItemCallback<News>() {
        override fun areItemsTheSame(oldItem: News, newItem: News): Boolean = oldItem.id == newItem.id

        override fun areContentsTheSame(oldItem: News, newItem: News): Boolean = oldItem == newItem
    }

    companion object {
        val DIFF_CALLBACK = DiffCallback()
    }
}
