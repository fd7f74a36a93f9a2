/*
 * Writes the given ViewModelFactory straight into the viewModelFactory field of a PaymentFragment
 * instance.
 */
package com.quanenix.box.ui.facelift.payment;

import com.quanenix.box.di.module.ViewModelFactory;

public final class PaymentFragmentMembersInjector {
  public static void injectViewModelFactory(PaymentFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
