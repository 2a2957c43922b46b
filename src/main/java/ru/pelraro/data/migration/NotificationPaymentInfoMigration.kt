/*
 * Adds the suggested_action and payment_info text columns to the notification table, both NULL by
 * default.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class NotificationPaymentInfoMigration : Migration {
    private val suggestedAction =
        "ALTER TABLE notification ADD COLUMN suggested_action VARCHAR DEFAULT NULL;"
    private val paymentInfo =
        "ALTER TABLE notification ADD COLUMN payment_info VARCHAR DEFAULT NULL;"

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        // SQLite's ADD COLUMN adds one column per statement, so two statements are needed.
        database.execSQL(suggestedAction)
        database.execSQL(paymentInfo)
    }
}
