/*
 * Robolectric test of the movie page against the test backend. It opens the first recently-added
 * movie from the home screen and checks the detail texts and the server list. It then taps the
 * first server twice, checking the view intent, the backend's view count and the history table
 * each time, and finally toggles the favourite. Each test gets a fresh BackendServer in setUp and
 * stops it in tearDown, and every wait goes through TestLauncher.await so the main looper keeps
 * running.
 */
package com.pribedex.app.presentation.ui.screen.episodes;

import static com.pribedex.app.TestLauncher.await;
import static com.pribedex.app.TestLauncher.find;
import static com.pribedex.app.TestLauncher.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pribedex.app.AndroidApp;
import com.pribedex.app.TestLauncher;
import com.pribedex.app.presentation.ui.screen.main.MainActivity;
import com.pribedex.app.storage.ItemDao;
import com.pribedex.app.storage.room.ItemRoom;
import com.pribedex.play.classictube.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import backend.BackendServer;

/** The movie page, from a tap on a movie on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class EpisodesTest {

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
    public void movieShowsDetailAndServersCountsViewsAndTogglesFavourite() throws Exception {
        MainActivity home = TestLauncher.home();
        // The home screen's recently-added section, where the first text of the first cell is the
        // movie title.
        ViewGroup section = home.findViewById(R.id.section_recently_add).findViewById(R.id.recycler_view);
        assertEquals("Steel Meridian", texts(section.getChildAt(0)).get(0));
        section.getChildAt(0).performClick();
        EpisodesActivity page = TestLauncher.next(home, EpisodesActivity.class);
        View root = page.getWindow().getDecorView();
        // The page is ready once its progress bar is gone and the running time has been bound.
        await(() -> page.findViewById(R.id.progress_bar).getVisibility() == View.GONE
                && find(root, "128 min") != null);

        assertEquals("Steel Meridian", page.getSupportActionBar().getTitle().toString());
        List<String> detail = texts(root);
        for (String text : new String[] {"Released", "April 18, 2025", "English",
                "A salvage pilot finds a dormant warship on the meridian line and must keep it from waking."}) {
            assertTrue(text, detail.contains(text));
        }
        assertNotNull(find(root, "Play trailer"));

        // The servers, scrolled into view one after another: H, then the API's, K and E.
        Map<View, String> rows = servers(page.findViewById(R.id.recycler_view));
        // Drops each row's last " - " suffix, so "Server 1 - x" compares as "Server 1";
        // lastIndexOf keeps any earlier " - " inside a title.
        List<String> titles = rows.values().stream().map(t -> t.substring(0, t.lastIndexOf(" - ")))
                .collect(Collectors.toList());
        assertEquals(List.of("Server H HD", "Server 1", "Server 1", "Server 2", "Server 3",
                "Server K 720P", "Server K 360P", "Server E 720p", "Server E 360p"), titles);

        // A tap on a server: history, a counted view and the link; again after another movie
        // came on top of the history, which moves this one back to the top.
        ItemDao repository = AndroidApp.from(page).getAppComponent().getRepository();
        // The first row in list order is the H server.
        View h = new ArrayList<>(rows.keySet()).get(0);
        // Counts from the backend's current figure for movie 1, so any views already counted do
        // not matter.
        int views = server.views(1);
        for (int tap = 1; tap <= 2; tap++) {
            if (tap == 2) {
                // Movie 2 enters the history before the second tap, so that tap must move movie 1
                // back in front of it.
                repository.saveItem(new ItemRoom(2, "The Quiet Orchard", "2024", null, null, null, null,
                        null, null, "HD", "history"));
            }
            h.performClick();
            Intent intent = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(server.url() + "media/1/h.mp4", intent.getDataString());
            // The first tap expects one view more than the start, and the second expects two more.
            int counted = views + tap;
            await(() -> server.views(1) == counted);
            List<ItemRoom> history = repository.getPagedItems("history", 1).blockingGet();
            assertEquals(1, history.get(0).getItemId());
            // Movie 1 appears once in the history page, not once per tap.
            assertEquals(1, history.stream().filter(i -> i.getItemId() == 1).count());
        }

        // The favourites action says what it does, and does it.
        find(root, "Add to favorites").performClick();
        // The label flips once the favourite has been saved, so the repository is checked only
        // after that.
        await(() -> find(root, "Remove from favorites") != null);
        assertEquals(1, repository.getPagedItems("favorite", 1).blockingGet().get(0).getItemId());
        find(root, "Remove from favorites").performClick();
        await(() -> find(root, "Add to favorites") != null);
        // After removal, the first page of the favourite table is empty.
        assertTrue(repository.getPagedItems("favorite", 1).blockingGet().isEmpty());
    }

    /** The server rows with their texts, in list order, scrolling down the list to show each. */
    private static Map<View, String> servers(RecyclerView list) {
        // Insertion order keeps the rows in the order they are first seen while scrolling.
        Map<View, String> rows = new LinkedHashMap<>();
        // Twenty half-height scrolls collect rows as they come into view, and rows that scroll
        // past stay in the map.
        for (int step = 0; step < 20; step++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                // Only rows with the text_view id are server rows; other children are skipped.
                if (row.getId() == R.id.text_view) rows.put(row, ((TextView) row).getText().toString());
            }
            list.scrollBy(0, list.getHeight() / 2);
        }
        return rows;
    }
}
