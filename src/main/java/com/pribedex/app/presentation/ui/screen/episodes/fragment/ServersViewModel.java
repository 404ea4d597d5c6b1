/*
 * Loads the playable server list for one movie and publishes it through LiveData, together with a
 * loading visibility value and an error message. Four independent lookups run at once: an API
 * list, an H lookup, a K link lookup and an E video lookup. They are zipped into one list, and
 * each lookup turns its own failure into an empty list, so one failing lookup does not empty the
 * others. The movie must be set through setItem before loadServers or countView, because every
 * lookup reads it. countView also records the movie in a local history table and asks the server
 * to count a view.
 */
package com.pribedex.app.presentation.ui.screen.episodes.fragment;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.hbt.utils.Encryption;
import com.pribedex.app.storage.AppConfig;
import com.pribedex.app.storage.ItemDao;
import com.pribedex.app.storage.room.ItemRoom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.Episode;
import unnamed.EpisodeItem;
import unnamed.ListItem;
import io.reactivex.android.schedulers.AndroidSchedulers;
import unnamed.Movie;
import unnamed.PlayLink;
import unnamed.VideoInfo;
import unnamed.VideoServer;
import unnamed.ServersResponse;

public class ServersViewModel extends ViewModel {

    /**
     * Stays null until the first successful load, and loadServers checks this to avoid loading
     * again.
     */
    private final MutableLiveData<List<ListItem>> servers = new MutableLiveData<>();
    /**
     * Holds a View visibility constant: VISIBLE while a load runs and GONE once it ends, whether
     * it succeeded or failed.
     */
    private final MutableLiveData<Integer> loading = new MutableLiveData<>();
    private final MutableLiveData<String> errorMessage = new MutableLiveData<>();

    private Movie item;
    /**
     * This same list instance is cleared, refilled and handed to servers, so observers receive the
     * same object after every load.
     */
    private final List<ListItem> serverList;
    private ItemDao repository;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public ServersViewModel(ItemDao repository) {
        this.repository = repository;
        serverList = new ArrayList<>();
    }

    public MutableLiveData<List<ListItem>> getServers() {
        return servers;
    }

    public MutableLiveData<Integer> getLoading() {
        return loading;
    }

    public MutableLiveData<String> getErrorMessage() {
        return errorMessage;
    }

    /**
     * Once an item is set, later calls are ignored; a null argument leaves the slot open for the
     * next call.
     */
    public void setItem(Movie item) {
        if (this.item == null)
            this.item = item;
    }

    public Movie getItem() {
        return item;
    }

    public void loadServers() {
        // A configuration change after a successful load reuses the published list instead of
        // hitting the network again.
        if (servers.getValue() == null) {
            // Sources are zipped in the order API, H, K, E, but merged in the order H, API, K, E.
            // For example, 1 H, 2 API, 0 K and 3 E servers give 6 entries, with the H server
            // first.
            Single<List<ListItem>> allServers = Single.zip(fetchApiServers(), fetchHlsServers(), fetchLinkServers(), fetchEmbedServers(), (apiServers, hlsServers, linkServers, embedServers) -> {
                List<ListItem> servers = new ArrayList<>();
                servers.addAll(hlsServers);
                servers.addAll(apiServers);
                servers.addAll(linkServers);
                servers.addAll(embedServers);
                return servers;
            });
            // subscribeOn moves the repository calls to the IO scheduler, and observeOn brings the
            // results back to the main thread, where LiveData.setValue must run.
            disposables.add(allServers.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(disposable -> {
                        // This runs on the thread that called loadServers, so that caller must be
                        // the main thread. Any old error is cleared as a new load starts.
                        loading.setValue(View.VISIBLE);
                        errorMessage.setValue(null);
                    })
                    .doAfterTerminate(() -> loading.setValue(View.GONE))
                    .subscribe(loadedServers -> {
                        // A second load that started before the first one ended replaces its list.
                        serverList.clear();
                        serverList.addAll(loadedServers);
                        servers.setValue(serverList);
                    }, throwable -> {
                        // The list keeps its previous value; the user sees fixed text while the
                        // throwable goes to Crashlytics.
                        errorMessage.setValue("Error fetching data!");
                        Crashlytics.logException(throwable);
                    }));
        }
    }

    private Single<List<ListItem>> fetchApiServers() {
        return repository.getServers(AppConfig.baseUrl + "get_servers.php?id=" + item.getId())
                .flatMap(this::mapServers)
                .onErrorReturnItem(new ArrayList<>());
    }

    private Single<List<ListItem>> fetchEmbedServers() {
        // With no IMDb id or no E base URL, no request is made and this source contributes
        // nothing.
        if (TextUtils.isEmpty(item.getImdbId()) || TextUtils.isEmpty(AppConfig.eBaseUrl)) {
            return Single.just(new ArrayList<>());
        }
        return repository.getEServers(AppConfig.eBaseUrl + "movie/" + item.getImdbId() + "/videos")
                .flatMap(videos -> Single.fromCallable(() -> {
                    List<ListItem> servers = new ArrayList<>();
                    for (VideoInfo video : videos.getResults()) {
                        // Only results typed "stream", compared ignoring case, with a non-empty
                        // site are kept. The site becomes the episode URL. A null type throws
                        // inside the callable, and onErrorReturnItem then turns this whole source
                        // into an empty list.
                        if (video.getType().equalsIgnoreCase("stream") && !TextUtils.isEmpty(video.getSite())) {
                            servers.add(
                                    new EpisodeItem(
                                            new Episode(
                                                    0,
                                                    "Server E " + video.getName(),
                                                    video.getSite(),
                                                    video.getType()
                                            )
                                    )
                            );
                        }
                    }
                    return servers;
                }))
                .onErrorReturnItem(new ArrayList<>());
    }

