package com.quanenix.box.ui.facelift.menu;

import com.quanenix.box.data.settings.SettingsSource;
import com.quanenix.box.profile.ProfileManager;
import h.a.d;

/**
 * SettingsSource comes first and ProfileManager second throughout, matching the MenuViewModel
 * constructor.
 */
public final class MenuViewModelFactory implements d<MenuViewModel> {
  private final i.a.a<SettingsSource> firstProvider;

  private final i.a.a<ProfileManager> secondProvider;

  public MenuViewModelFactory(i.a.a<SettingsSource> firstProvider,
      i.a.a<ProfileManager> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public MenuViewModel get() {
    // Providers are read per call, so each get yields a new MenuViewModel.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static MenuViewModelFactory create(i.a.a<SettingsSource> firstProvider,
      i.a.a<ProfileManager> secondProvider) {
    return new MenuViewModelFactory(firstProvider, secondProvider);
  }

  public static MenuViewModel newInstance(SettingsSource settingsSource,
      ProfileManager profileManager) {
    return new MenuViewModel(settingsSource, profileManager);
  }
}
