/*
 * Writes the given ViewModelFactory straight into the viewModelFactory field of a
 * PartnerListFragment instance.
 */
package com.quanenix.box.ui.facelift.partner.list;

import com.quanenix.box.di.module.ViewModelFactory;

public final class PartnerListFragmentMembersInjector {
  public static void injectViewModelFactory(PartnerListFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
