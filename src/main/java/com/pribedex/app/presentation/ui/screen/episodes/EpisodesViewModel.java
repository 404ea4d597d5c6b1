package com.pribedex.app.presentation.ui.screen.episodes;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.pribedex.app.AndroidApp;
import com.pribedex.app.storage.AppConfig;
import com.pribedex.app.storage.ItemDao;
import com.pribedex.app.storage.room.ItemRoom;

import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.DetailData;
import unnamed.Logger;
import unnamed.Movie;
import unnamed.MovieDetails;

/**
 * Holds the movie's detail for the movie page and adds the movie to or removes it from the
 * favourites.
 */
public class EpisodesViewModel extends ViewModel {

    public static final String FAVORITE = "favorite";
    /**
     * The size and the path are appended with nothing between them, so any separator must come
     * from those values.
     */
    private static final String IMAGE_BASE_URL = "https://image.tmdb.org/t/p/";

    private final AndroidApp app;
    private final ItemDao repository;
    private final MutableLiveData<DetailData> detail = new MutableLiveData<>();
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Disposable detailRequest;
    private Movie item;

    public EpisodesViewModel(AndroidApp app, ItemDao repository) {
        this.app = app;
        this.repository = repository;
    }

    public MutableLiveData<DetailData> getDetail() {
        return detail;
    }

    /**
     * Only the first item is kept, so the detail always matches the movie it was fetched for.
     */
    public void setItem(Movie item) {
        if (this.item == null)
            this.item = item;
    }

    /**
     * Fetches the detail while none is loaded and no request runs, and only when the movie has a
     * tmdb id. A failure is logged and leaves the detail empty, so a later call tries again.
     */
    public void loadDetail() {
        if (item == null || isEmpty(item.getTmdb()) || detail.getValue() != null) return;
        // A running request blocks a second one. One disposed by onCleared does not.
        if (detailRequest != null && !detailRequest.isDisposed()) return;
        // buildDetail runs in map on the io thread. Only setValue runs on the main thread, as
        // MutableLiveData.setValue requires.
        detailRequest = repository.getDetail(item.getTmdb())
                .map(this::buildDetail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(detail::setValue, Logger::logError);
        // Kept in the container so onCleared can cancel it.
        disposables.add(detailRequest);
    }

    /**
     * Puts each value in the slot whose view in MovieDetailViewHolder shows it: status in cast,
     * release date in director, runtime in rating, original language in country, budget in
     * duration, revenue in updatedAt, homepage in language, overview text in poster, poster address
     * in overview.
     */
    public DetailData buildDetail(MovieDetails details) {
        // A missing or empty path gives null rather than a bare base address.
        String poster = isEmpty(details.getPosterPath()) ? null
                : IMAGE_BASE_URL + AppConfig.posterSize + details.getPosterPath();
        String backdrop = isEmpty(details.getBackdropPath()) ? null
                : IMAGE_BASE_URL + AppConfig.backdropSize + details.getBackdropPath();
        return new DetailData(
                item.getId(),
                0,
                item.getTitle(),
                item.getGenres(),
                details.getOverview(),
                backdrop,
                poster,
                details.getBudget(),
                details.getHomepage(),
                details.getOriginalLanguage(),
                details.getReleaseDate(),
                details.getRevenue(),
                details.getRuntime(),
                details.getStatus(),
                null,
                findTrailer(details),
                item.getImdbId(),
                item.getTraktId(),
                item.getKinopoiskId(),
                item.getQuality());
    }

    /**
     * The key of the first video whose site is "YouTube", or null.
     */
    private static String findTrailer(MovieDetails details) {
        Map<String, List<Map<String, String>>> videos = details.getVideos();
        // No "results" list means no trailer.
        if (videos == null || videos.get("results") == null) return null;
        for (Map<String, String> video : videos.get("results")) {
            // Null entries are skipped, and the first match in list order wins.
            if (video != null && "YouTube".equals(video.get("site")) && !isEmpty(video.get("key"))) {
                return video.get("key");
            }
        }
        return null;
    }

    public boolean isFavorite() {
        // Read from the store on every call, never cached; without a movie it is false.
        return item != null && repository.findItem(item.getId(), FAVORITE) != null;
    }

    /**
     * Adds the movie to the favourites when it is not there and removes it when it is.
     *
     * @return whether the movie is in the favourites afterwards
     */
    public boolean toggleFavorite() {
        if (item == null) return false;
        if (isFavorite()) {
            repository.deleteItem(item.getId(), FAVORITE);
            return false;
        }
        // The stored row carries the FAVORITE tag that isFavorite and deleteItem look up.
        repository.saveItem(new ItemRoom(item.getId(), item.getTitle(), item.getYear(), item.getPoster(),
                item.getGenres(), item.getTmdb(), item.getImdbId(), item.getTraktId(), item.getKinopoiskId(),
                item.getQuality(), FAVORITE));
        return true;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * EpisodesActivity also calls this from onPause, so it can run many times. clear() leaves the
     * container usable for later requests.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops a pending detail request from writing to LiveData after the screen is gone.
        disposables.clear();
    }
}
