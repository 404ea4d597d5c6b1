/*
 * Checks the action-bar search on MainActivity against the BackendServer. A blank query starts
 * nothing, a real one opens an ItemsActivity whose URL carries the trimmed, form-encoded query and
 * is logged, and a release config switches to the release search endpoint.
 * searchView(MainActivity) taps the Search item, the recursive searchView(View) finds the
 * SearchView the tap reveals, and results() waits for the started list to show titles.
 */
package com.pribedex.app.presentation.ui.screen.main;

import static com.pribedex.app.TestLauncher.await;
import static com.pribedex.app.TestLauncher.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.pribedex.app.TestLauncher;
import com.pribedex.app.presentation.ui.screen.items.ItemsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** Search from the home screen's action bar. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private BackendServer server;

    @Before
    public void start() {
        server = TestLauncher.backend();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Taps the action bar's search item, which expands into its SearchView. */
    private static SearchView searchView(MainActivity home) {
        View decor = home.getWindow().getDecorView();
        await(() -> find(decor, "Search") != null);
        find(decor, "Search").performClick();
        // Polls until a shown SearchView exists, then walks the tree once more to return it.
        await(() -> searchView(decor) != null);
        return searchView(decor);
    }

    private static SearchView searchView(View root) {
        // Depth-first; the first shown SearchView ends the walk, hidden ones are passed over, and
        // null comes back when none is found.
        if (root instanceof SearchView && root.isShown()) return (SearchView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            SearchView found = searchView(((ViewGroup) root).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static ItemsActivity results(MainActivity home) {
        ItemsActivity list = TestLauncher.next(home, ItemsActivity.class);
        await(() -> !HomeTest.titles(list.getWindow().getDecorView()).isEmpty());
        return list;
    }

    @Test
    public void aQueryOpensItsTrimmedEncodedResultsAndIsLogged() throws Exception {
        MainActivity home = TestLauncher.home();
        SearchView search = searchView(home);

        // Both blank queries are submitted; peekNextStartedActivity staying null shows that
        // neither started a list.
        search.setQuery("   ", true);
        search.setQuery("", true);
        assertNull(shadowOf(home).peekNextStartedActivity());

        search.setQuery("  clockmaker's daughter ", true);
        ItemsActivity list = results(home);
        // Outer spaces are dropped, the inner space becomes '+' and the apostrophe %27, as in form
        // encoding, while the title keeps the trimmed raw text.
        assertEquals(server.url() + "get_search.php?search=clockmaker%27s+daughter&",
                list.getIntent().getStringExtra("url"));
        assertEquals("Search: clockmaker's daughter", list.getIntent().getStringExtra("title"));
        assertEquals(Arrays.asList("The Clockmaker's Daughter"), HomeTest.titles(list.getWindow().getDecorView()));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // Only the newest FirebaseAnalytics log line is checked, so earlier events in the run do
        // not matter.
        assertEquals("Logging event: search {search_term=clockmaker's daughter}", logs.get(logs.size() - 1).msg);
    }

    // 2025 is the year of two released movies and of the unreleased Glass Garden.
    @Test
    public void aReleaseConfigSearchesTheReleasedMoviesOnly() throws Exception {
        // Set before TestLauncher.home() so the launch already sees it.
        server.config().put("isRelease", true);
        MainActivity home = TestLauncher.home();

        searchView(home).setQuery("2025", true);
        ItemsActivity list = results(home);
        assertEquals(server.url() + "get_search_release.php?search=2025&", list.getIntent().getStringExtra("url"));
        // Compared whole, so the unreleased 2025 movie must be absent.
        assertEquals(Arrays.asList("Steel Meridian", "Starlight Express Lane"),
                HomeTest.titles(list.getWindow().getDecorView()));
    }
}
