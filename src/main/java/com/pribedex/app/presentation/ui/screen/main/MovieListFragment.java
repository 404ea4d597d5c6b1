/*
 * Horizontally scrolling list fragment used for each home-screen section: it sets the inherited
 * layoutManager before calling initSource(true) and inflates the shared fragment_abstract layout,
 * taking its endpoint from the "url" argument MainActivity supplies.
 */
package com.pribedex.app.presentation.ui.screen.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pribedex.app.presentation.ui.screen.items.fragment.BaseItemsFragment;
import com.pribedex.play.classictube.R;

public class MovieListFragment extends BaseItemsFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        initSource(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_abstract, container, false);
    }

}
