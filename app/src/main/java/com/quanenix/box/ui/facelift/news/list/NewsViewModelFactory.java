/*
 * Builds NewsViewModel instances for Dagger. Each get call pulls a RemoteApi from the stored
 * provider and passes it to newInstance. The static create and newInstance methods let generated
 * code build the factory, or the view model itself, without going through get.
 */
package com.quanenix.box.ui.facelift.news.list;

import com.quanenix.box.data.remote.RemoteApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsViewModelFactory implements Factory<NewsViewModel> {
  private final Provider<RemoteApi> provider;

  public NewsViewModelFactory(Provider<RemoteApi> provider) {
    this.provider = provider;
  }

  @Override
  public NewsViewModel get() {
    return newInstance(provider.get());
  }

  public static NewsViewModelFactory create(Provider<RemoteApi> provider) {
    return new NewsViewModelFactory(provider);
  }

  public static NewsViewModel newInstance(RemoteApi remoteApi) {
    return new NewsViewModel(remoteApi);
  }
}