    private Single<List<ListItem>> fetchHlsServers() {
        if (TextUtils.isEmpty(item.getTraktId()) || TextUtils.isEmpty(AppConfig.hBaseUrl)) {
            return Single.just(new ArrayList<>());
        }
        return repository.getHServers(AppConfig.hBaseUrl + item.getTraktId())
                .flatMap(liveTv -> Single.fromCallable(() -> {
                    List<ListItem> servers = new ArrayList<>();
                    // Only the first live TV entry is read.
                    Map liveTvLinks = (Map) liveTv.getLiveTv().get(0);
                    if (liveTvLinks.containsKey("channel_url") && liveTvLinks.get("channel_url") != null) {
                        String url = String.valueOf(liveTvLinks.get("channel_url"));
                        if (!TextUtils.isEmpty(url)) {
                            // A channel_type of "live_url" maps to video/mp4. Any other value maps
                            // to Stream, including a missing key, which String.valueOf renders as
                            // the text "null".
                            String type = String.valueOf(liveTvLinks.get("channel_type"));
                            servers.add(
                                    new EpisodeItem(
                                            new Episode(
                                                    0,
                                                    "Server H " + liveTvLinks.get("quality"),
                                                    url,
                                                    type != null && type.equals("live_url") ? "video/mp4" : "Stream"
                                            )
                                    )
                            );
                        }
                    }
                    return servers;
                }))
                .onErrorReturnItem(new ArrayList<>());
    }

    private Single<List<ListItem>> fetchLinkServers() {
        if (TextUtils.isEmpty(item.getKinopoiskId()) || TextUtils.isEmpty(AppConfig.kBaseUrl)) {
            return Single.just(new ArrayList<>());
        }
        // The request takes only the Kinopoisk id; the K base URL check above merely decides
        // whether the request runs.
        return repository.getKVideos(item.getKinopoiskId())
                .flatMap(linkPlay -> {
                    return Single.fromCallable(() -> {
                        // A null or empty link set drops the stored K account, and the result is
                        // still an empty list.
                        if (linkPlay == null || linkPlay.getLinks() == null || linkPlay.getLinks().size() == 0) {
                            repository.clearKAccount();
                        }
                        List<ListItem> servers = new ArrayList<>();
                        if (linkPlay != null && linkPlay.getLinks() != null) {
                            for (PlayLink link : linkPlay.getLinks()) {
                                if (!TextUtils.isEmpty(link.getLink())) {
                                    // Each non-empty link is passed through Encryption.getLinkPlay
                                    // and labelled with its upper-cased label. A missing type
                                    // defaults to video/html. A null label throws, which empties
                                    // this source.
                                    servers.add(
                                            new EpisodeItem(
                                                    new Episode(
                                                            0,
                                                            "Server K " + link.getLabel().toUpperCase(),
                                                            Encryption.getLinkPlay(link.getLink()),
                                                            !TextUtils.isEmpty(link.getType()) ? link.getType() : "video/html"
                                                    )
                                            )
                                    );
                                }
                            }
                        }
                        return servers;
                    });
                })
                .onErrorReturnItem(new ArrayList<>());
    }

    /**
     * Each API server becomes one entry. When the rapid player flag is on and the URL contains
     * rapidTitle, a second entry with the same title and URL, typed video/mp4, follows it
     * directly. For example, 3 servers with one match give 4 entries.
     */
    private Single<List<ListItem>> mapServers(ServersResponse response) {
        return Single.fromCallable(() -> {
            List<ListItem> serverSourceList = new ArrayList<>();
            for (VideoServer server : response.getServers()) {
                Episode episode = new Episode(server.getId(), server.getTitle(), server.getUrl(), server.getType());
                serverSourceList.add(new EpisodeItem(episode));
                // Rapid player links get an extra direct mp4 entry
                if (AppConfig.isRapidPlayer
                        && server.getUrl().contains(AppConfig.rapidTitle)) {
                    serverSourceList.add(new EpisodeItem(new Episode(server.getTitle(), server.getUrl(), "video/mp4")));
                }
            }
            return serverSourceList;
        });
    }

    private boolean hasHistory(String tableName) {
        // True only when an item is set and the repository already holds a record with this id in
        // this table.
        return item != null && repository.findItem(item.getId(), tableName) != null;
    }

    /**
     * History is saved synchronously on the calling thread. The view-count request is only sent
     * for ids above zero, so other ids are recorded locally and nothing more.
     */
    public void countView() {
        saveHistory("history");
        // Increment movie views
        if (item.getId() > 0) {
            String url = AppConfig.baseUrl + "increment_views.php?id=" + item.getId();
            disposables.add(repository.incrementViews(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> Log.d("VVV", response.string()),
                            Crashlytics::logException));
        }
    }

    private void saveHistory(String tableName) {
        // An existing record in this table is deleted first, so saveItem stores a fresh snapshot of
        // the item.
        if (hasHistory(tableName)) {
            repository.deleteItem(item.getId(), tableName);
        }
        // The table name is stored inside the record, so one repository keeps the history table
        // and any other tables side by side, keyed by item id plus table.
        ItemRoom itemRoom = new ItemRoom(item.getId(), item.getTitle(), item.getYear(), item.getPoster(), item.getGenres(),
                item.getTmdb(), item.getImdbId(), item.getTraktId(), item.getKinopoiskId(), item.getQuality(), tableName);
        repository.saveItem(itemRoom);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Clearing the composite disposes pending loads and view-count requests, so no callback
        // touches the LiveData after the model is gone.
        disposables.clear();
    }
}
