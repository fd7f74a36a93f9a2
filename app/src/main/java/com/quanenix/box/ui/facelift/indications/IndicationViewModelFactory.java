/*
 * Builds IndicationViewModel objects from held providers resolved lazily in get; unlike the login
 * factory, ProfileManager comes first and RemoteApi second, in both the fields and the
 * constructor.
 */
package com.quanenix.box.ui.facelift.indications;

import com.quanenix.box.data.remote.RemoteApi;
import com.quanenix.box.profile.ProfileManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class IndicationViewModelFactory implements Factory<IndicationViewModel> {
  private final Provider<ProfileManager> firstProvider;

  private final Provider<RemoteApi> secondProvider;

  public IndicationViewModelFactory(Provider<ProfileManager> firstProvider,
      Provider<RemoteApi> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public IndicationViewModel get() {
    // Each call queries both providers, ProfileManager first, and constructs a fresh view model.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static IndicationViewModelFactory create(Provider<ProfileManager> firstProvider,
      Provider<RemoteApi> secondProvider) {
    return new IndicationViewModelFactory(firstProvider, secondProvider);
  }

  /**
   * Static route for callers that hold both dependencies; swapping the two arguments here would
   * not compile, as their types differ.
   */
  public static IndicationViewModel newInstance(ProfileManager profileManager, RemoteApi remoteApi) {
    return new IndicationViewModel(profileManager, remoteApi);
  }
}
