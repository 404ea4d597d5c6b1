/*
 * Runs the launch screen. On creation it injects a ViewModelFactory, derives grid, poster and
 * backdrop sizes from the real screen size into the static AppConfig fields, and observes the view
 * model's result. Each onResume calls startLoading, which opens a link from the launch intent,
 * asks the view model to load the remote config, or offers a retry when offline. A true result
 * leads to MainActivity, or to an update prompt when the config carries a new app link. Any other
 * result shows an indefinite snackbar whose action restarts loading.
 */
package com.pribedex.app.presentation.ui.screen.splash;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Display;

import com.pribedex.app.AndroidApp;
import com.pribedex.app.presentation.ui.screen.main.MainActivity;
import com.pribedex.app.storage.AppConfig;
import com.pribedex.play.classictube.R;

import unnamed.Logger;
import unnamed.ViewModelFactory;

public class SplashActivity extends AppCompatActivity {

  private SplashComponent component;
  private SplashViewModel viewModel;
  ViewModelFactory viewModelFactory;

  /**
   * Builds the component lazily, once per activity instance, from the application's AppComponent.
   */
  public SplashComponent getComponent() {
    if (component == null) {
      component = DaggerSplashComponent.builder()
          .setAppComponent(AndroidApp.from(this).getAppComponent())
          .build();
    }
    return component;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash);
    // Injection must come before the ViewModelProviders call below, which would otherwise receive
    // a null factory.
    getComponent().inject(this);

