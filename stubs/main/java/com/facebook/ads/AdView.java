// Stand-in for com.facebook.ads.AdView (Audience Network, an ad service not rebuilt here).
// A placeholder of the ad's size (full width, the height in dp) showing the word "Ad"; loading
// always succeeds at once.
package com.facebook.ads;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

  private AdListener listener;
  private boolean destroyed;

  public AdView(Context context, String placementId, AdSize adSize) {
    super(context);
    setText("Ad");
    setGravity(Gravity.CENTER);
    final int heightPx =
        Math.round(adSize.heightDp * context.getResources().getDisplayMetrics().density);
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
  }

  public void setAdListener(AdListener listener) {
    this.listener = listener;
  }

  public void loadAd() {
    if (!destroyed && listener != null) {
      // Called before loadAd returns, unlike the real SDK, which loads over the network first.
      listener.onAdLoaded(this);
    }
  }

  @Override
  public void destroy() {
    destroyed = true;
    listener = null;
  }
}
