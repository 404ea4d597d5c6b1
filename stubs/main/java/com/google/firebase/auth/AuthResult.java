// Stand-in for com.google.firebase.auth.AuthResult (Firebase Authentication).
package com.google.firebase.auth;

public interface AuthResult {
  FirebaseUser getUser();
}
