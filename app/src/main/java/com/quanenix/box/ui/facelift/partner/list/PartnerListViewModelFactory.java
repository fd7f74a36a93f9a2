/*
 * Builds PartnerListViewModel instances for Dagger. Each get call pulls a RemoteApi from the
 * stored provider and passes it to newInstance. The static create and newInstance methods let
 * generated code build the factory or the view model directly.
 */
package com.quanenix.box.ui.facelift.partner.list;

import com.quanenix.box.data.remote.RemoteApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartnerListViewModelFactory implements Factory<PartnerListViewModel> {
  private final Provider<RemoteApi> dataSourceProvider;

  public PartnerListViewModelFactory(Provider<RemoteApi> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public PartnerListViewModel get() {
    return newInstance(dataSourceProvider.get());
  }

  public static PartnerListViewModelFactory create(Provider<RemoteApi> dataSourceProvider) {
    return new PartnerListViewModelFactory(dataSourceProvider);
  }

  public static PartnerListViewModel newInstance(RemoteApi dataSource) {
    return new PartnerListViewModel(dataSource);
  }
}
