package com.quanenix.box.ui.facelift.addresses;

import com.quanenix.box.data.remote.RemoteApi;
import h.a.d;

/**
 * Holds only the provider and does not call it until get.
 */
public final class AddressViewModelFactory implements d<AddressViewModel> {
  private final i.a.a<RemoteApi> provider;

  public AddressViewModelFactory(i.a.a<RemoteApi> provider) {
    this.provider = provider;
  }

  @Override
  public AddressViewModel get() {
    // Reads RemoteApi anew on every get and returns a new AddressViewModel; nothing is cached.
    return newInstance(provider.get());
  }

  public static AddressViewModelFactory create(i.a.a<RemoteApi> provider) {
    return new AddressViewModelFactory(provider);
  }

  public static AddressViewModel newInstance(RemoteApi remoteApi) {
    return new AddressViewModel(remoteApi);
  }
}
