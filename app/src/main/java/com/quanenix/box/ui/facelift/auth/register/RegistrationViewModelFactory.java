/*
 * Builds RegistrationViewModel objects from held RemoteApi and ProfileManager providers, resolving
 * both lazily inside get and passing them to newInstance in that order.
 */
package com.quanenix.box.ui.facelift.auth.register;

import com.quanenix.box.data.remote.RemoteApi;
import com.quanenix.box.profile.ProfileManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RegistrationViewModelFactory implements Factory<RegistrationViewModel> {
  private final Provider<RemoteApi> firstProvider;

  private final Provider<ProfileManager> secondProvider;

  public RegistrationViewModelFactory(Provider<RemoteApi> firstProvider,
      Provider<ProfileManager> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public RegistrationViewModel get() {
    // Each call asks both providers again, RemoteApi before ProfileManager, and always constructs
    // a fresh view model rather than caching one.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static RegistrationViewModelFactory create(Provider<RemoteApi> firstProvider,
      Provider<ProfileManager> secondProvider) {
    return new RegistrationViewModelFactory(firstProvider, secondProvider);
  }

  /**
   * Static route for callers that already hold the dependencies; parameter order mirrors the
   * constructor, RemoteApi first.
   */
  public static RegistrationViewModel newInstance(RemoteApi remoteApi, ProfileManager profileManager) {
    return new RegistrationViewModel(remoteApi, profileManager);
  }
}
