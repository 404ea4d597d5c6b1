/*
 * Exercises MainActivity, opened through TestLauncher, against a BackendServer taken before each
 * test and stopped after it. It covers the four home sections and the lists that a genre chip or
 * section header opens. It also covers the rating prompt driven by the "count" shared preference,
 * the double back press to exit, and scroll state across recreation. Lists are read through
 * titles(), which walks the view tree for title text views; open() clicks a view and waits for the
 * ItemsActivity it starts to show titles; SearchTest reuses titles().
 */
package com.pribedex.app.presentation.ui.screen.main;

import static com.pribedex.app.TestLauncher.await;
import static com.pribedex.app.TestLauncher.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribedex.app.AndroidApp;
import com.pribedex.app.TestLauncher;
import com.pribedex.app.presentation.ui.screen.items.ItemsActivity;
import com.pribedex.play.classictube.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The home screen, reached from the launcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private BackendServer server;

    @Before
    public void start() {
        server = TestLauncher.backend();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The movie titles shown under root, in layout order. */
    static List<String> titles(View root) {
        List<String> titles = new ArrayList<>();
        // The walk is pre-order and visits children by index, so a view's own title comes before
        // its children's and the result follows layout order. A view carrying the title id is cast
        // to TextView, so that id must only sit on text views.
        if (root.getId() == R.id.text_view_title) titles.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                titles.addAll(titles(((ViewGroup) root).getChildAt(i)));
            }
        }
        return titles;
    }

    private static SharedPreferences preferences() {
        return AndroidApp.from(RuntimeEnvironment.getApplication()).getAppComponent().getSharedPreferences();
    }

    private static ItemsActivity open(Activity from, View view) {
        view.performClick();
        ItemsActivity list = TestLauncher.next(from, ItemsActivity.class);
        // The wait looks at the new activity's whole window, so any title appearing anywhere in it
        // counts as loaded.
        await(() -> !titles(list.getWindow().getDecorView()).isEmpty());
        return list;
    }

    // The stand-in orders by "added", views, "updated", then year (backend.json).
    @Test
    public void theFourSectionsShowTheirEndpointsFirstMovies() throws Exception {
        MainActivity home = TestLauncher.home();

        // Only the first two titles are compared, so a section may hold more, but each must show
        // at least two or subList throws.
        assertEquals(Arrays.asList("Steel Meridian", "The Quiet Orchard"),
                titles(home.findViewById(R.id.section_recently_add)).subList(0, 2));
        assertEquals(Arrays.asList("Paper Lanterns", "Pixel Pets"),
                titles(home.findViewById(R.id.section_popular)).subList(0, 2));
        assertEquals(Arrays.asList("Steel Meridian", "Code of the Harbor"),
                titles(home.findViewById(R.id.section_latest_update)).subList(0, 2));
        assertEquals(Arrays.asList("Comet Patrol", "Steel Meridian"),
                titles(home.findViewById(R.id.section_new_release)).subList(0, 2));
    }

    @Test
    public void aGenreChipAndASectionHeaderOpenTheirLists() throws Exception {
        MainActivity home = TestLauncher.home();

        ItemsActivity tvMovie = open(home, find(home.findViewById(R.id.layout_genres_container), "TV Movie"));
        // The genre's space is sent as %20, while SearchTest's query encodes its space as '+';
        // both URLs end with '&'.
        assertEquals(server.url() + "get_genre.php?genre=TV%20Movie&", tvMovie.getIntent().getStringExtra("url"));
        assertEquals("TV Movie", tvMovie.getIntent().getStringExtra("title"));
        // This list is compared whole, so exactly these two titles must show.
        assertEquals(Arrays.asList("Holiday at Maple Inn", "A Winter Wedding"), titles(tvMovie.getWindow().getDecorView()));

        ItemsActivity popular = open(home, home.findViewById(R.id.layout_header_popular));
        assertEquals(server.url() + "get_popular.php?", popular.getIntent().getStringExtra("url"));
        assertEquals("Popular", popular.getIntent().getStringExtra("title"));
        assertEquals(Arrays.asList("Paper Lanterns", "Pixel Pets", "Hollow Pines"),
                titles(popular.getWindow().getDecorView()).subList(0, 3));
    }

    @Test
    public void theFifthLaunchAsksForARatingAndRateEndsThePrompts() throws Exception {
        // commit() writes synchronously, so the stored count is in place before the home screen
        // reads it.
        preferences().edit().putInt("count", 5).commit();
        MainActivity home = TestLauncher.home();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("If you like this app, rate it on Play Store. Thanks!", shadowOf(prompt).getMessage().toString());
        // Showing the prompt still counts the launch: the stored 5 becomes 6.
        assertEquals(6, preferences().getInt("count", 0));

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> true);
        // -1 is the value that, as noPromptOnTheFirstLaunchNorAfterRate shows, ends both the
        // prompting and the counting.
        assertEquals(-1, preferences().getInt("count", 0));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.play.classictube", store.getDataString());
    }

    @Test
    public void laterKeepsTheCountSoThePromptReturns() throws Exception {
        preferences().edit().putInt("count", 10).commit();
        MainActivity home = TestLauncher.home();
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();

        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> true);
        assertFalse(prompt.isShowing());
        // The negative button leaves the launch count at its incremented 11 and starts no
        // activity.
        assertEquals(11, preferences().getInt("count", 0));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    // 0 (first launch) is counted; -1 (after RATE) stays.
    @Test
    public void noPromptOnTheFirstLaunchNorAfterRate() throws Exception {
        // Each pass writes the count, launches home, then checks that no dialog appeared and what
        // the count became.
        for (int count : new int[] {0, -1}) {
            preferences().edit().putInt("count", count).commit();
            TestLauncher.home();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(count == 0 ? 1 : -1, preferences().getInt("count", 0));
        }
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() throws Exception {
        MainActivity home = TestLauncher.home();

        // The second press follows at once with no time passing, so it falls inside the window the
        // test name gives.
        home.onBackPressed();
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void scrollPositionsSurviveRecreation() throws Exception {
        // MainActivity is built here through an ActivityController instead of TestLauncher.home(),
        // because recreate() needs the controller; its intent is the one the splash started.
        Activity splash = TestLauncher.launch();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        await(() -> titles(controller.get().findViewById(R.id.section_new_release)).size() > 0);
        // One vertical and one horizontal offset, so restoring both axes is checked.
        controller.get().findViewById(R.id.scroll_view).scrollTo(0, 150);
        controller.get().findViewById(R.id.scroll_view_genres).scrollTo(200, 0);

        controller.recreate();
        await(() -> true);
        assertEquals(150, controller.get().findViewById(R.id.scroll_view).getScrollY());
        assertEquals(200, controller.get().findViewById(R.id.scroll_view_genres).getScrollX());
    }
}
