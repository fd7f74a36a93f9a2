/*
 * Fills three MainActivity fields, one static call per field; each call writes a different field,
 * so call order does not matter, and none checks for null.
 */
package com.quanenix.box.ui.facelift.main;

import com.quanenix.box.data.settings.SettingsSource;
import com.quanenix.box.di.module.ViewModelFactory;
import com.quanenix.box.profile.ProfileManager;

public final class MainActivityMembersInjector {
  public static void injectViewModelFactory(MainActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Stores the SettingsSource in the globalSettings field, whose name differs from this method's.
   */
  public static void injectSettingsStore(MainActivity instance, SettingsSource settingsStore) {
    instance.globalSettings = settingsStore;
  }

  public static void injectProfileManager(MainActivity instance, ProfileManager profileManager) {
    instance.profileManager = profileManager;
  }
}
