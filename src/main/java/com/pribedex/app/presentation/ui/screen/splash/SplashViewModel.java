/*
 * Loads the remote configuration and reports the outcome as a Boolean in resultLiveData. Without a
 * signed-in user it first signs in anonymously. It then builds a database reference on an IO
 * thread, reads that node once from the main thread into Config, and after a two-second delay
 * copies it into AppConfig before posting true. Each failure along the way posts false instead.
 * All Rx work is held in one CompositeDisposable that onCleared empties.
 */
package com.pribedex.app.presentation.ui.screen.splash;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pribedex.app.storage.AppConfig;
import com.pribedex.app.storage.Config;

import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import unnamed.Logger;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SplashViewModel extends ViewModel {

  private final MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();
  private final CompositeDisposable disposables = new CompositeDisposable();
  private final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
  /**
   * Cached after the first successful read, so later loadConfig calls with a signed-in user skip
   * the database.
   */
  private Config config;
  private final FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

  public MutableLiveData<Boolean> getResultLiveData() {
    return resultLiveData;
  }

  public void loadConfig() {
    if (firebaseAuth.getCurrentUser() == null) {
      firebaseAuth.signInAnonymously()
          .addOnCompleteListener(task -> {
            // The anonymous sign-in must succeed and leave a current user; otherwise false is
            // posted with no database access.
            if (task.isSuccessful()
                && firebaseAuth.getCurrentUser() != null) {
              // This path fetches without checking the cached config.
              disposables.add(fetchConfigRequest()
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(this::readConfig, throwable -> {
                    resultLiveData.setValue(false);
                    Crashlytics.logException(throwable);
                  }));
            } else {
              resultLiveData.setValue(false);
            }
          });
    } else {
      if (config == null) {
        disposables.add(fetchConfigRequest()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::readConfig, throwable -> {
              resultLiveData.setValue(false);
              Crashlytics.logException(throwable);
            })
        );
      } else {
        applyConfig(config);
      }
    }
  }

  private Single<DatabaseReference> fetchConfigRequest() {
    // fromCallable only builds the reference to node "classic" / "20". No data is read until
    // readConfig attaches a listener.
    return Single.fromCallable(() -> firebaseDatabase
        .getReference("classic")
        .child(String.valueOf(20)));
  }

  private void readConfig(DatabaseReference reference) {
    reference.addListenerForSingleValueEvent(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {
        // getValue maps the snapshot's keys onto Config's public fields by name. An empty node
        // gives null, which is reported as a failure.
        config = dataSnapshot.getValue(Config.class);
        if (config != null) {
          applyConfig(config);
        } else {
          resultLiveData.setValue(false);
        }
      }

      @Override
      public void onCancelled(DatabaseError error) {
        Logger.logError(error.toException());
        resultLiveData.setValue(false);
      }
    });
  }

  // Stores the config after a short delay and then reports success.
  private void applyConfig(Config config) {
    // The map step runs after observeOn, so AppConfig is written and the LiveData is set on the
    // main thread.
    disposables.add(Single.just(config)
        .delay(2, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .map(remoteConfig -> {
          AppConfig.applyRemoteConfig(remoteConfig);
          return true;
        })
        .subscribe(LiveDataSetter.create(resultLiveData), throwable -> {
          resultLiveData.setValue(false);
          Crashlytics.logException(throwable);
        }));
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    // clear disposes every pending subscription but keeps the container usable, so loadConfig can
    // add new work after the activity's onPause calls this.
    disposables.clear();
  }

}
