/*
 * Does nothing when run, so the database is left exactly as it was.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class EmptyMigration : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
    }
}
