/*
 * Looks up the display name and byte size of a content URI through a ContentResolver and returns
 * them as a value object whose equality, hash and text form cover all three fields, or null when
 * the lookup cannot be made.
 */
package ru.pelraro.logic.content

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import ru.pelraro.logic.share.attach.CursorFileInfo
import ru.pelraro.utils.UriUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ImageInfoProvider")
object ImageInfoProvider {
    @JvmStatic private val LOG = Log.getLog(ImageInfoProvider::class.java)

    private val PROJECTION = arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)

    @JvmStatic
    fun queryImageInfo(resolver: ContentResolver, uri: Uri): ImageInfo? {
        // Non-content URIs return null without running any query.
        if (!UriUtils.isContentUri(uri)) return null
        val cursor = resolver.query(uri, PROJECTION, null, null)
        // A null cursor or one with no rows takes the else branch, which closes the cursor if
        // there is one and returns null.
        if (cursor != null && cursor.moveToFirst()) {
            try {
                return ImageInfo(uri,
                        CursorFileInfo.getDisplayName(uri, cursor),
                        CursorFileInfo.getFileSize(cursor))
            } catch (ex: Exception) {
                LOG.e("Failed when queried for file with URI: $uri", ex)
            } finally {
                cursor.close()
            }
        } else {
            cursor?.close()
        }
        return null
    }

    class ImageInfo(val uri: Uri, val displayName: String, val size: Long) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ImageInfo) return false
            return (uri == other.uri) && (displayName == other.displayName) && (size == other.size)
        }

        override fun hashCode(): Int {
            // Mixes the same three fields that equals compares, using the multiplier 31, so equal
            // objects always produce equal hashes.
            return (((uri.hashCode() * 31) + displayName.hashCode()) * 31) + size.hashCode()
        }

        override fun toString() = "ImageInfo(uri=$uri, displayName=$displayName, size=$size)"
    }
}
