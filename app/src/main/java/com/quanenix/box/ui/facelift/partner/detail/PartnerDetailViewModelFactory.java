/*
 * Builds PartnerDetailViewModel instances for Dagger from two providers, one for a RemoteApi and
 * one for a ProfileManager. Each get call asks both providers for a value and hands them to
 * newInstance. The static create method wraps the providers in a new factory.
 */
package com.quanenix.box.ui.facelift.partner.detail;

import com.quanenix.box.profile.ProfileManager;
import com.quanenix.box.data.remote.RemoteApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PartnerDetailViewModelFactory implements Factory<PartnerDetailViewModel> {
  private final Provider<RemoteApi> dataSourceProvider;

  private final Provider<ProfileManager> detailSourceProvider;

  public PartnerDetailViewModelFactory(Provider<RemoteApi> dataSourceProvider,
      Provider<ProfileManager> detailSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
    this.detailSourceProvider = detailSourceProvider;
  }

  @Override
  public PartnerDetailViewModel get() {
    // Java evaluates the arguments left to right, so the RemoteApi provider is queried before the
    // ProfileManager provider; the constructor takes them in that same order.
    return newInstance(dataSourceProvider.get(), detailSourceProvider.get());
  }

  public static PartnerDetailViewModelFactory create(Provider<RemoteApi> dataSourceProvider,
      Provider<ProfileManager> detailSourceProvider) {
    return new PartnerDetailViewModelFactory(dataSourceProvider, detailSourceProvider);
  }

  public static PartnerDetailViewModel newInstance(RemoteApi dataSource,
      ProfileManager detailSource) {
    return new PartnerDetailViewModel(dataSource, detailSource);
  }
}
