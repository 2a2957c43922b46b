/*
 * Adds is_with_remove_entity to undo_operations; existing rows read 0 from the default.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class UndoOperationsRemoveEntityMigration : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        val undoOperationsWithRemoveEntity = "ALTER TABLE `undo_operations` ADD COLUMN `is_with_remove_entity` BOOLEAN default 0;"
        database.execSQL(undoOperationsWithRemoveEntity)
    }
}
