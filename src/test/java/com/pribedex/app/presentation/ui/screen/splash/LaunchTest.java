/*
 * Drives SplashActivity through TestLauncher against the BackendServer, whose config map and
 * failConfig switch shape what the launch receives. The tests cover a normal launch that fills
 * AppConfig and hands off to MainActivity, a config failure shown as a Retry snackbar, and an
 * update notice from newAppUrl. They also cover a missing network answered by a dialog, and an
 * app_url extra that opens a link instead of loading. dialog() waits for Robolectric's latest
 * AlertDialog; content() gives the activity's content view for text lookups.
 */
package com.pribedex.app.presentation.ui.screen.splash;

import static com.pribedex.app.TestLauncher.await;
import static com.pribedex.app.TestLauncher.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.pribedex.app.TestLauncher;
import com.pribedex.app.presentation.ui.screen.main.MainActivity;
import com.pribedex.app.storage.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

/** The launcher reads the remote config from the stand-in and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private BackendServer server;

    @Before
    public void start() {
        server = TestLauncher.backend();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static AlertDialog dialog() {
        // Polls until any dialog exists and returns whichever ShadowAlertDialog holds as latest,
        // so each test that uses it shows one dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static View content(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    // 360dp x 3 = 1080 px wide: (1080 - 16 * 3) / 3 = 344 px columns take w342 posters.
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void launcherAppliesTheConfigAndOpensHome() throws Exception {
        // Set before launch, and looked for later on the home screen, not on the splash.
        server.config().put("message", "Hello from the stand-in");
        Activity splash = TestLauncher.launch();
        MainActivity home = TestLauncher.next(splash, MainActivity.class);

        assertTrue(splash.isFinishing());
        assertEquals(server.url(), AppConfig.baseUrl);
        // Both sizes follow from the screen qualifiers on this test, so changing those changes the
        // expected values.
        assertEquals("w342", AppConfig.posterSize);
        assertEquals("w780", AppConfig.backdropSize);
        assertNotNull(find(content(home), "Hello from the stand-in"));
    }

    @Test
    public void unreadableConfigShowsASnackbarWhoseRetryGoesOn() throws Exception {
        server.failConfig(true);
        Activity splash = TestLauncher.launch();
        await(() -> find(content(splash), "Retry") != null);
        assertNotNull(find(content(splash), "An error has occurred"));
        // While the config fails, the splash stays and no MainActivity is started.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        server.failConfig(false);
        find(content(splash), "Retry").performClick();
        TestLauncher.next(splash, MainActivity.class);
        // Retry also removes the snackbar, so its text is gone from the splash.
        assertNull(find(content(splash), "Retry"));
    }

    @Test
    public void newAppUrlShowsTheUpdateNoticeWhoseOkOpensTheLink() throws Exception {
        server.config().put("newAppUrl", "https://example.org/classictube-79.apk");
        server.config().put("message", "A new version is out");
        Activity splash = TestLauncher.launch();
        AlertDialog notice = dialog();
        assertEquals("A new version is out", shadowOf(notice).getMessage().toString());

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestLauncher.await(() -> true);
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/classictube-79.apk", opened.getDataString());
        assertTrue(splash.isFinishing());
        // Only the link is queued after OK; the notice path does not go on to MainActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutANetworkTheConnectionDialogRetries() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored before the dialog's button is
        // tapped.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity splash = TestLauncher.launch();
        AlertDialog notice = dialog();
        assertEquals("Please check your internet connection and try again.",
                shadowOf(notice).getMessage().toString());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network back, the positive button tries again and the launch reaches
        // MainActivity.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestLauncher.next(splash, MainActivity.class);
    }

    @Test
    public void anAppUrlExtraOpensThatLinkInsteadOfLoading() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                .putExtra("app_url", "https://example.org/promo");
        // Built with Robolectric directly so a custom launch intent can carry the app_url extra;
        // setup() runs the lifecycle through resume.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();

        // Nothing is awaited: the link activity is already queued once setup() returns.
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/promo", opened.getDataString());
        assertTrue(splash.isFinishing());
    }
}
