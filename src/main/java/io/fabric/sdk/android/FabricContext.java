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

class FabricContext extends ContextWrapper {
    /**
     * containerName prefixes SharedPreferences file names. namespace names a subdirectory under
     * each storage directory.
     */
    private final String containerName;
    private final String namespace;

    /**
     * Kit passes a namespace containing a separator, ".Fabric/<identifier>", so each namespaced
     * directory is two levels below the base one.
     */
    public FabricContext(final Context baseContext, final String containerName,
                             final String namespace) {
        super(baseContext);
        this.containerName = containerName;
        this.namespace = namespace;
    }

    @Override
    public File getDatabasePath(final String name) {
        // Name "x.db" with namespace "n" gives <databases dir>/n/x.db. mkdirs creates the
        // subdirectory so the open can succeed, and its result is not checked.
        final File baseDir = new File(super.getDatabasePath(name).getParentFile(), namespace);
        baseDir.mkdirs();
        return new File(baseDir, name);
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
        // As in the three-argument form, mode is not used. The path still comes from
        // getDatabasePath, so the namespace subdirectory exists before the open.
        return SQLiteDatabase.openOrCreateDatabase(getDatabasePath(name).getPath(),
                factory, errorHandler);
    }

    @Override
    public File getFilesDir() {
        // Unlike getDatabasePath, this and the other directory getters do not create the
        // directory.
        return new File(super.getFilesDir(), namespace);
    }

    @TargetApi(8)
    @Override
    public File getExternalFilesDir(final String type) {
        // If super returns null, File(null, namespace) is just the relative path namespace.
        return new File(super.getExternalFilesDir(type), namespace);
    }

    @Override
    public File getCacheDir() {
        // The directory is not created here; a caller writing into it must create it first.
        return new File(super.getCacheDir(), namespace);
    }

    @TargetApi(8)
    @Override
    public File getExternalCacheDir() {
        // A null external cache directory gives a relative path, as getExternalFilesDir does.
        return new File(super.getExternalCacheDir(), namespace);
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Container "c" and name "prefs" give the preferences file "c:prefs".
        name = containerName + ":" + name;
        // Only the name is prefixed: the file stays in the base context's preferences directory
        // beside other containers' files.
        return super.getSharedPreferences(name, mode);
    }
}
