// Stand-in for android.support.v7.app.AppCompatActivity (Android support library appcompat-v7, not
// served by any registry): a support-v4 FragmentActivity whose action bar is the platform one.
package android.support.v7.app;

import android.app.ActionBar;
import android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    /** The window's action bar (the app's theme is a platform theme with one), or null. */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
