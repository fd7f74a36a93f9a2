/*
 * Builds AddressViewModel objects for a Dagger graph from a single held RemoteApi provider,
 * resolved only when get is called.
 */
package com.quanenix.box.ui.facelift.addresses;

import com.quanenix.box.data.remote.RemoteApi;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AddressViewModelFactory implements Factory<AddressViewModel> {
  private final Provider<RemoteApi> provider;

  public AddressViewModelFactory(Provider<RemoteApi> provider) {
    this.provider = provider;
  }

  @Override
  public AddressViewModel get() {
    // The provider is asked for a RemoteApi on every call, and the constructor always runs, so
    // each get yields a separate view model.
    return newInstance(provider.get());
  }

  public static AddressViewModelFactory create(Provider<RemoteApi> provider) {
    return new AddressViewModelFactory(provider);
  }

  /**
   * Static path that skips the provider, for callers that already hold a RemoteApi.
   */
  public static AddressViewModel newInstance(RemoteApi remoteApi) {
    return new AddressViewModel(remoteApi);
  }
}
