/*
 * Drives DramasViewModel against the local BackendServer that TestLauncher starts, checking when
 * paging stops and which error message a failed page gives. Each test builds a fresh view model
 * through the app component's factory and points it at one endpoint. It then calls
 * fetchPage(false) for the first page and fetchPage(true) for each later one, polling items,
 * progress visibility and error message until they settle.
 */
package com.pribedex.app.presentation.ui.screen.items.fragment;

import static com.pribedex.app.TestLauncher.await;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.pribedex.app.AndroidApp;
import com.pribedex.app.TestLauncher;
import com.pribedex.app.storage.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** The paging and error rules of the lists, through the app's repository and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DramasViewModelTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestLauncher.backend();
        TestLauncher.launch();
        // setUp blocks until the launch has made AppConfig.baseUrl the server's URL, because
        // list() builds every request URL from that field.
        await(() -> server.url().equals(AppConfig.baseUrl));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static DramasViewModel list(String endpoint) {
        DramasViewModel viewModel = AndroidApp.from(RuntimeEnvironment.getApplication()).getAppComponent()
                .getViewModelFactory().create(DramasViewModel.class);
        // The endpoint keeps its trailing '?', so whatever the view model appends lands in the
        // query string; every test here passes false as the second argument.
        viewModel.init(AppConfig.baseUrl + endpoint, false);
        return viewModel;
    }

    /** 33 movies: a full page of 24 asks for the next; the short page of 9 is the last. */
    @Test
    public void aShortPageIsTheLast() {
        DramasViewModel viewModel = list("get_new_add.php?");
        viewModel.fetchPage(false);
        await(() -> viewModel.getItems().size() == 24);
        viewModel.fetchPage(true);
        await(() -> viewModel.getItems().size() == 33);
        await(() -> viewModel.getProgressVisibility().getValue() == View.GONE);

        viewModel.fetchPage(true);
        // A request shows the progress at once; none is made.
        assertEquals(View.GONE, (int) viewModel.getProgressVisibility().getValue());
        assertEquals(33, viewModel.getItems().size());
    }

    @Test
    public void aFailureSaysWhetherItWasTheFirstPage() {
        // get_nothing.php fails on the very first fetch, so it must produce the first-page message
        // rather than the more-data one.
        DramasViewModel missing = list("get_nothing.php?");
        missing.fetchPage(false);
        await(() -> missing.getErrorMessage().getValue() != null);
        assertEquals("Error fetching data!", missing.getErrorMessage().getValue());

        DramasViewModel viewModel = list("get_new_add.php?");
        viewModel.fetchPage(false);
        await(() -> viewModel.getItems().size() == 24);
        // The backend now wants other request headers than the app sends.
        server.config().put("requestHeaders", "X-Client:::other");
        viewModel.fetchPage(true);
        await(() -> viewModel.getErrorMessage().getValue() != null);
        assertEquals("Error fetching more data!", viewModel.getErrorMessage().getValue());
        // The failed second page leaves the 24 items already loaded in place rather than clearing
        // the list.
        assertEquals(24, viewModel.getItems().size());
    }
}
