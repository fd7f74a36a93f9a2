/*
 * Builds RequestHistoryViewModel objects for Dagger. get() asks the RemoteApi provider for an
 * instance on each call and passes it to newInstance(), which calls the constructor directly.
 * create() only wraps the provider.
 */
package com.quanenix.box.ui.facelift.request.history;

import com.quanenix.box.data.remote.RemoteApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestHistoryViewModelFactory implements Factory<RequestHistoryViewModel> {
  private final Provider<RemoteApi> dataRepositoryProvider;

  public RequestHistoryViewModelFactory(Provider<RemoteApi> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public RequestHistoryViewModel get() {
    return newInstance(dataRepositoryProvider.get());
  }

  public static RequestHistoryViewModelFactory create(Provider<RemoteApi> dataRepositoryProvider) {
    return new RequestHistoryViewModelFactory(dataRepositoryProvider);
  }

  public static RequestHistoryViewModel newInstance(RemoteApi repository) {
    return new RequestHistoryViewModel(repository);
  }
}
