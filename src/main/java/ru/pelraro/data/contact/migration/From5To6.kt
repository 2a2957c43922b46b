/*
 * Adds an index on the priority column of contact, logging before and after; the statement lacks
 * IF NOT EXISTS, so running it twice raises an error because the index already exists.
 */
package ru.pelraro.data.contact.migration

import android.database.sqlite.SQLiteDatabase
import ru.pelraro.data.migration.Migration
import ru.pelraro.util.log.Log
import java.sql.SQLException

class From5To6: Migration {

    companion object {
        private val LOG = Log.getLog(From5To6::class.java)
    }

    @Throws(SQLException::class)
    override fun migrate(database: SQLiteDatabase) {
        LOG.v("start")
        database.execSQL("CREATE INDEX `priority_index` ON `contact` ( `priority` )")
        LOG.v("success end")
    }
}
