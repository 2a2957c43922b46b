/*
 * Copies each listed entity table from the source database into the destination in the listed
 * order, and stops at the first table that fails. Each table runs in its own transaction on the
 * destination: the table is emptied, then refilled with the source rows the age filter selects.
 * Tables copied before a failure stay committed, and later ones are not touched.
 */
package ru.pelraro.logic.shrink;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.table.DatabaseTableConfig;

import ru.pelraro.data.database.DatabaseHelper;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.TimeProvider2;

/**
 * What a database shrink keeps: the rows of each listed entity class are copied, table by table,
 * from the source database into the fresh one, except the rows the filter leaves out. A failure
 * names the entity class whose copy failed.
 */
@LogConfig(logLevel = Level.D, logTag = "ShrinkPolicy")
public class ShrinkPolicy implements Transfer<TransferResult, DatabaseHelper> {

    private static final Log LOG = Log.getLog(ShrinkPolicy.class);

    private final Class<?>[] entityClasses;
    private final AgeFilter filter;
    private final Context context;

    public ShrinkPolicy(Class<?>[] entityClasses, AgeFilter filter, Context context) {
        this.entityClasses = entityClasses;
        this.filter = filter;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public TransferResult transfer(DatabaseHelper source, DatabaseHelper destination, TransferParams params) {
        SQLiteDatabase from = source.getReadableDatabase();
        SQLiteDatabase to = destination.getWritableDatabase();
        for (Class<?> entityClass : entityClasses) {
            // The transaction makes the delete and the inserts of one table all or nothing, so a
            // failed copy leaves that table as it was.
            to.beginTransaction();
            try {
                String table = DatabaseTableConfig.extractTableName(source.getConnectionSource().getDatabaseType(), entityClass);
                // Emptying the table first means the copied rows cannot clash with rows already in
                // the destination when insertOrThrow runs.
                to.delete(table, null, null);
                int copied = 0;
                try (Cursor cursor = from.query(table, null, filter.getSelection(entityClass),
                        filter.getSelectionArgs(entityClass), null, null, null)) {
                    // One ContentValues is reused for every row and cleared before each one, so
                    // each insert holds only the current row's columns.
                    ContentValues values = new ContentValues();
                    while (cursor.moveToNext()) {
                        values.clear();
                        DatabaseUtils.cursorRowToContentValues(cursor, values);
                        to.insertOrThrow(table, null, values);
                        copied++;
                    }
                }
                // Without this mark, endTransaction rolls back the delete and all inserts of this
                // table.
                to.setTransactionSuccessful();
                LOG.d("Copied " + copied + " rows of " + table);
            } catch (Exception e) {
                // The return still runs the finally block, so this table's transaction is ended
                // and rolled back.
                return new TransferResult.Failure(new TransferException(entityClass, e));
            } finally {
                to.endTransaction();
            }
        }
        return new TransferResult.Success();
    }

    /**
     * Leaves out the messages older than the age limit (by their date); the rows of other entity
     * classes are all kept.
     */
    public static class AgeFilter {
        private final TimeProvider2 timeProvider;
        private final long maxAgeMillis;

        public AgeFilter(TimeProvider2 timeProvider, long maxAgeMillis) {
            this.timeProvider = timeProvider;
            this.maxAgeMillis = maxAgeMillis;
        }

        /**
         * A null selection makes the query return every row of the table.
         */
        public String getSelection(Class<?> entityClass) {
            return entityClass == MailMessage.class ? MailMessage.COL_NAME_DATE + " >= ?" : null;
        }

        public String[] getSelectionArgs(Class<?> entityClass) {
            // The cutoff is taken at call time. For example, with now at 1,000,000 and a limit of
            // 400,000, the argument is "600000", so messages dated 600000 or later are kept.
            return entityClass == MailMessage.class
                    ? new String[]{String.valueOf(timeProvider.getCurrentTimeMillis() - maxAgeMillis)} : null;
        }
    }
}
