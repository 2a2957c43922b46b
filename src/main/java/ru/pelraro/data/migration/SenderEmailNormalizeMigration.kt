/*
 * Reads every sender value in karma_whitelist, delete_action and karma_unsubscribe_info and
 * replaces it with the email that ParsedAddress extracts from it. Each table is read in full
 * before any UPDATE runs, and each update matches rows by their original value.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException
import ru.pelraro.logic.content.ParsedAddress

class SenderEmailNormalizeMigration : Migration {

    private fun normalizeSenderColumn(db: SQLiteDatabase, table: String, senderColumn: String) {
        val query = "SELECT $senderColumn FROM `$table`;"
        val cursor = db.rawQuery(query, null)
        // For an empty table, no updates run and the code goes straight to closing the cursor.
        if (cursor.count > 0) {
            cursor.moveToFirst()
            // Keyed by the original sender, so repeated senders collapse into one entry, and a
            // single UPDATE rewrites all of their rows.
            val senderWithEmail = LinkedHashMap<String, String>()
            while (!cursor.isAfterLast) {
                val sender = cursor.getString(cursor.getColumnIndex(senderColumn))
                val email = ParsedAddress(sender).email
                senderWithEmail[sender] = email
                cursor.moveToNext()
            }
            for (item in senderWithEmail) {
                val senderToReplace = item.key
                val normalizedEmail = item.value
                db.execSQL("UPDATE `$table` SET `$senderColumn` = ? where `$senderColumn` = ?;", arrayOf(normalizedEmail, senderToReplace))
            }
        }
        cursor.close()
    }

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        normalizeSenderColumn(database, "karma_whitelist", "sender")
        normalizeSenderColumn(database, "delete_action", "sender")
        normalizeSenderColumn(database, "karma_unsubscribe_info", "sender")
    }
}
