/*
 * Resets and reshapes attachment storage: it empties the message content, cloud attachment, attach
 * link and mais_attachments tables, drops mais_attachments, creates mails_attachments with a
 * uniqueness rule over account, mMessageContent_id and _id, and then adds counters to the two
 * remaining tables. Statements run in order, and a failing one stops the rest.
 */
package ru.pelraro.data.migration;

import android.database.sqlite.SQLiteDatabase;

import java.sql.SQLException;

public class AttachmentsMigration implements Migration {
    /**
     * Adds times_downloaded and times_requested INTEGER columns defaulting to 0 to each named
     * table, so existing rows read 0; SQLite rejects a column that already exists, so each table
     * must lack both.
     */
    private void addTimesColumns(SQLiteDatabase db, String... tables) {
        for (String table : tables) {
            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER default 0;", table, "times_downloaded"));
            db.execSQL(String.format("ALTER TABLE %s ADD COLUMN %s INTEGER default 0;", table, "times_requested"));
        }
    }

    @Override
    public void migrate(SQLiteDatabase db) throws SQLException {
        db.execSQL("DELETE FROM mail_message_content");
        db.execSQL("DELETE FROM mails_cloud_attachments");
        db.execSQL("DELETE FROM mais_attachlinks");
        db.execSQL("DELETE FROM mais_attachments");
        db.execSQL("DROP TABLE mais_attachments");
        // create new entity
        db.execSQL("CREATE TABLE IF NOT EXISTS `mails_attachments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT , `account` VARCHAR , `original_body_len` BIGINT , `content_type` VARCHAR , `host` VARCHAR , `name` VARCHAR , `show_name` VARCHAR , `size` VARCHAR , `mMessageContent_id` INTEGER , `_id` VARCHAR , `show_thumbnail` SMALLINT , `times_downloaded` INTEGER , `times_requested` INTEGER , `url_name` VARCHAR , UNIQUE (`account`,`mMessageContent_id`,`_id`) ) ");
        //add new columns to existing tables with attachments
        String[] tablesToAddColumns = {"mails_cloud_attachments", "mais_attachlinks"};
        addTimesColumns(db, tablesToAddColumns);
    }
}
