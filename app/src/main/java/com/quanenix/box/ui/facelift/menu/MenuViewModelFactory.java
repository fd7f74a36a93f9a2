/*
 * Supplies MenuViewModel to dependency injection from two providers: create and the constructor
 * only store them, and get reads each one and passes both values through newInstance to the
 * MenuViewModel constructor.
 */
package com.quanenix.box.ui.facelift.menu;

import com.quanenix.box.data.settings.SettingsSource;
import com.quanenix.box.profile.ProfileManager;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * SettingsSource comes first and ProfileManager second throughout, matching the MenuViewModel
 * constructor.
 */
public final class MenuViewModelFactory implements Factory<MenuViewModel> {
  private final Provider<SettingsSource> firstProvider;

  private final Provider<ProfileManager> secondProvider;

  /**
   * Calling neither provider here leaves any work they do until get runs.
   */
  public MenuViewModelFactory(Provider<SettingsSource> firstProvider,
      Provider<ProfileManager> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public MenuViewModel get() {
    // Providers are read per call, so each get yields a new MenuViewModel.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static MenuViewModelFactory create(Provider<SettingsSource> firstProvider,
      Provider<ProfileManager> secondProvider) {
    return new MenuViewModelFactory(firstProvider, secondProvider);
  }

  /**
   * Takes both dependencies directly, so a caller holding them can build MenuViewModel without any
   * factory or provider.
   */
  public static MenuViewModel newInstance(SettingsSource settingsSource,
      ProfileManager profileManager) {
    return new MenuViewModel(settingsSource, profileManager);
  }
}
