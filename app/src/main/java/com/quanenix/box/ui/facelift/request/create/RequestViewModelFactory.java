/*
 * Builds RequestViewModel objects for Dagger. get() pulls a RemoteApi and a ProfileManager from
 * their providers on every call and passes them, in that order, to the view model's constructor.
 * create() only wraps the two providers, and newInstance() builds a view model from ready values
 * without any provider.
 */
package com.quanenix.box.ui.facelift.request.create;

import com.quanenix.box.profile.ProfileManager;
import com.quanenix.box.data.remote.RemoteApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestViewModelFactory implements Factory<RequestViewModel> {
  private final Provider<RemoteApi> dataRepositoryProvider;

  private final Provider<ProfileManager> localRepositoryProvider;

  public RequestViewModelFactory(Provider<RemoteApi> dataRepositoryProvider,
      Provider<ProfileManager> localRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.localRepositoryProvider = localRepositoryProvider;
  }

  @Override
  public RequestViewModel get() {
    return newInstance(dataRepositoryProvider.get(), localRepositoryProvider.get());
  }

  public static RequestViewModelFactory create(Provider<RemoteApi> dataRepositoryProvider,
      Provider<ProfileManager> localRepositoryProvider) {
    return new RequestViewModelFactory(dataRepositoryProvider, localRepositoryProvider);
  }

  public static RequestViewModel newInstance(RemoteApi repository, ProfileManager prefs) {
    return new RequestViewModel(repository, prefs);
  }
}
