/*
 * Fills a BottomNavigationView from the configured bottom menu list by taking up to four entries
 * and appending a fixed menu entry. Each entry becomes a MenuItem whose id and order equal its
 * position in that list. Its click hands its action string to the caller's listener. Its icon is
 * set twice: first to a bundled drawable when loading starts, then to the downloaded bitmap once
 * Glide delivers it.
 */
package com.quanenix.box.ui.facelift.main.util

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.MenuItem

import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanenix.box.data.settings.BottomMenu
import com.quanenix.domovoi.R

class BottomMenuBuilder {
    companion object {
        @SuppressLint("CheckResult")
        fun populateMenu(listener: (String) -> Boolean, bottomMenu: BottomNavigationView, items: List<BottomMenu>) {
            // at most four configured items, followed by the menu entry
            val newItems = items.take(4).toMutableList()
            // The appended entry's icon URL is searched across the whole list, so a "toMenu" item
            // past the fourth still supplies its icon; with none, the URL is an empty string.
            val menuItem = BottomMenu(99, bottomMenu.context.getString(R.string.menu), "toMenu", findMenuIconUrl(items))
            newItems.add(menuItem)
            newItems.forEachIndexed() { index, item ->
                val newMenuItem = bottomMenu.menu.add(0, index, index, firstWord(item.name))
                newMenuItem.setOnMenuItemClickListener(ItemClickListener(item, bottomMenu, listener))
                newMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                Glide.with(bottomMenu.context)
                        .asBitmap()
                        .load(item.iconUrl)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(IconTarget(newMenuItem, item, bottomMenu, listener))

            }
        }

        private fun firstWord(str: String?): String
                = str?.substringBefore(' ') ?: ""

        private fun findMenuIconUrl(items: List<BottomMenu>): String {
            return items.firstOrNull { it.action == "toMenu" }?.iconUrl ?: ""
        }

        private class IconTarget(
            private val menuItem: MenuItem,
            private val menu: BottomMenu,
            private val view: BottomNavigationView,
            listener: (String) -> Boolean
        ) : CustomTarget<Bitmap>() {
            override fun onLoadStarted(placeholder: Drawable?) {
                // An action with no bundled drawable (the mapper returns 0) sets the icon to null
                // until the bitmap arrives.
                menuItem.icon = MenuIconMapper.iconResource(menu.action).takeIf { it != 0 }?.let { ContextCompat.getDrawable(view.context, it) }
                super.onLoadStarted(placeholder)
            }

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                menuItem.icon = BitmapDrawable(view.context.resources, resource)
            }

            /**
             * Clearing the request leaves whatever icon is already shown.
             */
            override fun onLoadCleared(placeholder: Drawable?) {}
        }

        private class ItemClickListener(
            private val menu: BottomMenu,
            view: BottomNavigationView,
            private val listener: (String) -> Boolean
        ) : MenuItem.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                // The listener's result becomes the click's handled flag; a null action is passed
                // as an empty string.
                return listener.invoke(menu.action ?: "")
            }
        }
    }
}
