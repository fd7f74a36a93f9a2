/*
 * Builds PhoneBookLocalSourceImpl instances for Dagger from an AppResources provider and an
 * AppDatabase provider. Each get call asks both providers for a value and hands them to
 * newInstance. The static create method wraps the providers in a new factory.
 */
package com.quanenix.box.ui.facelift.phonebook.repository.local;

import com.quanenix.box.AppDatabase;
import com.quanenix.box.util.AppResources;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneBookLocalSourceFactory implements Factory<PhoneBookLocalSourceImpl> {
  private final Provider<AppResources> preferencesProvider;

  private final Provider<AppDatabase> databaseProvider;

  public PhoneBookLocalSourceFactory(Provider<AppResources> preferencesProvider,
      Provider<AppDatabase> databaseProvider) {
    this.preferencesProvider = preferencesProvider;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PhoneBookLocalSourceImpl get() {
    // The AppResources value is resolved before the AppDatabase value, matching the constructor
    // order.
    return newInstance(preferencesProvider.get(), databaseProvider.get());
  }

  public static PhoneBookLocalSourceFactory create(Provider<AppResources> preferencesProvider,
      Provider<AppDatabase> databaseProvider) {
    return new PhoneBookLocalSourceFactory(preferencesProvider, databaseProvider);
  }

  public static PhoneBookLocalSourceImpl newInstance(AppResources preferences,
      AppDatabase database) {
    return new PhoneBookLocalSourceImpl(preferences, database);
  }
}
