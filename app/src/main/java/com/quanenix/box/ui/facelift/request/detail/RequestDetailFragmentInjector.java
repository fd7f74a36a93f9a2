/*
 * Hands a ViewModelFactory to a RequestDetailFragment by assigning its field directly, so that
 * field cannot be private.
 */
package com.quanenix.box.ui.facelift.request.detail;

import com.quanenix.box.di.module.ViewModelFactory;

public final class RequestDetailFragmentInjector {
  public static void injectViewModelFactory(
      RequestDetailFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
