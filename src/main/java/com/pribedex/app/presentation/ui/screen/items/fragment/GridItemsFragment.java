/*
 * Shows the list as a grid and loads further pages as the user scrolls. It picks 5 columns in
 * landscape and 3 in portrait, and asks for grid items for remote sources. An endless scroll
 * listener calls load(true) for each further page, so the ViewModel's page counter and hasMore
 * guard decide what is fetched. A banner ad is created once and placed in the banner container,
 * which is shown or hidden based on the ad's load result.
 */
package com.pribedex.app.presentation.ui.screen.items.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.AdSize;
import com.pribedex.play.classictube.R;

import unnamed.EndlessScrollListener;

public class GridItemsFragment extends BaseItemsFragment {

    private AdView adView;
    private LinearLayout bannerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Set in onCreate, so it exists before the base onActivityCreated gives it to the
            // RecyclerView.
            layoutManager = new GridLayoutManager(getActivity(), 5);
        } else {
            layoutManager = new GridLayoutManager(getActivity(), 3);
        }
        // Runs after super.onCreate, which set up the ViewModel; it has no effect for stored-table
        // lists.
        initSource(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bannerContainer = view.findViewById(R.id.banner_container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast holds because onCreate only assigns GridLayoutManager. The listener's page
        // number is ignored in favour of the ViewModel's own counter.
        recyclerView.addOnScrollListener(new EndlessScrollListener((GridLayoutManager) layoutManager) {
            @Override
            public void onLoadMore(int page) {
                load(true);
            }
        });
        loadAds();
    }

    private void loadAds() {
        // Created and loaded once per fragment instance. Later calls only move it to the new
        // container.
        if (adView == null) {
            adView = new AdView(getActivity(), "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    // A failed ad hides the whole banner area, so it takes no space.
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
            adView.loadAd();
        } else if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        // addView throws if the view still has a parent, hence the detach above when the view is
        // reused after the fragment's view is recreated.
        bannerContainer.addView(adView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            // Releases the ad together with the fragment instance that created it.
            adView.destroy();
        }
    }
}
