/*
 * Holds static settings read across the app. Screen-derived sizes are written by SplashActivity,
 * and remote values are copied in by applyRemoteConfig, with built-in defaults for several of
 * them. Nothing synchronizes access; the writers shown here run on the main thread.
 */
package com.pribedex.app.storage;

public class AppConfig {

  /**
   * Pixel sizes computed at launch from the display, zero until SplashActivity sets them.
   */
  public static float density;
  public static int width;
  public static int height;
  public static int columnWidth;
  public static int columnHeight;
  public static int rowHeight;
  public static int rowImageHeight;
  public static int gridSpan = 24;
  /**
   * Default image size codes, which SplashActivity replaces with the largest size that fits the
   * column or screen width.
   */
  public static String posterSize = "w92";
  public static String backdropSize = "w300";
  public static long kUserId;
  public static String kUserKey;
  public static String baseUrl;
  public static String tmdbApiKey;
  public static String tmdbBaseUrl = "https://api.themoviedb.org/3/movie/";
  public static String userAgents =
      "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_4) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/67.0.3396.99 Safari/537.36";
  public static String requestHeaders;
  public static String rapidRequestHeaders =
      "User-Agent:::Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_4) AppleWebKit/537.36 (KHTML, " +
          "like Gecko) Chrome/67.0.3396.99 Safari/537.36";
  /**
   * Comma-separated lists of fragments, each of which the remote config can replace.
   */
  public static String adsString =
      "adexchange,onclick,popads,ads,inter1ads,steepto,mgid,advert,c.adsco.re,mobpushup,rtmark," +
          "pad.php,mysdvvf.com,deloton,98reale,addiliate,hibids10,deloton,trackingclick,cobalten," +
          "paid";
  public static String overrideString = "embed,openload,rapidvideo.com/e/,google,mango,";
  public static String externalString = "wallapk";
  public static String playerString = "googleusercontent,googlevideo,googleapi";
  public static boolean isRelease;
  public static String message;
  public static String messageUrl;
  /**
   * Defaults that applyRemoteConfig keeps when the remote value is missing or not positive.
   */
  public static int kVersionCode = 78;
  public static String kVersionName = "78";
  public static String newAppUrl;
  public static boolean isRapidPlayer = true;
  public static String rapidSourceDOM = "video source[type*=mp4][src]";
  public static String rapidSizesDOM = "div#home_video div a[href*=www.rapidvideo.com/e/]";
  public static String rapidTitle = "rapid";
  public static String eBaseUrl;
  public static String eRequestHeaders;
  public static String hBaseUrl;
  public static String hRequestHeaders = "User-Agent:::Android";
  public static String kBaseUrl;
  public static String kPackageName;

  /**
   * Copies a fetched Config into the statics. Fields with defaults keep them when the remote value
   * is null. The rest, including both booleans, are overwritten outright, so a missing remote key
   * sets them to null or false; for example, isRapidPlayer turns from true to false.
   */
  public static void applyRemoteConfig(Config config) {
    baseUrl = config.baseUrl;
    tmdbApiKey = config.tmdbApiKey;
    tmdbBaseUrl = config.tmdbBaseUrl != null ? config.tmdbBaseUrl : tmdbBaseUrl;
    userAgents = config.userAgents != null ? config.userAgents : userAgents;
    requestHeaders = config.requestHeaders;
    rapidRequestHeaders = config.rapidRequestHeaders != null ? config.rapidRequestHeaders :
        rapidRequestHeaders;
    adsString = config.adsString != null ? config.adsString : adsString;
    overrideString = config.overrideString != null ? config.overrideString : overrideString;
    externalString = config.externalString != null ? config.externalString : externalString;
    playerString = config.playerString != null ? config.playerString : playerString;
    isRelease = config.isRelease;
    message = config.message;
    messageUrl = config.messageUrl;
    newAppUrl = config.newAppUrl;
    isRapidPlayer = config.isRapidPlayer;
    rapidSourceDOM = config.rapidSourceDOM != null ? config.rapidSourceDOM : rapidSourceDOM;
    rapidSizesDOM = config.rapidSizesDOM != null ? config.rapidSizesDOM : rapidSizesDOM;
    rapidTitle = config.rapidTitle != null ? config.rapidTitle : rapidTitle;
    eBaseUrl = config.eBaseUrl;
    eRequestHeaders = config.eRequestHeaders;
    hBaseUrl = config.hBaseUrl;
    hRequestHeaders = config.hRequestHeaders != null ? config.hRequestHeaders : hRequestHeaders;
    kBaseUrl = config.kBaseUrl;
    // Zero or negative codes are ignored, so a config without this key keeps 78.
    kVersionCode = config.kVersionCode > 0 ? config.kVersionCode : kVersionCode;
    kVersionName = config.kVersionName != null ? config.kVersionName : kVersionName;
    kPackageName = config.kPackageName;
  }
}
