package com.pribedex.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribedex.app.presentation.ui.screen.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend stand-in and the app as its users do: the launcher intent first, then each
 * screen the app asks for.
 */
public final class TestLauncher {

    private TestLauncher() {
    }

    /** The backend stand-in on a free port, with the app's config database pointed at it. */
    public static BackendServer backend() {
        // Port 0 lets the system choose a free port, so tests never clash over one.
        BackendServer server = BackendServer.start(0);
        // This is set before any activity starts, so the app reads this url when it loads its
        // config.
        System.setProperty("backend.url", server.url());
        return server;
    }

    /** The launcher's activity, started from the launcher intent and shown. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An installed app is signed; Robolectric's package record has no signature of its own.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName())
                .signatures = new Signature[] {new Signature("c1a55c7ba5e0")};
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The activity comes from the package's launch intent rather than being named here, so the
        // test follows whatever the manifest declares.
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** From the launcher to the home screen, once its four sections show their movies. */
    public static MainActivity home() throws Exception {
        Activity splash = launch();
        MainActivity home = next(splash, MainActivity.class);
        // More than 40 shown texts means the four sections have filled. Fewer means they are still
        // loading.
        await(() -> texts(home.getWindow().getDecorView()).size() > 40);
        return home;
    }

    /** Starts the activity that the given one asked for, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        return started(from, type).get();
    }

    /** The same, with the controller that pauses and resumes it as the system would. */
    public static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        // The next activity may be started only after a background request, hence the wait.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // If a different activity was started, the test fails and names that activity.
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Runs the main looper until the condition holds; the app's requests run on other threads. */
    public static void await(BooleanSupplier condition) {
        // Fifteen seconds in all, with the condition checked after every idle of the main looper.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling first runs the callbacks posted back from other threads, so their results are
            // visible to the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                // The pause gives the request threads time to progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption ends the test as a failure.
                throw new AssertionError(e);
            }
        }
    }

    /** The texts of the shown text views under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out, so list indexes count only views that show text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The shown view under root whose text is the given one, or null. */
    public static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares against any CharSequence, styled or plain.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
