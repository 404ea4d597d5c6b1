/*
 * Sets MainActivity's preferences field; called from the component's inject.
 */
package com.pribedex.app.presentation.ui.screen.main;

import android.content.SharedPreferences;

public final class PreferencesInjector {
  public static void injectPreferences(MainActivity instance,
      SharedPreferences preferences) {
    instance.preferences = preferences;
  }
}
