/*
 * Fills two MenuFragment fields with separate static calls; each writes a different field, so
 * order is free, and neither checks for null.
 */
package com.quanenix.box.ui.facelift.menu;

import com.quanenix.box.data.settings.SettingsSource;
import com.quanenix.box.di.module.ViewModelFactory;

public final class MenuFragmentMembersInjector {
  public static void injectViewModelFactory(MenuFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * The SettingsSource is stored in globalSettings.
   */
  public static void injectSettingsStore(MenuFragment instance, SettingsSource settingsStore) {
    instance.globalSettings = settingsStore;
  }
}
