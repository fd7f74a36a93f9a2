package com.quanenix.box.ui.facelift.auth.register;

import com.quanenix.box.data.remote.RemoteApi;
import com.quanenix.box.profile.ProfileManager;
import h.a.d;

/**
 * Each get reads both providers and returns a new RegistrationViewModel; no instance is reused.
 */
public final class RegistrationViewModelFactory implements d<RegistrationViewModel> {
  private final i.a.a<RemoteApi> firstProvider;

  private final i.a.a<ProfileManager> secondProvider;

  public RegistrationViewModelFactory(i.a.a<RemoteApi> firstProvider,
      i.a.a<ProfileManager> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public RegistrationViewModel get() {
    // Argument order follows the constructor: RemoteApi first, ProfileManager second, both read
    // fresh per call.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static RegistrationViewModelFactory create(i.a.a<RemoteApi> firstProvider,
      i.a.a<ProfileManager> secondProvider) {
    return new RegistrationViewModelFactory(firstProvider, secondProvider);
  }

  public static RegistrationViewModel newInstance(RemoteApi remoteApi, ProfileManager profileManager) {
    return new RegistrationViewModel(remoteApi, profileManager);
  }
}
