package com.hbt.utils;

import android.content.Context;

import com.norlevo.utils.Utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The K source's request encoding, shared by the app and the K server: parameters and links
 * travel as URL-safe Base64 of their UTF-8 bytes, and each request carries a token derived from
 * the time it was made.
 */
public class Encryption {

    private static Context context;

    /**
     * URL-safe Base64 ('-' and '_', '=' padding) of the UTF-8 bytes, on one line. Null gives
     * null.
     */
    public static String encodelink(String text) {
        if (text == null) {
            return null;
        }
        // Example: "a?" is the bytes 0x61 0x3F and encodes to "YT8=", with one '=' of padding.
        return Base64.getUrlEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The inverse of encodelink; the padding may be left out. Null gives null, and text that is
     * not URL-safe Base64 throws IllegalArgumentException.
     */
    public static String decodelink(String link) {
        if (link == null) {
            return null;
        }
        // Surrounding whitespace is trimmed first, so a link with a trailing newline still
        // decodes.
        return new String(Base64.getUrlDecoder().decode(link.trim()), StandardCharsets.UTF_8);
    }

    /**
     * The lowercase hex MD5 of the time text, 32 characters.
     */
    public static String getToken(String time) {
        return Utils.md5(time);
    }

    /**
     * A served link is the encoded address, so this decodes it.
     */
    public static String getLinkPlay(String link) {
        return decodelink(link);
    }

    /**
     * Keeps the application context (or the given one when it has none), so an activity is not
     * held after it ends.
     */
    public static void setContext(Context c) {
        Context app = c == null ? null : c.getApplicationContext();
        // A null argument clears the stored context.
        context = app != null ? app : c;
    }
}
