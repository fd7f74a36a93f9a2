/*
 * Builds RestorePasswordViewModel objects from held RemoteApi and ProfileManager providers, which
 * are resolved only inside get and forwarded to newInstance in that order.
 */
package com.quanenix.box.ui.facelift.auth.restore;

import com.quanenix.box.data.remote.RemoteApi;
import com.quanenix.box.profile.ProfileManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RestorePasswordViewModelFactory implements Factory<RestorePasswordViewModel> {
  private final Provider<RemoteApi> firstProvider;

  private final Provider<ProfileManager> secondProvider;

  public RestorePasswordViewModelFactory(Provider<RemoteApi> firstProvider,
      Provider<ProfileManager> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public RestorePasswordViewModel get() {
    // Both providers are queried on each call, RemoteApi before ProfileManager, so every get
    // returns a newly constructed view model.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static RestorePasswordViewModelFactory create(Provider<RemoteApi> firstProvider,
      Provider<ProfileManager> secondProvider) {
    return new RestorePasswordViewModelFactory(firstProvider, secondProvider);
  }

  /**
   * Static route for callers already holding both dependencies; arguments reach the constructor
   * unchanged, RemoteApi first and ProfileManager second.
   */
  public static RestorePasswordViewModel newInstance(RemoteApi remoteApi,
      ProfileManager profileManager) {
    return new RestorePasswordViewModel(remoteApi, profileManager);
  }
}
