/*
 * Drives SplashActivity through login, password restore, registration and the address picker. Each
 * test taps views and types text, then asserts shown messages, started activities and the account
 * data read back through server.account. The idleUntil conditions mark the state each step must
 * reach before the next one may act on the screen. The picker helpers open it from registration,
 * choose city, street, house and flat in turn, and return after saving.
 */
package com.quanenix.box

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.quanenix.box.ui.disp.DispActivity
import com.quanenix.box.ui.facelift.addresses.AddressFragment
import com.quanenix.box.ui.facelift.auth.login.LoginFragment
import com.quanenix.box.ui.facelift.auth.register.RegistrationFaceliftFragment
import com.quanenix.box.ui.facelift.auth.restore.RestorePassFragment
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.splash.SplashActivity
import com.quanenix.domovoi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

/** Log in, restore password, register, pick an address. */
class AuthTest : JobTest() {

    /**
     * Resolves resources through the application context, so assertions compare against the same
     * text the app shows.
     */
    private fun str(id: Int) = ApplicationProvider.getApplicationContext<GlobalState>().getString(id)

    /**
     * performClick runs the view's click listener at once on this thread.
     */
    private fun click(activity: AppCompatActivity, id: Int) = activity.view<View>(id).performClick()

    private fun registrationScreen(): SplashActivity {
        val splash = startScreen()
        click(splash, R.id.btnStartRegister)
        // The name field exists only once the registration form is in the activity, so its
        // presence marks the navigation as done.
        idleUntil { splash.findViewById<View>(R.id.nameInput) != null }
        return splash
    }

    /**
     * Only VISIBLE counts as visible. INVISIBLE and GONE both give false.
     */
    private fun visible(activity: AppCompatActivity, id: Int) = activity.view<View>(id).visibility == View.VISIBLE

    /** Opens the address picker from registration, once its cities have loaded. */
    private fun openPicker(splash: SplashActivity) {
        click(splash, R.id.addAddressButton)
        // The safe casts turn any other shown fragment or a missing value into null, so waiting
        // continues until the picker's cities are loaded.
        idleUntil { (shown(splash, R.id.splashNavHost) as? AddressFragment)?.createViewModel()?.cities?.value != null }
    }

    /** In the address picker: city, street, house and flat chosen in turn. */
    private fun pickAddress(splash: SplashActivity, city: String, street: String, house: String, flat: String) {
        choose(splash, splash.view(R.id.citySelect), city)
        // Each level below appears only after the one above is chosen, so every choice waits for
        // the next selector to show.
        idleUntil { visible(splash, R.id.streetSelect) }
        choose(splash, splash.view(R.id.streetSelect), street)
        idleUntil { visible(splash, R.id.homeSelect) }
        choose(splash, splash.view(R.id.homeSelect), house)
        idleUntil { visible(splash, R.id.flatSelect) }
        choose(splash, splash.view(R.id.flatSelect), flat)
        // The last wait needs both the account field shown and save enabled before input is typed.
        idleUntil { visible(splash, R.id.scLayout) && splash.view<View>(R.id.btnSave).isEnabled }
    }

    /** Adds an address in the first city through the picker. */
    private fun addAddress(splash: SplashActivity, street: String, house: String, flat: String, sc: String) {
        openPicker(splash)
        // Every address added in these tests lies in this city.
        pickAddress(splash, "Зеленоград", street, house, flat)
        type(splash.view(R.id.scInput), sc)
        click(splash, R.id.btnSave)
        // Saving returns to the registration form, which this wait confirms before the next
        // address.
        idleUntil { shown(splash, R.id.splashNavHost) is RegistrationFaceliftFragment }
    }

    private fun addressRows(splash: SplashActivity) = splash.view<RecyclerView>(R.id.addressList)
        .apply { layout(0, 0, 1000, 2000) }.let { l -> (0 until l.childCount).map { texts(l.getChildAt(it)).joinToString(" ") } }

    // ---- log in

    @Test
    fun loginOpensMainScreen() {
        val splash = loginScreen()
        type(splash.view(R.id.loginInput), "ivan@example.com")
        // The login button stays disabled until both login and password are filled.
        assertFalse(splash.view<View>(R.id.btnLogin).isEnabled)
        type(splash.view(R.id.passInput), "secret1")
        assertTrue(splash.view<View>(R.id.btnLogin).isEnabled)
        click(splash, R.id.btnLogin)
        // Launches the activity from the intent SplashActivity last started, checking that the
        // login route leads to MainActivity for this account.
        val main = launch(MainActivity::class.java, nextStarted(splash))
        assertFalse(main.isFinishing)
        assertEquals("appUser", GlobalState.getInstance().user.role)
    }

