// Stand-in for com.facebook.ads.Ad (Audience Network, an ad service not rebuilt here).
package com.facebook.ads;

public interface Ad {
  void destroy();
}
