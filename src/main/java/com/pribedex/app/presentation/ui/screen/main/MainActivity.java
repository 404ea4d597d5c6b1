/*
 * Home screen that shows four horizontal movie sections, a row of genre buttons, an optional
 * server message and ads, and sends each tap to ItemsActivity with a "title" and either a "url" or
 * a local table name. onCreate first injects SharedPreferences through getMainComponent(), so
 * nothing may read preferences before that call. The same preferences hold the launch counter
 * behind the rate prompt and the time of the last shown interstitial. Scroll positions survive
 * recreation through the saved-state bundle, and onDestroy releases the ad objects.
 */
package com.pribedex.app.presentation.ui.screen.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.pribedex.app.AndroidApp;
import com.pribedex.app.presentation.ui.screen.items.ItemsActivity;
import com.pribedex.app.storage.AnalyticsLogger;
import com.pribedex.app.storage.AppConfig;
import com.pribedex.play.classictube.R;
import com.norlevo.utils.DeviceIdProvider;
import com.norlevo.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Timestamp;

import unnamed.Logger;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Buttons in the genre row follow this order; each entry is shown as written and also
     * URL-encoded into the genre query.
     */
    private static final String[] genres = {
            "Action",
            "Adventure",
            "Animation",
            "Comedy",
            "Crime",
            "Documentary",
            "Drama",
            "Family",
            "Fantasy",
            "History",
            "Horror",
            "Music",
            "Mystery",
            "Romance",
            "Science Fiction",
            "TV Movie",
            "Thriller",
            "War",
            "Western"
    };

    /**
     * Built lazily by getMainComponent() and kept for the life of this activity instance.
     */
    private MainActivityComponent mainComponent;
    /**
     * Starts at 0, so the first back press always shows the toast instead of leaving.
     */
    private long lastBackPressTime;
    private NestedScrollView scrollView;
    private HorizontalScrollView genreScrollView;

    /**
     * Package-private so PreferencesInjector, in the same package, can assign it; null until
     * inject(this) runs in onCreate.
     */
    SharedPreferences preferences;


    private InterstitialAd interstitialAd;
    private AdView rectangleAd;
    private AdView bannerAd;


    /**
     * Builds the component once from the application's AppComponent and returns that same instance
     * on later calls.
     */
    public MainActivityComponent getMainComponent() {
        if (mainComponent == null) {
            mainComponent = DaggerMainActivityComponent.builder().setAppComponent(AndroidApp.from(this).getAppComponent()).build();
        }
        return mainComponent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_main);

        // Must run before the preference reads below, because this call is what sets the
        // preferences field.
        getMainComponent().inject(this);

        Utils.setInitConfig(getApplicationContext());
        Utils.getDevicesID(getApplicationContext());

        // Makes sure AppConfig.deviceId is non-empty before any later use in this screen.
        initDeviceId();

        scrollView = findViewById(R.id.scroll_view);
        genreScrollView = findViewById(R.id.scroll_view_genres);

        LinearLayout layoutContainer = findViewById(R.id.layout_container);
        View child = LayoutInflater.from(getApplicationContext()).inflate(R.layout.section, layoutContainer, false);
        layoutContainer.addView(child);


        FragmentManager fragmentManager = getSupportFragmentManager();

        // Fragments are added only on a fresh start; after recreation the fragment manager
        // restores the four tagged fragments itself, and adding them again would put duplicates in
        // each container.
        if (savedInstanceState == null) {
            Fragment recentlyAdd = new MovieListFragment();
            Bundle recentlyAddArgs = new Bundle();
            // Each section fragment receives its endpoint through the "url" argument; onClick
            // opens the full list with the same endpoint.
            recentlyAddArgs.putString("url", AppConfig.baseUrl + "get_new_add.php?");
            recentlyAdd.setArguments(recentlyAddArgs);
            fragmentManager.beginTransaction().add(R.id.section_recently_add, recentlyAdd, "recently_add").commit();

            Fragment popular = new MovieListFragment();
            Bundle popularArgs = new Bundle();
            popularArgs.putString("url", AppConfig.baseUrl + "get_popular.php?");
            popular.setArguments(popularArgs);
            fragmentManager.beginTransaction().add(R.id.section_popular, popular, "popular").commit();

            Fragment latestUpdate = new MovieListFragment();
            Bundle latestUpdateArgs = new Bundle();
            latestUpdateArgs.putString("url", AppConfig.baseUrl + "get_latest_update.php?");
            latestUpdate.setArguments(latestUpdateArgs);
            fragmentManager.beginTransaction().add(R.id.section_latest_update, latestUpdate, "latest_update").commit();

            Fragment newRelease = new MovieListFragment();
            Bundle newReleaseArgs = new Bundle();
            newReleaseArgs.putString("url", AppConfig.baseUrl + "get_new_release.php?");
            newRelease.setArguments(newReleaseArgs);
            fragmentManager.beginTransaction().add(R.id.section_new_release, newRelease, "new_release").commit();


            // Every fifth launch asks for a rating; a count of -1 stops asking.
            int appOpenCount = preferences.getInt("count", 0);
            // Trace: on the first launch the stored count is 0, so no dialog appears and 1 is
            // written; the dialog first shows when the stored count is 5, on the sixth launch,
            // then on the eleventh, and so on.
            if (appOpenCount > 0 && appOpenCount % 5 == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage("If you like this app, rate it on Play Store. Thanks!");
                // show() does not block, so the increment below has already stored the next count
                // when RATE is tapped; the -1 written here replaces it and, failing the >= 0
                // check, never changes again.
                builder.setPositiveButton("RATE", (dialog, which) -> {
                    preferences.edit().putInt("count", -1).apply();
                    dialog.dismiss();
                    // Tries the store app's market URI first and falls back to the web page when
                    // no activity can handle it.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.example.play.classictube")));
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.example.play.classictube")));
                    }
                });
                // LATER only closes the dialog; the counter keeps growing, so the prompt comes
                // back five launches later.
                builder.setNegativeButton("LATER", null);
                builder.show();
            }
            // Skipped once the count is -1, which keeps the prompt off for good.
            if (appOpenCount >= 0) {
                preferences.edit().putInt("count", ++appOpenCount).apply();
            }
        }

        // The four section headers are handled in onClick, which opens the full list for that
        // section.
        findViewById(R.id.layout_header_recently_add).setOnClickListener(this);
        findViewById(R.id.layout_header_latest_update).setOnClickListener(this);
        findViewById(R.id.layout_header_popular).setOnClickListener(this);
        findViewById(R.id.layout_header_new_release).setOnClickListener(this);

        LinearLayout genresContainer = findViewById(R.id.layout_genres_container);
        for (final String genre : genres) {
            // Inflated against the container for its layout params but not attached, since it is
            // added explicitly below.
            Button button = (Button) LayoutInflater.from(this).inflate(R.layout.chip_button, genresContainer, false);
            button.setText(genre);
            button.setOnClickListener(view -> {
                Intent intent = new Intent(MainActivity.this, ItemsActivity.class);
                // The genre is URL-encoded; for example "TV Movie" gives
                // "get_genre.php?genre=TV%20Movie&".
                intent.putExtra("url", AppConfig.baseUrl + "get_genre.php?genre=" + Uri.encode(genre) + "&");
                intent.putExtra("title", genre);
                startActivity(intent);
            });
            genresContainer.addView(button);
        }

        // The message row stays as the layout defines it unless AppConfig.message is non-empty; it
        // becomes a link, in the accent color, only when messageUrl is also set, and a URL no app
        // can open is logged rather than crashing.
        if (!TextUtils.isEmpty(AppConfig.message)) {
            TextView textViewMessage = findViewById(R.id.text_view_message);
            textViewMessage.setVisibility(View.VISIBLE);
            textViewMessage.setText(AppConfig.message);
            if (!TextUtils.isEmpty(AppConfig.messageUrl)) {
                textViewMessage.setTextColor(getResources().getColor(R.color.colorAccent));
                textViewMessage.setOnClickListener(view -> {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.messageUrl)));
                    } catch (ActivityNotFoundException e) {
                        Logger.logException(e);
                    }
                });
            }
        }


        // These run on every onCreate, including after recreation, unlike the fragment setup
        // above; the interstitial applies its own time limit.
        setupBannerAd();
        setupRectangleAd();
        showInterstitialAd();
    }

    /**
     * Keeps an existing ID, otherwise asks DeviceIdProvider, and as a last resort builds one from
     * the millisecond clock value followed by the package name.
     */
    private void initDeviceId() {
        if (TextUtils.isEmpty(com.norlevo.utils.AppConfig.deviceId)) {
            com.norlevo.utils.AppConfig.deviceId = new DeviceIdProvider(this).getDeviceId();
        }
        if (TextUtils.isEmpty(com.norlevo.utils.AppConfig.deviceId)) {
            com.norlevo.utils.AppConfig.deviceId = System.currentTimeMillis() + com.norlevo.utils.AppConfig.packageName;
        }
    }

    /**
     * Created at most once per activity instance. The container is hidden on error and made
     * visible in onAdLoaded(); the other callbacks do nothing.
     */
    private void setupRectangleAd() {
        final LinearLayout rectangleContainer = findViewById(R.id.rectangle_container);
        // On a new activity instance the field is null, so the ad is created and loaded here; the
        // view is then added to the container in either case.
        if (rectangleAd == null) {
            rectangleAd = new AdView(this, "YOUR_RECTANGLE_PLACEMENT_ID", AdSize.RECTANGLE_HEIGHT_250);
            rectangleAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    rectangleContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    rectangleContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            rectangleAd.loadAd();
        }
        rectangleContainer.addView(rectangleAd);
    }

    /**
     * Same pattern as the rectangle ad: hidden on error, made visible in onAdLoaded().
     */
    private void setupBannerAd() {
        final LinearLayout bannerContainer = findViewById(R.id.banner_container);
        if (bannerAd == null) {
            bannerAd = new AdView(this, "YOUR_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            bannerAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    bannerContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    bannerContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            bannerAd.loadAd();
        }
        bannerContainer.addView(bannerAd);
    }

    private void showInterstitialAd() {
        // At most one interstitial every four hours.
        if (getCurrentTimeMillis() - preferences.getLong("interstitial_splash", 0) < 4 * 60 * 60 * 1000) {
            return;
        }
        // The limit above is 4 * 60 * 60 * 1000 = 14,400,000 ms; with no stored time the default 0
        // makes the gap the whole clock value, so the first launch passes. The ad is shown from
        // onAdLoaded, not here, so a failed load shows nothing.
        interstitialAd = new InterstitialAd(this, "YOUR_INTERSTITIAL_PLACEMENT_ID");
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The interstitialAd field can be null in this callback, so it is checked before
                // isAdLoaded() and show() are called.
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    // The time is stored only when the ad is actually shown, so a failed or
                    // unfilled load does not start the four-hour wait.
                    preferences.edit().putLong("interstitial_splash", getCurrentTimeMillis()).apply();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }
        });
        interstitialAd.loadAd(CacheFlag.ALL);
    }

    /**
     * Wrapping in Timestamp returns the same millisecond value as System.currentTimeMillis().
     */
    private long getCurrentTimeMillis() {
        return new Timestamp(System.currentTimeMillis()).getTime();
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the page's vertical scroll and the genre row's horizontal scroll under the keys
        // read back in onRestoreInstanceState.
        outState.putInt("scroll_y", scrollView.getScrollY());
        outState.putInt("scroll_x_genre", genreScrollView.getScrollX());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // getInt returns 0 for a missing key, which scrolls back to the start.
        scrollView.scrollTo(0, savedInstanceState.getInt("scroll_y"));
        genreScrollView.scrollTo(savedInstanceState.getInt("scroll_x_genre"), 0);
    }

    @Override
    public void onClick(View view) {
        // Each case pairs a section title with the endpoint its section fragment loads; any other
        // view sets the intent to null so nothing starts.
        Intent intent = new Intent(this, ItemsActivity.class);
        switch (view.getId()) {
            case R.id.layout_header_recently_add:
                intent.putExtra("title", getResources().getString(R.string.recently_add));
                intent.putExtra("url", AppConfig.baseUrl + "get_new_add.php?");
                break;
            case R.id.layout_header_latest_update:
                intent.putExtra("title", getResources().getString(R.string.latest_update));
                intent.putExtra("url", AppConfig.baseUrl + "get_latest_update.php?");
                break;
            case R.id.layout_header_popular:
                intent.putExtra("title", getResources().getString(R.string.popular));
                intent.putExtra("url", AppConfig.baseUrl + "get_popular.php?");
                break;
            case R.id.layout_header_new_release:
                intent.putExtra("title", getResources().getString(R.string.new_release));
                intent.putExtra("url", AppConfig.baseUrl + "get_new_release.php?");
                break;
            default:
                intent = null;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem item = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) item.getActionView();
        searchView.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        searchView.setQueryHint("Search title/year");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String text) {
                // Blank or whitespace-only input returns false, so nothing opens and the
                // SearchView keeps its default handling.
                String query = text.trim();
                if (!query.isEmpty()) {
                    Intent intent = new Intent(MainActivity.this, ItemsActivity.class);
                    intent.putExtra("title", getResources().getString(R.string.search) + ": " + query);
                    String encoded;
                    try {
                        // URLEncoder uses form encoding, so "star wars" becomes "star+wars"; the
                        // one-argument fallback uses the platform's default charset.
                        encoded = URLEncoder.encode(query, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        encoded = URLEncoder.encode(query);
                    }
                    // The release flag picks which search endpoint receives the query; both URLs
                    // end in "&" like the other list URLs.
                    if (AppConfig.isRelease) {
                        intent.putExtra("url", AppConfig.baseUrl + "get_search_release.php?search=" + encoded + "&");
                    } else {
                        intent.putExtra("url", AppConfig.baseUrl + "get_search.php?search=" + encoded + "&");
                    }
                    startActivity(intent);
                    // Logged with the trimmed query after the list screen has been started.
                    AnalyticsLogger.logSearch(MainActivity.this, query);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false with no other action means a search runs only on submit.
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Favorites and history open the same list screen, backed by the local table named in
        // "table_name" instead of a URL; other items go to super.
        Intent intent = new Intent(MainActivity.this, ItemsActivity.class);
        switch (item.getItemId()) {
            case R.id.action_favorites:
                intent.putExtra("table_name", "favorite");
                intent.putExtra("is_room", true);
                intent.putExtra("title", getResources().getString(R.string.favorite_list));
                startActivity(intent);
                AnalyticsLogger.logEvent(this, "view favorite list", "on_menu_click");
                return true;
            case R.id.action_histories:
                intent.putExtra("table_name", "history");
                intent.putExtra("is_room", true);
                intent.putExtra("title", getResources().getString(R.string.watch_history));
                startActivity(intent);
                AnalyticsLogger.logEvent(this, "view watch history", "on_menu_click");
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaves only if the previous press was under 2000 ms ago: presses at 10,000 and 11,500 ms
        // exit, while 10,000 and 12,500 ms show the toast again. The time is updated on every
        // press, so each toast restarts the window.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, R.string.press_back, Toast.LENGTH_SHORT).show();
        }
        lastBackPressTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        // Each ad object is null-checked because the interstitial is not created inside the
        // four-hour window.
        super.onDestroy();
        if (bannerAd != null) bannerAd.destroy();
        if (rectangleAd != null) rectangleAd.destroy();
        if (interstitialAd != null) interstitialAd.destroy();
    }
}
