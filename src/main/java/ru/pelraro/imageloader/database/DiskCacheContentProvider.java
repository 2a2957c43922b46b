/*
 * Stores the image disk cache records in an SQLite table and serves them through a content
 * provider. Every uri reaches the same table. query returns a cursor registered for change
 * notification on the uri it was asked with, and insert, delete and update each notify that uri
 * after writing, so open cursors on it are told of the change. The database is opened through
 * Helper on first use, not in onCreate.
 */
package ru.pelraro.imageloader.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The records of the image disk cache, one row per cached image (its url, file, size and last
 * use), under {@link #CONTENT_URI}.
 */
public class DiskCacheContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.my.mailbox.diskcache";
    public static final String TABLE_NAME = "disk_cache";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

    private static final String DATABASE_NAME = "disk_cache.db";
    private static final int DATABASE_VERSION = 1;

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri only chooses which notifications the cursor follows; selection and arguments
        // pass to SQLite unchanged, with no grouping.
        Cursor cursor = helper.getReadableDatabase().query(TABLE_NAME, projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + TABLE_NAME;
    }

    /**
     * A record of an url already held replaces the old one.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Because url is UNIQUE, replace deletes the row holding the same url and inserts a new
        // one, which gets a new _id; a -1 result from a failed insert gives null.
        long id = helper.getWritableDatabase().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        getContext().getContentResolver().notifyChange(uri, null);
        return id < 0 ? null : Uri.withAppendedPath(CONTENT_URI, String.valueOf(id));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // A null selection removes every row; the change is notified even when no row matched.
        int count = helper.getWritableDatabase().delete(TABLE_NAME, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(TABLE_NAME, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // size and last_used default to 0 when an insert leaves them out.
            db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "url TEXT NOT NULL UNIQUE, file TEXT NOT NULL, size INTEGER NOT NULL DEFAULT 0, "
                    + "last_used INTEGER NOT NULL DEFAULT 0)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
