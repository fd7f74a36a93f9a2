/*
 * Reads global settings once at construction and publishes either the main screen items or an
 * error flag, never both, through read-only LiveData.
 */
package com.quanenix.box.ui.facelift.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.data.settings.SettingsSource
import com.quanenix.box.pojo.MainScreenItem
import com.quanenix.box.ui.facelift.base.BaseViewModel

class MainViewModel(
    private val globalSettings: SettingsSource
) : BaseViewModel() {
    
    private val mainItemsData: MutableLiveData<List<MainScreenItem>> =
        MutableLiveData<List<MainScreenItem>>()
    private val errorState = MutableLiveData<Boolean>()
    
    init {
        // With empty settings, mainItems never gets a value, so its observers never fire.
        if (globalSettings.isSettingsEmpty) {
            errorState.value = true
        } else mainItemsData.value = globalSettings.mainScreenItems
    }
    
    val mainItems: LiveData<List<MainScreenItem>>
        get() = mainItemsData
    
    val settingsError: LiveData<Boolean>
        get() = errorState
    
}
