package com.pribedex.app.presentation.ui.screen.main;

/**
 * Component that injects {@link MainActivity}.
 */
public interface MainActivityComponent {
  /**
   * Must run before MainActivity reads its preferences field.
   */
  void inject(MainActivity target);
}
