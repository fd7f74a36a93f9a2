/*
 * Builds PushTokenViewModel objects, a type whose name differs from this factory's, from held
 * SettingsSource and RemoteApi providers resolved lazily in get.
 */
package com.quanenix.box.ui.facelift.main;

import com.quanenix.box.data.settings.SettingsSource;
import com.quanenix.box.data.remote.RemoteApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ShellViewModelFactory implements Factory<PushTokenViewModel> {
  private final Provider<SettingsSource> firstProvider;

  private final Provider<RemoteApi> secondProvider;

  public ShellViewModelFactory(Provider<SettingsSource> firstProvider,
      Provider<RemoteApi> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public PushTokenViewModel get() {
    // Both providers are queried on each call, SettingsSource first, and each call constructs a
    // separate PushTokenViewModel.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static ShellViewModelFactory create(Provider<SettingsSource> firstProvider,
      Provider<RemoteApi> secondProvider) {
    return new ShellViewModelFactory(firstProvider, secondProvider);
  }

  /**
   * Static route for callers that already hold the dependencies; order matches the constructor,
   * SettingsSource then RemoteApi.
   */
  public static PushTokenViewModel newInstance(SettingsSource settingsSource, RemoteApi remoteApi) {
    return new PushTokenViewModel(settingsSource, remoteApi);
  }
}
