/*
 * Supplies PhoneBookViewModel objects to Dagger: create wraps a repository provider in this
 * factory, and get resolves that provider and hands the repository to newInstance, which calls the
 * constructor.
 */
package com.quanenix.box.ui.facelift.phonebook;

import com.quanenix.box.ui.facelift.phonebook.repository.PhoneBookRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() reads the repository provider again and builds a new PhoneBookViewModel.
 */
public final class PhoneBookPresenterFactory implements Factory<PhoneBookViewModel> {
  private final Provider<PhoneBookRepository> repositoryProvider;

  public PhoneBookPresenterFactory(Provider<PhoneBookRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PhoneBookViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static PhoneBookPresenterFactory create(Provider<PhoneBookRepository> repositoryProvider) {
    return new PhoneBookPresenterFactory(repositoryProvider);
  }

  /**
   * Usable without any factory when a repository is already at hand; it keeps no cache.
   */
  public static PhoneBookViewModel newInstance(PhoneBookRepository repository) {
    return new PhoneBookViewModel(repository);
  }
}
