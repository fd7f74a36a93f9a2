/*
 * Assigns the given ViewModelFactory straight into an AddressFragment's field, with no null check,
 * so null is stored as given.
 */
package com.quanenix.box.ui.facelift.addresses;

import com.quanenix.box.di.module.ViewModelFactory;

public final class AddressFragmentMembersInjector {
  public static void injectViewModelFactory(AddressFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
