/*
 * Adds a theme column to the accounts table in one ALTER TABLE, which fails if run twice because
 * the column then exists.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class AccountThemeMigration : Migration {
    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        with(database) {
            execSQL("ALTER TABLE 'accounts' ADD COLUMN `theme` VARCHAR DEFAULT ``;")
        }
    }
}
