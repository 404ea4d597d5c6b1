/*
 * Wires two ViewModels to one list: EpisodesViewModel supplies the movie's detail and favourite
 * state, and ServersViewModel supplies the server rows, loading spinner and error text. Each
 * LiveData update stores its part in a field and rebuilds the whole list, so the two loads may
 * finish in either order. onCreate hands both ViewModels the movie from the intent extra
 * "item_ui", and loading then starts from onResume.
 */
package com.pribedex.app.presentation.ui.screen.episodes;

import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribedex.app.AndroidApp;
import com.pribedex.app.presentation.ui.screen.episodes.fragment.ServersViewModel;
import com.pribedex.play.classictube.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppComponent;
import unnamed.ClickListeners;
import unnamed.DetailData;
import unnamed.DetailItem;
import unnamed.Episode;
import unnamed.EpisodeItem;
import unnamed.ItemAdapter;
import unnamed.ItemAdapterFactory;
import unnamed.ItemAdapterInjector;
import unnamed.ListItem;
import unnamed.Logger;
import unnamed.Movie;
import unnamed.ViewModelFactory;

/**
 * The movie page: the movie's detail first, then its servers. A tap on a server counts a view and
 * opens the server's address; the action bar adds the movie to or removes it from the favourites.
 */
public class EpisodesActivity extends AppCompatActivity implements ClickListeners.ItemClickListener {

    private EpisodesViewModel episodesViewModel;
    private ServersViewModel serversViewModel;
    private ItemAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView errorText;
    private Movie movie;
    private DetailData detail;
    private List<ListItem> servers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_episodes);

        // Without a movie there is nothing to load, so the screen closes; the return keeps the
        // rest of onCreate from using a null movie and leaves both ViewModels unset.
        movie = getIntent() != null ? getIntent().getParcelableExtra("item_ui") : null;
        if (movie == null) {
            finish();
            return;
        }
        setTitle(movie.getTitle());
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(movie.getTitle());
        }

        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);
        errorText = findViewById(R.id.text_view_error_message);

        AppComponent appComponent = AndroidApp.from(this).getAppComponent();
        adapter = ItemAdapterFactory.newInstance();
        ItemAdapterInjector.setContext(adapter, appComponent.getContext());
        ItemAdapterInjector.setRepository(adapter, appComponent.getRepository());
        ItemAdapterInjector.setPicasso(adapter, appComponent.getPicasso());
        adapter.setItemClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        ViewModelFactory viewModelFactory = appComponent.getViewModelFactory();
        // Both ViewModels come from the same factory and are kept by ViewModelProviders across
        // configuration changes; setItem keeps only the first movie, so a recreated activity does
        // not replace it.
        episodesViewModel = ViewModelProviders.of(this, viewModelFactory).get(EpisodesViewModel.class);
        serversViewModel = ViewModelProviders.of(this, viewModelFactory).get(ServersViewModel.class);
        episodesViewModel.setItem(movie);
        serversViewModel.setItem(movie);

        episodesViewModel.getDetail().observe(this, detailData -> {
            detail = detailData;
            showItems();
        });
        serversViewModel.getServers().observe(this, list -> {
            servers = list;
            showItems();
        });
        serversViewModel.getLoading().observe(this, visibility -> {
            // The value is a View visibility constant; a null value leaves the spinner as it is.
            if (visibility != null) {
                progressBar.setVisibility(visibility);
            }
        });
        serversViewModel.getErrorMessage().observe(this, this::showError);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each load fetches only while nothing is loaded, so coming back to the screen does not
        // refetch.
        if (movie != null) {
            episodesViewModel.loadDetail();
            serversViewModel.loadServers();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (episodesViewModel != null) {
            // Disposes a detail request still in flight; because the detail then stays unset, the
            // next onResume starts it again.
            episodesViewModel.onCleared();
        }
    }

    /**
     * Detail row first, then the servers, rebuilt from scratch each time: if the detail arrives
     * before the servers the list has one row, and when three servers follow it has four.
     */
    private void showItems() {
        List<ListItem> items = new ArrayList<>();
        if (detail != null) {
            items.add(new DetailItem(detail));
        }
        if (servers != null) {
            items.addAll(servers);
        }
        adapter.setItems(items);
    }

    private void showError(String message) {
        if (message == null) {
            errorText.setVisibility(View.GONE);
        } else {
            errorText.setText(message);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(ListItem item) {
        // Only EpisodeItem rows react to a tap; the detail row does nothing.
        if (item instanceof EpisodeItem) {
            Episode episode = ((EpisodeItem) item).getEpisode();
            // The view is counted before the address is checked, so it is counted even when
            // openEpisode opens nothing.
            serversViewModel.countView();
            openEpisode(episode);
        }
    }

    private void openEpisode(Episode episode) {
        if (TextUtils.isEmpty(episode.getUrl())) return;
        Uri uri = Uri.parse(episode.getUrl());
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String type = episode.getType();
        // A type such as "video/mp4" is set with the address so video players can claim it; any
        // other type, or none, leaves the choice to the address alone.
        if (type != null && type.startsWith("video/")) {
            intent.setDataAndType(uri, type);
        } else {
            intent.setData(uri);
        }
        try {
            // When no installed app handles the intent, the error is logged and the screen stays
            // as it is.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.logError(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.episodes, menu);
        updateFavoriteItem(menu.findItem(R.id.action_favorite));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_favorite) {
            if (episodesViewModel != null) {
                // The title is updated right after the toggle, and invalidateOptionsMenu then
                // rebuilds the menu, whose onCreateOptionsMenu reads isFavorite again.
                episodesViewModel.toggleFavorite();
                updateFavoriteItem(item);
                invalidateOptionsMenu();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The title says what a tap will do.
     */
    private void updateFavoriteItem(MenuItem item) {
        // The menu may lack the item, and episodesViewModel is null when onCreate finished early
        // for a missing movie.
        if (item != null && episodesViewModel != null) {
            item.setTitle(episodesViewModel.isFavorite()
                    ? R.string.remove_from_favorites : R.string.add_to_favorites);
        }
    }

}
