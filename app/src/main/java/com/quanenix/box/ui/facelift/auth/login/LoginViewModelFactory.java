/*
 * Builds LoginViewModel objects from two held providers, one for RemoteApi and one for
 * ProfileManager, resolving both only when get is called and handing them to newInstance.
 */
package com.quanenix.box.ui.facelift.auth.login;

import com.quanenix.box.data.remote.RemoteApi;
import com.quanenix.box.profile.ProfileManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginViewModelFactory implements Factory<LoginViewModel> {
  private final Provider<RemoteApi> firstProvider;

  private final Provider<ProfileManager> secondProvider;

  public LoginViewModelFactory(Provider<RemoteApi> firstProvider,
      Provider<ProfileManager> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public LoginViewModel get() {
    // Both providers are queried on every call, RemoteApi first, and each call constructs a new
    // view model.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static LoginViewModelFactory create(Provider<RemoteApi> firstProvider,
      Provider<ProfileManager> secondProvider) {
    return new LoginViewModelFactory(firstProvider, secondProvider);
  }

  /**
   * Direct construction for callers that already hold both dependencies; arguments pass through in
   * the same order, RemoteApi then ProfileManager.
   */
  public static LoginViewModel newInstance(RemoteApi remoteApi, ProfileManager profileManager) {
    return new LoginViewModel(remoteApi, profileManager);
  }
}
