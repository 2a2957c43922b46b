package ru.pelraro.data.migration;

import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;

/**
 * One step of a database schema upgrade.
 */
public interface Migration {
    void migrate(SQLiteDatabase database) throws SQLException;
}
