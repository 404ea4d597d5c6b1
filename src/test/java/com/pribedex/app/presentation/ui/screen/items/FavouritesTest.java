/*
 * Robolectric test of the favourites list. It fills the "favorite" table straight through the
 * repository and opens the list from the home screen's menu. It checks the order shown, then
 * checks that Delete all waits for the dialog's confirmation before emptying both the list and the
 * table.
 */
package com.pribedex.app.presentation.ui.screen.items;

import static com.pribedex.app.TestLauncher.await;
import static com.pribedex.app.TestLauncher.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

/** The favourites list: the home screen's menu opens ItemsActivity on the "favorite" table. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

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
    public void favouritesShowNewestFirstAndDeleteAllAsksFirst() throws Exception {
        MainActivity home = TestLauncher.home();
        ItemDao repository = AndroidApp.from(home).getAppComponent().getRepository();
        // Clears any favourites first, so only the three saved below are shown.
        repository.deleteByKey("favorite");
        for (String title : new String[] {"Deep Reef", "Iron Tide", "Pixel Pets"}) {
            // Each row's id comes from its title length, with quality HD and table "favorite".
            repository.saveItem(new ItemRoom(title.length(), title, "2020", null, "Drama", null, null, null, null, "HD", "favorite"));
        }

        shadowOf(home).clickMenuItem(R.id.action_favorites);
        ItemsActivity list = TestLauncher.next(home, ItemsActivity.class);
        // The menu opens ItemsActivity with the table name as an extra.
        assertEquals("favorite", list.getIntent().getStringExtra("table_name"));
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        await(() -> grid.getChildCount() == 3);
        String[] shown = new String[3];
        for (int i = 0; i < 3; i++) shown[i] = TestLauncher.texts(grid.getChildAt(i)).get(0);
        // Saved as Deep Reef, Iron Tide, Pixel Pets, they show in reverse order, newest first.
        assertEquals("Pixel Pets, Iron Tide, Deep Reef", String.join(", ", shown));

        shadowOf(list).clickMenuItem(R.id.action_delete_all);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing is deleted while the dialog waits for an answer.
        assertEquals(3, grid.getAdapter().getItemCount());
        // Confirming runs the delete.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View root = list.getWindow().getDecorView();
        // The empty list shows the "No items" text.
        await(() -> find(root, "No items") != null);
        assertEquals(0, grid.getAdapter().getItemCount());
        // The table is empty too, not only the adapter.
        assertTrue(repository.getPagedItems("favorite", 1).blockingGet().isEmpty());
    }
}
