/*
 * Adds meta_mail_payments to mail_message and mail_thread_representation, then rebuilds
 * mail_message_content. SQLite's ALTER TABLE cannot add a table constraint, so the rows are copied
 * into a new table that has UNIQUE (account, _id) and a meta_taxi default. The rebuild runs in a
 * fixed order: create the temp table, copy the rows, drop the old table, rename the temp table,
 * then recreate the index.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class MailMessageContentRebuildMigration : Migration {

    private fun rebuildMailMessageContentTable(db: SQLiteDatabase) {
        // This column list matches the INSERT below one for one. SQLite treats NULLs as distinct
        // under UNIQUE, so rows with a null account or _id never clash with each other.
        db.execSQL("CREATE TABLE `mail_message_content_temp` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`account` VARCHAR, " +
                "`amp_body` VARCHAR, " +
                "`attachlinks_duedate` VARCHAR, " +
                "`attachlinks_group_id` VARCHAR, " +
                "`blind_copy` VARCHAR, " +
                "`copy` VARCHAR, " +
                "`can_unsubscribe` SMALLINT, " +
                "`meta_categories` VARCHAR, " +
                "`meta` VARCHAR, " +
                "`dkim` VARCHAR, " +
                "`formatted_html_body` VARCHAR, " +
                "`from` VARCHAR, " +
                "`from_full` VARCHAR, " +
                "`has_images` SMALLINT, " +
                "`has_inline` SMALLINT, " +
                "`is_flagged` SMALLINT, " +
                "`is_forwarded` SMALLINT, " +
                "`is_newsletter` SMALLINT, " +
                "`is_replied` SMALLINT, " +
                "`is_unreaded` SMALLINT, " +
                "`let_body_html` VARCHAR, " +
                "`let_body_plain` VARCHAR, " +
                "`_id` VARCHAR, " +
                "`date_full` BIGINT, " +
                "`next_id` VARCHAR, " +
                "`prev_id` VARCHAR, " +
                "`reply_all_cc` VARCHAR, " +
                "`reply_all_to` VARCHAR, " +
                "`reply_to` VARCHAR, " +
                "`send_date` BIGINT, " +
                "`smart_reply` SMALLINT, " +
                "`smart_reply_stage` SMALLINT, " +
                "`subject` VARCHAR, " +
                "`to` VARCHAR, " +
                "`trusted_url_name` VARCHAR, " +
                "`meta_taxi` VARCHAR default '', " +
                "UNIQUE (`account`,`_id`))")

        // Copying id explicitly keeps every row id, and SQLite then raises the AUTOINCREMENT
        // counter to the largest copied id. If the old table has duplicate (account, _id) pairs,
        // this plain INSERT fails with a constraint error. The source table must already have
        // meta_taxi, which MetaTaxiColumnMigration or AddressTableMigration adds.
        db.execSQL("INSERT INTO `mail_message_content_temp` (`id`, " +
                "`account`, " +
                "`amp_body`, " +
                "`attachlinks_duedate`, " +
                "`attachlinks_group_id`, " +
                "`blind_copy`, " +
                "`copy`, " +
                "`can_unsubscribe`, " +
                "`meta_categories`, " +
                "`meta`, " +
                "`dkim`, " +
                "`formatted_html_body`, " +
                "`from`, " +
                "`from_full`, " +
                "`has_images`, " +
                "`has_inline`, " +
                "`is_flagged`, " +
                "`is_forwarded`, " +
                "`is_newsletter`, " +
                "`is_replied`, " +
                "`is_unreaded`, " +
                "`let_body_html`, " +
                "`let_body_plain`, " +
                "`_id`, " +
                "`date_full`, " +
                "`next_id`, " +
                "`prev_id`, " +
                "`reply_all_cc`, " +
                "`reply_all_to`, " +
                "`reply_to`, " +
                "`send_date`, " +
                "`smart_reply`, " +
                "`smart_reply_stage`, " +
                "`subject`, " +
                "`to`, " +
                "`trusted_url_name`, " +
                "`meta_taxi`) SELECT " +
                "`id`, " +
                "`account`, " +
                "`amp_body`, " +
                "`attachlinks_duedate`, " +
                "`attachlinks_group_id`, " +
                "`blind_copy`, " +
                "`copy`, " +
                "`can_unsubscribe`, " +
                "`meta_categories`, " +
                "`meta`, " +
                "`dkim`, " +
                "`formatted_html_body`, " +
                "`from`, " +
                "`from_full`, " +
                "`has_images`, " +
                "`has_inline`, " +
                "`is_flagged`, " +
                "`is_forwarded`, " +
                "`is_newsletter`, " +
                "`is_replied`, " +
                "`is_unreaded`, " +
                "`let_body_html`, " +
                "`let_body_plain`, " +
                "`_id`, " +
                "`date_full`, " +
                "`next_id`, " +
                "`prev_id`, " +
                "`reply_all_cc`, " +
                "`reply_all_to`, " +
                "`reply_to`, " +
                "`send_date`, " +
                "`smart_reply`, " +
                "`smart_reply_stage`, " +
                "`subject`, " +
                "`to`, " +
                "`trusted_url_name`, " +
                "`meta_taxi` FROM `mail_message_content`")

        // The drop comes only after the copy, so no data is lost; it also removes the old table's
        // index.
        db.execSQL("DROP TABLE `mail_message_content`")
        // The rename needs the name that the drop has just freed.
        db.execSQL("ALTER TABLE `mail_message_content_temp` RENAME TO `mail_message_content`")
        // Recreated here because the index was removed together with the dropped table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `mail_message_content_id_index` ON `mail_message_content` ( `_id` )")
    }

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        // Existing rows get the string '[]' from the column default.
        database.execSQL("ALTER TABLE `mail_message` ADD COLUMN `meta_mail_payments` VARCHAR DEFAULT '[]';")
        database.execSQL("ALTER TABLE `mail_thread_representation` ADD COLUMN `meta_mail_payments` VARCHAR DEFAULT '[]';")
        // The ALTERs above touch other tables and do not depend on this rebuild.
        rebuildMailMessageContentTable(database)
    }
}