    final Display display = getWindowManager().getDefaultDisplay();
    final Point size = new Point();
    // getRealSize exists only from API 17; earlier devices use getSize instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      display.getRealSize(size);
    } else {
      display.getSize(size);
    }
    // Sizes are computed only on a fresh start. When the activity is recreated with saved state,
    // the static fields are left as they are.
    if (savedInstanceState == null) {
      // Grid cell sizes and the matching image sizes are derived from the screen size.
      AppConfig.density = getResources().getDisplayMetrics().density;
      AppConfig.width = size.x;
      AppConfig.height = size.y;
      // Three columns share the width minus 16 dp. For example, 1080 px at density 3 gives (1080 -
      // 48) / 3 = 344.
      AppConfig.columnWidth =
          (int) ((AppConfig.width - 16 * AppConfig.density) / 3);
      // The starting height keeps a 92:138 ratio, so 344 gives 516.
      AppConfig.columnHeight = (int) ((AppConfig.columnWidth / 92f) * 138);
      // Five rows share the height minus 24 dp. For example, 1920 px at density 3 gives (1920 -
      // 72) / 5 = 369.6, truncated to 369, and a row image height of 553.
      AppConfig.rowHeight =
          (int) ((AppConfig.height - 24 * AppConfig.density) / 5);
      AppConfig.rowImageHeight = (int) ((AppConfig.rowHeight / 92f) * 138);
      AppConfig.posterSize = "w92";
      // The nested checks pick the largest poster width not above the column width and recompute
      // the height in that size's ratio. A column width of 344 passes 154, 185 and 342 but not
      // 500, so it ends at "w342" with height 344 / 342 × 513 = 516.
      if (AppConfig.columnWidth >= 154) {
        AppConfig.columnHeight = (int) ((AppConfig.columnWidth / 154f) * 231);
        AppConfig.posterSize = "w154";
        if (AppConfig.columnWidth >= 185) {
          AppConfig.columnHeight = (int) ((AppConfig.columnWidth / 185f) * 278);
          AppConfig.posterSize = "w185";
          if (AppConfig.columnWidth >= 342) {
            AppConfig.columnHeight = (int) ((AppConfig.columnWidth / 342f) * 513);
            AppConfig.posterSize = "w342";
            if (AppConfig.columnWidth >= 500) {
              AppConfig.columnHeight = (int) ((AppConfig.columnWidth / 500f) * 750);
              AppConfig.posterSize = "w500";
              if (AppConfig.columnWidth >= 780) {
                AppConfig.columnHeight = (int) ((AppConfig.columnWidth / 780f) * 1170);
                AppConfig.posterSize = "w780";
              }
            }
          }
        }
      }
      // The backdrop size follows the full screen width by the same largest-that-fits rule. A
      // width of 1080 gives "w780", and widths under 500 keep the AppConfig default.
      if (AppConfig.width >= 500) {
        AppConfig.backdropSize = "w500";
        if (AppConfig.width >= 780) {
          AppConfig.backdropSize = "w780";
          if (AppConfig.width >= 1280) {
            AppConfig.backdropSize = "w1280";
          }
        }
      }
    }

    viewModel =
        ViewModelProviders.of(this, viewModelFactory).get(SplashViewModel.class);
    // A LiveData observer also receives the latest stored value when it starts observing, so a
    // recreated activity reacts to a result that was already posted.
    viewModel.getResultLiveData()
        .observe(this, result -> {
          // A null result counts as a failure, the same as false.
          if (result != null && result) {
            proceedToNextScreen();
          } else {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content),
                getString(R.string.an_error_has_occurred), Snackbar.LENGTH_INDEFINITE);
            // Retry goes back through startLoading, which checks the intent link and the network
            // again before loading.
            snackbar.setAction(R.string.retry, v -> startLoading());
            snackbar.show();
          }
        });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Loading restarts on every resume, so work cleared in onPause is started again.
    startLoading();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Disposes the view model's pending Rx subscriptions, including the delayed applyConfig step.
    if (viewModel != null) {
      viewModel.onCleared();
    }
  }

  private void proceedToNextScreen() {
    // A non-empty newAppUrl from the remote config replaces the normal path with the update
    // dialog, and both of its buttons finish the activity.
    if (!TextUtils.isEmpty(AppConfig.newAppUrl)) {
      showUpdateDialog();
    } else {
      startActivity(new Intent(SplashActivity.this, MainActivity.class));
      finish();
    }
  }

  private void startLoading() {
    // A link passed in the launch intent is opened instead of loading the config.
    if (getIntent() != null && getIntent().getExtras() != null
        && (getIntent().getExtras().containsKey("app_url"))) {
      // The activity finishes even when no app can handle the link; the failure is only logged.
      try {
        startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse(getIntent().getStringExtra("app_url"))));
      } catch (ActivityNotFoundException e) {
        Logger.logError(e);
      }
      finish();
    } else if (isNetworkAvailable()) {
      // Reached only with a connection. The outcome arrives through the LiveData observed in
      // onCreate.
      viewModel.loadConfig();
    } else {
      showConnectionErrorDialog();
    }
  }

  private void showUpdateDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.notice);
    builder.setMessage(AppConfig.message);
    // Not cancelable, so the user must pick one of the buttons to leave the dialog.
    builder.setCancelable(false);
    builder.setPositiveButton(R.string.ok, (dialog, which) -> {
      try {
        startActivity(new Intent(Intent.ACTION_VIEW,
            Uri.parse(AppConfig.newAppUrl)));
      } catch (ActivityNotFoundException e) {
        Logger.logError(e);
      }
      finish();
    });
    builder.setNegativeButton(R.string.cancel, (dialog, which) -> finish());
    builder.show();
  }

  private void showConnectionErrorDialog() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.notice);
    builder.setMessage(R.string.check_connection_message);
    builder.setCancelable(false);
    // Retry runs the whole startLoading check again. A restored connection leads to loading, while
    // a lasting outage shows this dialog again.
    builder.setPositiveButton(R.string.retry, (dialog, which) -> startLoading());
    builder.setNegativeButton(R.string.cancel, (dialog, which) -> finish());
    builder.show();
  }

  private boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager != null) {
      NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
      // A null active network means no connection, while a network that is still connecting counts
      // as available.
      return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    // Without a connectivity service the network is assumed to be available.
    return true;
  }

}
