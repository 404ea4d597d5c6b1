/*
 * Sends events to Firebase Analytics through the application context: either a named event
 * carrying an item name, or the standard search event carrying its term.
 */
package com.pribedex.app.storage;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {

  public static void logEvent(Context context, String itemName, String eventName) {
    final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context
        .getApplicationContext());
    final Bundle params = new Bundle();
    params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
    // Spaces in the event name become underscores, so "open item" is logged as "open_item"; other
    // characters pass unchanged.
    firebaseAnalytics.logEvent(eventName.replace(" ", "_"), params);
  }

  public static void logSearch(Context context, String keyword) {
    final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context
        .getApplicationContext());
    final Bundle params = new Bundle();
    params.putString(FirebaseAnalytics.Param.SEARCH_TERM, keyword);
    firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, params);
  }
}
