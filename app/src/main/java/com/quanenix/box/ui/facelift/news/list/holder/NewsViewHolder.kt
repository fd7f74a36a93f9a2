/*
 * Fills one news row with a News item's date and title, and loads its thumbnail through Glide with
 * the left corners rounded and an error drawable if loading fails.
 */
package com.quanenix.box.ui.facelift.news.list.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.quanenix.box.ViewIds
import com.quanenix.box.pojo.News
import com.quanenix.domovoi.R

class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Computed getter with no backing field, so the pixel dimension is read from resources on each
     * access.
     */
    private val cornerRadius: Float
        get() = itemView.context.resources.getDimension(R.dimen.photo_corner_radius)

    fun bind(item: News) {
        itemView.findViewById<TextView>(ViewIds.newsDate).text = item.date
        itemView.findViewById<TextView>(ViewIds.newsTitle).text = item.title

        Glide.with(itemView.context)
            .load(item.thumb)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .transform(GranularRoundedCorners(cornerRadius, 0f, 0f, cornerRadius))
            .error(R.drawable.ic_news_error)
            .into(itemView.findViewById<ImageView>(ViewIds.newsThumb))
    }
}
