package com.quanenix.box.ui.facelift.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.data.settings.SettingsSource
import com.quanenix.box.profile.ProfileManager
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.util.AppResources

/**
 * Refreshes the settings, then tells whether a logged-in user goes on to the main screen.
 */
class SplashViewModel(
    appResources: AppResources,
    settings: SettingsSource,
    private val profileManager: ProfileManager
) : BaseViewModel() {

    private val openMainData = MutableLiveData<Boolean>()

    /**
     * Set once the refresh ends, also when it failed: the stored settings are used then.
     */
    val openMain: LiveData<Boolean>
        get() = openMainData

    init {
        addDisposable(
            settings.refreshSettings().subscribe(
                { openMainData.value = profileManager.isAuthorized() },
                { openMainData.value = profileManager.isAuthorized() })
        )
    }
}
