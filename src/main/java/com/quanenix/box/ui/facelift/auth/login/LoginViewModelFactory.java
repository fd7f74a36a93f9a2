package com.quanenix.box.ui.facelift.auth.login;

import com.quanenix.box.data.remote.RemoteApi;
import com.quanenix.box.profile.ProfileManager;
import h.a.d;

/**
 * Keeps both providers without calling them; they are read only inside get, once per call.
 */
public final class LoginViewModelFactory implements d<LoginViewModel> {
  private final i.a.a<RemoteApi> firstProvider;

  private final i.a.a<ProfileManager> secondProvider;

  public LoginViewModelFactory(i.a.a<RemoteApi> firstProvider,
      i.a.a<ProfileManager> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public LoginViewModel get() {
    // RemoteApi is read before ProfileManager, matching the LoginViewModel constructor; each get
    // returns a new instance.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static LoginViewModelFactory create(i.a.a<RemoteApi> firstProvider,
      i.a.a<ProfileManager> secondProvider) {
    return new LoginViewModelFactory(firstProvider, secondProvider);
  }

  public static LoginViewModel newInstance(RemoteApi remoteApi, ProfileManager profileManager) {
    return new LoginViewModel(remoteApi, profileManager);
  }
}
