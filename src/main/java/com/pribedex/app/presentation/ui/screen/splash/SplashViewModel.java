package com.pribedex.app.presentation.ui.screen.splash;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.pribedex.app.storage.AppConfig;
import com.pribedex.app.storage.Config;

import java.util.concurrent.TimeUnit;

import unnamed.DisposableBag;
import unnamed.Logger;
import unnamed.RxStream;
import unnamed.UiSchedulers;
import unnamed.WorkerSchedulers;

public class SplashViewModel extends ViewModel {

  private final MutableLiveData<Boolean> resultLiveData = new MutableLiveData<>();
  private final DisposableBag disposables = new DisposableBag();
  private final FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
  private Config config;
  private final FirebaseDatabase apiService = FirebaseDatabase.getInstance();

  public MutableLiveData<Boolean> getResultLiveData() {
    return resultLiveData;
  }

  public void loadConfig() {
    if (firebaseAuth.ahD() == null) {
      firebaseAuth.ahF()
          .addOnCompleteListener((OnCompleteListener<com.google.firebase.auth.c>) task -> {
            if (task.ahn()
                && firebaseAuth.ahD() != null) {
              disposables.add(fetchConfigRequest()
                  .subscribeOn(WorkerSchedulers.io())
                  .observeOn(UiSchedulers.mainThread())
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
            .subscribeOn(WorkerSchedulers.io())
            .observeOn(UiSchedulers.mainThread())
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

  private RxStream<DatabaseReference> fetchConfigRequest() {
    return RxStream.fromCallable(() -> apiService
        .hm("classic")
        .child(String.valueOf(20)));
  }

  private void readConfig(DatabaseReference reference) {
    reference.a(new ValueEventListener() {
      @Override
      public void onDataChange(DataSnapshot dataSnapshot) {
        config = dataSnapshot.getValue(Config.class);
        if (config != null) {
          applyConfig(config);
        } else {
          resultLiveData.setValue(false);
        }
      }

      @Override
      public void onCancelled(DatabaseError error) {
        Logger.logError(error.aiy());
        resultLiveData.setValue(false);
      }
    });
  }

  // Stores the config after a short delay and then reports success.
  private void applyConfig(Config config) {
    disposables.add(RxStream.just(config)
        .delay(2, TimeUnit.SECONDS)
        .subscribeOn(WorkerSchedulers.io())
        .observeOn(UiSchedulers.mainThread())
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
    disposables.clear();
  }

}
