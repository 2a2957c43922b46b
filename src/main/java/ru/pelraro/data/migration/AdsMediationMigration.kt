/*
 * Replaces the ads_mediation table: it is dropped and created again from a fixed column list.
 * Every stored row is lost, and the table ends up with exactly the columns in createTableSql.
 */
package ru.pelraro.data.migration

import android.database.sqlite.SQLiteDatabase
import java.sql.SQLException

class AdsMediationMigration : Migration {

    /**
     * Only provider is NOT NULL; banner_id and interstitial_id are BIGINT and rating is DOUBLE
     * PRECISION. banner_id_extra is not in this list, so AdsMediationBannerIdMigration must run
     * after this step for that column to exist.
     */
    private val createTableSql =
        "CREATE TABLE IF NOT EXISTS `ads_mediation` (" +
                "`id` INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "`ad_mark_text_color` VARCHAR , " +
                "`ad_mark_text_color_google` VARCHAR , " +
                "`ad_mark_text_color_google_night` VARCHAR , " +
                "`ad_mark_text_color_night` VARCHAR , " +
                "`advertising_label` VARCHAR , " +
                "`advertising_correlator` VARCHAR , " +
                "`age_restrictions` VARCHAR , " +
                "`avatar_border_color` VARCHAR , " +
                "`avatar_border_color_night` VARCHAR , " +
                "`banner_id` BIGINT , " +
                "`content_bg_color` VARCHAR , " +
                "`content_bg_color_night` VARCHAR , " +
                "`bid` VARCHAR , " +
                "`call_to_action_border_color` VARCHAR , " +
                "`call_to_action_border_color_night` VARCHAR , " +
                "`cta_btn_bg_color` VARCHAR , " +
                "`cta_btn_bg_color_night` VARCHAR , " +
                "`call_to_action` VARCHAR , " +
                "`call_to_action_night` VARCHAR , " +
                "`call_to_action_title` VARCHAR , " +
                "`call_to_action_visibility` SMALLINT , " +
                "`deep_link` VARCHAR , " +
                "`timeout` INTEGER , " +
                "`description` VARCHAR , " +
                "`disclaimer_description` VARCHAR , " +
                "`disclaimer_title` VARCHAR , " +
                "`extern_id` VARCHAR , " +
                "`frame_thickness_size` INTEGER , " +
                "`ad_mark_bg_color_google` VARCHAR , " +
                "`ad_mark_bg_color_google_night` VARCHAR , " +
                "`highlight_ad_label` SMALLINT , " +
                "`icon_url` VARCHAR , " +
                "`image_url` VARCHAR , " +
                "`interstitial_id` BIGINT , " +
                "`placement_id` VARCHAR , " +
                "`progress_color` VARCHAR , " +
                "`progress_color_night` VARCHAR , " +
                "`progress_text_color` VARCHAR , " +
                "`progress_text_color_night` VARCHAR , " +
                "`progress_text_frame_color` VARCHAR , " +
                "`progress_text_frame_color_night` VARCHAR , " +
                "`provider` VARCHAR NOT NULL , " +
                "`rating` DOUBLE PRECISION , " +
                "`snippet_text_color` VARCHAR , " +
                "`snippet_text_color_night` VARCHAR , " +
                "`stroke_color` VARCHAR , " +
                "`stroke_color_night` VARCHAR , " +
                "`subject_text_color` VARCHAR , " +
                "`subject_text_color_night` VARCHAR , " +
                "`title` VARCHAR , " +
                "`tracking_link` VARCHAR , " +
                "`type` VARCHAR , " +
                "`url_scheme` VARCHAR ) "

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        // A plain DROP TABLE raises an error if ads_mediation does not exist yet.
        database.execSQL("DROP TABLE ads_mediation;")
        // Must follow the drop: because of IF NOT EXISTS, creating first would keep the old table
        // with its old columns.
        database.execSQL(createTableSql)
    }
}
