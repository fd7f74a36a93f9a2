package com.quanenix.box.ui.facelift.main;

import com.quanenix.box.data.settings.SettingsSource;
import com.quanenix.box.data.remote.RemoteApi;
import h.a.d;

/**
 * Produces PushTokenViewModel, not a type named after this class; it is built from SettingsSource,
 * then RemoteApi.
 */
public final class ShellViewModelFactory implements d<PushTokenViewModel> {
  private final i.a.a<SettingsSource> firstProvider;

  private final i.a.a<RemoteApi> secondProvider;

  public ShellViewModelFactory(i.a.a<SettingsSource> firstProvider,
      i.a.a<RemoteApi> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public PushTokenViewModel get() {
    // Both providers are read on every call, so each get returns a new PushTokenViewModel.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static ShellViewModelFactory create(i.a.a<SettingsSource> firstProvider,
      i.a.a<RemoteApi> secondProvider) {
    return new ShellViewModelFactory(firstProvider, secondProvider);
  }

  public static PushTokenViewModel newInstance(SettingsSource settingsSource, RemoteApi remoteApi) {
    return new PushTokenViewModel(settingsSource, remoteApi);
  }
}
