/*
 * Assigns the given ViewModelFactory straight into a LoginFragment's field; a null argument is
 * stored unchecked.
 */
package com.quanenix.box.ui.facelift.auth.login;

import com.quanenix.box.di.module.ViewModelFactory;

public final class LoginFragmentMembersInjector {
  public static void injectViewModelFactory(LoginFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
