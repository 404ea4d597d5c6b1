/*
 * Uses the ItemDao and AppComponent the app itself builds, against the BackendServer, to check
 * three paths. These are list requests carrying configured headers, the Room-backed history and
 * favorite lists, and the getKVideos chain with its stored account. item(), ids() and itemIds()
 * build rows and expected id sequences for the Room checks.
 */
package com.pribedex.app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.content.SharedPreferences;

import com.hbt.utils.Encryption;
import com.norlevo.utils.Utils;
import com.pribedex.app.AndroidApp;
import com.pribedex.app.TestLauncher;
import com.pribedex.app.storage.room.AppDatabase;
import com.pribedex.app.storage.room.ItemRoom;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import unnamed.AppComponent;
import unnamed.PlayLink;

/** The repository as the app builds it (its component), against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StorageRepositoryTest {

    private BackendServer server;
    private AppComponent app;
    private ItemDao repository;

    @Before
    public void setUp() {
        server = TestLauncher.backend();
        app = AndroidApp.from(RuntimeEnvironment.getApplication()).getAppComponent();
        repository = app.getRepository();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listRequestCarriesTheConfiguredHeaders() {
        // The stand-in answers a page only when each configured header arrives with its value.
        server.config().put("requestHeaders", "A:::1;;;B:::2");
        // Both sides get the same string: the server's copy sets what it demands, AppConfig's what
        // the app sends; ";;;" separates entries and ":::" separates name from value.
        AppConfig.requestHeaders = "A:::1;;;B:::2";
        assertEquals(24, repository.getItems(server.url() + "get_new_add.php?page=1")
                .blockingGet().getMovies().size());
    }

    @Test
    public void roomListsPageNewestFirstAndAreKeptApart() {
        // Both lists are cleared first so only rows written by this test are counted.
        repository.deleteByKey("history");
        repository.deleteByKey("favorite");
        for (int id = 1; id <= 35; id++) repository.saveItem(item(id, "history"));
        repository.saveItem(item(1, "favorite"));
        repository.saveItem(item(2, "favorite"));

        // The 35 rows split as 30 on page 1 (ids 35 down to 6) and 5 on page 2, newest id first,
        // so one page holds 30.
        assertEquals(ids(35, 6), itemIds(repository.getPagedItems("history", 1).blockingGet()));
        assertEquals(ids(5, 1), itemIds(repository.getPagedItems("history", 2).blockingGet()));
        assertEquals("Movie 7", repository.findItem(7, "history").getTitle());
        // The same id can exist in both lists; a lookup needs the id and the list name together.
        assertNull(repository.findItem(7, "favorite"));

        repository.deleteItem(35, "history");
        assertNull(repository.findItem(35, "history"));
        assertEquals(34, repository.getPagedItems("history", 1).blockingGet().get(0).getItemId());

        repository.deleteByKey("history");
        assertTrue(repository.getPagedItems("history", 1).blockingGet().isEmpty());
        assertEquals(ids(2, 1), itemIds(repository.getPagedItems("favorite", 1).blockingGet()));

        // A second open of the app's database file checks the stored schema's identity.
        Context context = RuntimeEnvironment.getApplication();
        // The name must be the one the app uses, or the favorite rows written above would not be
        // found.
        AppDatabase again = Room.databaseBuilder(context, AppDatabase.class, "classictube.db").build();
        // getPagedItems counts pages from 1, while listPageByTableName is called with 0 for the
        // same first page.
        assertEquals(ids(2, 1), itemIds(again.itemRoomDao().listPageByTableName("favorite", 0)));
    }

    @Test
    public void kSourceChainGivesPlayableLinksAndReusesItsAccount() {
        String text = "userID=7;url=?>?/videos<n>Été";
        String encoded = Encryption.encodelink(text);
        // The encoded form holds only letters, digits, '_', '=' and '-', and decodes back exactly,
        // accented and symbol characters included.
        assertTrue(encoded, encoded.matches("[A-Za-z0-9_=-]+"));
        assertEquals(text, Encryption.decodelink(encoded));

        // What the home screen and the config do before a movie page asks the K source.
        Utils.getDevicesID(RuntimeEnvironment.getApplication());
        AppConfig.kBaseUrl = server.url() + "k/";
        // Clearing first makes the first getKVideos call create and store a new account.
        repository.clearKAccount();

        List<String> links = new ArrayList<>();
        for (PlayLink link : repository.getKVideos("5100001").blockingGet().getLinks()) {
            // Each link goes through getLinkPlay before comparing, so the expected values are
            // playable URLs on the server's media path, 720 before 360.
            links.add(Encryption.getLinkPlay(link.getLink()));
        }
        assertEquals(List.of(server.url() + "media/1/k720.mp4", server.url() + "media/1/k360.mp4"), links);

        SharedPreferences preferences = app.getSharedPreferences();
        long user = preferences.getLong("k_user_id", 0);
        assertTrue(user > 0);
        // The stored account is used again; a new one would be saved over it.
        assertEquals(2, repository.getKVideos("5100001").blockingGet().getLinks().size());
        assertEquals(user, preferences.getLong("k_user_id", 0));
    }

    private static ItemRoom item(int id, String table) {
        return new ItemRoom(id, "Movie " + id, "2020", "p.jpg", "Drama", null, null, null, null, "HD", table);
    }

    private static List<Integer> ids(int from, int to) {
        List<Integer> ids = new ArrayList<>();
        // Counts down, inclusive at both ends: ids(5, 1) gives 5, 4, 3, 2, 1, and a from below to
        // gives an empty list.
        for (int id = from; id >= to; id--) ids.add(id);
        return ids;
    }

    private static List<Integer> itemIds(List<ItemRoom> items) {
        List<Integer> ids = new ArrayList<>();
        for (ItemRoom item : items) ids.add(item.getItemId());
        return ids;
    }
}
