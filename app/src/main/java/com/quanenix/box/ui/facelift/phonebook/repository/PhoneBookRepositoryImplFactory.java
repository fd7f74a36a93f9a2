/*
 * Builds PhoneBookRepositoryImpl instances for Dagger from a PhoneBookLocalSource provider and a
 * RemoteApi provider. Each get call asks both providers for a value and passes them to
 * newInstance, which calls the repository constructor. The static create method wraps the two
 * providers in a new factory.
 */
package com.quanenix.box.ui.facelift.phonebook.repository;

import com.quanenix.box.data.remote.RemoteApi;
import com.quanenix.box.ui.facelift.phonebook.repository.local.PhoneBookLocalSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneBookRepositoryImplFactory implements Factory<PhoneBookRepositoryImpl> {
  private final Provider<PhoneBookLocalSource> localSourceProvider;

  private final Provider<RemoteApi> apiServiceProvider;

  public PhoneBookRepositoryImplFactory(Provider<PhoneBookLocalSource> localSourceProvider,
      Provider<RemoteApi> apiServiceProvider) {
    this.localSourceProvider = localSourceProvider;
    this.apiServiceProvider = apiServiceProvider;
  }

  @Override
  public PhoneBookRepositoryImpl get() {
    // Arguments are evaluated left to right, so the local source is resolved before the RemoteApi,
    // matching the constructor order.
    return newInstance(localSourceProvider.get(), apiServiceProvider.get());
  }

  public static PhoneBookRepositoryImplFactory create(
      Provider<PhoneBookLocalSource> localSourceProvider, Provider<RemoteApi> apiServiceProvider) {
    return new PhoneBookRepositoryImplFactory(localSourceProvider, apiServiceProvider);
  }

  public static PhoneBookRepositoryImpl newInstance(PhoneBookLocalSource localSource,
      RemoteApi apiService) {
    return new PhoneBookRepositoryImpl(localSource, apiService);
  }
}
