/*
 * Drives the profile settings screen through its views and checks what gets saved. openSettings
 * taps bottom item 4 and clicks the side-menu settings entry. It then hands back the root view of
 * the SettingsFragment shown in HOST, once that view's address list has rows. One test edits
 * addresses and the name, saves, and compares the server account with the user held by
 * profileManager. The other changes one field at a time and reads the save button's enabled state
 * after each change.
 */
package com.quanenix.box

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ui.facelift.addresses.AddressFragment
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.settings.SettingsFragment
import com.quanenix.domovoi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

/** The profile settings, reached through the side menu. */
class SettingsTest : JobTest() {

    private fun openSettings(main: MainActivity): View {
        tapBottomItem(main, 4)
        idleUntil { main.findViewById<View>(R.id.sideMenuItemSettings) != null }
        main.view<View>(R.id.sideMenuItemSettings).performClick()
        return settingsView(main)
    }

    private fun settingsView(main: MainActivity): View {
        // Elvis binds tighter than the comparison, so this reads (count ?: 0) > 0. The chain
        // yields 0 while another fragment is shown or its view is not yet built, and the wait goes
        // on.
        idleUntil { (shown(main, HOST) as? SettingsFragment)?.view?.findViewById<RecyclerView>(R.id.addressList)?.childCount ?: 0 > 0 }
        return shown(main, HOST)!!.requireView()
    }

    /**
     * Reads the rows present as child views of the RecyclerView, not its adapter, taking each
     * row's addressText in display order.
     */
    private fun addresses(view: View): List<String> {
        val list = view.findViewById<RecyclerView>(R.id.addressList)
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.addressText).text.toString() }
    }

    private fun input(view: View, id: Int) = view.findViewById<TextView>(id)

    @Test
    fun profileChangesAreSaved() {
        // the e-mail field shows the e-mail, not the login
        server.account("ivan@example.com").email = "ivan.petrov@example.com"
        val main = loginAs()
        var view = openSettings(main)
        assertEquals(listOf("Иван Петров", "ivan.petrov@example.com", "+7 (916) 123-45-67"),
            listOf(R.id.nameInput, R.id.emailInput, R.id.phoneInput).map { input(view, it).text.toString() })
        assertEquals(listOf("Зеленоград, Лесная, 5, 1", "Зеленоград, Лесная, 7к2, 10"), addresses(view))
        // Nothing differs yet from the loaded profile, so save starts disabled.
        assertFalse(view.findViewById<View>(R.id.btnSaveSettings).isEnabled)

        // Child 1 is the second address, so only the first should remain.
        view.findViewById<RecyclerView>(R.id.addressList).getChildAt(1).findViewById<View>(R.id.deleteAddressBtn).performClick()
        idleUntil { addresses(view) == listOf("Зеленоград, Лесная, 5, 1") }

        // the address picker adds Садовая 1, flat 4
        view.findViewById<View>(R.id.addAddressButton).performClick()
        idleUntil { (shown(main, HOST) as? AddressFragment)?.view?.findViewById<View>(R.id.citySelect) != null }
        val picker = shown(main, HOST)!!.requireView()
        // Each pair is a selector id and the option index given to choose. Each selector is
        // awaited before its choice, so choices go city, street, home, flat.
        for ((selector, index) in listOf(R.id.citySelect to 0, R.id.streetSelect to 1, R.id.homeSelect to 0, R.id.flatSelect to 0)) {
            idleUntil { picker.findViewById<View>(selector).visibility == View.VISIBLE }
            choose(main, picker.findViewById(selector), index)
        }
        input(picker, R.id.scInput).text = "200104"
        picker.findViewById<View>(R.id.btnSave).performClick()
        // The settings view is fetched again after the picker closes, and later reads use this
        // view.
        view = settingsView(main)
        idleUntil { addresses(view).size == 2 }
        assertEquals("Зеленоград, Садовая, 1, 4", addresses(view)[1])

        input(view, R.id.nameInput).text = "Иван Сидоров"
        view.findViewById<View>(R.id.btnSaveSettings).performClick()
        idleUntil { messages(main).isNotEmpty() }
        assertEquals(listOf("Настройки сохранены"), messages(main))
        val account = server.account("ivan@example.com")
        // The sc list order shows the deleted address gone and the new one appended.
        assertEquals(listOf("Иван Сидоров", listOf("100101", "200104")), listOf(account.name, account.scs))
        val stored = main.profileManager.getUser()!!
        assertEquals(listOf("Иван Сидоров", listOf("100101", "200104")), listOf(stored.name, stored.getAddressList().map { it.sc }))
    }

    @Test
    fun saveEnabledOnlyForValidChanges() {
        val view = openSettings(loginAs())
        val save = view.findViewById<View>(R.id.btnSaveSettings)
        // Reads the state straight after setting text, with no wait between.
        fun enabledAfter(id: Int, text: String): Boolean {
            input(view, id).text = text
            return save.isEnabled
        }
        // Restoring the loaded name disables save again, so it tracks a difference from the loaded
        // values, not any edit.
        assertEquals(listOf(true, false), listOf(enabledAfter(R.id.nameInput, "Иван"), enabledAfter(R.id.nameInput, "Иван Петров")))
        // an empty e-mail is valid, a malformed one is not
        assertEquals(listOf(false, true, false),
            listOf(enabledAfter(R.id.emailInput, "ivan@"), enabledAfter(R.id.emailInput, ""), enabledAfter(R.id.emailInput, "ivan@example.com")))
        // the phone needs ten digits, even alongside another change
        assertEquals(listOf(true, false), listOf(enabledAfter(R.id.nameInput, "Иван"), enabledAfter(R.id.phoneInput, "91612")))
        assertEquals(true, enabledAfter(R.id.phoneInput, "9161234567"))
        input(view, R.id.nameInput).text = "Иван Петров"
        assertFalse(save.isEnabled)
        view.findViewById<RecyclerView>(R.id.addressList).getChildAt(0).findViewById<View>(R.id.deleteAddressBtn).performClick()
        // Deleting an address counts as a change even with all fields unchanged.
        assertEquals(true, save.isEnabled)
    }
}
