/*
 * Assigns the given ViewModelFactory directly into a RegistrationFaceliftFragment's field without
 * checking it, so null is stored as given.
 */
package com.quanenix.box.ui.facelift.auth.register;

import com.quanenix.box.di.module.ViewModelFactory;

public final class RegistrationFaceliftFragmentMembersInjector {
  public static void injectViewModelFactory(RegistrationFaceliftFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
