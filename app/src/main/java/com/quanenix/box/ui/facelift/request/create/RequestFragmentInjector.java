/*
 * Hands a ViewModelFactory to a RequestFragment by assigning its field directly, so that field
 * cannot be private.
 */
package com.quanenix.box.ui.facelift.request.create;

import com.quanenix.box.di.module.ViewModelFactory;

public final class RequestFragmentInjector {
  public static void injectViewModelFactory(
      RequestFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
