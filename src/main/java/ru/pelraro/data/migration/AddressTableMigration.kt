/*
 * Adds a meta_taxi column to mail_message_content, then creates the address table, which holds
 * account, latitude, longitude and msg_id as text keyed by an autoincrement _id.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class AddressTableMigration : Migration {

    private fun createAddressTable(db: SQLiteDatabase) {
        val createAddressTable = "CREATE TABLE IF NOT EXISTS `address` (" +
                "`account` VARCHAR " +
                ", `latitude` VARCHAR " +
                ", `longitude` VARCHAR " +
                ", `msg_id` VARCHAR " +
                ", `_id` INTEGER PRIMARY KEY AUTOINCREMENT" +
                ") "
        db.execSQL(createAddressTable)
    }

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        // Runs first and has no existence check, so a repeat run fails here before the table step;
        // MetaTaxiColumnMigration adds the same column only after checking for it.
        database.execSQL("ALTER TABLE `mail_message_content` ADD COLUMN `meta_taxi` VARCHAR default ''")
        createAddressTable(database)
    }
}
