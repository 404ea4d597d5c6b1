/*
 * Hosts the item list screen. It takes the action bar title from the intent's "title" extra. On
 * first creation it adds a GridItemsFragment to the container, passing the intent's is_room,
 * table_name and url extras on as fragment arguments.
 */
package com.pribedex.app.presentation.ui.screen.items;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.pribedex.app.presentation.ui.screen.items.fragment.GridItemsFragment;
import com.pribedex.play.classictube.R;

import unnamed.BaseActivity;

public class ItemsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_items);

        if (getIntent() != null && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        }

        // Skipped when state is being restored, because the fragment manager re-adds the existing
        // fragment with its saved arguments, and adding another here would stack a second list.
        if (savedInstanceState == null) {
            Fragment fragment = new GridItemsFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_room", getIntent().getBooleanExtra("is_room", false));
            bundle.putString("table_name", getIntent().getStringExtra("table_name"));
            bundle.putString("url", getIntent().getStringExtra("url"));
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

}
