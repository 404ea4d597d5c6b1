// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database).
// A single-value read is GET <backend.url> + path + ".json", done off the main thread; the
// listener is called on the main thread. No backend.url, a failed connection or a non-2xx
// answer cancels the read.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class DatabaseReference {

  private static final int TIMEOUT_MILLIS = 10000;

  private final String path;

  DatabaseReference(String path) {
    this.path = trimSlashes(path);
  }

  public DatabaseReference child(String pathSegment) {
    // Only leading and trailing slashes are stripped, while the real child rejects a segment
    // containing . # $ [ or ] with a DatabaseException.
    final String segment = trimSlashes(pathSegment);
    return new DatabaseReference(path.isEmpty() ? segment : path + "/" + segment);
  }

  public void addListenerForSingleValueEvent(final ValueEventListener listener) {
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final Thread thread = new Thread(() -> {
      try {
        final DataSnapshot snapshot = new DataSnapshot(read());
        mainHandler.post(() -> listener.onDataChange(snapshot));
      } catch (IOException e) {
        final DatabaseError error = new DatabaseError("Read of /" + path + " failed: "
            + e.getMessage(), e);
        // A network or HTTP failure cancels the read here, while the real client waits for a
        // connection and cancels only when the server refuses the read.
        mainHandler.post(() -> listener.onCancelled(error));
      }
    }, "firebase-database");
    thread.setDaemon(true);
    thread.start();
  }

  private String read() throws IOException {
    final String base = System.getProperty("backend.url");
    if (base == null || base.isEmpty()) {
      throw new IOException("the system property backend.url is not set");
    }
    final HttpURLConnection connection =
        (HttpURLConnection) new URL(base + path + ".json").openConnection();
    try {
      connection.setConnectTimeout(TIMEOUT_MILLIS);
      connection.setReadTimeout(TIMEOUT_MILLIS);
      final int code = connection.getResponseCode();
      if (code < 200 || code >= 300) {
        throw new IOException("HTTP " + code);
      }
      try (InputStream in = connection.getInputStream()) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
          out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
      }
    } finally {
      connection.disconnect();
    }
  }

  private static String trimSlashes(String s) {
    int start = 0;
    int end = s.length();
    while (start < end && s.charAt(start) == '/') {
      start++;
    }
    while (end > start && s.charAt(end - 1) == '/') {
      end--;
    }
    return s.substring(start, end);
  }
}
