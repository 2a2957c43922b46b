/*
 * Creates the system_contact table only if it is missing, so running this step again leaves an
 * existing table and its rows untouched.
 */
package ru.pelraro.data.contact.migration

import android.database.sqlite.SQLiteDatabase
import ru.pelraro.data.migration.Migration

class From6To7: Migration {
    override fun migrate(database: SQLiteDatabase) {
        // The birthday is split into three INTEGER columns, emails and phones are each a single
        // VARCHAR column, and _id is an AUTOINCREMENT primary key, so SQLite never reuses the id
        // of a deleted row.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `system_contact` (" +
                    "`birth_day` INTEGER , " +
                    "`birth_month` INTEGER , " +
                    "`birth_year` INTEGER , " +
                    "`book_id` BIGINT , " +
                    "`comment` VARCHAR , " +
                    "`company` VARCHAR , " +
                    "`department` VARCHAR , " +
                    "`first_name` VARCHAR , " +
                    "`_id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                    "`job_title` VARCHAR , " +
                    "`last_name` VARCHAR , " +
                    "`middle_name` VARCHAR , " +
                    "`nickname` VARCHAR , " +
                    "`emails` VARCHAR , " +
                    "`phones` VARCHAR ) " +
                    "")
    }

}
