package com.quanenix.box.ui.facelift.qr;

import com.quanenix.box.data.settings.SettingsSource;

/**
 * Sets the field directly, so ScanActivity.globalSettings must not be private.
 */
public final class ScanActivityInjector {
  public static void injectSettings(ScanActivity activity, SettingsSource settings) {
    activity.globalSettings = settings;
  }
}
