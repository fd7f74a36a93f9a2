/*
 * Drives the real login flow against the stub server to check three things: main-screen settings
 * become views, theme colours from the bundled settings.json reach the custom views, and settings
 * items the app cannot read become empty placeholders. Most tests log in through loginAs and look
 * views up by id. One starts the splash with no reachable server. The last feeds JSON straight
 * into SettingsRepository through settingsFrom, with no activity involved.
 */
package com.quanenix.box

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.facelift.views.UmConstraintLayout
import com.quanenix.box.facelift.views.UmProgressBar
import com.quanenix.box.facelift.views.UmToolbar
import com.quanenix.box.pojo.MainScreenBigButton
import com.quanenix.box.pojo.MainScreenEmpty
import com.quanenix.box.pojo.MainScreenLogo
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.news.list.NewsListFragment
import com.quanenix.box.ui.facelift.phonebook.PhoneBookFragment
import com.quanenix.box.ui.facelift.splash.SplashActivity
import com.quanenix.domovoi.R
import com.quanenix.stub.StubServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Main screen, theme, and the reading of main-screen items. */
class MainScreenTest : JobTest() {

    @Test
    fun mainScreenShowsTheSettingsItems() {
        val main = loginAs()
        val content = main.view<LinearLayout>(R.id.mainScreenContent)
        // Five children appear once settings have loaded, and the index checks below depend on the
        // stub's item order: child 3 is a group of four and child 4 a list of three.
        idleUntil { content.childCount == 5 }
        assertEquals("УК «Домовой»", main.view<TextView>(R.id.mainScreenLogoTitle).text)
        val news = main.view<TextView>(R.id.mainScreenNewsTitle)
        assertEquals("Отопительный сезон", news.text)
        assertEquals(Color.parseColor("#E65100"), news.currentTextColor)
        assertEquals(Color.parseColor("#2E7D32"), button(content, "Оплатить")!!.backgroundTintList!!.defaultColor)
        assertEquals(4, (content.getChildAt(3) as ViewGroup).childCount)
        assertEquals(3, (content.getChildAt(4) as RecyclerView).adapter!!.itemCount)
        button(content, "Справочник")!!.performClick()
        idleUntil { shown(main, R.id.newNavController) is PhoneBookFragment }
    }

    @Test
    fun noSettingsShowsTheErrorAndFinishes() {
        // a logged-in user starts the app while the server can't be reached and nothing is stored
        System.setProperty("app.baseUrl", StubServer.start().apply { stop() }.baseUrl())
        // With a role set, the splash forwards straight to MainActivity. nextStarted captures that
        // intent and it is launched by hand, because Robolectric only records started activities.
        GlobalState.getInstance().preferences.setRole("appUser")
        val main = launch(MainActivity::class.java, nextStarted(launch(SplashActivity::class.java)))
        assertEquals(main.getString(R.string.server_error_try_later), takeMessage())
        idleUntil { main.isFinishing }
    }

    @Test
    fun themeColoursReachTheInflatedViews() {
        val main = loginAs()
        // Expected colours come from the same settings.json asset the app ships, so the test
        // follows that file rather than fixed values.
        val styles = JSONObject(main.assets.open("settings.json").reader().readText()).getJSONObject("styles")
        val root = main.view<View>(R.id.root)
        assertTrue(root is UmConstraintLayout)
        assertEquals(Color.parseColor(styles.getJSONObject("backgroundColor").getString("main")), (root.background as ColorDrawable).color)
        tapBottomItem(main, 0)
        idleUntil { shown(main, R.id.newNavController) is NewsListFragment }
        assertTrue(main.view<View>(ViewIds.newsToolbar) is UmToolbar)
        val progress = main.view<ProgressBar>(ViewIds.progress)
        assertTrue(progress is UmProgressBar)
        assertEquals(Color.parseColor(styles.getJSONObject("button").getString("primaryColor")), progress.indeterminateTintList!!.defaultColor)
    }

    @Test
    fun unreadableItemsBecomeEmpty() {
        // The entries are, in order: a full logo, an unknown type, an entry with no type, a logo
        // with no data, a full big button, a button group with short colour codes and an item
        // lacking an action, a partner lacking a description, and news lacking a body. Only
        // entries 0 and 4 are expected to keep their own types.
        val items = settingsFrom("""{"mainScreenItem": [
            {"type": "logo", "data": {"title": "T", "icon": "http://logo"}},
            {"type": "weather", "data": {}},
            {"data": {"title": "no type"}},
            {"type": "logo"},
            {"type": "big-buttons", "data": {"title": "B", "action": "toPay", "bgColor": "#000000", "textColor": "#FFFFFF"}},
            {"type": "buttons-groups", "data": {"items": [{"title": "A", "action": "toNews", "bgColor": "#0", "textColor": "#1"}, {"title": "no action"}]}},
            {"type": "partners", "data": [{"id": 1, "name": "no description"}]},
            {"type": "news", "data": {"title": "no body"}}]}""").mainScreenItems
        val empty = MainScreenEmpty::class
        assertEquals(listOf(MainScreenLogo::class, empty, empty, empty, MainScreenBigButton::class, empty, empty, empty),
            items.map { it::class })
        // The big button's data gives no icon, so iconUrl is expected to be null.
        assertNull((items[4] as MainScreenBigButton).button.iconUrl)
    }
}
