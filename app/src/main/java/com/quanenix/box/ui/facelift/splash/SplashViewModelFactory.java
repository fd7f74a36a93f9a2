/*
 * Builds SplashViewModel objects for Dagger from three providers: AppResources, SettingsSource and
 * ProfileManager. get() resolves all three and hands them to newInstance(), which calls the
 * constructor directly. create() only wraps the providers.
 */
package com.quanenix.box.ui.facelift.splash;

import com.quanenix.box.data.settings.SettingsSource;
import com.quanenix.box.profile.ProfileManager;
import com.quanenix.box.util.AppResources;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SplashViewModelFactory implements Factory<SplashViewModel> {
  private final Provider<AppResources> utilsProvider;

  private final Provider<SettingsSource> settingsProvider;

  private final Provider<ProfileManager> localRepositoryProvider;

  public SplashViewModelFactory(Provider<AppResources> utilsProvider,
      Provider<SettingsSource> settingsProvider, Provider<ProfileManager> localRepositoryProvider) {
    this.utilsProvider = utilsProvider;
    this.settingsProvider = settingsProvider;
    this.localRepositoryProvider = localRepositoryProvider;
  }

  @Override
  public SplashViewModel get() {
    // Each call queries all three providers afresh and passes the results in the constructor's
    // order: resources, then settings, then profile.
    return newInstance(utilsProvider.get(), settingsProvider.get(), localRepositoryProvider.get());
  }

  public static SplashViewModelFactory create(Provider<AppResources> utilsProvider,
      Provider<SettingsSource> settingsProvider, Provider<ProfileManager> localRepositoryProvider) {
    return new SplashViewModelFactory(utilsProvider, settingsProvider, localRepositoryProvider);
  }

  public static SplashViewModel newInstance(AppResources utils, SettingsSource settings,
      ProfileManager prefs) {
    return new SplashViewModel(utils, settings, prefs);
  }
}
