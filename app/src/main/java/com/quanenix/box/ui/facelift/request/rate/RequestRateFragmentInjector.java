/*
 * Hands a ViewModelFactory to a RequestRateFragment by assigning its field directly, so that field
 * cannot be private.
 */
package com.quanenix.box.ui.facelift.request.rate;

import com.quanenix.box.di.module.ViewModelFactory;

public final class RequestRateFragmentInjector {
  public static void injectViewModelFactory(
      RequestRateFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
