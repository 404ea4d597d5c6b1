package com.pribedex.app.presentation.ui.screen.main;

/**
 * Component that injects {@link MainActivity}.
 */
public interface MainActivityInjector {
  /**
   * Must run before MainActivity reads its preferences field.
   */
  void inject(MainActivity target);
}
