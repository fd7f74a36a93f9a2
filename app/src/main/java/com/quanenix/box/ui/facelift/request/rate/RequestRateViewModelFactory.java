/*
 * Builds RequestRateViewModel objects for Dagger. get() asks the RemoteApi provider for an
 * instance on each call and passes it to newInstance(), which calls the constructor directly.
 * create() only wraps the provider.
 */
package com.quanenix.box.ui.facelift.request.rate;

import com.quanenix.box.data.remote.RemoteApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestRateViewModelFactory implements Factory<RequestRateViewModel> {
  private final Provider<RemoteApi> dataRepositoryProvider;

  public RequestRateViewModelFactory(Provider<RemoteApi> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public RequestRateViewModel get() {
    return newInstance(dataRepositoryProvider.get());
  }

  public static RequestRateViewModelFactory create(Provider<RemoteApi> dataRepositoryProvider) {
    return new RequestRateViewModelFactory(dataRepositoryProvider);
  }

  public static RequestRateViewModel newInstance(RemoteApi repository) {
    return new RequestRateViewModel(repository);
  }
}
