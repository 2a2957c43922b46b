/*
 * Serves as both the event Storage and the id-chain state store on one SQLiteOpenHelper. Each
 * event is saved as one JSON string row. restore and remove work as a pair: remove deletes exactly
 * the row ids that restore returned, so rows saved in between stay for a later batch. The two
 * chains are kept as named JSON rows in a separate state table.
 */
package com.vk.stat.storage

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.vk.stat.scheme.SchemeStatJson
import com.vk.stat.storage.state.EventStateStorage
import com.vk.stat.storage.state.StateWrapper
import com.vk.stat.utils.EventState

/**
 * Events and the id chains in one SQLite database. Each of the four stores (important or not,
 * product or benchmark) is its own table; restore reads at most RESTORE_LIMIT rows, oldest first,
 * merged into one JSON array.
 */
internal class DatabaseStorage(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION), Storage, EventStateStorage {

    override fun onCreate(db: SQLiteDatabase) {
        TABLES.forEach {
            // AUTOINCREMENT ids only grow, so ordering by id in restore gives insertion order.
            db.execSQL("CREATE TABLE IF NOT EXISTS $it ($COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, $COLUMN_DATA TEXT)")
        }
        // name is the primary key, so replace() in save overwrites the product or benchmark row
        // instead of adding another.
        db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_STATE ($COLUMN_NAME TEXT PRIMARY KEY, $COLUMN_DATA TEXT)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // onCreate runs after dropAllTables, so the tables exist again for the new version.
        db.dropAllTables()
        onCreate(db)
    }

    /**
     * Maps the two flags to one of four tables; for example, important=true and isProduct=false
     * gives benchmark_events_important.
     */
    private fun table(important: Boolean, isProduct: Boolean) = when {
        isProduct && important -> TABLE_PRODUCT_IMPORTANT
        isProduct -> TABLE_PRODUCT
        important -> TABLE_BENCHMARK_IMPORTANT
        else -> TABLE_BENCHMARK
    }

    override fun save(important: Boolean, isProduct: Boolean, data: String?) {
        // Null or empty payloads are skipped, so no stored row has empty data.
        if (data.isNullOrEmpty()) return
        val values = ContentValues()
        values.put(COLUMN_DATA, data)
        writableDatabase.insert(table(important, isProduct), null, values)
    }

    override fun restore(important: Boolean, isProduct: Boolean): Storage.StorageData {
        val rows = arrayListOf<String>()
        val indexes = arrayListOf<Int>()
        // The limit caps a batch at 100 rows. With 250 queued rows and every send succeeding,
        // three send runs drain the table: 100, 100, then 50.
        readableDatabase.rawQuery(
            "SELECT $COLUMN_ID, $COLUMN_DATA FROM ${table(important, isProduct)} ORDER BY $COLUMN_ID LIMIT $RESTORE_LIMIT"
        ).forEach {
            indexes.add(it.getInt(COLUMN_ID))
            rows.add(it.getString(COLUMN_DATA))
        }
        if (rows.isEmpty()) return Storage.StorageData()
        // indexes lists the row ids of exactly this batch, for remove to delete after a successful
        // send.
        return Storage.StorageData(SchemeStatJson.toJsonArray(rows), indexes)
    }

    override fun remove(important: Boolean, isProduct: Boolean, data: Storage.StorageData?) {
        val indexes = data?.indexes
        // A null batch, or one without ids, deletes nothing.
        if (indexes.isNullOrEmpty()) return
        // One ? per id; for example, ids 3, 4 and 9 give id IN (?,?,?) with the args "3", "4" and
        // "9".
        val placeholders = indexes.joinToString(",") { "?" }
        writableDatabase.delete(
            table(important, isProduct),
            "$COLUMN_ID IN ($placeholders)",
            indexes.map { it.toString() }.toTypedArray()
        )
    }

    override fun removeAll(important: Boolean, isProduct: Boolean) {
        writableDatabase.delete(table(important, isProduct), null, null)
    }

    override fun clear() {
        val db = writableDatabase
        db.dropAll()
        onCreate(db)
    }

    override fun save(productState: EventState, benchmarkState: EventState) {
        writableDatabase.execTransaction { db ->
            db.replace(TABLE_STATE, null, stateValues(STATE_PRODUCT, productState))
            db.replace(TABLE_STATE, null, stateValues(STATE_BENCHMARK, benchmarkState))
        }
    }

    private fun stateValues(name: String, state: EventState) = ContentValues().apply {
        put(COLUMN_NAME, name)
        // Each state is stored as the JSON of its wrapped form, which restore reads back through
        // StateWrapper.fromJson.
        put(COLUMN_DATA, StateWrapper.toJson(state.wrap()))
    }

    override fun restore(): Pair<EventState, EventState>? {
        val states = HashMap<String, String>()
        readableDatabase.rawQuery("SELECT $COLUMN_NAME, $COLUMN_DATA FROM $TABLE_STATE").forEach {
            states[it.getString(COLUMN_NAME)] = it.getString(COLUMN_DATA)
        }
        // null means no state row exists at all; if only one of the two keys is missing, fromJson
        // gets null for that key.
        if (states.isEmpty()) return null
        return Pair(
            StateWrapper.fromJson(states[STATE_PRODUCT]).toEventState(),
            StateWrapper.fromJson(states[STATE_BENCHMARK]).toEventState()
        )
    }

    companion object {
        private const val DATABASE_NAME = "vk_stat.db"
        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade on databases created with the older
         * version.
         */
        private const val DATABASE_VERSION = 1
        private const val RESTORE_LIMIT = 100

        private const val TABLE_PRODUCT = "product_events"
        private const val TABLE_PRODUCT_IMPORTANT = "product_events_important"
        private const val TABLE_BENCHMARK = "benchmark_events"
        private const val TABLE_BENCHMARK_IMPORTANT = "benchmark_events_important"
        private val TABLES = listOf(TABLE_PRODUCT, TABLE_PRODUCT_IMPORTANT, TABLE_BENCHMARK, TABLE_BENCHMARK_IMPORTANT)
        private const val TABLE_STATE = "event_state"

        private const val COLUMN_ID = "id"
        private const val COLUMN_DATA = "data"
        private const val COLUMN_NAME = "name"

        private const val STATE_PRODUCT = "product"
        private const val STATE_BENCHMARK = "benchmark"
    }
}
