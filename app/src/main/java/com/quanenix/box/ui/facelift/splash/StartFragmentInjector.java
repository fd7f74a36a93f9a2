package com.quanenix.box.ui.facelift.splash;

import com.quanenix.box.di.module.ViewModelFactory;

/**
 * Sets the field directly, so StartFragment.viewModelFactory must not be private.
 */
public final class StartFragmentInjector {
  public static void injectViewModelFactory(
      StartFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
