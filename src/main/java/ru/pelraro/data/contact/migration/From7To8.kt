/*
 * Creates the socials table from Social's name constants, then widens contact with seven more
 * VARCHAR columns.
 */
package ru.pelraro.data.contact.migration

import android.database.sqlite.SQLiteDatabase
import ru.pelraro.data.contact.Social
import ru.pelraro.data.migration.Migration

class From7To8: Migration {
    override fun migrate(database: SQLiteDatabase) {
        // IF NOT EXISTS makes this statement harmless to repeat; social_contact is BIGINT because
        // it holds the contact id written by Social's foreign field.
        database.execSQL("" +
                "CREATE TABLE IF NOT EXISTS `${Social.TABLE_NAME}` (" +
                    "`${Social.COL_NAME_ID}` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                    "`${Social.COL_NAME_TYPE}` VARCHAR , " +
                    "`${Social.COL_NAME_ACCOUNT}` VARCHAR , " +
                    "`${Social.COL_NAME_DISPLAY_NAME}` VARCHAR , " +
                    "`${Social.COL_NAME_CONTACT}` BIGINT ) " +
                "")

        // SQLite's ADD COLUMN has no IF NOT EXISTS form, so a rerun fails at the first column that
        // is already present and skips the rest. Existing rows read NULL in every new column.
        database.execSQL("ALTER TABLE `contact` ADD COLUMN `gender` VARCHAR;")
        database.execSQL("ALTER TABLE `contact` ADD COLUMN `company` VARCHAR;")
        database.execSQL("ALTER TABLE `contact` ADD COLUMN `job_title` VARCHAR;")
        database.execSQL("ALTER TABLE `contact` ADD COLUMN `boss` VARCHAR;")
        database.execSQL("ALTER TABLE `contact` ADD COLUMN `address` VARCHAR;")
        database.execSQL("ALTER TABLE `contact` ADD COLUMN `labels` VARCHAR;")
        database.execSQL("ALTER TABLE `contact` ADD COLUMN `server_id` VARCHAR;")
    }

}
