package com.quanenix.box.ui.facelift.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.quanenix.box.data.settings.BottomMenu
import com.quanenix.box.ui.facelift.main.util.MainScreenNavigator
import com.quanenix.box.ui.facelift.main.util.MenuIconMapper
import com.quanenix.domovoi.R

/**
 * Rows of the side menu. The views are inflated against a throwaway LinearLayout so they keep
 * their layout sizes when MenuFragment adds them to its containers.
 */
object SideMenuItemFactory {

    /**
     * An icon and the item's name in textColor; a tap hands the item's action to onClick. The
     * bundled icon for the action shows until (or instead of) the configured iconUrl.
     */
    fun createMenuItem(context: Context, item: BottomMenu, textColor: Int, onClick: (String) -> Unit): View {
        val view = LayoutInflater.from(context).inflate(R.layout.side_menu_item, LinearLayout(context), false)
        view.findViewById<TextView>(R.id.sideMenuItemText).apply {
            text = item.name
            setTextColor(textColor)
        }
        val icon = view.findViewById<ImageView>(R.id.sideMenuItemIcon)
        val iconRes = MenuIconMapper.iconResource(item.action)
        if (iconRes != 0) icon.setImageResource(iconRes)
        if (!item.iconUrl.isNullOrEmpty()) {
            Glide.with(context).load(item.iconUrl).placeholder(iconRes).error(iconRes).into(icon)
        }
        view.setOnClickListener { item.action?.let(onClick) }
        return view
    }

    /**
     * A side link: its action is a web address, opened in the browser after the user agrees.
     */
    fun createLinkItem(context: Context, item: BottomMenu): View {
        val view = LayoutInflater.from(context).inflate(R.layout.side_menu_link_item, LinearLayout(context), false)
        view.findViewById<TextView>(R.id.sideMenuLinkText).text = item.name
        view.setOnClickListener {
            item.action?.let { url -> MainScreenNavigator.requestLink(context, url) }
        }
        return view
    }
}
