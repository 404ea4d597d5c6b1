package com.pribedex.app.presentation.ui.screen.splash;

import android.arch.lifecycle.MutableLiveData;

import unnamed.ValueConsumer;

final class LiveDataSetter implements ValueConsumer {

  private final MutableLiveData liveData;

  private LiveDataSetter(MutableLiveData liveData) {
    this.liveData = liveData;
  }

  static ValueConsumer create(MutableLiveData liveData) {
    return new LiveDataSetter(liveData);
  }

  @Override
  public void accept(Object o) {
    liveData.setValue((Boolean) o);
  }
}
