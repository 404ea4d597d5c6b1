// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database).
// Holds the JSON read at a path and maps it with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;

public class DataSnapshot {

  private static final Gson GSON = new Gson();

  private final String json;

  DataSnapshot(String json) {
    this.json = json;
  }

  public <T> T getValue(Class<T> valueType) {
    if (json == null || json.trim().isEmpty() || json.trim().equals("null")) {
      return null;
    }
    return GSON.fromJson(json, valueType);
  }
}
