/*
 * Drives the partner screens under Robolectric. openPartners taps bottom item 4, finds the
 * side-menu row whose texts include the partners label, clicks it, and waits until
 * PartnerListFragment is shown in HOST with its sections filled. sections then turns that
 * container into header-to-names pairs. The first test checks the grouping from the server's data,
 * that opening a detail logs exactly one analytics event, and that the offer form checks the phone
 * before the server records an order. The second adds two partners before login to check grouping
 * by first category appearance, a category-less section and HTML descriptions.
 */
package com.quanenix.box

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonParser
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailFragment
import com.quanenix.box.ui.facelift.partner.list.PartnerListFragment
import com.quanenix.domovoi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Partners by category, the partner detail and its offer, reached through the side menu. */
class PartnersTest : JobTest() {

    /** Opens the partner list through the side menu's partners item (toPartners). */
    private fun openPartners(main: MainActivity): LinearLayout {
        // Tapping bottom item 4 should bring up sideMenuContainer. The partners row is then found
        // by its text, not its position, so moving menu items does not break this lookup.
        tapBottomItem(main, 4)
        lateinit var row: View
        // The predicate returns false until the container is inflated. It stores the matching row
        // only when one is found, so the lateinit row is set before it is clicked.
        idleUntil {
            val items = main.findViewById<LinearLayout>(R.id.sideMenuContainer) ?: return@idleUntil false
            (0 until items.childCount).map { items.getChildAt(it) }
                .firstOrNull { texts(it).contains("Товары и услуги партнеров") }?.also { row = it } != null
        }
        row.performClick()
        idleUntil { shown(main, HOST) is PartnerListFragment }
        val list = shown(main, HOST)!!.requireView().findViewById<LinearLayout>(R.id.partnerListContainer)
        // Each section has one header, so more texts than sections means at least one partner name
        // has been bound. Checking childCount alone could return before the inner lists are
        // filled.
        idleUntil { list.childCount > 0 && texts(list).size > list.childCount }
        return list
    }

    /** Section headers with the partner names under each, in screen order. */
    private fun sections(list: LinearLayout) = (0 until list.childCount).map { list.getChildAt(it) }
        .map { it.findViewById<TextView>(R.id.partnerSectionHeader).text.toString() to texts(it.findViewById(R.id.partnerSectionList)) }

    @Test
    fun partnerDetailLogsOpeningAndSendsOffer() {
        val main = loginAs()
        val list = openPartners(main)
        // Expected grouping from the server's seed: two services under the first category, then
        // one product, in the order the categories first appear.
        assertEquals(listOf("Услуги" to listOf("Чистый дом", "Мастер на час"), "Товары" to listOf("Фермерская лавка")), sections(list))

        // Cleared after login, so single() below sees only the event from opening the detail, not
        // events logged while logging in or listing.
        FirebaseAnalytics.clearLoggedEvents()
        // Row 0 of the first section's inner list is the first partner, whose id is 1.
        tapRow(list.getChildAt(0).findViewById(R.id.partnerSectionList), 0)
        idleUntil { shown(main, HOST) is PartnerDetailFragment }
        val view = shown(main, HOST)!!.requireView()
        assertEquals("Чистый дом", view.findViewById<TextView>(R.id.partnerDetailTitle).text.toString())
        assertEquals("Уборка квартир со скидкой 10% для жителей.", view.findViewById<TextView>(R.id.partnerDetailDescription).text.toString())
        idleUntil { view.findViewById<ImageView>(R.id.partnerDetailImg).drawable != null }
        // single() fails on zero or several events, so the detail must log its opening exactly
        // once, with the title and the numeric id as params.
        val event = FirebaseAnalytics.getLoggedEvents().single()
        assertEquals(listOf("open_partner", "Чистый дом", 1L),
            listOf(event.name, event.params.getString("partner_title"), event.params.getLong("partner_id")))

        // the offer form opens with the button off until the checkbox is ticked
        val apply = view.findViewById<View>(R.id.btnApplyOffer)
        apply.performClick()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.offerLayout).visibility)
        assertFalse(apply.isEnabled)
        view.findViewById<View>(R.id.offerCheckBox).performClick()
        assertTrue(apply.isEnabled)

        val phone = view.findViewById<TextView>(R.id.phoneInput)
        // A five-digit number is refused before sending: the error message appears and the server
        // has no order.
        phone.text = "91612"
        apply.performClick()
        idleUntil { messages(main).isNotEmpty() }
        assertEquals(listOf("Неверный номер телефона"), messages(main))
        assertTrue(server.partnerOrders().isEmpty())

        // Ten digits without a country code pass. messages then holds the earlier error plus the
        // success text, hence the wait for size 2.
        phone.text = "9035551234"
        apply.performClick()
        idleUntil { messages(main).size == 2 }
        assertEquals("Заявка на предложение отправлена", messages(main)[1])
        val order = server.partnerOrders().single()
        // The order carries the partner's id, 1, and the phone exactly as typed.
        assertEquals(listOf(1L, "9035551234"), listOf(order.partnerId, order.phone))
    }

    @Test
    fun partnersGroupedByFirstAppearanceOfCategory() {
        // Added before loginAs so the list loads them. Id 4 shares the first category and joins
        // that earlier section, and id 5 has no category key at all.
        server.partners().add(JsonParser.parseString("""{"id": 4, "name": "Электрик", "category": "Услуги", "description": "<b>Электрик</b> на дом"}"""))
        server.partners().add(JsonParser.parseString("""{"id": 5, "name": "Без рубрики"}"""))
        val main = loginAs()
        val list = openPartners(main)
        // The partner without a category ends up in a last section of its own, whose header is
        // blank.
        assertEquals(listOf("Услуги" to listOf("Чистый дом", "Мастер на час", "Электрик"),
            "Товары" to listOf("Фермерская лавка"), "" to listOf("Без рубрики")), sections(list))

        // the description is HTML
        tapRow(list.getChildAt(0).findViewById<RecyclerView>(R.id.partnerSectionList), 2)
        idleUntil { shown(main, HOST) is PartnerDetailFragment }
        val description = shown(main, HOST)!!.requireView().findViewById<TextView>(R.id.partnerDetailDescription)
        assertEquals("Электрик на дом", description.text.toString())
        // The <b> tags are rendered rather than shown, so the text is plain while a single
        // StyleSpan covers the first eight characters, the bold word.
        assertNotNull((description.text as android.text.Spanned).getSpans(0, 8, android.text.style.StyleSpan::class.java).singleOrNull())
    }
}
