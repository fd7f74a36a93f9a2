/*
 * Assigns the given ViewModelFactory straight into an IndicationsFragment's field; null is stored
 * as given, unchecked.
 */
package com.quanenix.box.ui.facelift.indications;

import com.quanenix.box.di.module.ViewModelFactory;

public final class IndicationsFragmentMembersInjector {
  public static void injectViewModelFactory(IndicationsFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
