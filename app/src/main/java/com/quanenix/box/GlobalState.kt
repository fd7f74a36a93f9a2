package com.quanenix.box

import android.app.Application
import com.google.firebase.FirebaseApp
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.AppComponentImpl
import com.quanenix.box.di.module.AppModule
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.models.User
import com.quanenix.box.util.AppResources

/**
 * The application: builds the component once and gives the rest of the app its user and
 * preferences.
 */
class GlobalState : Application() {

    private lateinit var component: AppComponentImpl

    val appComponent: AppComponent
        get() = component

    val preferences: AppResources
        get() = component.appResources

    /**
     * The logged-in user, or a user with no login when nobody is logged in.
     */
    val user: User
        get() = component.profileManager.getUser() ?: User(null, null, null, null, null, null, null)

    override fun onCreate() {
        super.onCreate()
        instance = this
        FirebaseApp.initializeApp(this)
        StyleRepository.init(this)
        component = AppComponentImpl.builder().module(AppModule(this)).build() as AppComponentImpl
    }

    companion object {
        private lateinit var instance: GlobalState

        @JvmStatic
        fun getInstance(): GlobalState = instance
    }
}
