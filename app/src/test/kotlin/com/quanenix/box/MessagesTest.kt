/*
 * Tests notifications against the stub server's account for the test login. These assertions show
 * that account starting with three messages, the two newest unread. badge finds the unread counter
 * beside the main screen's notifications button, and openMessages opens the list from that button.
 * unread classifies rows by their background colour. Read marks are checked on both sides: in the
 * server's readIds and in the count the main fragment exposes.
 */
package com.quanenix.box

import android.graphics.drawable.GradientDrawable
import android.widget.LinearLayout
import android.widget.TextView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.main.MainFragment
import com.quanenix.box.ui.facelift.messages.list.MessagesFragment
import com.quanenix.domovoi.R
import org.junit.Assert.assertEquals
import org.junit.Test

/** Notifications: the list, read marks and the unread count on the main screen. */
class MessagesTest : JobTest() {

    private fun badge(main: MainActivity): TextView {
        idleUntil { shown(main, R.id.newNavController) is MainFragment }
        val button = button(main.view<LinearLayout>(R.id.mainScreenContent), "Уведомления")!!
        // The badge is a sibling of the button within the button's parent, so it is looked up from
        // there.
        return (button.parent as View).findViewById(R.id.mainScreenButtonBadge)
    }

    /** Opens the notifications from the main screen; rows newest first (ids 3, 2, 1). */
    private fun openMessages(main: MainActivity): RecyclerView {
        button(main.view<LinearLayout>(R.id.mainScreenContent), "Уведомления")!!.performClick()
        idleUntil { shown(main, R.id.newNavController) is MessagesFragment }
        val list = main.view<RecyclerView>(R.id.messagesList)
        idleUntil { list.childCount == 3 }
        return list
    }

    private fun unread(list: RecyclerView) = (0 until list.childCount).map {
        // A row counts as unread only when its root background is a GradientDrawable of exactly
        // this colour; any other colour counts as read.
        val root = list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(ViewIds.messageRoot)
        (root.background as GradientDrawable).color!!.defaultColor == 0xFFE3F0FF.toInt()
    }

    private fun back(main: MainActivity) = main.onBackPressedDispatcher.onBackPressed()

    @Test
    fun openingAMessageMarksItReadAndTheCountDrops() {
        val main = loginAs()
        val badge = badge(main)
        idleUntil { badge.visibility == View.VISIBLE }
        assertEquals("2", badge.text)
        val list = openMessages(main)
        assertEquals(listOf(true, true, false), unread(list))
        list.getChildAt(0).performClick()
        // Row 0 holds the newest message, id 3, so the server must record 3 as read.
        idleUntil { 3L in server.account(LOGIN)!!.readIds }
        idleUntil { unread(list) == listOf(false, true, false) }
        back(main)
        val after = badge(main)
        idleUntil { after.visibility == View.VISIBLE && after.text == "1" }
    }

    @Test
    fun readMarksReachTheServerAndTheCount() {
        val main = loginAs()
        val list = openMessages(main)
        (0 until 3).forEach { list.getChildAt(it).performClick() }
        idleUntil { server.account(LOGIN)!!.readIds.containsAll(listOf(1L, 2L, 3L)) }
        back(main)
        var count: Int? = null
        (shown(main, R.id.newNavController) as MainFragment).messageManager.unreadCount.subscribe { c -> count = c }
        idleUntil { count == 0 }
        // a fresh load shows the server's read marks
        assertEquals(listOf(false, false, false), unread(openMessages(main)))
    }
}
