/*
 * Adds an attachments_count integer with default 0 to both mail_message and
 * mail_thread_representation, so existing messages and threads read 0 until they are rewritten.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class AttachmentsCountMigration : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        with(database) {
            execSQL("ALTER TABLE 'mail_message' ADD COLUMN `attachments_count` INTEGER DEFAULT 0;")
            execSQL("ALTER TABLE 'mail_thread_representation' ADD COLUMN `attachments_count` INTEGER DEFAULT 0;")
        }
    }
}
