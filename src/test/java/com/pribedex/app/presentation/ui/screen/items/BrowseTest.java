/*
 * Robolectric tests of a section's full list opened from the home screen. They cover the
 * three-column grid and its paging on scroll, and a page that still arrives after the activity is
 * paused and resumed. They also cover the error and retry views for a failing first page and a
 * failing later page, and the empty text of a search with no match. Counts come from the list's
 * adapter, and every wait runs through TestLauncher.await.
 */
package com.pribedex.app.presentation.ui.screen.items;

import static com.pribedex.app.TestLauncher.await;
import static com.pribedex.app.TestLauncher.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.SearchView;

import com.pribedex.app.TestLauncher;
import com.pribedex.app.presentation.ui.screen.main.MainActivity;
import com.pribedex.play.classictube.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import backend.BackendServer;

/** A section's whole list (ItemsActivity with GridItemsFragment) opened from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestLauncher.backend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void gridOfThreeLoadsTheNextPageWhenScrolledNearItsEnd() throws Exception {
        ItemsActivity list = recentlyAdded();
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        // The first page holds 24 movies; more than three children means the grid has laid out a
        // second row.
        await(() -> count(list) == 24 && grid.getChildCount() > 3);
        View first = grid.getChildAt(0);
        // Three cells side by side, the fourth under the first.
        assertEquals(first.getTop(), grid.getChildAt(2).getTop());
        assertTrue(grid.getChildAt(2).getLeft() > grid.getChildAt(1).getLeft());
        assertEquals(first.getLeft(), grid.getChildAt(3).getLeft());
        assertTrue(grid.getChildAt(3).getTop() > first.getTop());
        // The first cell holds the same movie as the home screen.
        assertNotNull(find(first, "Steel Meridian"));

        // Left alone, the list asks for nothing more.
        long until = System.currentTimeMillis() + 1000;
        // Idles the main looper for a second, so any unwanted page request has time to land.
        await(() -> System.currentTimeMillis() > until);
        assertEquals(24, count(list));

        // A large scroll reaches the end of the grid and triggers the next page.
        grid.scrollBy(0, 100000);
        // The first 24 plus a second page of 9 makes 33.
        await(() -> count(list) == 33);
    }

    @Test
    public void aPageOnItsWayWhenTheUserLeavesStillArrives() throws Exception {
        MainActivity home = TestLauncher.home();
        home.findViewById(R.id.layout_header_recently_add).performClick();
        // The controller is kept so the activity can be taken through its lifecycle.
        ActivityController<ItemsActivity> controller = TestLauncher.started(home, ItemsActivity.class);
        ItemsActivity list = controller.get();
        await(() -> count(list) == 24);
        ((RecyclerView) list.findViewById(R.id.recycler_view)).scrollBy(0, 100000);
        // A movie opened while the next page loads, then back to the list.
        controller.pause().stop().restart().start().resume();
        // The page requested before the pause is still added after the resume, giving 33.
        await(() -> count(list) == 33);
    }

    @Test
    public void failedPagesOfferRetry() throws Exception {
        MainActivity home = TestLauncher.home();
        // From now on the catalogue wants a header that the app does not send.
        String headers = (String) server.config().put("requestHeaders", "X-Client:::other");
        // The backend now rejects the list request, so the first page fails.
        home.findViewById(R.id.layout_header_recently_add).performClick();
        ItemsActivity list = TestLauncher.next(home, ItemsActivity.class);
        View root = list.getWindow().getDecorView();
        View error = list.findViewById(R.id.layout_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        // The error layout shows exactly its message and the Retry button.
        assertEquals(Arrays.asList("Error fetching data!", "Retry"), TestLauncher.texts(error));
        // Restores the saved header rule before Retry, so the reload succeeds.
        server.config().put("requestHeaders", headers);
        list.findViewById(R.id.button_retry).performClick();
        // Retry loads the 24 movies and hides the error layout.
        await(() -> count(list) == 24 && error.getVisibility() == View.GONE);

        // A later page's failure keeps the list and offers Retry in a snackbar.
        server.config().put("requestHeaders", "X-Client:::other");
        ((RecyclerView) list.findViewById(R.id.recycler_view)).scrollBy(0, 100000);
        // A failed later page shows a snackbar message, and the error layout stays hidden.
        await(() -> find(root, "Error fetching more data!") != null);
        assertEquals(View.GONE, error.getVisibility());
        server.config().put("requestHeaders", headers);
        find(root, "Retry").performClick();
        // The snackbar's Retry loads the 9 missing movies, and the message goes away.
        await(() -> count(list) == 33 && find(root, "Error fetching more data!") == null);
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyText() throws Exception {
        MainActivity home = TestLauncher.home();
        // A PopupMenu supplies a Menu for onCreateOptionsMenu to fill, so the search item's action
        // view can be reached.
        Menu menu = new PopupMenu(home, null).getMenu();
        home.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Submitting the query opens the list screen for the search.
        search.setQuery("no such film", true);
        ItemsActivity list = TestLauncher.next(home, ItemsActivity.class);
        await(() -> find(list.getWindow().getDecorView(), "No items") != null);
        assertEquals(0, count(list));
    }

    private ItemsActivity recentlyAdded() throws Exception {
        MainActivity home = TestLauncher.home();
        home.findViewById(R.id.layout_header_recently_add).performClick();
        return TestLauncher.next(home, ItemsActivity.class);
    }

    private static int count(Activity list) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter();
        // Reports 0 while no adapter is set, so waits that poll before binding do not throw.
        return adapter == null ? 0 : adapter.getItemCount();
    }
}
