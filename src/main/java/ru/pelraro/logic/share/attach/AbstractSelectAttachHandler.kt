package ru.pelraro.logic.share.attach

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import com.my.mail.R
import ru.pelraro.logic.content.MailAttacheEntry
import ru.pelraro.logic.content.MailAttacheEntryLocalFile
import ru.pelraro.logic.content.MailAttacheEntryRemote
import ru.pelraro.logic.share.NewMailParameters
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.feedback.ToastFeedback
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.utils.UriUtils
import ru.pelraro.utils.safeutils.SafeCursorTask
import ru.pelraro.utils.safeutils.SafeErrorHandler
import java.io.File

/**
 * Failures of a single URI are reported by toast and skipped, so the other URIs still load.
 */
@LogConfig(logTag = "AbstractSelectAttachHandlerCursor", logLevel = Level.D)
abstract class AbstractSelectAttachHandler(
    parameters: NewMailParameters.Builder,
    context: Context
) : AttachHandler(parameters, context) {

    private val directoryRepository: DirectoryRepository = Locator.from(context).locate(
        DirectoryRepository::class.java
    )

    private fun createLocalFileEntry(cursor: Cursor): MailAttacheEntryLocalFile? {
        if (isPrivateFile(cursor)) return null
        // Without a DATA column there is no local path, so no entry is built.
        val index: Int = cursor.getColumnIndex(MediaStore.MediaColumns.DATA).takeIf { it != -1 } ?: return null
        val path = cursor.getString(index)
        val file = File(path)
        val uri = Uri.fromFile(file)
        val uriString = uri?.toString() ?: ""
        return MailAttacheEntryLocalFile(file.length(), file.name, file.absolutePath, uriString, null)

    }

    /**
     * Returns false when the DATA column is absent or null. Only a path the repository reports as
     * private is logged and rejected.
     */
    private fun isPrivateFile(cursor: Cursor): Boolean {
        val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA).takeIf { it != -1 } ?: return false
        val path = cursor.getString(index)
        if (path != null && directoryRepository.isPrivate(path)) {
            LOG.w("File is private! Path = $path")
            return true
        }
        return false
    }

    /**
     * URIs that UriUtils supports always take the remote route. The local route also needs a
     * non-blank DATA path that does not start with "http" and is not from the skydrive authority.
     */
    private fun isLocalContent(cursor: Cursor, uri: Uri): Boolean {
        if (UriUtils.isSupportedUri(uri)) return false
        val index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA)
        if (index < 0) return false
        val path = cursor.getString(index)
        return path != null && !path.startsWith("http") && !path.isBlank()
                && !isSkyDriveUri(uri)
    }

    private fun isSkyDriveUri(uri: Uri): Boolean {
        return "com.microsoft.skydrive.content.external" == uri.authority
    }

    override fun loadEntries() {
        val uris = this.uris
        val entries: MutableList<MailAttacheEntry> = mutableListOf()
        uris.forEach { uri ->
            var cursor: Cursor? = null
            try {
                // A failed query shows the error toast and yields null, so this URI adds nothing.
                cursor = object : SafeCursorTask<Cursor?, Context>(mContext) {
                    override fun run(context: Context): Cursor? {
                        return context.contentResolver.query(uri, PROJECTION, null, null, null)
                    }
                }.apply {
                    setErrorHandler(object : SafeErrorHandler<Throwable, Cursor?> {
                        public override fun call(throwable: Throwable?): Cursor? {
                            showError()
                            return null
                        }
                    })
                }.execute()
                // Only the first row of each cursor is read.
                if (cursor != null && cursor.moveToFirst()) {
                    val entry = if (isLocalContent(cursor, uri)) {
                        createLocalFileEntry(cursor)
                    } else {
                        createRemoteEntry(uri, cursor)
                    }
                    // Null entries, such as private files, are dropped. The rest keep URI order.
                    entry?.let { entries.add(it) }
                }
            } finally {
                // The cursor is closed even when building the entry throws.
                cursor?.close()
            }
        }
        // The list is handed over even when it is empty.
        mParameters.addAttachments(entries)
    }

    /**
     * A null uri gives an empty URI string and a display name with no path fallback.
     */
    protected open fun createRemoteEntry(uri: Uri?, cursor: Cursor): MailAttacheEntryRemote? {
        if (isPrivateFile(cursor)) return null
        val fileSize = CursorFileInfo.getFileSize(cursor)
        val displayName: String = CursorFileInfo.getDisplayName(uri, cursor)
        val uriString = uri?.toString() ?: ""
        return MailAttacheEntryRemote(fileSize, displayName, uriString)
    }

    protected fun showError() {
        ToastFeedback.obtain(mContext).createBuilder().setMessage(R.string.error).show()
    }

    abstract val uris: List<Uri>
    companion object {
        private val LOG: Log = Log.getLog(AbstractSelectAttachHandler::class.java)
        private val PROJECTION = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE
        )
    }
}
