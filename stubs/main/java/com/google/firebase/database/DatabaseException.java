// Stand-in for com.google.firebase.database.DatabaseException (Firebase Realtime Database).
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  DatabaseException(String message, Throwable cause) {
    super(message, cause);
  }
}
