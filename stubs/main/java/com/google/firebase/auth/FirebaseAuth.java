// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Authentication, a server not
// rebuilt here). Anonymous sign-in always succeeds: it completes on the main thread with a user
// of a random uid, which stays the current user.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseAuth {

  private static FirebaseAuth instance;

  private FirebaseUser currentUser;

  private FirebaseAuth() {
  }

  public static synchronized FirebaseAuth getInstance() {
    if (instance == null) {
      instance = new FirebaseAuth();
    }
    return instance;
  }

  public FirebaseUser getCurrentUser() {
    return currentUser;
  }

  public Task<AuthResult> signInAnonymously() {
    final SignInTask task = new SignInTask();
    new Handler(Looper.getMainLooper()).post(() -> {
      if (currentUser == null) {
        currentUser = new FirebaseUser(UUID.randomUUID().toString());
      }
      final FirebaseUser user = currentUser;
      task.succeed(() -> user);
    });
    return task;
  }

  private static final class SignInTask extends Task<AuthResult> {
    void succeed(AuthResult result) {
      complete(true, result);
    }
  }
}
