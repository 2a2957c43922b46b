/*
 * Supplies RoomDB's open helper, invalidation tracker, table clearing and DAO for a database that
 * holds one table of folder grants. createOpenHelper wraps a RoomOpenHelper delegate, which
 * creates the table on first open and records the schema's identity hash. onOpen then gives Room
 * the database and starts its invalidation tracker on that table. dao() builds one
 * FolderGrantDaoImpl on its first call and returns the same one after that.
 */
package ru.pelraro.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import ru.pelraro.folders.dao.FolderGrantDao;
import ru.pelraro.folders.dao.FolderGrantDaoImpl;

/**
 * The database that Room.databaseBuilder makes for RoomDB (found by the name RoomDB_Impl): version 1,
 * one table, folders_grants, with the columns that FolderGrantDaoImpl writes.
 */
public final class RoomDB_Impl extends RoomDB {
    /**
     * Volatile, so a DAO built in one thread is seen fully built by other threads in dao()'s
     * double-checked lock.
     */
    private volatile FolderGrantDao dao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("CREATE TABLE IF NOT EXISTS `folders_grants` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account` TEXT, `owner_email` TEXT NOT NULL, `folder_id` INTEGER NOT NULL, `grants` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here is the one passed to RoomOpenHelper below. The helper
                // compares the two when it opens an existing database, so a schema change must
                // update both.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9d563dc74344f67a8b5ea5ce1e0165de')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // Leaves room_master_table in place.
                _db.execSQL("DROP TABLE IF EXISTS `folders_grants`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
            }
        }, "9d563dc74344f67a8b5ea5ce1e0165de");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Lists the tables whose changes notify Room's observers; a new table must be added here
        // as well.
        return new InvalidationTracker(this, "folders_grants");
    }

    @Override
    public void clearAllTables() {
        // Room throws here on the main thread, before any delete runs.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `folders_grants`");
            super.setTransactionSuccessful();
        } finally {
            // If setTransactionSuccessful was not reached, endTransaction rolls the delete back.
            super.endTransaction();
        }
    }

    @Override
    public FolderGrantDao dao() {
        if (dao == null) {
            synchronized (this) {
                if (dao == null) {
                    dao = new FolderGrantDaoImpl(this);
                }
            }
        }
        return dao;
    }
}
