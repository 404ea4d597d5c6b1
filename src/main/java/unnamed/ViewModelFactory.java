/*
 * Creates screen view models with the shared repository and app context that
 * ViewModelFactoryInjector writes into the package-private fields. create tests the requested
 * class against each known view model in turn and builds the first that fits. Classes that match
 * none of the checks get null.
 */
package unnamed;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.content.Context;

import com.pribedex.app.AndroidApp;
import com.pribedex.app.presentation.ui.screen.episodes.EpisodesViewModel;
import com.pribedex.app.presentation.ui.screen.episodes.fragment.ServersViewModel;
import com.pribedex.app.presentation.ui.screen.items.fragment.DramasViewModel;
import com.pribedex.app.presentation.ui.screen.player.PlayerViewModel;
import com.pribedex.app.presentation.ui.screen.splash.SplashViewModel;
import com.pribedex.app.storage.ItemDao;

public class ViewModelFactory implements ViewModelProvider.Factory {
  Context context;

  ItemDao repository;

  ViewModelFactory() {}

  @SuppressWarnings("unchecked")
  @Override
  public <T extends ViewModel> T create(Class<T> modelClass) {
    // isAssignableFrom matches the requested class or any supertype of a candidate, so the order
    // of checks decides ties. A request for ViewModel.class itself matches this first check and
    // yields a DramasViewModel.
    if (modelClass.isAssignableFrom(DramasViewModel.class))
      return (T) new DramasViewModel(repository);
    if (modelClass.isAssignableFrom(EpisodesViewModel.class))
      return (T) new EpisodesViewModel((AndroidApp) context, repository);
    if (modelClass.isAssignableFrom(ServersViewModel.class)) return (T) new ServersViewModel(repository);
    if (modelClass.isAssignableFrom(PlayerViewModel.class)) return (T) new PlayerViewModel(repository);
    if (modelClass.isAssignableFrom(SplashViewModel.class)) return (T) new SplashViewModel();
    return null;
  }
}
