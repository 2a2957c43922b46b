/*
 * Reads a shared file's display name and size from a content-provider cursor. It falls back to the
 * URI's last path segment, or to an empty string or zero, when a column is absent.
 */
package ru.pelraro.logic.share.attach

import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns

object CursorFileInfo {

    fun getDisplayName(uri: Uri?, cursor: Cursor): String {
        val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME).takeIf { it != -1}
        if (index == null) {
            return uri?.lastPathSegment ?: ""
        }
        // A null name in the column falls back the same way as a missing column: first the last
        // path segment, then an empty string.
        return cursor.getString(index) ?: uri?.lastPathSegment ?: ""
    }

    fun getFileSize(cursor: Cursor): Long {
        val index = cursor.getColumnIndex(OpenableColumns.SIZE).takeIf { it != -1} ?: return 0
        return cursor.getLong(index)
    }
}
