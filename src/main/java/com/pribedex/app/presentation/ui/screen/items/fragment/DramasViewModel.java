/*
 * Holds one paged movie list and exposes it through LiveData for items, progress visibility and
 * error text. Pages come either from a remote URL, mapped to MovieItem or MovieGridItem, or from a
 * stored table, always mapped to MovieGridItem. Each successful page is appended to one shared
 * items list, and page then advances by one. hasMore also guards against overlapping loads: it is
 * cleared on subscribe, so further fetches return early until success, error or disposal sets it
 * again. init must run before fetchPage so the base URL is set.
 */
package com.pribedex.app.presentation.ui.screen.items.fragment;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.pribedex.app.storage.AppConfig;
import com.pribedex.app.storage.ItemDao;
import com.pribedex.app.storage.room.ItemRoom;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;
import unnamed.ListItem;
import unnamed.Movie;
import unnamed.MovieGridItem;
import unnamed.MovieItem;
import unnamed.RemoteMovie;
import unnamed.ItemsResponse;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DramasViewModel extends ViewModel {

    private ItemDao repository;
    private final MutableLiveData<List<ListItem>> itemsData;
    /**
     * The same list instance is posted on every update and returned by getItems.
     */
    private final List<ListItem> items;
    private final MutableLiveData<Integer> progressVisibility;
    private final MutableLiveData<String> errorMessage;
    /**
     * Number of the next page to request, starting at 1.
     */
    private int page;
    private boolean useMovieItems;
    private boolean hasMore;
    private String baseUrl;
    /**
     * Holds the subscriptions so onCleared can cancel any in-flight load.
     */
    private final CompositeDisposable disposables;

    public DramasViewModel(ItemDao repository) {
        itemsData = new MutableLiveData<>();
        progressVisibility = new MutableLiveData<>();
        errorMessage = new MutableLiveData<>();
        page = 1;
        useMovieItems = true;
        hasMore = true;

        this.repository = repository;
        items = new ArrayList<>();
        disposables = new CompositeDisposable();
    }

    public MutableLiveData<List<ListItem>> getItemsData() {
        return itemsData;
    }

    public MutableLiveData<Integer> getProgressVisibility() {
        return progressVisibility;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public List<ListItem> getItems() {
        return items;
    }

    /**
     * Only the first call takes effect, so a recreated fragment keeps the original source. useMovieItems
     * here only chooses MovieItem or MovieGridItem for remote results.
     */
    public void init(String baseUrl, boolean useMovieItems) {
        if (this.baseUrl == null) {
            this.baseUrl = baseUrl;
            this.useMovieItems = useMovieItems;
        }
    }

    public void fetchPage(boolean pull) {
        if (!hasMore) return;
        // Without pull, a fetch happens only while no list has been posted yet.
        if (itemsData.getValue() == null || pull) {
            // The page parameter is appended directly, so baseUrl must already end where a query
            // parameter can follow; with page 3 the URL ends in "page=3".
            String url = baseUrl + "page=" + page;
            disposables.add(repository.getItems(url).flatMap(this::mapResponse)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        hasMore = false;
                        progressVisibility.setValue(View.VISIBLE);
                        errorMessage.setValue(null);
                    })
                    .doOnDispose(() -> hasMore = true)
                    .doFinally(() -> progressVisibility.setValue(View.GONE))
                    .subscribe(list -> {
                        // A short page ends paging. For example, if gridSpan were 20, a page of 20
                        // items keeps paging and a page of 7 stops it.
                        hasMore = list.size() >= AppConfig.gridSpan;
                        items.addAll(list);
                        itemsData.setValue(items);
                        page++;
                    }, throwable -> {
                        hasMore = true;
                        // The "more" wording for later pages is what BaseItemsFragment checks to
                        // show a snackbar instead of the full error layout.
                        if (page > 1) {
                            errorMessage.setValue("Error fetching more data!");
                        } else {
                            errorMessage.setValue("Error fetching data!");
                        }
                        Crashlytics.logException(throwable);
                    })
            );
        }
    }

    public void fetchRoomPage(String tableName, boolean pull) {
        if (!hasMore) return;
        if (itemsData.getValue() == null || pull) {
            disposables.add(repository.getPagedItems(tableName, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(this::mapRoomItems)
                    .doOnSubscribe(disposable -> {
                        hasMore = false;
                        progressVisibility.setValue(View.VISIBLE);
                        errorMessage.setValue(null);
                    })
                    .doOnDispose(() -> hasMore = true)
                    .doFinally(() -> progressVisibility.setValue(View.GONE))
                    .subscribe(list -> {
                        // Same end-of-data rule as the remote fetch: fewer than gridSpan items
                        // means no further pages.
                        hasMore = list.size() >= AppConfig.gridSpan;
                        items.addAll(list);
                        itemsData.setValue(items);
                        page++;
                    }, throwable -> {
                        hasMore = true;
                        if (page > 1) {
                            errorMessage.setValue("Error fetching more data!");
                        } else {
                            errorMessage.setValue("Error fetching data!");
                        }
                        Crashlytics.logException(throwable);
                    })
            );
        }
    }

    /**
     * Empties the table and the in-memory list, and paging starts again from the first page.
     * Posting the empty list lets observers show the empty state.
     */
    public void clearRoomTable(String tableName) {
        repository.deleteByKey(tableName);
        if (items.size() > 0) {
            items.clear();
        }
        page = 1;
        hasMore = true;
        itemsData.setValue(items);
    }

    /**
     * Copies each remote movie's fields into a Movie, then wraps it according to useMovieItems.
     */
    private Single<List<ListItem>> mapResponse(ItemsResponse response) {
        return Single.fromCallable(() -> {
            List<ListItem> list = new ArrayList<>();
            for (RemoteMovie item : response.getMovies()) {
                Movie movie = new Movie(
                        item.getId(),
                        item.getTitle(),
                        item.getYear(),
                        item.getPoster(),
                        item.getGenres(),
                        item.getTmdb(),
                        item.getEId(),
                        item.getHId(),
                        item.getKId(),
                        item.getQuality());
                list.add(useMovieItems
                        ? new MovieItem(movie)
                        : new MovieGridItem(movie));
            }
            return list;
        });
    }

    private Single<List<ListItem>> mapRoomItems(List<ItemRoom> rooms) {
        return Single.fromCallable(() -> {
            List<ListItem> list = new ArrayList<>();
            for (ItemRoom item: rooms) {
                Movie movie = new Movie(
                        item.getItemId(),
                        item.getTitle(),
                        item.getYear(),
                        item.getPoster(),
                        item.getGenres(),
                        item.getTmdb(),
                        item.getEId(),
                        item.getHId(),
                        item.getKId(),
                        item.getQuality());
                list.add(new MovieGridItem(movie));
            }
            return list;
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // clear, unlike dispose, leaves the container usable, so fetches still work after the
        // fragment calls this on destroy.
        disposables.clear();
    }
}
