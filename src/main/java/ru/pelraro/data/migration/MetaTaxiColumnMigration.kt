/*
 * Adds meta_taxi to mail_message_content only when the column is absent, so this step can also
 * follow AddressTableMigration, which adds the same column without checking.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class MetaTaxiColumnMigration : Migration {

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        // LIMIT 0 returns no rows, but the cursor still reports the table's column names.
        val query = "select * from `mail_message_content` limit 0"
        val cursor = database.rawQuery(query, emptyArray())
        val columnNames = cursor.columnNames
        val contains = columnNames.contains("meta_taxi")
        cursor.close()
        if (contains.not()) {
            database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `meta_taxi` VARCHAR default ''")
        }
    }
}
