/*
 * Tests meter readings. The meters destination is opened by deep link after login, the address is
 * switched through the selection dialog, and values are typed and sent. Results are checked in
 * both the message dialog and the readings the stub server stores per account number. openMeters
 * must run first in every test, because main and list are lateinit fields it sets, and row, rows,
 * enter and send all read them.
 */
package com.quanenix.box

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ui.facelift.indications.IndicationsFragment
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.domovoi.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Meter readings of the user's addresses. */
@Config(qualifiers = "h1500dp") // every row on screen
class MetersTest : JobTest() {

    private lateinit var main: MainActivity

    private lateinit var list: RecyclerView

    private fun row(index: Int): View = list.findViewHolderForAdapterPosition(index)!!.itemView

    /** "name old [warning]" of each row, once [count] rows show. */
    private fun rows(count: Int): List<String> {
        // Waits until the adapter count and the laid-out child count agree, which the tall screen
        // qualifier allows for every row.
        idleUntil { list.visibility == View.VISIBLE && list.adapter!!.itemCount == count && list.childCount == count }
        // Only visible fields are joined, but a visible empty old value still adds a separator,
        // which gives the trailing space in the third row.
        return (0 until count).map { i ->
            listOf(R.id.indicatorName, R.id.indicatorOldValue, R.id.indicatorWarning)
                .map { row(i).findViewById<TextView>(it) }.filter { it.visibility == View.VISIBLE }
                .joinToString(" ") { it.text }
        }
    }

    private fun enter(index: Int, value: String) = type(row(index).findViewById(R.id.indicatorNewValue), value)

    private fun send(): String {
        main.findViewById<View>(R.id.btnSendIndications).performClick()
        return takeMessage()
    }

    private fun openMeters() {
        main = loginAs()
        list = open<IndicationsFragment>(main, "toMeters").requireView().findViewById(R.id.indicatorList)
    }

    @Test
    fun newReadingOfChosenAddressIsKept() {
        openMeters()
        assertEquals(listOf("ХВС кухня 125", "ГВС кухня 80 Передайте показания до 15.01.2024", "Электроэнергия "), rows(3))
        choose(main, main.findViewById(R.id.addressSelection), 1)
        assertEquals(listOf("ХВС 310"), rows(1))
        // The reading is typed with a comma, and the server is expected to store it with a point.
        enter(0, "318,5")
        assertEquals(main.getString(R.string.sended_indications), send())
        assertEquals("318.5", server.readings("100210").last().value)
    }

    @Test
    fun addressPickerOpenOnRotationCloses() {
        openMeters()
        main.findViewById<View>(R.id.addressSelection).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Recreating through the last controller simulates a rotation; main must be reassigned
        // because the old instance is destroyed.
        main = controllers.last().recreate().get() as MainActivity
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, main.supportFragmentManager.findFragmentByTag("TAG"))
    }

    @Test
    fun userWithoutAddressesSeesNoMeters() {
        server.account(LOGIN).scs.clear()
        openMeters()
        main.findViewById<View>(R.id.btnSendIndications).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun serverMessageShowsAndEmptiedRowsAreLeftOut() {
        openMeters()
        rows(3)
        enter(0, "100")
        enter(1, "81")
        // Emptying row 1 after typing in it must drop that meter, so only meters 1 and 3 reach the
        // final request.
        enter(1, "")
        enter(2, "7")
        assertEquals("Показание счётчика «ХВС кухня» меньше предыдущего", send())
        // The rejected send stores nothing: the account still has just its three earlier readings.
        assertEquals(3, server.readings("100101").size)
        enter(0, "130")
        assertEquals(main.getString(R.string.sended_indications), send())
        // drop(3) skips the earlier readings, leaving only what the second, accepted send stored.
        assertEquals(listOf(1L to "130", 3L to "7"), server.readings("100101").drop(3).map { it.meterId to it.value })
    }
}
