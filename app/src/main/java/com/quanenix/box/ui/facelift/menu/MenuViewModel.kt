package com.quanenix.box.ui.facelift.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quanenix.box.data.settings.BottomMenu
import com.quanenix.box.data.settings.SettingsSource
import com.quanenix.box.profile.ProfileManager
import com.quanenix.box.ui.facelift.base.BaseViewModel

class MenuViewModel(
    private val globalSettings: SettingsSource,
    private val profileManager: ProfileManager
) : BaseViewModel() {
    private val _menuItems = MutableLiveData<List<BottomMenu>>()
    val menuItems: LiveData<List<BottomMenu>> = _menuItems
    private val _sideLinks = MutableLiveData<List<BottomMenu>>()
    val sideLinks: LiveData<List<BottomMenu>> = _sideLinks

    /**
     * Reads the settings once, at construction: rows come from sideMenu and links from
     * validBottomMenu, and nothing here reads them again.
     */
    init {
        _menuItems.value = globalSettings.sideMenu
        _sideLinks.value = globalSettings.validBottomMenu
    }

    fun logout() {
        profileManager.logout()
    }
}
