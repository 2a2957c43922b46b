/*
 * Adds is_default to smart_reply; SQLite has no boolean storage type, so existing rows store the
 * integer 0.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class SmartReplyDefaultMigration : Migration {

    private val smartReplyUpdateDefaultColumn =
        "ALTER TABLE 'smart_reply' ADD COLUMN `is_default` BOOLEAN DEFAULT 0;"

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL(smartReplyUpdateDefaultColumn)
    }
}
