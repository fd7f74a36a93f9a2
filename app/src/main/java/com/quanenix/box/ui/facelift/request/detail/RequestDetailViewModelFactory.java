/*
 * Builds RequestDetailViewModel objects for Dagger. get() asks the RemoteApi provider for an
 * instance on each call and passes it to newInstance(), which calls the constructor directly.
 * create() only wraps the provider.
 */
package com.quanenix.box.ui.facelift.request.detail;

import com.quanenix.box.data.remote.RemoteApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestDetailViewModelFactory implements Factory<RequestDetailViewModel> {
  private final Provider<RemoteApi> dataRepositoryProvider;

  public RequestDetailViewModelFactory(Provider<RemoteApi> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public RequestDetailViewModel get() {
    return newInstance(dataRepositoryProvider.get());
  }

  public static RequestDetailViewModelFactory create(Provider<RemoteApi> dataRepositoryProvider) {
    return new RequestDetailViewModelFactory(dataRepositoryProvider);
  }

  public static RequestDetailViewModel newInstance(RemoteApi repository) {
    return new RequestDetailViewModel(repository);
  }
}
