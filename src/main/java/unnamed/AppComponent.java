/*
 * AndroidApp calls inject from onCreate; screens pull the context, repository, Picasso and
 * ViewModelFactory from the same component through AndroidApp.from.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribedex.app.AndroidApp;
import com.pribedex.app.storage.ItemDao;
import com.squareup.picasso.Picasso;

/**
 * Application-wide dependencies; AppComponentImpl builds them once.
 */
public interface AppComponent {
  void inject(AndroidApp androidApp);

  Context getContext();

  ViewModelFactory getViewModelFactory();

  Picasso getPicasso();

  ItemDao getRepository();

  SharedPreferences getSharedPreferences();
}
