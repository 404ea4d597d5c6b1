/*
 * Writes the injected factory into SplashActivity's package-private field, which is why that field
 * is not private.
 */
package com.pribedex.app.presentation.ui.screen.splash;

import unnamed.ViewModelFactory;

public final class SplashActivityInjector {
  public static void injectViewModelFactory(SplashActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
