/*
 * Fills three MainFragment fields, one static call per field; each writes a separate field, so
 * order is free, and a null argument is stored as given.
 */
package com.quanenix.box.ui.facelift.main;

import com.quanenix.box.data.settings.SettingsSource;
import com.quanenix.box.di.module.ViewModelFactory;
import com.quanenix.box.repository.MessageRepository;

public final class MainFragmentMembersInjector {
  /**
   * The repository lands in the field named messageManager, not one named after the method.
   */
  public static void injectMessageRepository(MainFragment instance,
      MessageRepository messageRepository) {
    instance.messageManager = messageRepository;
  }

  /**
   * Writes the SettingsSource into globalSettings.
   */
  public static void injectSettingsStore(MainFragment instance, SettingsSource settingsStore) {
    instance.globalSettings = settingsStore;
  }

  public static void injectViewModelFactory(MainFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
