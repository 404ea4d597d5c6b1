// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Google Analytics for Firebase,
// a service not rebuilt here). Each event is written to the log instead of being sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

  private static final String TAG = "FirebaseAnalytics";
  private static FirebaseAnalytics instance;

  public static class Param {
    public static final String ITEM_NAME = "item_name";
    public static final String SEARCH_TERM = "search_term";
  }

  public static class Event {
    public static final String SEARCH = "search";
  }

  private FirebaseAnalytics() {
  }

  /**
   * The context is ignored here, while the real getInstance builds its instance from the app's
   * context.
   */
  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  @SuppressWarnings("deprecation")
  public void logEvent(String name, Bundle params) {
    final StringBuilder text = new StringBuilder("Logging event: ").append(name).append(" {");
    if (params != null) {
      String separator = "";
      for (String key : params.keySet()) {
        text.append(separator).append(key).append('=').append(params.get(key));
        separator = ", ";
      }
    }
    Log.i(TAG, text.append('}').toString());
  }
}
