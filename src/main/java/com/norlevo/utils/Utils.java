/*
 * Startup and helper routines: setInitConfig and getDevicesID fill AppConfig, and the other
 * methods read it back, hash and encode strings, format the clock, describe the device and trim
 * titles. getLink hands a link to a background AsyncTask that calls Encryption.getLinkPlay. Call
 * setInitConfig and getDevicesID before the getters that read AppConfig.value and
 * AppConfig.deviceId, which hold empty strings until then.
 */
package com.norlevo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Base64;

import com.hbt.utils.Encryption;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.Locale;

import unnamed.Logger;

@Keep
public class Utils {
    private static final String TAG = "Utils";

    public static void setInitConfig(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            AppConfig.statusBarHeight = Utils.getStatusBarHeight(context);
        }
        AppConfig.value = HUtils.getHashKeyFacebookMD5(context);
        AppConfig.versionCode = HUtils.getVersionCode(context);
        AppConfig.versionName = HUtils.getVersionName(context);
        AppConfig.packageName=com.pribedex.app.storage.AppConfig.kPackageName;
        Encryption.setContext(context);
    }
    public static int getStatusBarHeight(Context context) {
        return getInternalDimensionSize(context.getResources(), "status_bar_height");
    }

    private static int getInternalDimensionSize(Resources res, String key) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, so the result stays 0
        // instead of calling getDimensionPixelSize with an invalid id.
        int resourceId = res.getIdentifier(key, "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Same digest as HUtils.md5: 32 lowercase hex characters, or an empty string for null input or
     * when MD5 is unavailable.
     */
    public static String md5(String s) {
        if (s == null) {
            return "";
        }
        try {
            // Create MD5 Hash
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (byte aMessageDigest : messageDigest) {
                String h = Integer.toHexString(0xFF & aMessageDigest);
                if (h.length() == 1)
                    hexString.append('0');
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(e);
        }
        return "";
    }
    public static String loginfacebook() {
        return AppConfig.value;
    }
    public static String getCurrentTimeFormat() {
        try {
            // Gives 14 zero-padded digits: four-digit year, month, day, 24-hour hour, minute and
            // second, in the default time zone. format(Object) accepts the long millis as a
            // Number.
            DateFormat formattime = new SimpleDateFormat("yyyyMMddHHmmss");
            return formattime.format(System.currentTimeMillis());
        } catch (Exception e) {
            throw new RuntimeException("Failed to parse date: ", e);
        }
    }
    static public void getDevicesID(Context c) {
        try {
            // md5 returns an empty string only for null input or a missing MD5 algorithm, so the
            // MAC fallback runs when ANDROID_ID is null; any exception is logged and deviceId
            // keeps its old value.
            String deviceId = Utils.md5(Settings.Secure.getString(c.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            AppConfig.deviceId=TextUtils.isEmpty(deviceId)?Utils.md5(((WifiManager) c.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress()):deviceId;
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
    public static String getFlatform(Context context) {
        // Builds one line with " - " between fields, for example "Product: p - Model: m - ... -
        // API: 28 - AppVersionCode: " followed by the stored version code.
        String info = "Product: " + android.os.Build.PRODUCT;
        info += " - Model: " + android.os.Build.MODEL;
        info += " - Device: " + android.os.Build.DEVICE;
        info += " - Brand: " + android.os.Build.BRAND;
        info += " - ID: " + android.os.Build.ID;
        info += " - Serial: " + android.os.Build.SERIAL;
        info += " - API: " + Build.VERSION.SDK_INT;
        info += " - AppVersionCode: " + HUtils.getVersionCode(context);
        return info;
    }
    private static StringBuilder sFormatBuilder = new StringBuilder();
    private static Formatter sFormatter = new Formatter(sFormatBuilder,
            Locale.getDefault());
    private static final Object[] sTimeArgs = new Object[5];

    public static String encodeB(String s) {
        try {
            return Base64.encodeToString(s.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            Logger.logException(e);
        }
        return "";
    }

    public static boolean getEnableFacebook() {
        return AppConfig.enableFacebook;
    }
    public static String getfacebookkey() {
        return AppConfig.value;
    }
    public static String getuserdevices() {
        // Yields just the prefix, with nothing after "=", until getDevicesID has run.
        return "com.hdmovies.user=" + AppConfig.deviceId;
    }

    public static String getTitleEn(String name) {
        // split drops trailing empty parts: "Movie-2-HD" gives "Movie", "Movie" and "Movie-" both
        // come back whole since only one part remains, and "-Movie" gives an empty string.
        String[] s = name.split("-");
        if (s == null || s.length <= 1) {
            return name;
        }

        return s[0];

    }
    public static String getLink(String film) {
        // Returns film unchanged at once; the fetched value reaches the task's onResult on the
        // main thread, not this caller. AsyncTask.execute must be called from the main thread.
        new Utils.LinkFetchTask().execute(film);
        return film;
    }
    /**
     * doInBackground, onPostExecute and onProgressUpdate delegate to the protected fetchLink,
     * onResult and onProgress; fetchLink runs on a worker thread and onResult on the main thread.
     */
    private static class LinkFetchTask extends AsyncTask<String,Void,String> {
        @Override
        protected String doInBackground( String... args) {
            return fetchLink(args);
        }

        @Override
        protected void onPostExecute( String result) {
            onResult(result);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onProgressUpdate( Void... values) {
            onProgress(values);
        }
        protected String fetchLink(String... args) {
            // Reads only the first argument; getLink always passes exactly one.
            return Encryption.getLinkPlay(args[0]);
        }

        protected void onResult(String s) {

        }

        protected void onProgress(Void... values) {

        }
    }
}
