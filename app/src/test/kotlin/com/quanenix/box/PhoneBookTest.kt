/*
 * Checks the phone book screen and its Room cache. openBook logs in and opens PhoneBookFragment by
 * its toDictionary link. reopen navigates up and back to that link until a different fragment
 * instance is shown. titles waits until every adapter item is bound as a child, then reads each
 * row's group or entry title. The h1500dp qualifier keeps all rows attached, which that
 * childCount-to-itemCount check relies on. One test covers ordering and the dial confirmation; the
 * other walks the cache through empty, fresh, expired and fresh-but-empty states.
 */
package com.quanenix.box

import android.content.Intent
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.quanenix.box.di.module.AppModule
import com.quanenix.box.pojo.PhoneBook
import com.quanenix.box.pojo.PhoneBookItem
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.main.util.MainScreenNavigator
import com.quanenix.box.ui.facelift.phonebook.PhoneBookFragment
import com.quanenix.box.util.AppResources
import com.quanenix.domovoi.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The phone book, its Room cache and dialing. */
@Config(qualifiers = "h1500dp") // every row on screen
class PhoneBookTest : JobTest() {

    private lateinit var main: MainActivity

    /** The server's book as listed: sections in the cache's (id) order, entries by sort. */
    private val seed = listOf("Аварийные службы", "Диспетчерская", "Газовая служба", "Управляющая компания", "Приёмная", "Бухгалтерия")

    /**
     * Reassigned by reopen, because the old list belongs to a fragment that is no longer shown.
     */
    private lateinit var list: RecyclerView

    private fun openBook() {
        main = loginAs()
        list = open<PhoneBookFragment>(main, "toDictionary").requireView().findViewById(R.id.phoneList)
    }

    /** Leaves the phone book and opens it again, as a new screen. */
    private fun reopen() {
        val old = shown(main, R.id.newNavController)
        val controller = main.findNavController(R.id.newNavController)
        controller.navigateUp()
        MainScreenNavigator(controller, main).navigateToLink("toDictionary")
        // Comparing identity with the old fragment ends the wait only once a new instance exists,
        // not while the previous one is still shown.
        idleUntil { shown(main, R.id.newNavController).let { it is PhoneBookFragment && it !== old } }
        list = shown(main, R.id.newNavController)!!.requireView().findViewById(R.id.phoneList)
    }

    /** Section and entry titles as listed. */
    private fun titles(): List<String> {
        // Requiring childCount to equal itemCount keeps titles from reading a partly laid-out
        // list.
        idleUntil { list.adapter!!.itemCount > 0 && list.childCount == list.adapter!!.itemCount }
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            (row.findViewById<TextView>(R.id.catalogGroupTitle) ?: row.findViewById(R.id.catalogTitle)).text.toString()
        }
    }

    @Test
    fun sortedSectionsAndTapDials() {
        openBook()
        assertEquals(seed, titles())
        // Row 4 is an entry, not a section header. Tapping it asks for confirmation before
        // anything is dialed.
        tapRow(list, 4)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals("Позвонить по номеру +7 (495) 100-20-31", dialog.findViewById<TextView>(R.id.md_text_message).text.toString())
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        val dial = nextStarted(main)
        // ACTION_DIAL opens the dialer with the number filled in but places no call. The Uri's
        // scheme-specific part is the number as shown in the dialog.
        assertEquals(Intent.ACTION_DIAL to "+7 (495) 100-20-31", dial.action to dial.data!!.schemeSpecificPart)
    }

    @Test
    fun roomCacheServesForADay() {
        val app = ApplicationProvider.getApplicationContext<GlobalState>()
        // A separate AppModule opens the database the screen uses, so the test can read and
        // rewrite the cache directly.
        val dao = AppModule(app).provideDatabase().phoneBookDao()
        // empty cache: the network, whose result is stored
        openBook()
        assertEquals(seed, titles())
        // The network result is stored as two sections, matching the two headers in seed.
        assertEquals(2, dao.count())
        // fresh cache: served from Room, sorted
        dao.deleteAll()
        // Items inserted with sort 9 then 3 are listed as А then Б, so cached entries are ordered
        // by sort, not by insertion.
        dao.insertAll(listOf(PhoneBook(name = "Кэш", items = listOf(PhoneBookItem(sort = 9, name = "Б"), PhoneBookItem(sort = 3, name = "А")))))
        reopen()
        assertEquals(listOf("Кэш", "А", "Б"), titles())
        // expired: the network again, which refills the cache
        AppResources(app).lastSyncTime = System.currentTimeMillis() - 25 * 3600_000L
        reopen()
        assertEquals(seed, titles())
        assertEquals(2, dao.count())
        // fresh but empty: the network
        dao.deleteAll()
        // An empty cache is fetched again even though the sync time is recent.
        reopen()
        assertEquals(seed, titles())
    }
}
