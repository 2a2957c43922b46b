/*
 * Adds content_length to mails_attachments and back-fills it from original_body_len.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class AttachmentContentLengthMigration : Migration {

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        val attachContentSqlString = "ALTER TABLE `mails_attachments` ADD COLUMN `content_length` INTEGER;"
        database.execSQL(attachContentSqlString)
        // Without this copy, rows that existed before the migration would keep NULL, since the new
        // column has no default.
        val fillAttachContentSqlString = "UPDATE `mails_attachments` SET `content_length` = `original_body_len`;"
        database.execSQL(fillAttachContentSqlString)
    }
}
