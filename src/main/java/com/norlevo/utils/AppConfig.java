/*
 * Holds process-wide mutable settings as public static fields that other classes read and write
 * directly, with no synchronization. Utils.setInitConfig overwrites statusBarHeight, value,
 * versionCode, versionName and packageName at startup, and Utils.getDevicesID fills deviceId.
 */
package com.norlevo.utils;

public class AppConfig {

    public static String title = "";

    public static int pageSize = 8;
    public static int pageLimit = 16;
    public static boolean enableAds;
    public static boolean enableCache;
    public static boolean enableAnalytics;
    public static boolean enableNotifications;
    public static boolean enableDebugLog;


    public static String deviceId = "";
    public static int retryCount = 3;
    public static int timeoutSeconds = 12;
    public static String appCode = "hdmv";
    public static String packageName = "";
    public static String serverUrl = "http://203.0.113.10:8056/";
    public static int versionCode = 78;
    public static String versionName = "78";
    public static String youtubeApiUrl = "https://www.googleapis.com/youtube/";
    /**
     * Stays 0 on API levels below 19, where setInitConfig skips measuring it.
     */
    public static int statusBarHeight;
    public static String value = "";
    public static final String[] tabNames ={
            "Home",
            "News",
            "Category",
            "Search",
            "User"
    };
    public static Boolean enableFacebook = false;
}
