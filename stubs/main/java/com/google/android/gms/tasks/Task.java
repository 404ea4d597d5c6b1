// Stand-in for com.google.android.gms.tasks.Task (Google Play services tasks).
// Listeners added before completion are called when it completes, later ones at once.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public abstract class Task<T> {

  private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
  private boolean complete;
  private boolean successful;

  protected Task() {
  }

  /**
   * Listeners run on the thread that adds or completes, unlike the real Task, which calls them on
   * the main thread.
   */
  public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
    if (complete) {
      listener.onComplete(this);
    } else {
      listeners.add(listener);
    }
    return this;
  }

  public boolean isSuccessful() {
    return complete && successful;
  }

  /** Completes the task and calls the waiting listeners. */
  protected void complete(boolean successful, T result) {
    if (complete) {
      throw new IllegalStateException("Task is already complete");
    }
    this.complete = true;
    this.successful = successful;
    for (OnCompleteListener<T> listener : new ArrayList<>(listeners)) {
      listener.onComplete(this);
    }
    listeners.clear();
  }
}
