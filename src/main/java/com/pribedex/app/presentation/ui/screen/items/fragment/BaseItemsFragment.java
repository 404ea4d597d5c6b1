/*
 * Shared base for the fragments that show one paged movie list. onCreate reads is_room, injects
 * the view model factory and adapter through the component, and gets a DramasViewModel scoped to
 * this fragment. onActivityCreated binds the layout manager and subscribes to the ViewModel's
 * items, progress and error LiveData. load picks either the stored-table fetch or the remote
 * fetch. Subclasses must assign layoutManager, and call initSource for remote lists, before
 * onActivityCreated runs. Clicks on items open EpisodesActivity with the chosen movie, and
 * stored-table lists get a delete-all menu.
 */
package com.pribedex.app.presentation.ui.screen.items.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pribedex.app.AndroidApp;
import com.pribedex.app.presentation.ui.screen.episodes.EpisodesActivity;
import com.pribedex.app.storage.AnalyticsLogger;
import com.pribedex.play.classictube.R;

import java.util.List;

import unnamed.ClickListeners;
import unnamed.ItemAdapter;
import unnamed.ListItem;
import unnamed.Movie;
import unnamed.MovieGridItem;
import unnamed.MovieItem;
import unnamed.ViewModelFactory;

public abstract class BaseItemsFragment extends Fragment implements ClickListeners.ItemClickListener {

    /**
     * viewModelFactory and adapter are package-private so ItemsFragmentMembersInjector can assign
     * them during inject in onCreate; they are null before that.
     */
    ViewModelFactory viewModelFactory;
    protected RecyclerView recyclerView;
    /**
     * Left for the subclass to set; onActivityCreated hands it to the RecyclerView as is.
     */
    protected RecyclerView.LayoutManager layoutManager;
    ItemAdapter adapter;
    private ProgressBar progressBar;
    private LinearLayout layoutError;
    private TextView errorText;
    private Button retryButton;
    private TextView emptyText;
    private DramasViewModel viewModel;
    private ItemsFragmentComponent component;
    private boolean isRoom;

    /**
     * Built lazily once per fragment instance from the application's component, so it needs an
     * attached activity when first called.
     */
    public ItemsFragmentComponent getComponent() {
        if (component == null) {
            component = DaggerItemsFragmentComponent.builder()
                    .appComponent(AndroidApp.from(getActivity()).getAppComponent())
                    .build();
        }
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isRoom = getArguments().getBoolean("is_room", false);
        }
        // The delete-all menu only makes sense for stored tables, so remote lists get no options
        // menu.
        setHasOptionsMenu(isRoom);
        // Injection must come first, because the next line uses viewModelFactory.
        getComponent().inject(this);
        // Scoped to this fragment, the ViewModel outlives configuration changes, so a recreated
        // fragment gets back the same items, page counter and source.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(DramasViewModel.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler_view);
        layoutError = view.findViewById(R.id.layout_error);
        errorText = view.findViewById(R.id.text_view_error_message);
        retryButton = view.findViewById(R.id.button_retry);
        emptyText = view.findViewById(R.id.text_view_empty);
        progressBar = view.findViewById(R.id.progress_bar);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setItemClickListener(this);
        viewModel.getItemsData().observe(this, this::showItems);
        viewModel.getProgressVisibility().observe(this, this::updateProgress);
        viewModel.getErrorMessage().observe(this, this::showError);
    }

    @Override
    public void onResume() {
        super.onResume();
        // load(false) only fetches when no list has been posted yet, so returning to the screen
        // does not fetch again.
        load(false);
    }

    private void showItems(List<ListItem> list) {
        // The adapter is attached on the first delivered list rather than up front.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        }
        adapter.setItems(list);
        // An empty list, for example after clearRoomTable, shows the empty text in place of the
        // grid.
        if (list.size() > 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    private void updateProgress(int visibility) {
        progressBar.setVisibility(visibility);
        // Hides the empty text while a load runs, so it cannot show next to the spinner.
        if (visibility == View.VISIBLE) {
            emptyText.setVisibility(View.GONE);
        }
    }

    private void showError(String message) {
        if (message == null) {
            layoutError.setVisibility(View.GONE);
        } else {
            // Only the ViewModel's message for a page above 1 contains "more". A failed later page
            // keeps the list and offers a snackbar retry with load(true), which skips the has-data
            // check. A failed first page shows the full error layout, where load(false) is enough
            // because nothing has been posted yet.
            if (message.contains("more")) {
                layoutError.setVisibility(View.GONE);
                Snackbar snackbar = Snackbar.make(recyclerView, message, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("Retry", (view) -> load(true));
                snackbar.show();
            } else {
                layoutError.setVisibility(View.VISIBLE);
                errorText.setText(message);
                retryButton.setOnClickListener((view) -> load(false));
            }
        }
    }

    /**
     * pull true asks for the next page even though data exists; pull false only fetches when
     * nothing is loaded yet. Without arguments nothing is fetched.
     */
    protected void load(boolean pull) {
        if (getArguments() != null) {
            if (isRoom) {
                viewModel.fetchRoomPage(getArguments().getString("table_name"), pull);
            } else {
                viewModel.fetchPage(pull);
            }
        }
    }

    /**
     * useMovieItems is handed to the ViewModel: true yields MovieItem and false yields
     * MovieGridItem for remote results. It is applied only for remote lists and only on the first
     * init.
     */
    protected void initSource(boolean useMovieItems) {
        if (getArguments() != null && !isRoom) {
            viewModel.init(getArguments().getString("url", null), useMovieItems);
        }
    }

    @Override
    public void onItemClick(ListItem item) {
        Movie movie = null;
        // View type 1 is cast to MovieItem and 2 to MovieGridItem; any other type leaves movie
        // null, so the click is ignored.
        if (item.getViewType() == 1) {
            movie = ((MovieItem) item).getMovie();
        } else if (item.getViewType() == 2) {
            movie = ((MovieGridItem) item).getMovie();
        }

        if (movie != null) {
            Intent intent = new Intent(getActivity(), EpisodesActivity.class);
            intent.putExtra("item_ui", movie);
            startActivity(intent);

            AnalyticsLogger.logEvent(getActivity(), movie.getTitle(), "on_item_click");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the ViewModel's subscriptions on every destroy, rotation included, so in-flight
        // loads are cancelled while the kept ViewModel stays usable.
        viewModel.onCleared();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.room, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete-all is handled only when the list has items; otherwise the item falls through to
        // the superclass. The click is consumed even if the arguments or activity are missing.
        if (item.getItemId() == R.id.action_delete_all && viewModel.getItems().size() > 0) {
            if (getArguments() != null && getActivity() != null) {
                String key = getArguments().getString("table_name");
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setTitle(R.string.notice);
                dialog.setMessage("Do you really want to delete all " + key + "? This action cannot be undone.");
                dialog.setNegativeButton(R.string.no, null);
                // The table is emptied only after the user confirms; "no" just closes the dialog.
                dialog.setPositiveButton(R.string.yes, (dialogInterface, which) -> viewModel.clearRoomTable(key));
                dialog.show();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
