/*
 * Tests the payment flow. openScanner taps bottom item 3, checks that MainActivity started
 * ScanActivity for a result, and launches it with that intent. returnResult feeds the finished
 * scanner's result back to MainActivity and idles the main looper; that is how a scanned code, the
 * manual-entry button or the bills button reach the app. payment waits for PaymentFragment with
 * its two bill chips, and openInvoices waits for InvoiceFragment with a total shown. The tests
 * cover pay data built from QR codes and receipts, fee arithmetic, order registration and
 * confirmation through the acquiring SDK, and the order of validation messages.
 */
package com.quanenix.box

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.google.android.material.chip.ChipGroup
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.journeyapps.barcodescanner.BarcodeResult
import com.journeyapps.barcodescanner.CaptureManager
import com.quanenix.box.ui.facelift.invoice.InvoiceFragment
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.payment.PaymentFragment
import com.quanenix.box.ui.facelift.qr.ScanActivity
import com.quanenix.domovoi.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import ru.tinkoff.acquiring.sdk.TinkoffAcquiring

/** The QR scanner, invoices and payment, reached through the bottom menu's toPay. */
class PaymentTest : JobTest() {

    /**
     * A payment code of pipe-separated key=value fields. Sum is in kopecks, so 150000 becomes the
     * amount 1500.0. PersonalAcc is what the payment form matches to a recipient, as
     * codeOfUnknownRecipientSelectsNone shows by changing it.
     */
    private val qr = "ST00012|Name=УК «Домовой»|PersonalAcc=40702810900000012345|BIC=044525225|Sum=150000|PersAcc=100101"

    @After
    fun noPayment() {
        // nextPaymentId is static on TinkoffAcquiring and outlives a test. Clearing it after each
        // one restores the default answer without a payment id, which the other tests expect.
        TinkoffAcquiring.nextPaymentId = null
    }

    /** Opens the scanner through toPay: MainActivity starts it for the scanner's request code. */
    private fun openScanner(main: MainActivity): ScanActivity {
        tapBottomItem(main, 3)
        // Robolectric records startActivityForResult instead of starting anything. The recorded
        // intent is popped here so the scanner can be launched by hand.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(ScanActivity::class.java.name, started.intent.component!!.className)
        assertEquals(49374, started.requestCode)
        return launch(ScanActivity::class.java, started.intent)
    }

