/*
 * Turns the main screen's items into views, one createView call per item. Each item type has a
 * builder method that inflates a layout and applies the item's colours when they parse. It also
 * loads pictures with Glide and wires taps to navigator. News and partner taps open detail
 * destinations with arguments, and buttons follow their action link. Button groups reuse the
 * single-button builder for each entry. Only a button whose action is the notifications action
 * subscribes to messageRepository.
 */
package com.quanenix.box.ui.facelift.main.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.button.MaterialButton
import com.quanenix.box.pojo.ButtonItem
import com.quanenix.box.pojo.MainScreenBigButton
import com.quanenix.box.pojo.MainScreenButtonGroup
import com.quanenix.box.pojo.MainScreenItem
import com.quanenix.box.pojo.MainScreenLogo
import com.quanenix.box.pojo.MainScreenNews
import com.quanenix.box.pojo.MainScreenPartners
import com.quanenix.box.repository.MessageRepository
import com.quanenix.box.ui.facelift.main.partners.PartnersAdapter
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailFragment
import com.quanenix.domovoi.R

/**
 * Makes one view per main-screen item, in the colours the settings give. Buttons act through
 * navigator; a button for the notifications screen shows the unread count from messageRepository.
 */
class MainScreenItemsViewFactory(
    private val context: Context,
    private val navigator: MainScreenNavigator,
    private val messageRepository: MessageRepository
) {
    private val inflater = LayoutInflater.from(context)

    /**
     * Only supplies layout params: views are inflated against it and never attached to it, so
     * they keep their layout sizes in the main screen's vertical LinearLayout.
     */
    private val parent = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    /**
     * Chooses by the item's runtime class. A big button stands alone, so it is built against the
     * shared parent, while group buttons are built against their own row. Any other subclass gets
     * a gone placeholder, so the caller still receives a view for every item.
     */
    fun createView(item: MainScreenItem): View {
        return when (item) {
            is MainScreenLogo -> createLogo(item)
            is MainScreenNews -> createNews(item)
            is MainScreenBigButton -> createButton(item.button, parent)
            is MainScreenButtonGroup -> createButtonGroup(item)
            is MainScreenPartners -> createPartners(item)
            // MainScreenEmpty (an unknown or unreadable item) takes no space
            else -> View(context).apply { visibility = View.GONE }
        }
    }

    private fun createLogo(item: MainScreenLogo): View {
        val view = inflater.inflate(R.layout.main_screen_logo, parent, false)
        val image = view.findViewById<ImageView>(R.id.mainScreenLogoImage)
        // A null or empty iconUrl hides the image rather than leaving an empty slot, and the title
        // also hides when null or empty.
        if (item.iconUrl.isNullOrEmpty()) {
            image.visibility = View.GONE
        } else {
            Glide.with(context).load(item.iconUrl).into(image)
        }
        view.findViewById<TextView>(R.id.mainScreenLogoTitle).apply {
            text = item.title
            visibility = if (item.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        return view
    }

    /**
     * A tap opens the news detail with this block's body.
     */
    private fun createNews(item: MainScreenNews): View {
        val view = inflater.inflate(R.layout.main_screen_news, parent, false)
        val root = view.findViewById<View>(R.id.mainScreenNewsRoot)
        // Colours apply only when parseColorOrNull returns a value; otherwise the layout's
        // background and text colours stay.
        ColorParser.parseColorOrNull(item.bgColor)?.let { root.setBackgroundColor(it) }
        val date = view.findViewById<TextView>(R.id.mainScreenNewsDate)
        val title = view.findViewById<TextView>(R.id.mainScreenNewsTitle)
        date.text = item.ts
        title.text = item.title
        ColorParser.parseColorOrNull(item.textColor)?.let {
            date.setTextColor(it)
            title.setTextColor(it)
        }
        // If the thumbnail fails to load, Glide shows ic_news_error instead.
        Glide.with(context)
            .load(item.thumb)
            .error(R.drawable.ic_news_error)
            .into(view.findViewById<ImageView>(R.id.mainScreenNewsThumb))
        root.setOnClickListener {
            // The body is passed under "body_key", so the news detail destination must read the
            // same key.
            navigator.navigateTo(R.id.newsDetailFragment, bundleOf("body_key" to item.body))
        }
        return view
    }

    private fun createButtonGroup(item: MainScreenButtonGroup): View {
        // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
        val group = inflater.inflate(R.layout.main_screen_button_group, parent, false) as LinearLayout
        // The buttons share the row equally
        item.buttons.forEach { button ->
            val view = createButton(button, group)
            // Width 0 with weight 1 splits the row evenly: three buttons each get a third,
            // whatever their text length. These params replace the ones that came from inflating
            // against group.
            group.addView(view, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        return group
    }

    private fun createButton(item: ButtonItem, parent: ViewGroup): View {
        val view = inflater.inflate(R.layout.main_screen_button, parent, false)
        val button = view.findViewById<MaterialButton>(R.id.mainScreenButton)
        button.text = item.title
        // The configured colours replace the theme's; an unparseable one keeps it.
        ColorParser.parseColorOrNull(item.bgColor)?.let { button.backgroundTintList = ColorStateList.valueOf(it) }
        ColorParser.parseColorOrNull(item.textColor)?.let {
            button.setTextColor(it)
            button.iconTint = ColorStateList.valueOf(it)
        }
        // The icon arrives asynchronously through ButtonIconTarget; until then the button keeps
        // the layout's icon, if any.
        if (!item.iconUrl.isNullOrEmpty()) {
            Glide.with(context).load(item.iconUrl).into(ButtonIconTarget(button))
        }
        // When action is null, the tap does nothing.
        button.setOnClickListener { item.action?.let { navigator.navigateToLink(it) } }
        // Only the notifications button, matched by its action string, starts the unread-count
        // request.
        if (item.action == NOTIFICATIONS_ACTION) {
            showUnreadCount(view.findViewById(R.id.mainScreenButtonBadge))
        }
        return view
    }

    /**
     * A tap opens the partner's detail, as on the partner list.
     */
    private fun createPartners(item: MainScreenPartners): View {
        // The root must be a RecyclerView. No layout manager is set in this code, so the layout
        // has to supply one for the cards to appear.
        val list = inflater.inflate(R.layout.main_screen_partners, parent, false) as RecyclerView
        list.adapter = PartnersAdapter(onItemClick = {
            navigator.navigateTo(
                R.id.partnerDetailFragment,
                PartnerDetailFragment.createArgs(it.id, it.name, it.description, it.imgUrl)
            )
        }).apply { submitList(item.partners) }
        return list
    }

    /**
     * The badge shows only a count above zero. The request is dropped when the badge leaves the
     * window (the main screen's view is gone), and a failed one leaves the badge hidden.
     */
    @SuppressLint("CheckResult")
    private fun showUnreadCount(badge: TextView) {
        // count is nullable here: null, zero or a negative value hide the badge, while 3 shows
        // "3".
        val disposable = messageRepository.unreadCount.subscribe({ count ->
            if (count != null && count > 0) {
                badge.text = count.toString()
                badge.visibility = View.VISIBLE
            } else {
                badge.visibility = View.GONE
            }
        }, {
            badge.visibility = View.GONE
        })
        badge.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            override fun onViewDetachedFromWindow(v: View) {
                disposable.dispose()
            }
        })
    }

    /**
     * Puts the loaded drawable on the button as its icon. onLoadCleared sets the placeholder back,
     * which may be null, so the button drops the drawable once Glide clears or reuses it.
     */
    private class ButtonIconTarget(private val button: MaterialButton) : CustomTarget<Drawable>() {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            button.icon = resource
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            button.icon = placeholder
        }
    }

    companion object {
        /**
         * Action value that marks the notifications button. It is also the link navigateToLink
         * receives when that button is tapped.
         */
        private const val NOTIFICATIONS_ACTION = "toNotifications"
    }
}
