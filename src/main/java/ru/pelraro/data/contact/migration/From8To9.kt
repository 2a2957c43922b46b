/*
 * Adds comment and birthday to contact as VARCHAR columns; existing rows read NULL for both.
 */
package ru.pelraro.data.contact.migration

import android.database.sqlite.SQLiteDatabase
import ru.pelraro.data.migration.Migration

class From8To9 : Migration {
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL("ALTER TABLE `contact` ADD COLUMN `comment` VARCHAR;")
        database.execSQL("ALTER TABLE `contact` ADD COLUMN `birthday` VARCHAR;")
    }
}
