/*
 * Builds the splash screen's injector from an application-wide component. The Builder must receive
 * a non-null AppComponent before build. Each inject call then asks that component for a
 * ViewModelFactory and hands it to SplashActivityInjector, which writes it into the activity.
 */
package com.pribedex.app.presentation.ui.screen.splash;

import unnamed.AppComponent;
import dagger.internal.Preconditions;

public final class DaggerSplashComponent implements SplashComponent {
  private AppComponent appComponent;

  private DaggerSplashComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  private SplashActivity injectSplashActivity(SplashActivity instance) {
    // A null factory from the app component fails here with this message, rather than leaving the
    // activity with a null field.
    SplashActivityInjector.injectViewModelFactory(instance, Preconditions.checkNotNull(appComponent.getViewModelFactory(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public SplashComponent build() {
      if (appComponent == null) {
        // Calling build without setAppComponent fails here with an IllegalStateException that
        // names the missing type.
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerSplashComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      // A null argument is rejected at once with a NullPointerException.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
