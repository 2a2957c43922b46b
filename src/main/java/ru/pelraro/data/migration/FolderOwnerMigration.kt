/*
 * Adds a nullable owner column to folder; migrate runs the stored SQL once, and existing rows are
 * left with NULL.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class FolderOwnerMigration : Migration {
    private val alterFolderSql =
        "ALTER TABLE folder ADD COLUMN owner VARCHAR DEFAULT NULL;"

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL(alterFolderSql)
    }
}
