/*
 * Checks the launcher's two routes. startScreen yields a splash activity whose nav host shows
 * StartFragment with login and register buttons. Once the stored role is dispatcher, a fresh
 * SplashActivity launch must start DispActivity.
 */
package com.quanenix.box

import android.view.View
import com.quanenix.box.ui.disp.DispActivity
import com.quanenix.box.ui.facelift.splash.SplashActivity
import com.quanenix.box.ui.facelift.splash.StartFragment
import com.quanenix.domovoi.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The launcher reaches the start screen for a new user and a logged-in dispatcher's screen. */
class StartTest : JobTest() {

    @Test
    fun newUserReachesStartScreen() {
        val splash = startScreen()
        assertTrue(shown(splash, R.id.splashNavHost) is StartFragment)
        assertNotNull(splash.findViewById<View>(R.id.btnStartLogin))
        assertNotNull(splash.findViewById<View>(R.id.btnStartRegister))
        GlobalState.getInstance().preferences.setRole("dispatcher")
        val next = nextStarted(launch(SplashActivity::class.java))
        // Compares the class named by the next started intent's component.
        assertEquals(DispActivity::class.java.name, next.component!!.className)
    }
}
