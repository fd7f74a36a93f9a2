package com.quanenix.box.ui.facelift.request.detail;

import com.quanenix.box.data.remote.RemoteApi;

import h.a.d;

/**
 * Builds RequestDetailViewModel from a RemoteApi provider.
 */
public final class RequestDetailViewModelFactory implements d<RequestDetailViewModel> {
  private final i.a.a<RemoteApi> dataRepositoryProvider;

  public RequestDetailViewModelFactory(i.a.a<RemoteApi> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public RequestDetailViewModel get() {
    // The provider is asked on every call and each call returns a new view model.
    return newInstance(dataRepositoryProvider.get());
  }

  public static RequestDetailViewModelFactory create(i.a.a<RemoteApi> dataRepositoryProvider) {
    return new RequestDetailViewModelFactory(dataRepositoryProvider);
  }

  public static RequestDetailViewModel newInstance(RemoteApi repository) {
    return new RequestDetailViewModel(repository);
  }
}
