package com.quanenix.box.ui.facelift.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.quanenix.box.GlobalState
import com.quanenix.box.di.module.ViewModelFactory
import com.quanenix.box.ui.disp.DispActivity
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.domovoi.R
import javax.inject.Inject

/**
 * The launcher: waits for the settings, then opens the logged-in user's screen as the login does
 * (MainActivity for the role appUser, DispActivity for any other) and shows the start screen
 * (login, registration) to anyone else.
 */
class SplashActivity : AppCompatActivity(R.layout.activity_splash) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GlobalState.getInstance().appComponent.inject(this)
        val startScreen = findViewById<View>(R.id.splashNavHost)
        startScreen.visibility = View.INVISIBLE
        ViewModelProvider(this, viewModelFactory)[SplashViewModel::class.java].openMain
            .observe(this) { openMain ->
                if (openMain) {
                    val role = GlobalState.getInstance().user.role
                    startActivity(Intent(this, if ("appUser" == role) MainActivity::class.java else DispActivity::class.java))
                    finish()
                } else startScreen.visibility = View.VISIBLE
            }
    }
}
