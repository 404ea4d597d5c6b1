/*
 * Robolectric test of ServersViewModel with two of its sources pointed at a path the test backend
 * does not serve. It checks that the view model still lists the other sources' servers and sets no
 * error message. It also checks that a second loadServers call adds no duplicates.
 */
package com.pribedex.app.presentation.ui.screen.episodes.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pribedex.app.AndroidApp;
import com.pribedex.app.TestLauncher;
import com.pribedex.app.storage.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

import backend.BackendServer;
import unnamed.AppComponent;
import unnamed.EpisodeItem;
import unnamed.Movie;
import unnamed.RemoteMovie;

/** The rule the movie page rests on: a failing source gives no servers, the others still show. */
@RunWith(RobolectricTestRunner.class)
public class ServersViewModelTest {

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
    public void failingSourcesDropOnlyTheirOwnServers() throws Exception {
        // These are set before the app starts, so the H and K requests go to that path.
        server.config().put("hBaseUrl", server.url() + "nowhere/");
        server.config().put("kBaseUrl", server.url() + "nowhere/");
        TestLauncher.home();
        AppComponent app = AndroidApp.from(RuntimeEnvironment.getApplication()).getAppComponent();
        // The first movie of the first recently-added page feeds the view model directly.
        RemoteMovie m = app.getRepository().getItems(AppConfig.baseUrl + "get_new_add.php?page=1")
                .blockingGet().getMovies().get(0);
        ServersViewModel viewModel = app.getViewModelFactory().create(ServersViewModel.class);
        // Movie takes the RemoteMovie fields in getter order.
        viewModel.setItem(new Movie(m.getId(), m.getTitle(), m.getYear(), m.getPoster(), m.getGenres(),
                m.getTmdb(), m.getEId(), m.getHId(), m.getKId(), m.getQuality()));

        viewModel.loadServers();
        // The screen resumed again before the servers came: each is still listed once.
        viewModel.loadServers();
        // Waits until the loading LiveData holds 8, after both loadServers calls.
        TestLauncher.await(() -> Integer.valueOf(8).equals(viewModel.getLoading().getValue()));

        // The failing sources set no error message.
        assertNull(viewModel.getErrorMessage().getValue());
        List<String> titles = viewModel.getServers().getValue().stream()
                .map(item -> ((EpisodeItem) item).getEpisode().getTitle()).collect(Collectors.toList());
        // The API's servers and E's servers each appear once, and none come from H or K.
        assertEquals(List.of("Server 1", "Server 1", "Server 2", "Server 3", "Server E 720p", "Server E 360p"),
                titles);
    }
}
