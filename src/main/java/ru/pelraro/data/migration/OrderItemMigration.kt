/*
 * Creates the order_item table with an index on its mail_thread column, then adds order_url,
 * order_shop_url and delivery_date to mail_thread, and order_status and order_extend_status to
 * mail_message. The table and index use IF NOT EXISTS, but the five ALTERs do not, so a repeat run
 * fails at the first of them.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class OrderItemMigration : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        with(database) {
            // mail_thread is a plain INTEGER with no foreign key, so nothing ties an item to an
            // existing thread.
            execSQL("CREATE TABLE IF NOT EXISTS `order_item` (`account` VARCHAR , `_id` INTEGER PRIMARY KEY AUTOINCREMENT , `img` VARCHAR , `name` VARCHAR , `mail_thread` INTEGER , `itemUrl` VARCHAR ) ")
            execSQL("CREATE INDEX IF NOT EXISTS `mail_thread_representation_thread_index` ON `order_item` ( `mail_thread` )")
            execSQL("ALTER TABLE 'mail_thread' ADD COLUMN `order_url` VARCHAR;")
            execSQL("ALTER TABLE 'mail_thread' ADD COLUMN `order_shop_url` VARCHAR;")
            execSQL("ALTER TABLE 'mail_thread' ADD COLUMN `delivery_date` BIGINT;")
            execSQL("ALTER TABLE 'mail_message' ADD COLUMN `order_status` VARCHAR;")
            execSQL("ALTER TABLE 'mail_message' ADD COLUMN `order_extend_status` VARCHAR;")
        }
    }
}
