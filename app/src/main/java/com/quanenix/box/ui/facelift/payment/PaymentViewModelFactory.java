/*
 * Builds PaymentViewModel instances for Dagger from a PaymentApiService provider and a
 * ProfileManager provider. Each get call asks both providers for a value and passes them to
 * newInstance. The static create method wraps the providers in a new factory.
 */
package com.quanenix.box.ui.facelift.payment;

import com.quanenix.box.profile.ProfileManager;
import com.quanenix.box.network.PaymentApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentViewModelFactory implements Factory<PaymentViewModel> {
  private final Provider<PaymentApiService> networkProvider;

  private final Provider<ProfileManager> dataSourceProvider;

  public PaymentViewModelFactory(Provider<PaymentApiService> networkProvider,
      Provider<ProfileManager> dataSourceProvider) {
    this.networkProvider = networkProvider;
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public PaymentViewModel get() {
    // The PaymentApiService is resolved first and passed first, matching the PaymentViewModel
    // constructor order.
    return newInstance(networkProvider.get(), dataSourceProvider.get());
  }

  public static PaymentViewModelFactory create(Provider<PaymentApiService> networkProvider,
      Provider<ProfileManager> dataSourceProvider) {
    return new PaymentViewModelFactory(networkProvider, dataSourceProvider);
  }

  public static PaymentViewModel newInstance(PaymentApiService network,
      ProfileManager dataSource) {
    return new PaymentViewModel(network, dataSource);
  }
}
