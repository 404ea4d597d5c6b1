// Stand-in for com.facebook.ads.InterstitialAd (Audience Network, an ad service not rebuilt
// here). Loading always succeeds at once; showing only reports that the ad was displayed.
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAd implements Ad {

  private InterstitialAdListener listener;
  private boolean loaded;
  private boolean destroyed;

  public InterstitialAd(Context context, String placementId) {
  }

  public void setAdListener(InterstitialAdListener listener) {
    this.listener = listener;
  }

  public void loadAd(EnumSet<CacheFlag> cacheFlags) {
    if (destroyed) {
      return;
    }
    loaded = true;
    if (listener != null) {
      // Called before loadAd returns, unlike the real SDK, which loads over the network first.
      listener.onAdLoaded(this);
    }
  }

  public boolean isAdLoaded() {
    return loaded;
  }

  public boolean show() {
    if (!loaded) {
      return false;
    }
    loaded = false;
    if (listener != null) {
      listener.onInterstitialDisplayed(this);
    }
    return true;
  }

  @Override
  public void destroy() {
    destroyed = true;
    loaded = false;
    listener = null;
  }
}
