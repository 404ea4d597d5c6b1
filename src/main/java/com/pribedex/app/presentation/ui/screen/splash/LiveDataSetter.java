/*
 * Adapts a MutableLiveData to an RxJava Consumer so that applyConfig can pass its result straight
 * to subscribe.
 */
package com.pribedex.app.presentation.ui.screen.splash;

import android.arch.lifecycle.MutableLiveData;

import io.reactivex.functions.Consumer;

final class LiveDataSetter implements Consumer {

  private final MutableLiveData liveData;

  private LiveDataSetter(MutableLiveData liveData) {
    this.liveData = liveData;
  }

  static Consumer create(MutableLiveData liveData) {
    return new LiveDataSetter(liveData);
  }

  @Override
  public void accept(Object value) {
    // Any value that is not a Boolean makes this cast throw. setValue must run on the main thread,
    // which applyConfig's observeOn provides.
    liveData.setValue((Boolean) value);
  }
}
