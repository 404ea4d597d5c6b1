package io.fabric.sdk.android;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Provides a namespaced tree of android resources.
 */

class d extends ContextWrapper {
    /**
     * dPa prefixes SharedPreferences file names. dOZ names a subdirectory under each storage
     * directory.
     */
    private final String dPa;
    private final String dOZ;

    public d(final Context baseContext, final String containerName,
                             final String namespace) {
        super(baseContext);
        dPa = containerName;
        dOZ = namespace;
    }

    @Override
    public File getDatabasePath(final String name) {
        // Name "x.db" with dOZ "n" gives <databases dir>/n/x.db. mkdirs creates the subdirectory
        // so the open can succeed, and its result is not checked.
        final File baseDir = new File(super.getDatabasePath(name).getParentFile(), dOZ);
        baseDir.mkdirs();
        final File dbFile = new File(baseDir, name);
        return dbFile;
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(final String name, final int mode,
                                               final SQLiteDatabase.CursorFactory factory) {
        // The mode argument is not used.
        return SQLiteDatabase
                .openOrCreateDatabase(getDatabasePath(name), factory);
    }

    @TargetApi(11)
    @Override
    public SQLiteDatabase openOrCreateDatabase(final String name, final int mode,
                                               final SQLiteDatabase.CursorFactory factory, final DatabaseErrorHandler errorHandler) {
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(),
                factory, errorHandler);
    }

    @Override
    public File getFilesDir() {
        // Unlike getDatabasePath, this and the other directory getters do not create the
        // directory.
        final File baseDir = new File(super.getFilesDir(), dOZ);
        return baseDir;
    }

    @TargetApi(8)
    @Override
    public File getExternalFilesDir(final String type) {
        // If super returns null, File(null, dOZ) is just the relative path dOZ.
        final File baseDir = new File(super.getExternalFilesDir(type), dOZ);
        return baseDir;
    }

    @Override
    public File getCacheDir() {
        final File baseDir = new File(super.getCacheDir(), dOZ);
        return baseDir;
    }

    @TargetApi(8)
    @Override
    public File getExternalCacheDir() {
        final File baseDir = new File(super.getExternalCacheDir(), dOZ);
        return baseDir;
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Container "c" and name "prefs" give the preferences file "c:prefs".
        name = dPa + ":" + name;
        return super.getSharedPreferences(name, mode);
    }
}
