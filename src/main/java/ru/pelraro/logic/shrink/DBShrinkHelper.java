/*
 * Compacts the app's database by copying its contents into a new swap database and then exchanging
 * the two files on disk. shrinkWithStat checks free space, then runs the supplied Transfer through
 * DbTransfer. On success it hands both open databases to swapDatabases, which closes them and lets
 * FileSwapper exchange their paths under a process-wide lock. Each outcome is reported to
 * analytics and mapped to a ShrinkResult, and the swap database is deleted on every exit.
 */
package ru.pelraro.logic.shrink;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.StatFs;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.database.DatabaseHelper;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "DBUpdateHelper")
public class DBShrinkHelper {

    private static final Log log = Log.getLog(DBShrinkHelper.class);

    private static final String SWAP_DATABASE = "swap_db";
    /**
     * Static, so swaps started from any helper instance in the process are serialized against each
     * other.
     */
    private static final ReentrantLock lock = new ReentrantLock();

    private final FileSwapper swapper;
    private final Context context;
    private final Transfer<TransferResult, DatabaseHelper> transfer;

    private Context getContext() {
        return context;
    }

    public DBShrinkHelper(Context context, Transfer<TransferResult, DatabaseHelper> transfer) {
        this(context, transfer, new FileSwapper());
    }

    public DBShrinkHelper(Context context, Transfer<TransferResult, DatabaseHelper> transfer, FileSwapper swapper) {
        this.context = context;
        this.transfer = transfer;
        this.swapper = swapper;
    }

    private void closeDatabase(SQLiteDatabase original) {
        if (original.isOpen()) {
            original.close();
        }
    }

    // Returns true if rename was successful at all attempts
    boolean swapDatabases(SQLiteDatabase original, SQLiteDatabase swap) {
        // Both handles are closed before renaming so that no open connection keeps using a file
        // that is being moved.
        lock.lock();
        try {
            closeDatabase(original);
            closeDatabase(swap);
            return swapper.swapFiles(original.getPath(), swap.getPath());
        } finally {
            lock.unlock();
        }
    }

    /**
     * Goes through the application context's deleteDatabase and returns whether the named database
     * was removed; shrinkWithStat ignores this result.
     */
    boolean deleteDatabase2(String swapDatabase) {
        return context.getApplicationContext().deleteDatabase(swapDatabase);
    }

    DatabaseHelper createDatabase(String swapDatabase) {
        return new DatabaseHelper(context, swapDatabase);
    }

    private long availableSpace(StatFs stat) {
        return stat.getAvailableBytes();
    }

    /**
     * Requires strictly more free bytes than the current database file size, so a 40 MB file needs
     * at least 40 MB plus one byte free on the volume.
     */
    boolean hasEnoughSpace(StatFs stat, DatabaseHelper dbHelper) {
        File dbFile = new File(dbHelper.getWritableDatabase().getPath());
        return availableSpace(stat) > dbFile.length();
    }

    public ShrinkResult shrink(DatabaseHelper dbHelper, TransferParams params) {
        // StatFs is built from the database file path, so free space is measured on the volume
        // that holds that file.
        StatFs stat = new StatFs(dbHelper.getWritableDatabase().getPath());
        return shrinkWithStat(dbHelper, stat, params);
    }

    public ShrinkResult shrinkWithStat(DatabaseHelper dbHelper, StatFs stat, TransferParams params) {
        MailAppDependencies.analytics(getContext()).reportShrinkStart();
        final String swapDatabasePath = SWAP_DATABASE;
        try {
            if (!hasEnoughSpace(stat, dbHelper)) {
                MailAppDependencies.analytics(getContext()).reportShrinkFail(ShrinkResult.NOT_ENOUGH_SPACE.toString());
                return ShrinkResult.NOT_ENOUGH_SPACE;
            }
            DatabaseHelper swapDb = createDatabase(swapDatabasePath);

            DbTransfer<DatabaseHelper> transfer = new DbTransfer<DatabaseHelper>(dbHelper, swapDb, this.transfer);
            final TransferResult transferResult = transfer.runTransfer(params);
            if (TransferResult.isSuccess(transferResult)) {
                // Writable handles are obtained here only so that swapDatabases can close them and
                // read their paths.
                final boolean isSuccess = swapDatabases(dbHelper.getWritableDatabase(), swapDb.getWritableDatabase());
                if (isSuccess) {
                    MailAppDependencies.analytics(getContext()).reportShrinkSuccess();
                    return ShrinkResult.OK;
                }
                MailAppDependencies.analytics(getContext()).reportShrinkFail(ShrinkResult.SWAP_ERROR.toString());
                return ShrinkResult.SWAP_ERROR;

            } else {
                log.w("DB update failed");
                final Exception exception = ((TransferResult.Failure) transferResult).getException();
                // A TransferException is reported with the class it names as failed, and any other
                // exception with its own class name under the UNEXPECTED tag, yet both cases
                // return TRANSFER_ERROR.
                if (exception instanceof TransferException) {
                    MailAppDependencies.analytics(getContext()).reportShrinkFail(ShrinkResult.TRANSFER_ERROR.toString(), ((TransferException) exception).getClassFailed().getName());
                } else {
                    MailAppDependencies.analytics(getContext()).reportShrinkFail(ShrinkResult.UNEXPECTED_TRANSFER_ERROR.toString(), exception.getClass().getName());
                }
                return ShrinkResult.TRANSFER_ERROR;
            }
        } finally {
            // Runs after the space check, on transfer or swap failure, and on exceptions; after a
            // successful swap the swap name holds the old contents, so this discards them.
            deleteDatabase2(SWAP_DATABASE);
        }
    }

    public enum ShrinkResult {
        OK,
        NOT_ENOUGH_SPACE,
        TRANSFER_ERROR,
        SWAP_ERROR,
        UNEXPECTED_TRANSFER_ERROR
    }
}