    @Test
    fun wrongPasswordShowsServerMessageAndOtherRoleOpensDisp() {
        val splash = loginScreen()
        type(splash.view(R.id.loginInput), "ivan@example.com")
        type(splash.view(R.id.passInput), "wrong")
        click(splash, R.id.btnLogin)
        // The server's refusal text reaches the user unchanged.
        assertEquals("Неверный логин или пароль", takeMessage())
        type(splash.view(R.id.loginInput), "disp@example.com")
        type(splash.view(R.id.passInput), "disp123")
        click(splash, R.id.btnLogin)
        // An account with a role other than appUser is routed to DispActivity.
        assertEquals(DispActivity::class.java.name, nextStarted(splash).component!!.className)
    }

    // ---- restore password

    private fun askCode(splash: SplashActivity, login: String) {
        type(splash.view(R.id.loginInput), login)
        click(splash, R.id.btnForgotPass)
        // Waits for both the restore fragment and its code field before typing into it.
        idleUntil { shown(splash, R.id.splashNavHost) is RestorePassFragment && splash.findViewById<View>(R.id.codeInput) != null }
    }

    private fun fillRestore(splash: SplashActivity, code: Long, pass: String, again: String) {
        type(splash.view(R.id.codeInput), code.toString())
        type(splash.view(R.id.passInput), pass)
        type(splash.view(R.id.passInputAgain), again)
        click(splash, R.id.btnRestorePass)
    }

    @Test
    fun restorePasswordWithIssuedCode() {
        val splash = loginScreen()
        askCode(splash, "ivan@example.com")
        // Uses the code issued to the account, read back through server.account.
        fillRestore(splash, server.account("ivan@example.com").resetCode!!, "newpass7", "newpass7")
        var dialog: MaterialDialog? = null
        idleUntil {
            dialog = (ShadowDialog.getLatestDialog() as? MaterialDialog)?.takeIf { it.isShowing }
            // The == true turns a missing or hidden dialog into false, so polling continues until
            // the success text is shown.
            dialog?.let { str(R.string.password_reset_success) in texts(it.window!!.decorView) } == true
        }
        // The positive button leads back to the login screen, which the next wait checks.
        dialog!!.getActionButton(WhichButton.POSITIVE).performClick()
        idleUntil { shown(splash, R.id.splashNavHost) is LoginFragment }
        assertEquals("newpass7", server.account("ivan@example.com").password)
        assertFalse(loginAs("ivan@example.com", "newpass7").isFinishing)
    }

    @Test
    fun restoreRefusesBadEmailsCodesAndPasswords() {
        val splash = loginScreen()
        // The checks run in this order: empty login, then a login refused with short_email, then
        // an account the server does not know.
        click(splash, R.id.btnForgotPass)
        assertEquals(str(R.string.enter_login), takeMessage())
        type(splash.view(R.id.loginInput), "ivan")
        click(splash, R.id.btnForgotPass)
        assertEquals(str(R.string.short_email), takeMessage())
        type(splash.view(R.id.loginInput), "nobody@example.com")
        click(splash, R.id.btnForgotPass)
        assertEquals("Пользователь не найден", takeMessage())

        askCode(splash, "ivan@example.com")
        // no code entered yet
        click(splash, R.id.btnRestorePass)
        // Restore refuses an empty code before comparing passwords.
        assertEquals(str(R.string.wrong_forgot_code), takeMessage())
        val code = server.account("ivan@example.com").resetCode!!
        fillRestore(splash, code, "newpass7", "newpass8")
        // With the right code, mismatching passwords are refused with wrong_retype_password.
        assertEquals(str(R.string.wrong_retype_password), takeMessage())
        // Adding 1 always gives a code different from the issued one.
        fillRestore(splash, code + 1, "newpass7", "newpass7")
        assertEquals(str(R.string.wrong_forgot_code), takeMessage())
        click(splash, R.id.btnCancelRestore)
        idleUntil { shown(splash, R.id.splashNavHost) is LoginFragment }
        // After cancelling, the password is still the starting one, secret1, which
        // loginOpensMainScreen also uses.
        assertEquals("secret1", server.account("ivan@example.com").password)
    }

