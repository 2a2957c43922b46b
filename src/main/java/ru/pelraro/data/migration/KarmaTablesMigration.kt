/*
 * Creates three tables for karma data: delete_action, karma_whitelist and karma_unsubscribe_info.
 * Each create uses IF NOT EXISTS, so a table that already exists keeps its current schema. The
 * tables have no foreign keys between them, and migrate runs the three creates in turn.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class KarmaTablesMigration : Migration {

    private fun createDeleteActionTable(db: SQLiteDatabase) {
        // UNIQUE (account, mail) makes a second row for the same account and mail fail unless the
        // insert gives a conflict clause; every column except _id is NOT NULL.
        val createDeleteActionTable = "CREATE TABLE IF NOT EXISTS `delete_action` " +
                "(" +
                "`account` VARCHAR NOT NULL " +
                ", `delete_date` BIGINT NOT NULL " +
                ", `_id` INTEGER PRIMARY KEY AUTOINCREMENT " +
                ", `mail` VARCHAR NOT NULL " +
                ", `sender` VARCHAR NOT NULL " +
                ", `weight` INTEGER NOT NULL " +
                ", UNIQUE (`account`,`mail`) " +
                ") "
        db.execSQL(createDeleteActionTable)
    }

    private fun createKarmaWhitelistTable(db: SQLiteDatabase) {
        // There is no uniqueness constraint here, so the same account and sender pair can be
        // stored more than once.
        val createKarmaWhitelistTable = "CREATE TABLE IF NOT EXISTS `karma_whitelist` " +
                "(" +
                "`account` VARCHAR NOT NULL " +
                ", `_id` INTEGER PRIMARY KEY AUTOINCREMENT " +
                "," + "`sender` VARCHAR NOT NULL " +
                ") "
        db.execSQL(createKarmaWhitelistTable)
    }

    private fun createKarmaUnsubscribeInfoTable(db: SQLiteDatabase) {
        // This table's key is id rather than _id, and every other column accepts NULL.
        val createKarmaUnsubscribeInfoTable = "CREATE TABLE IF NOT EXISTS `karma_unsubscribe_info` " +
                "(" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT " +
                ", `sender` VARCHAR " +
                ", `account` VARCHAR " +
                ", `message_id` VARCHAR " +
                ") "
        db.execSQL(createKarmaUnsubscribeInfoTable)
    }

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        createDeleteActionTable(database)
        createKarmaWhitelistTable(database)
        createKarmaUnsubscribeInfoTable(database)
    }
}
