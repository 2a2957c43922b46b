package ru.pelraro.logic.share.attach

import android.content.ContentResolver
import android.net.Uri

/**
 * Uris that an incoming intent may not hand over as an attachment: the system settings provider and
 * files under the private data folders.
 */
object ContentUriChecks {

    private val PRIVATE_PATHS = listOf("/data/", "/proc/", "/system/")

    @JvmStatic
    fun isSystemUri(uri: Uri): Boolean {
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            return "settings" == uri.authority
        }
        val path = uri.path ?: return false
        return ContentResolver.SCHEME_FILE == uri.scheme && PRIVATE_PATHS.any { path.startsWith(it) }
    }
}