    // ---- register

    @Test
    fun registerThenLoginOpensMainScreen() {
        val splash = registrationScreen()
        type(splash.view(R.id.nameInput), "Пётр")
        type(splash.view(R.id.emailInput), "petr@example.com")
        type(splash.view(R.id.phoneInput), "9031234567")
        // Ten typed digits show as the masked +7 number, while the server later stores the bare
        // digits.
        assertEquals("+7 (903) 123-45-67", splash.view<TextView>(R.id.phoneInput).text.toString())
        type(splash.view(R.id.passInput), "pass12")
        addAddress(splash, "Садовая", "1", "4", "200104")
        addAddress(splash, "Лесная", "5", "3", "100103")
        idleUntil { addressRows(splash).size == 2 }
        // Deleting the first row, Садовая, should leave only the Лесная address.
        splash.view<RecyclerView>(R.id.addressList).getChildAt(0).findViewById<View>(R.id.deleteAddressBtn).performClick()
        idleUntil { addressRows(splash).singleOrNull()?.contains("Лесная, 5, 3") == true }
        click(splash, R.id.offerCheckBox)
        click(splash, R.id.btnRegister)
        assertEquals(MainActivity::class.java.name, nextStarted(splash).component!!.className)
        val account = server.account("petr@example.com")
        // The server keeps only the account number of the remaining address.
        assertEquals(listOf("9031234567", "100103"), listOf(account.phone, account.scs.single()))
        val user = GlobalState.getInstance().user
        assertEquals(listOf("petr@example.com", "Пётр", "100103"), listOf(user.login, user.name, user.getAddressList().single().sc))
    }

    @Test
    fun registrationChecksRunInOrder() {
        val splash = registrationScreen()
        click(splash, R.id.offerCheckBox)
        // Each round presses register, expects the error for the first unfilled field, then fills
        // that field. Email gets an address and the other fields get the digits, which name and
        // password also accept.
        listOf(R.string.wrong_phone to R.id.phoneInput, R.string.short_name to R.id.nameInput,
            R.string.short_email to R.id.emailInput, R.string.short_password to R.id.passInput).forEach { (error, field) ->
            click(splash, R.id.btnRegister)
            assertEquals(str(error), takeMessage())
            type(splash.view(field), if (field == R.id.emailInput) "petr@example.com" else "9031234567")
        }
        click(splash, R.id.btnRegister)
        // With all four fields filled and no address added, registration still stops, this time
        // with empty_indications.
        assertEquals(str(R.string.empty_indications), takeMessage())
        // No account is created by the refused attempts.
        assertNull(server.account("petr@example.com"))
    }

    // ---- pick an address

    @Test
    fun addressPickerChecksScAndReturnsAddress() {
        val splash = registrationScreen()
        openPicker(splash)
        // The street selector stays hidden until a city is chosen.
        assertFalse(visible(splash, R.id.streetSelect))
        pickAddress(splash, "Зеленоград", "Лесная", "5", "1")
        type(splash.view(R.id.scInput), "100102")
        click(splash, R.id.btnSave)
        // For this flat, account 100102 is refused with schet_error, and 100101 is then accepted.
        assertEquals(str(R.string.schet_error), takeMessage())
        type(splash.view(R.id.scInput), "100101")
        click(splash, R.id.btnSave)
        idleUntil { addressRows(splash).singleOrNull()?.contains("Зеленоград, Лесная, 5, 1") == true }
    }

    @Test
    fun choosingAboveClearsTheLevelsBelow() {
        val splash = registrationScreen()
        openPicker(splash)
        pickAddress(splash, "Зеленоград", "Лесная", "7к2", "10")
        choose(splash, splash.view(R.id.streetSelect), "Садовая")
        idleUntil { visible(splash, R.id.homeSelect) }
        // Choosing another street clears house-level state below it: the flat selector and account
        // field hide and save is disabled.
        assertFalse(visible(splash, R.id.flatSelect) || visible(splash, R.id.scLayout) || splash.view<View>(R.id.btnSave).isEnabled)
        choose(splash, splash.view(R.id.citySelect), "Солнечногорск")
        idleUntil { visible(splash, R.id.streetSelect) }
        // Choosing another city hides the house selector as well, leaving only the street level
        // open.
        assertFalse(visible(splash, R.id.homeSelect))
    }
}
