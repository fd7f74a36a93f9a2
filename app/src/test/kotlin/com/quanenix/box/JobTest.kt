package com.quanenix.box

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.button.MaterialButton
import com.quanenix.box.data.remote.RemoteApi
import com.quanenix.box.data.settings.SettingsRepository
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.main.util.MainScreenNavigator
import com.quanenix.box.ui.facelift.splash.SplashActivity
import com.quanenix.domovoi.R
import com.quanenix.stub.StubServer
import io.reactivex.Single
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy

/**
 * Base of the job tests: a fresh stub server per test, the app pointed at it through its base-URL
 * setting, and helpers that drive the app from its launcher activity.
 */
@RunWith(RobolectricTestRunner::class)
abstract class JobTest {
    companion object {
        const val LOGIN = "ivan@example.com"
        /** The main screen's navigation host (MainActivity). */
        const val HOST = R.id.newNavController
    }

    lateinit var server: StubServer
    val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun startServer() {
        server = StubServer.start()
        System.setProperty("app.baseUrl", server.baseUrl())
    }

    @After
    fun stopServer() {
        controllers.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    /** Runs the main looper until [done] holds (network calls answer on the main looper). */
    fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met in $timeoutMs ms")
            Thread.sleep(10)
        }
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        val controller = Robolectric.buildActivity(cls, intent).setup()
        controllers += controller
        return controller.get()
    }

    /** The intent of the activity [from] started last, once it has started one. */
    fun nextStarted(from: Activity): Intent {
        lateinit var intent: Intent
        idleUntil { shadowOf(from).peekNextStartedActivity()?.also { intent = it } != null }
        return shadowOf(from).nextStartedActivity
    }

    /** The fragment shown by the navigation host [hostId] of [activity]. */
    fun shown(activity: AppCompatActivity, hostId: Int): Fragment? =
        (activity.supportFragmentManager.findFragmentById(hostId) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    fun <T : View> AppCompatActivity.view(id: Int): T = findViewById(id)

    fun type(view: View, text: String) = (view as EditText).setText(text)

    /** The app's start: SplashActivity (started with [intent], if given), once it has shown the start screen. */
    fun startScreen(intent: Intent? = null): SplashActivity {
        val splash = launch(SplashActivity::class.java, intent)
        idleUntil { splash.findViewById<View>(R.id.splashNavHost).visibility == View.VISIBLE }
        return splash
    }

    /** The login screen, opened from the start screen. */
    fun loginScreen(): SplashActivity {
        val splash = startScreen()
        splash.view<View>(R.id.btnStartLogin).performClick()
        idleUntil { splash.findViewById<View>(R.id.loginInput) != null }
        return splash
    }

    /** Logs in through the app's login screen and returns the MainActivity it opens. */
    fun loginAs(login: String = LOGIN, password: String = "secret1"): MainActivity {
        val splash = loginScreen()
        type(splash.view(R.id.loginInput), login)
        type(splash.view(R.id.passInput), password)
        splash.view<View>(R.id.btnLogin).performClick()
        val intent = nextStarted(splash)
        return launch(MainActivity::class.java, intent)
    }

    /** Opens the main screen's destination of deep link [link] (app://umzhkh.<link>), once it shows. */
    inline fun <reified T : Fragment> open(main: MainActivity, link: String): T {
        MainScreenNavigator(main.findNavController(HOST), main).navigateToLink(link)
        idleUntil { shown(main, HOST) is T }
        return shown(main, HOST) as T
    }

    /** Taps the bottom menu item with this index (ids run 0-4 in order; 3 is toPay, 4 the side menu). */
    fun tapBottomItem(main: MainActivity, index: Int) {
        val menu = main.findViewById<BottomNavigationView>(R.id.bottomNavMenu).menu
        idleUntil { menu.size() == 5 }
        menu.performIdentifierAction(index, 0)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Texts of the visible TextViews under [view], in layout order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun button(view: View, text: String): MaterialButton? = when {
        view is MaterialButton && view.text == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { button(view.getChildAt(it), text) }
        else -> null
    }

    /** Taps row [index] of a list once it has it. */
    fun tapRow(list: RecyclerView, index: Int) {
        idleUntil { list.findViewHolderForAdapterPosition(index) != null }
        list.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Chooses item [index] of the SelectionView [selector] through its dialog. */
    fun choose(activity: AppCompatActivity, selector: View, index: Int) =
        choose(activity, selector) { it.findViewHolderForAdapterPosition(index)?.itemView }

    /** Chooses the item showing [item] in the SelectionView [selector] through its dialog. */
    fun choose(activity: AppCompatActivity, selector: View, item: String) =
        choose(activity, selector) { list -> (0 until list.childCount).map(list::getChildAt).find { item in texts(it) } }

    /** Taps the dialog row [row] finds, as a tap would; the dialog is reopened until the row is there. */
    private fun choose(activity: AppCompatActivity, selector: View, row: (RecyclerView) -> View?) {
        var found: View? = null
        idleUntil {
            val dialog = activity.supportFragmentManager.findFragmentByTag("TAG") as? DialogFragment
            if (dialog == null) selector.performClick()
            found = dialog?.view?.findViewById<RecyclerView>(R.id.addressItemsList)?.let { it.layout(0, 0, 1000, 2000); row(it) }
            if (dialog != null && found == null) dialog.dismiss()
            found != null
        }
        found!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The text of the message dialog (AlertDialogFragment), once it shows; then taps its button. */
    fun takeMessage(): String {
        var text: TextView? = null
        idleUntil {
            text = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById(R.id.alertMessage)
            text != null
        }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.alertDoneBtn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return text!!.text.toString()
    }

    /** The messages (AlertDialogFragment texts) the main screen's fragments have shown, oldest first. */
    fun messages(main: MainActivity): List<String?> =
        (main.supportFragmentManager.findFragmentById(HOST) as NavHostFragment).childFragmentManager.fragments
            .filter { it.tag == "TAG" }.map { it.arguments?.getString("TEXT_KEY") }

    /** A repository whose server answers get-main-page with [json]. */
    fun settingsFrom(json: String): SettingsRepository {
        val api = Proxy.newProxyInstance(RemoteApi::class.java.classLoader, arrayOf(RemoteApi::class.java)) { _, m, _ ->
            if (m.name == "getRawBody") Single.just(ResponseBody.create(null, json)) else throw UnsupportedOperationException()
        } as RemoteApi
        val repo = SettingsRepository(api, GlobalState.getInstance().preferences)
        var done = false
        repo.refreshSettings().subscribe { done = true }
        idleUntil { done }
        return repo
    }
}
