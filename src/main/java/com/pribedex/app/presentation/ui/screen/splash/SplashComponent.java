/*
 * Declares the single injection entry point that DaggerSplashComponent implements for
 * SplashActivity.
 */
package com.pribedex.app.presentation.ui.screen.splash;

public interface SplashComponent {
  void inject(SplashActivity splashActivity);
}
