/*
 * Adds with_smart_reply to mail_thread with the default 'UNSET'.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class ThreadSmartReplyMigration : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        with(database) {
            execSQL("ALTER TABLE `mail_thread` ADD COLUMN `with_smart_reply` VARCHAR DEFAULT 'UNSET';")
            // ADD COLUMN with a DEFAULT already fills existing rows, so this UPDATE changes only
            // rows whose value is NULL.
            execSQL("UPDATE `mail_thread` SET `with_smart_reply` = 'UNSET' WHERE `with_smart_reply` IS NULL")
        }
    }
}
