/*
 * Computes hex MD5 digests of strings and fingerprints of the app's own signing certificate, and
 * reads version values from com.pribedex.app.storage.AppConfig. The fingerprint methods hash the
 * first signature with SHA-1 and Base64-encode the digest; the MD5 variant then runs that text
 * through md5. Utils.setInitConfig stores the MD5 variant in AppConfig.value.
 */
package com.norlevo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.support.annotation.Keep;
import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import unnamed.Logger;

@Keep
public class HUtils {

    public static String md5( String s) {
        if (s == null) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(s.getBytes());
            byte[] digest = messageDigest.digest();
            StringBuffer byteArrayBuffer = new StringBuffer();
            for (byte b : digest) {
                // Masking with 255 makes a negative byte positive, so -1 gives "ff" rather than
                // "ffffffff"; a one-digit result such as "a" is padded to "0a", so the 16 digest
                // bytes always become 32 lowercase hex characters.
                String deg = Integer.toHexString(b & 255);
                if (deg.length() == 1) {
                    byteArrayBuffer.append('0');
                }
                byteArrayBuffer.append(deg);
            }
            return byteArrayBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.logException(e);
            return "";
        }
    }
    public static String getHashKeyFacebookMD5(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String encoded = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                // Returns inside the loop, so only the first signature counts. Base64.DEFAULT ends
                // the text with a newline, and that newline is part of what md5 hashes.
                return HUtils.md5(encoded);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException ignore) {
        }
        // Reached when there are no signatures or when either exception is caught.
        return "";
    }
    public static String getHashKeyFacebookBase64(Context ctx) {
        try {
            PackageInfo info = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {

                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                return Base64.encodeToString(md.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException ignore) {
        }
        return "";
    }

    public static String getVersionName(Context context) {
        return com.pribedex.app.storage.AppConfig.kVersionName;
    }

    public static int getVersionCode(Context context) {
        return com.pribedex.app.storage.AppConfig.kVersionCode;
    }
}
