package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import ru.pelraro.data.entities.UndoOperation;

/**
 * Drops every saved undo step: an undo left from an earlier run of the accounts refresh can no
 * longer be offered. The result is the number of removed rows.
 */
public class ClearUndoOperations extends DatabaseCommand<Void, UndoOperation, Integer> {

    public ClearUndoOperations(Context context) {
        super(context, UndoOperation.class, null);
    }

    @Override
    protected CommandResult.CommonResponse<UndoOperation, Integer> executeOn(Dao<UndoOperation, Integer> dao) throws SQLException {
        return new CommandResult.CommonResponse<>(TableUtils.clearTable(dao.getConnectionSource(), UndoOperation.class));
    }
}
