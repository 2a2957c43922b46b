/*
 * Extension helpers over Android SQLite: cursor column access by name, cursor iteration that
 * always closes the cursor, and schema wipes. Drops run inside execTransaction, which commits only
 * if the action returns without throwing.
 */
package com.vk.stat.storage

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

internal fun SQLiteDatabase.rawQuery(sql: String) = rawQuery(sql, null)

internal fun Cursor.getString(column: String): String = getString(getColumnIndexOrThrow(column))

internal fun Cursor.getInt(column: String): Int = getInt(getColumnIndexOrThrow(column))

/**
 * Walks every row from the first and closes the cursor through use, even if action throws; an
 * empty cursor runs action zero times.
 */
internal inline fun Cursor.forEach(action: (Cursor) -> Unit) {
    use { cursor ->
        if (moveToFirst()) {
            while (!cursor.isAfterLast) {
                action(this)
                cursor.moveToNext()
            }
        }
    }
}

internal inline fun <R : Any?> Cursor.map(transform: (Cursor) -> R): List<R> {
    // Pre-sized with the cursor's row count; the list is returned after the cursor has been
    // closed.
    val result = ArrayList<R>(count)
    use { cursor ->
        if (moveToFirst()) {
            while (!cursor.isAfterLast) {
                result.add(transform(this))
                cursor.moveToNext()
            }
        }
    }
    return result
}

internal fun SQLiteDatabase.getAllTables(): List<String> {
    val query = "SELECT name FROM sqlite_master WHERE type='table'"
    // A null cursor yields an empty list instead of failing.
    return rawQuery(query)?.map {
        it.getString(0)
    } ?: mutableListOf()
}

// SQLite's own service tables are kept
internal fun SQLiteDatabase.dropAllTables() {
    execTransaction {
        val tables = getAllTables()
            .filter { it != "android_metadata" && it != "sqlite_sequence" }

        tables.forEach { execSQL("DROP TABLE IF EXISTS $it") }
    }
}

internal fun SQLiteDatabase.dropAll() {
    execTransaction {
        dropAllTables()
    }
}

/**
 * Opens a non-exclusive transaction. endTransaction runs in finally, so if action throws before
 * setTransactionSuccessful the work is rolled back and the exception propagates; dropAll nests
 * dropAllTables' transaction inside its own.
 */
internal fun <R : Any?> SQLiteDatabase.execTransaction(action: (SQLiteDatabase) -> R): R {
    beginTransactionNonExclusive()
    return try {
        val res = action(this)
        setTransactionSuccessful()
        res
    } finally {
        endTransaction()
    }
}
