/*
 * Builds InvoiceViewModel objects from held ProfileManager and RemoteApi providers, in that order,
 * resolving both only when get is called and passing them to newInstance.
 */
package com.quanenix.box.ui.facelift.invoice;

import com.quanenix.box.data.remote.RemoteApi;
import com.quanenix.box.profile.ProfileManager;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class InvoiceViewModelFactory implements Factory<InvoiceViewModel> {
  private final Provider<ProfileManager> firstProvider;

  private final Provider<RemoteApi> secondProvider;

  public InvoiceViewModelFactory(Provider<ProfileManager> firstProvider,
      Provider<RemoteApi> secondProvider) {
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public InvoiceViewModel get() {
    // Both providers are asked on every call, ProfileManager first, and a new view model is
    // constructed each time.
    return newInstance(firstProvider.get(), secondProvider.get());
  }

  public static InvoiceViewModelFactory create(Provider<ProfileManager> firstProvider,
      Provider<RemoteApi> secondProvider) {
    return new InvoiceViewModelFactory(firstProvider, secondProvider);
  }

  /**
   * Static route for callers already holding both dependencies; argument order matches the
   * constructor, ProfileManager then RemoteApi.
   */
  public static InvoiceViewModel newInstance(ProfileManager profileManager, RemoteApi remoteApi) {
    return new InvoiceViewModel(profileManager, remoteApi);
  }
}
