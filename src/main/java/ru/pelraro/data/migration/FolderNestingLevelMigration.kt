/*
 * Adds folder_nesting_level to folder. SQLite accepts NOT NULL in ADD COLUMN only because the
 * non-null default of 0 fills the existing rows.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class FolderNestingLevelMigration : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        val alterFolderSql =
            "ALTER TABLE folder ADD COLUMN folder_nesting_level INTEGER NOT NULL DEFAULT 0;"
        database.execSQL(alterFolderSql)
    }
}
