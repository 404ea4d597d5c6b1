package unnamed;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the list screens.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