    /** Hands the finished scanner's result back to MainActivity, as Android does. */
    private fun returnResult(main: MainActivity, scan: ScanActivity) {
        // The scanner must have called finish() before its result is handed back, matching the
        // order Android follows.
        assertEquals(true, scan.isFinishing)
        // Passing the original intent lets Robolectric deliver the result under the request code
        // MainActivity used when it started the scanner.
        shadowOf(main).receiveResult(scan.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Scans [code] through the scanner opened from the main screen. */
    private fun scanCode(main: MainActivity, code: String) {
        val scan = openScanner(main)
        // The result intent is built with CaptureManager's own helper, so the app reads it exactly
        // like a real scan.
        scan.setResult(Activity.RESULT_OK, CaptureManager.resultIntent(BarcodeResult(Result(code, null, null, BarcodeFormat.QR_CODE), null), null))
        scan.finish()
        returnResult(main, scan)
    }

    private fun payment(main: MainActivity): PaymentFragment {
        // Waiting for both bill chips means the account data has been loaded into the form, not
        // just that the fragment is shown.
        idleUntil { (shown(main, HOST) as? PaymentFragment)?.view?.findViewById<ChipGroup>(R.id.billSelector)?.childCount == 2 }
        return shown(main, HOST) as PaymentFragment
    }

    private fun manualPayment(main: MainActivity): PaymentFragment {
        val scan = openScanner(main)
        scan.view<View>(R.id.btnInputPayment).performClick()
        returnResult(main, scan)
        return payment(main)
    }

    private fun openInvoices(main: MainActivity): View {
        val scan = openScanner(main)
        assertEquals(View.VISIBLE, scan.view<View>(R.id.btnBills).visibility)
        scan.view<View>(R.id.btnBills).performClick()
        returnResult(main, scan)
        // A non-empty total means a receipt has been loaded before the caller reads the screen.
        idleUntil { (shown(main, HOST) as? InvoiceFragment)?.view?.findViewById<TextView>(R.id.totalValue)?.text?.isNotEmpty() == true }
        return shown(main, HOST)!!.requireView()
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun scannerOpensPaymentOrInvoices() {
        val main = loginAs()
        // Invoices and manual entry are opened first to check that each scanner exit reaches its
        // screen. The QR code is scanned last, so its pay data is what the form shows.
        openInvoices(main)
        manualPayment(main)
        scanCode(main, qr)
        // the scanned text is saved as pay data and parsed into the form: company, account, amount, fee
        val view = payment(main).requireView()
        // 150000 kopecks is 1500.00. The fee is 22.50, which is 1.5% of that, so the total is
        // 1522.50.
        idleUntil { text(view, R.id.amountInfo) == "Итого к оплате: 1522.50 ₽" }
        assertEquals(qr, main.profileManager.getPayData())
        assertEquals(listOf("УК «Домовой»", "100101", "1500.0", "Комиссия: 22.50 ₽"), listOf(text(view.findViewById(R.id.recepientSelector),
            R.id.selectionItem), text(view, R.id.billInput), text(view, R.id.amountInput), text(view, R.id.commissionInfo)))
    }

    @Test
    fun billsButtonOnlyWhileInvoicesEnabled() {
        // Set before login, so the scanner is opened already knowing invoices are off.
        server.setInvoicesEnabled(false)
        val scan = openScanner(loginAs())
        assertEquals(View.GONE, scan.view<View>(R.id.btnBills).visibility)
    }

    @Test
    fun invoicesShowReceiptsByDateAndPay() {
        val main = loginAs()
        val view = openInvoices(main)
        assertEquals("Зеленоград, Лесная, 5, 1", text(view.findViewById(R.id.invoicesAddressSelect), R.id.selectionItem))
        assertEquals("Жилищно-коммунальные услуги", text(view.findViewById(R.id.invoicesCategorySelect), R.id.selectionItem))
        // the latest receipt (01.09.2024) is selected: totals and service rows
        assertEquals("2,739.20 р.", text(view, R.id.totalValue))
        // Accrued 2859.20 is 1850.00 + 399.00 + 610.20, and the total 2739.20 is that minus the
        // 120.00 recalculation.
        assertEquals("2,859.20 р.", text(view, R.id.accruedValue))
        // Ten texts: a header, three service name/amount pairs, a second header and one
        // recalculation pair.
        idleUntil { texts(view.findViewById(R.id.receiptInfoContainer)).size == 10 }
        assertEquals(listOf("Начислено за период", "Содержание жилья", "1,850.00", "Холодная вода", "399.00",
            "Горячая вода", "610.20", "Перерасчёт за период", "Горячая вода (отключение)", "-120.00"),
            texts(view.findViewById(R.id.receiptInfoContainer)))
        // a tap on the earlier date selects that receipt
        tapRow(view.findViewById(R.id.invoiceDateSelector), 0)
        // Index 0 of the date selector is the earlier receipt; its different total confirms the
        // switch.
        idleUntil { text(view, R.id.totalValue) == "2,270.50 р." }
        assertEquals("0.00 р.", text(view, R.id.debtValue))

        view.findViewById<View>(R.id.btnPay).performClick()
        val form = payment(main).requireView()
        // Pay data is built from the selected receipt. Its sum of 2270.50 is written in kopecks as
        // 227050, next to BIC, PERSONALACC and PERSACC, with the recipient after the &.
        assertEquals("BIC=044525225|PERSONALACC=40702810900000012345|SUM=227050|PERSACC=100101&recepient=homeservice",
            main.profileManager.getPayData())
        // The payment form parses the same string back, so the amount field shows 2270.5.
        idleUntil { text(form, R.id.amountInput) == "2270.5" }
    }

    @Test
    fun payDataStringFollowsAddressAndCategory() {
        val main = loginAs()
        val view = openInvoices(main)
        // Category 1 switches to a receipt with another PERSONALACC. PERSACC stays 100101 because
        // the address did not change.
        choose(main, view.findViewById(R.id.invoicesCategorySelect), 1)
        idleUntil { text(view, R.id.totalValue) == "980.00 р." }
        view.findViewById<View>(R.id.btnPay).performClick()
        payment(main)
        assertEquals("BIC=044525225|PERSONALACC=40604810900000054321|SUM=98000|PERSACC=100101&recepient=homeservice",
            main.profileManager.getPayData())

        // The second opening is back on the first category, so PERSONALACC is the first one again,
        // while address 1 brings PERSACC 100210.
        val other = openInvoices(main)
        choose(main, other.findViewById(R.id.invoicesAddressSelect), 1)
        idleUntil { text(other, R.id.totalValue) == "2,115.70 р." }
        other.findViewById<View>(R.id.btnPay).performClick()
        payment(main)
        assertEquals("BIC=044525225|PERSONALACC=40702810900000012345|SUM=211570|PERSACC=100210&recepient=homeservice",
            main.profileManager.getPayData())
    }

    @Test
    fun paymentRegistersOrderAndConfirmsReturnedPaymentId() {
        val main = loginAs()
        val view = manualPayment(main).requireView()
        // Recipient 0 is the one that charges a 1.5% fee, as the totals below show.
        choose(main, view.findViewById(R.id.recepientSelector), 0)
        // a bill chip fills the account; an amount gets its fee from the server
        view.findViewById<ChipGroup>(R.id.billSelector).getChildAt(1).performClick()
        assertEquals("100210", text(view, R.id.billInput))
        type(view.findViewById(R.id.amountInput), "100")
        // 100 plus a 1.50 fee gives 101.50.
        idleUntil { text(view, R.id.amountInfo) == "Итого к оплате: 101.50 ₽" }
        assertEquals("Комиссия: 1.50 ₽", text(view, R.id.commissionInfo))

        // the payment screen (stand-in) answers unpaid: the order stays registered
        view.findViewById<View>(R.id.btnCreatePayment).performClick()
        // Waits until the server has registered an order and the SDK was given that same order id.
        idleUntil { server.payments().singleOrNull()?.orderId.let { it != null && it == TinkoffAcquiring.lastPaymentOptions?.order?.orderId } }
        val order = server.payments().single()
        // The server order holds the amount without the fee, 100.00 as 10000 kopecks, plus
        // recipient id 1 and the account from the chip.
        assertEquals(listOf(10000L, 1, "100210"), listOf(order.amount, order.recipientId, order.sc))
        // Idling lets the reaction to the payment screen's answer run. No payment id came back, so
        // the order stays registered and no message is shown.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("registered", server.payments().single().status)
        assertEquals(emptyList<String>(), messages(main))

        // a payment id handed back is confirmed through save-ext
        TinkoffAcquiring.nextPaymentId = 4242L
        // A second tap registers a second order. The returned id 4242 is stored on it as
        // extOrderId, and it is marked paid.
        view.findViewById<View>(R.id.btnCreatePayment).performClick()
        idleUntil { messages(main).isNotEmpty() }
        assertEquals(listOf("Платёж выполнен"), messages(main))
        val paid = server.payments()[1]
        assertEquals(listOf("paid", 4242L), listOf(paid.status, paid.extOrderId))

        // a confirmation the server keeps refusing is tried a few times, then reported
        paid.orderId = "ORD-unknown"
        // With the order id renamed, the server refuses the confirmation. handlePaymentIdExtra is
        // called directly with a new id, and the generic server-error string ends up as the second
        // message.
        payment(main).handlePaymentIdExtra(Intent().putExtra("extra_payment_id", 4243L))
        idleUntil { messages(main).size == 2 }
        assertEquals(main.getString(R.string.server_error_try_later), messages(main)[1])
    }

    @Test
    fun codeOfUnknownRecipientSelectsNone() {
        val main = loginAs()
        // Changing only PersonalAcc keeps amount and bill filled but matches no recipient, so
        // paying is refused before any order reaches the server.
        scanCode(main, qr.replace("40702810900000012345", "40702810900000099999"))
        val view = payment(main).requireView()
        idleUntil { text(view, R.id.amountInput) == "1500.0" }
        view.findViewById<View>(R.id.btnCreatePayment).performClick()
        idleUntil { messages(main).isNotEmpty() }
        assertEquals(listOf("Выберите получателя"), messages(main))
        assertNull(server.payments().firstOrNull())
    }

    @Test
    fun invoicesOfUserWithoutAddresses() {
        server.account(LOGIN).scs.clear()
        val main = loginAs()
        // The bills button is used directly instead of openInvoices, which waits for a total that
        // an account without addresses may not show.
        openScanner(main).also { it.view<View>(R.id.btnBills).performClick(); returnResult(main, it) }
        idleUntil { (shown(main, HOST) as? InvoiceFragment)?.view?.findViewById<View>(R.id.invoicesCategorySelect)
            ?.let { text(it, R.id.selectionItem) == "Жилищно-коммунальные услуги" } == true }
    }

    @Test
    fun feeAndAmountArithmetic() {
        val main = loginAs()
        val view = manualPayment(main).requireView()
        choose(main, view.findViewById(R.id.recepientSelector), 0)
        view.findViewById<ChipGroup>(R.id.billSelector).getChildAt(0).performClick()
        // 1.5% of 12.34 is 0.1851, rounded up to the kopeck
        type(view.findViewById(R.id.amountInput), "12.34")
        // 12.34 + 0.19 = 12.53.
        idleUntil { text(view, R.id.amountInfo) == "Итого к оплате: 12.53 ₽" }
        assertEquals("Комиссия: 0.19 ₽", text(view, R.id.commissionInfo))
        view.findViewById<View>(R.id.btnCreatePayment).performClick()
        idleUntil { server.payments().singleOrNull()?.orderId.let { it != null && it == TinkoffAcquiring.lastPaymentOptions?.order?.orderId } }
        // The server order keeps the amount without the fee, 1234 kopecks. The SDK order carries
        // the total, 1253 kopecks, in one shop whose fee is 19 kopecks as a string.
        assertEquals(1234L, server.payments().single().amount)
        val order = TinkoffAcquiring.lastPaymentOptions!!.order
        assertEquals(listOf(1253L, 1253L, "19"), listOf(order.amount.coins, order.shops!!.single().amount, order.shops!!.single().fee))

        // another recipient reprices the same amount
        choose(main, view.findViewById(R.id.recepientSelector), 1)
        // Recipient 1 charges no fee, so the total equals the amount.
        idleUntil { text(view, R.id.amountInfo) == "Итого к оплате: 12.34 ₽" }
        assertEquals("Комиссия: 0.00 ₽", text(view, R.id.commissionInfo))

        // more than two decimals is no amount
        type(view.findViewById(R.id.amountInput), "12.345")
        view.findViewById<View>(R.id.btnCreatePayment).performClick()
        idleUntil { messages(main).isNotEmpty() }
        assertEquals(listOf("Введите сумму"), messages(main))
        // Still one order: the refused amount never reaches the server.
        assertEquals(1, server.payments().size)
    }

    @Test
    fun missingCompanyBillAndAmountInThatOrder() {
        val main = loginAs()
        val view = manualPayment(main).requireView()
        val pay = view.findViewById<View>(R.id.btnCreatePayment)
        // Each tap, with one more field filled, reports the next missing one. So the checks run
        // recipient, then account, then amount, and stop at the first failure.
        pay.performClick()
        choose(main, view.findViewById(R.id.recepientSelector), 0)
        pay.performClick()
        view.findViewById<ChipGroup>(R.id.billSelector).getChildAt(0).performClick()
        pay.performClick()
        // Idled once at the end so all three messages are queued before they are compared in
        // order.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Выберите получателя", "Укажите лицевой счёт", "Введите сумму"), messages(main))
        assertNull(server.payments().firstOrNull())
    }
}
