// Stand-in for com.facebook.ads.AdError (Audience Network). The stand-in ads never fail, so
// none is ever made; it only types the listeners' onError.
package com.facebook.ads;

public class AdError {

  private AdError() {
  }
}
