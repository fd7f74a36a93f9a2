package com.quanenix.box.ui.facelift.main;

import com.quanenix.box.data.settings.SettingsSource;
import com.quanenix.box.di.module.ViewModelFactory;
import com.quanenix.box.profile.ProfileManager;

/**
 * Each method sets one MainActivity field directly; those fields must stay non-private, and
 * nothing is null-checked.
 */
public final class MainActivityMembersInjector {
  public static void injectFragmentInjector(MainActivity instance,
      ViewModelFactory fragmentInjector) {
    instance.viewModelFactory = fragmentInjector;
  }

  public static void injectSettingsStore(MainActivity instance, SettingsSource settingsStore) {
    instance.globalSettings = settingsStore;
  }

  /**
   * The ProfileManager argument is stored in profileManager, whatever its parameter is called.
   */
  public static void injectOrderRepository(MainActivity instance, ProfileManager orderRepository) {
    instance.profileManager = orderRepository;
  }
}
