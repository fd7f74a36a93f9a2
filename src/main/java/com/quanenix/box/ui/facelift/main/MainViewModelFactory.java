package com.quanenix.box.ui.facelift.main;

import com.quanenix.box.data.settings.SettingsSource;
import h.a.d;

/**
 * Each get reads SettingsSource from the provider and returns a new MainViewModel; nothing is
 * cached.
 */
public final class MainViewModelFactory implements d<MainViewModel> {
  private final i.a.a<SettingsSource> provider;

  public MainViewModelFactory(i.a.a<SettingsSource> provider) {
    this.provider = provider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(provider.get());
  }

  public static MainViewModelFactory create(i.a.a<SettingsSource> provider) {
    return new MainViewModelFactory(provider);
  }

  public static MainViewModel newInstance(SettingsSource settingsSource) {
    return new MainViewModel(settingsSource);
  }
}
