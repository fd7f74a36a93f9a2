package com.quanenix.box.ui.facelift.request.rate;

import com.quanenix.box.data.remote.RemoteApi;

import h.a.d;

/**
 * Builds RequestRateViewModel from a RemoteApi provider.
 */
public final class RequestRateViewModelFactory implements d<RequestRateViewModel> {
  private final i.a.a<RemoteApi> dataRepositoryProvider;

  public RequestRateViewModelFactory(i.a.a<RemoteApi> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public RequestRateViewModel get() {
    // The provider is asked on every call and each call returns a new view model.
    return newInstance(dataRepositoryProvider.get());
  }

  public static RequestRateViewModelFactory create(i.a.a<RemoteApi> dataRepositoryProvider) {
    return new RequestRateViewModelFactory(dataRepositoryProvider);
  }

  public static RequestRateViewModel newInstance(RemoteApi repository) {
    return new RequestRateViewModel(repository);
  }
}
