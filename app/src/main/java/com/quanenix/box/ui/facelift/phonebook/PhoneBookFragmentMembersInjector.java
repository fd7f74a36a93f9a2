/*
 * Writes the given ViewModelFactory straight into the viewModelFactory field of a
 * PhoneBookFragment instance.
 */
package com.quanenix.box.ui.facelift.phonebook;

import com.quanenix.box.di.module.ViewModelFactory;

public final class PhoneBookFragmentMembersInjector {
  public static void injectViewModelFactory(PhoneBookFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
