/*
 * Creates the smart_reply table, then adds the reply_selected, last_request_time and
 * request_executed_counter columns to notification, each with default 0.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class SmartReplyNotificationMigration : Migration {

    private fun addNotificationColumns(db: SQLiteDatabase) {
        // SQLite gives BOOLEAN columns numeric affinity, so these columns hold integers and the
        // declared type does not limit their values.
        val notificationReplySelected = "ALTER TABLE notification ADD COLUMN reply_selected BOOLEAN default 0;"
        val notificationLastRequestTime = "ALTER TABLE notification ADD COLUMN last_request_time BOOLEAN default 0;"
        val notificationRequestExecutedCounter = "ALTER TABLE notification ADD COLUMN request_executed_counter BOOLEAN default 0;"
        db.execSQL(notificationReplySelected)
        db.execSQL(notificationLastRequestTime)
        db.execSQL(notificationRequestExecutedCounter)
    }

    private fun createSmartReplyTable(db: SQLiteDatabase) {
        val createSmartReplyTable = "CREATE TABLE IF NOT EXISTS `smart_reply` " +
                "(" +
                "`account` VARCHAR " +
                ", `smart_reply_content` VARCHAR " +
                ", `message_id` VARCHAR " +
                ", `_id` INTEGER PRIMARY KEY AUTOINCREMENT" +
                ") "
        db.execSQL(createSmartReplyTable)
    }

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        // The table is created first with IF NOT EXISTS; the ALTERs have no such guard, so a
        // second run fails on the first duplicate column.
        createSmartReplyTable(database)
        addNotificationColumns(database)
    }
}
