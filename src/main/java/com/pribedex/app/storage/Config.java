/*
 * Plain data class that Firebase Realtime Database fills by field name in SplashViewModel, and
 * that AppConfig.applyRemoteConfig copies from. Keys absent from the node leave the Java defaults
 * of null, false or 0.
 */
package com.pribedex.app.storage;

import android.support.annotation.Keep;

@Keep
public class Config {

  public String baseUrl;
  public String tmdbApiKey;
  public String tmdbBaseUrl;
  public String userAgents;
  public String requestHeaders;
  public String rapidRequestHeaders;
  public String adsString;
  public String overrideString;
  public String externalString;
  public String playerString;
  public boolean isRelease;
  public String message;
  public String messageUrl;
  public String newAppUrl;
  public boolean isRapidPlayer;
  public String rapidSourceDOM;
  public String rapidSizesDOM;
  public String rapidTitle;
  public String eBaseUrl;
  public String eRequestHeaders;
  public String hBaseUrl;
  public String hRequestHeaders;
  public String kBaseUrl;
  public int kVersionCode;
  public String kVersionName;
  public String kPackageName;

  /**
   * getValue(Config.class) needs this public no-argument constructor to create instances.
   */
  public Config() {
  }

}
