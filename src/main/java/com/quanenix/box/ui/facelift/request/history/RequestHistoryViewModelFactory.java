package com.quanenix.box.ui.facelift.request.history;

import com.quanenix.box.data.remote.RemoteApi;

import h.a.d;

/**
 * Builds RequestHistoryViewModel from a RemoteApi provider.
 */
public final class RequestHistoryViewModelFactory implements d<RequestHistoryViewModel> {
  private final i.a.a<RemoteApi> dataRepositoryProvider;

  public RequestHistoryViewModelFactory(i.a.a<RemoteApi> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public RequestHistoryViewModel get() {
    // The provider is asked on every call and each call returns a new view model.
    return newInstance(dataRepositoryProvider.get());
  }

  public static RequestHistoryViewModelFactory create(i.a.a<RemoteApi> dataRepositoryProvider) {
    return new RequestHistoryViewModelFactory(dataRepositoryProvider);
  }

  public static RequestHistoryViewModel newInstance(RemoteApi repository) {
    return new RequestHistoryViewModel(repository);
  }
}
