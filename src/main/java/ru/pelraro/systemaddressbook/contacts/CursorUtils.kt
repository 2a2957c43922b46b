/*
 * Look up a column by name and read it, turning a null string into an empty one.
 */
package ru.pelraro.systemaddressbook.contacts

import android.database.Cursor

internal fun Cursor.readInt(colName: String): Int = getInt(getColumnIndex(colName))
internal fun Cursor.readString(colName: String): String = getString(getColumnIndex(colName)) ?: ""
