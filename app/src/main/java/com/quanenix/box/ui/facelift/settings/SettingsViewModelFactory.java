/*
 * Builds SettingsViewModel objects for Dagger. get() pulls a RemoteApi and a ProfileManager from
 * their providers on every call and passes them, in that order, to the view model's constructor.
 * create() only wraps the two providers, and newInstance() builds a view model from ready values
 * without any provider.
 */
package com.quanenix.box.ui.facelift.settings;

import com.quanenix.box.profile.ProfileManager;
import com.quanenix.box.data.remote.RemoteApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsViewModelFactory implements Factory<SettingsViewModel> {
  private final Provider<RemoteApi> dataRepositoryProvider;

  private final Provider<ProfileManager> localRepositoryProvider;

  public SettingsViewModelFactory(Provider<RemoteApi> dataRepositoryProvider,
      Provider<ProfileManager> localRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.localRepositoryProvider = localRepositoryProvider;
  }

  @Override
  public SettingsViewModel get() {
    return newInstance(dataRepositoryProvider.get(), localRepositoryProvider.get());
  }

  public static SettingsViewModelFactory create(Provider<RemoteApi> dataRepositoryProvider,
      Provider<ProfileManager> localRepositoryProvider) {
    return new SettingsViewModelFactory(dataRepositoryProvider, localRepositoryProvider);
  }

  public static SettingsViewModel newInstance(RemoteApi repository, ProfileManager prefs) {
    return new SettingsViewModel(repository, prefs);
  }
}
