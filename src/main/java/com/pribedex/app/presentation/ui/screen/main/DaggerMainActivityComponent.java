/*
 * Implements MainActivityComponent by keeping the AppComponent handed to its Builder and, on
 * inject, copying that component's SharedPreferences into the activity through
 * PreferencesInjector. The Builder must be given a non-null AppComponent before build(), which
 * otherwise throws IllegalStateException; passing null to setAppComponent fails at once.
 */
package com.pribedex.app.presentation.ui.screen.main;

import unnamed.AppComponent;
import dagger.internal.Preconditions;

public final class DaggerMainActivityComponent implements MainActivityComponent {
  private AppComponent appComponent;

  private DaggerMainActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(MainActivity target) {
    injectPreferences(target);
  }

  private MainActivity injectPreferences(MainActivity instance) {
    // A null from getSharedPreferences() fails here with a NullPointerException carrying this
    // message, so the activity's field is never set to null.
    PreferencesInjector.injectPreferences(instance, Preconditions.checkNotNull(appComponent.getSharedPreferences(),
        "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {}

    public MainActivityComponent build() {
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerMainActivityComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
