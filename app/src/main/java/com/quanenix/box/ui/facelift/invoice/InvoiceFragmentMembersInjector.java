/*
 * Assigns the given ViewModelFactory directly into an InvoiceFragment's field, storing null
 * unchecked.
 */
package com.quanenix.box.ui.facelift.invoice;

import com.quanenix.box.di.module.ViewModelFactory;

public final class InvoiceFragmentMembersInjector {
  public static void injectViewModelFactory(InvoiceFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
