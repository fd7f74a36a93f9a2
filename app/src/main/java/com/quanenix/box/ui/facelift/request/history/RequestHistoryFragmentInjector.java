/*
 * Hands a ViewModelFactory to a RequestHistoryFragment by assigning its field directly, so that
 * field cannot be private.
 */
package com.quanenix.box.ui.facelift.request.history;

import com.quanenix.box.di.module.ViewModelFactory;

public final class RequestHistoryFragmentInjector {
  public static void injectViewModelFactory(
      RequestHistoryFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
