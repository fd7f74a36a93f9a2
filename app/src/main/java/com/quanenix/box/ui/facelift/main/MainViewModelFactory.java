/*
 * Builds MainViewModel objects for dependency injection: create wraps a SettingsSource provider,
 * and get hands that provider's value to newInstance, which calls the constructor.
 */
package com.quanenix.box.ui.facelift.main;

import com.quanenix.box.data.settings.SettingsSource;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get reads SettingsSource from the provider and returns a new MainViewModel; nothing is
 * cached.
 */
public final class MainViewModelFactory implements Factory<MainViewModel> {
  private final Provider<SettingsSource> provider;

  public MainViewModelFactory(Provider<SettingsSource> provider) {
    this.provider = provider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(provider.get());
  }

  public static MainViewModelFactory create(Provider<SettingsSource> provider) {
    return new MainViewModelFactory(provider);
  }

  /**
   * Takes no provider, so a caller holding a SettingsSource can build MainViewModel directly.
   */
  public static MainViewModel newInstance(SettingsSource settingsSource) {
    return new MainViewModel(settingsSource);
  }
}
