/*
 * Hands a ViewModelFactory to a SplashActivity by assigning its field directly, so that field
 * cannot be private.
 */
package com.quanenix.box.ui.facelift.splash;

import com.quanenix.box.di.module.ViewModelFactory;

public final class SplashActivityInjector {
  public static void injectViewModelFactory(
      SplashActivity instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
