/*
 * Adds a BIGINT banner_id_extra column to ads_mediation; existing rows get NULL, and the table
 * must already exist.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class AdsMediationBannerIdMigration : Migration {

    private val addBannerIdMigrationSql =
        "ALTER TABLE ads_mediation ADD COLUMN banner_id_extra BIGINT DEFAULT NULL;"

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        database.execSQL(addBannerIdMigrationSql)
    }
}
