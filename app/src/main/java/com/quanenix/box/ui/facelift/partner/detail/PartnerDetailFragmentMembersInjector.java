/*
 * Writes the given ViewModelFactory straight into the viewModelFactory field of a
 * PartnerDetailFragment instance.
 */
package com.quanenix.box.ui.facelift.partner.detail;

import com.quanenix.box.di.module.ViewModelFactory;

public final class PartnerDetailFragmentMembersInjector {
  public static void injectViewModelFactory(PartnerDetailFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
