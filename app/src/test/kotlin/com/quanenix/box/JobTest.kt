package com.quanenix.box

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.box.ui.facelift.splash.SplashActivity
import com.quanenix.domovoi.R
import com.quanenix.stub.StubServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Base of the job tests: a fresh stub server per test, the app pointed at it through its base-URL
 * setting, and helpers that drive the app from its launcher activity.
 */
@RunWith(RobolectricTestRunner::class)
abstract class JobTest {
    lateinit var server: StubServer
    private val controllers = mutableListOf<ActivityController<*>>()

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

    /** The app's start: SplashActivity, once it has shown the start screen. */
    fun startScreen(): SplashActivity {
        val splash = launch(SplashActivity::class.java)
        idleUntil { splash.findViewById<View>(R.id.splashNavHost).visibility == View.VISIBLE }
        return splash
    }

    /** Logs in through the app's login screen and returns the MainActivity it opens. */
    fun loginAs(login: String = "ivan@example.com", password: String = "secret1"): MainActivity {
        val splash = startScreen()
        splash.view<View>(R.id.btnStartLogin).performClick()
        idleUntil { splash.findViewById<View>(R.id.loginInput) != null }
        type(splash.view(R.id.loginInput), login)
        type(splash.view(R.id.passInput), password)
        splash.view<View>(R.id.btnLogin).performClick()
        val intent = nextStarted(splash)
        return launch(MainActivity::class.java, intent)
    }
}
