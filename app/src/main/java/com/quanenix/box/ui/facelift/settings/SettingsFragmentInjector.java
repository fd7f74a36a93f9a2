/*
 * Hands a ViewModelFactory to a SettingsFragment by assigning its field directly, so that field
 * cannot be private.
 */
package com.quanenix.box.ui.facelift.settings;

import com.quanenix.box.di.module.ViewModelFactory;

public final class SettingsFragmentInjector {
  public static void injectViewModelFactory(
      SettingsFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
