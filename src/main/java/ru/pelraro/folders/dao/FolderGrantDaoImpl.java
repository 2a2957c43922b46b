/*
 * Writes folder grant records into the folders_grants table through Room, storing each record's
 * grants as a string made by the GrantsConverter's toJson2. The constructor builds an insertion
 * adapter tied to the database, and insertOrReplace runs that adapter over the whole list inside
 * one transaction, so a failure part way through leaves none of the list's rows written.
 */
package ru.pelraro.folders.dao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;

import ru.pelraro.folders.entity.FolderGrantsDbDto;
import ru.pelraro.grants.json.GrantsConverter;

public final class FolderGrantDaoImpl implements FolderGrantDao {
    private final RoomDatabase database;
    
    private final EntityInsertionAdapter<FolderGrantsDbDto> insertionAdapter;
    
    private final GrantsConverter converter = new GrantsConverter();

    public FolderGrantDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FolderGrantsDbDto>(database) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE overwrites any row that conflicts on a unique key, and nullif
                // makes an entity whose id is 0 bind as NULL instead of 0.
                return "INSERT OR REPLACE INTO `folders_grants` (`id`,`account`,`owner_email`,`folder_id`,`grants`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FolderGrantsDbDto entity) {
                stmt.bindLong(1, entity.getId());
                // Null account and owner email values are bound as SQL NULL explicitly instead of
                // being passed to bindString.
                if (entity.getAccount() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getAccount());
                }
                if (entity.getOwnerEmail() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getOwnerEmail());
                }
                stmt.bindLong(4, entity.getFolderId());
                // The grants go to column 5 as converted text, and a null conversion result is
                // stored as NULL.
                String _tmp = FolderGrantDaoImpl.this.converter.toJson2(entity.getGrants());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<FolderGrantsDbDto>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `folders_grants` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, FolderGrantsDbDto entity) {
                stmt.bindLong(1, entity.getId());
            }
        };
    }

    @Override
    public void insertOrReplace(List<? extends FolderGrantsDbDto> list) {
        // Room's check that this blocking transaction is not started from inside a suspending
        // transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertionAdapter.insert(list);
            this.database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful was reached, so an exception
            // from insert rolls back every row of the list.
            this.database.endTransaction();
        }
    }
}
