/*
 * Checks MainActivity's bottom bar and side menu after a real login, then the repository rules
 * behind them, using JSON fed through settingsFrom. Web links go through a MaterialDialog
 * question; confirmLink presses its positive button and collects the browser intent MainActivity
 * then starts. Fragment destinations are observed through the nav host's shown fragment, and
 * activities and browsers through the intents Robolectric records.
 */
package com.quanenix.box

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.quanenix.box.ui.facelift.main.util.BottomMenuBuilder
import com.quanenix.box.ui.facelift.main.util.MainScreenNavigator
import com.quanenix.box.ui.facelift.menu.MenuFragment
import com.quanenix.box.ui.facelift.news.list.NewsListFragment
import com.quanenix.box.ui.facelift.qr.ScanActivity
import com.quanenix.box.ui.facelift.settings.SettingsFragment
import com.quanenix.box.ui.facelift.splash.SplashActivity
import com.quanenix.domovoi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Bottom menu, side menu, and the menu rules they rest on. */
class MenuTest : JobTest() {

    /** Confirms the "open in browser?" question and returns the browser intent. */
    private fun confirmLink(from: android.app.Activity): Intent {
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        // nextStarted waits until an intent is recorded, so the test times out if confirming
        // starts nothing.
        return nextStarted(from)
    }

    @Test
    fun bottomMenuNavigates() {
        val main = loginAs()
        val menu = main.view<BottomNavigationView>(R.id.bottomNavMenu).menu
        assertEquals(listOf("Новости", "Уведомления", "Заявка", "Оплата", "Меню"),
            (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertTrue((0 until menu.size()).all { menu.getItem(it).icon != null })
        tapBottomItem(main, 0)
        idleUntil { shown(main, R.id.newNavController) is NewsListFragment }
        tapBottomItem(main, 4)
        idleUntil { shown(main, R.id.newNavController) is MenuFragment }
        // Index 3 is the toPay item, and this assertion expects it to start ScanActivity rather
        // than switch fragments.
        tapBottomItem(main, 3)
        assertEquals(ScanActivity::class.java.name, nextStarted(main).component!!.className)
    }

    @Test
    fun sideMenuEntriesLinksSettingsAndLogout() {
        val main = loginAs()
        tapBottomItem(main, 4)
        idleUntil { shown(main, R.id.newNavController) is MenuFragment }
        val rows = main.view<ViewGroup>(R.id.sideMenuContainer)
        // the defaults, toMeters renamed by the server
        assertEquals(listOf("Уведомления", "Новости", "Подать заявку", "Мои счётчики", "Справочник",
            "Квитанции и оплата", "Товары и услуги партнеров"), texts(rows))
        val links = main.view<ViewGroup>(R.id.sideLinksContainer)
        assertEquals(listOf("Сайт управляющей компании"), texts(links))
        links.getChildAt(0).performClick()
        // Tapping the link row only opens the question; once confirmed, the browser intent carries
        // the link as its data.
        assertEquals("https://uk.example/", confirmLink(main).dataString)
        rows.getChildAt(1).performClick()
        idleUntil { shown(main, R.id.newNavController) is NewsListFragment }
        // Going back from the news list lands on MenuFragment again, so the side-menu entry was
        // pushed on top of it.
        main.onBackPressedDispatcher.onBackPressed()
        idleUntil { shown(main, R.id.newNavController) is MenuFragment }
        main.view<View>(R.id.sideMenuItemSettings).performClick()
        idleUntil { shown(main, R.id.newNavController) is SettingsFragment }
        main.onBackPressedDispatcher.onBackPressed()
        idleUntil { shown(main, R.id.newNavController) is MenuFragment }
        main.view<View>(R.id.sideMenuItemLogout).performClick()
        // Logout is expected to restart at SplashActivity; startScreen launches that intent and
        // waits for its start screen to show.
        val restart = nextStarted(main)
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        startScreen(restart)
    }

    @Test
    fun menuOverridesValidLinksAndTheFourPlusMenuCut() {
        // Each generated item has an empty icon string; only the literal toMeters side entry
        // supplies one.
        val item = { title: String, action: String -> """{"title": "$title", "action": "$action", "icon": ""}""" }
        val repo = settingsFrom("""{"bottomMenuItems": [${listOf("toNews", "toPay", "toMeters", "toRequest", "toPartners", "toDictionary")
            .joinToString { item("Пункт $it", it) }}], "sideMenu": [
            {"title": "Счётчики", "action": "toMeters", "icon": "http://icons/meters.png"},
            ${item("", "toNews")}, ${item("Чужое", "toNowhere")}, ${item("Сайт", "https://uk.example/")}, ${item("Не ссылка", "uk.example")}]}""")
        // A side override with a known action replaces the name and icon of the default entry that
        // has the same action.
        val meters = repo.sideMenu.first { it.action == "toMeters" }
        assertEquals("Счётчики" to "http://icons/meters.png", meters.name to meters.iconUrl)
        // The result is still the seven defaults in their order. The empty-title toNews entry, the
        // unknown action and both links change nothing, so the only difference is the meters
        // rename.
        assertEquals(listOf("Уведомления", "Новости", "Подать заявку", "Счётчики", "Справочник",
            "Квитанции и оплата", "Товары и услуги партнеров"), repo.sideMenu.map { it.name })
        assertEquals(listOf("https://uk.example/"), repo.validBottomMenu.map { it.action })

        val main = loginAs()
        val bar = BottomNavigationView(main)
        val taps = mutableListOf<String>()
        // populateMenu gets all six bottom items and a callback that records each tapped action.
        BottomMenuBuilder.populateMenu({ taps += it; false }, bar, repo.bottomMenu)
        // Only four of the six items are kept, followed by the fixed menu item, and each title
        // shows only its first word.
        assertEquals(listOf("Пункт", "Пункт", "Пункт", "Пункт", "Меню"), (0 until bar.menu.size()).map { bar.menu.getItem(it).title.toString() })
        bar.menu.performIdentifierAction(3, 0)
        bar.menu.performIdentifierAction(4, 0)
        // Ids follow the kept order: id 3 is the fourth given item, toRequest, and id 4 is the
        // appended toMenu.
        assertEquals(listOf("toRequest", "toMenu"), taps)

        // a web link asks first; anything else without a destination does nothing
        val navigator = MainScreenNavigator(androidx.navigation.Navigation.findNavController(main, R.id.newNavController), main)
        // Keeping the latest dialog lets the next check prove that an unknown action opens no new
        // dialog.
        val before = ShadowDialog.getLatestDialog()
        navigator.navigateToLink("toNowhere")
        assertSame(before, ShadowDialog.getLatestDialog())
        navigator.navigateToLink("https://uk.example/")
        // No browser intent may be recorded before the question is confirmed.
        assertNull(shadowOf(main).peekNextStartedActivity())
        assertEquals(Intent.ACTION_VIEW, confirmLink(main).action)
    }
}
