/*
 * Assigns the given ViewModelFactory straight into a MessagesFragment's field; null passes through
 * unchecked.
 */
package com.quanenix.box.ui.facelift.messages.list;

import com.quanenix.box.di.module.ViewModelFactory;

public final class MessagesFragmentMembersInjector {
  public static void injectViewModelFactory(MessagesFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
