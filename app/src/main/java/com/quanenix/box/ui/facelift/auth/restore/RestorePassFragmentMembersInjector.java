/*
 * Assigns the given ViewModelFactory straight into a RestorePassFragment's field; null is stored
 * without a check.
 */
package com.quanenix.box.ui.facelift.auth.restore;

import com.quanenix.box.di.module.ViewModelFactory;

public final class RestorePassFragmentMembersInjector {
  public static void injectViewModelFactory(RestorePassFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
