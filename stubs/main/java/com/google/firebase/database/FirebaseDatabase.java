// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database, a
// server not rebuilt here). References read from the backend stand-in whose address is the
// system property "backend.url".
package com.google.firebase.database;

public class FirebaseDatabase {

  private static FirebaseDatabase instance;

  private FirebaseDatabase() {
  }

  public static synchronized FirebaseDatabase getInstance() {
    if (instance == null) {
      instance = new FirebaseDatabase();
    }
    return instance;
  }

  public DatabaseReference getReference(String path) {
    return new DatabaseReference(path);
  }
}
