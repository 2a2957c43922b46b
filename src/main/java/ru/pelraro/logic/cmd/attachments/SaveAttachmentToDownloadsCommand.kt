/*
 * Saves a local file into the shared Downloads collection through MediaStore. onExecute inserts a
 * pending Downloads row built from the AttachInformation. It then runs
 * UploadAttachmentToUriCommand with the same executor provider to copy the source file into that
 * row's Uri, and finally clears the pending flag. Whenever a row was created, the returned status
 * carries its Uri, so a caller can tell an ERROR with a Uri (row exists, copy or finalize failed)
 * from a bare ERROR (insert returned null).
 */
package ru.pelraro.logic.cmd.attachments

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.provider.MediaStore
import java.io.File
import ru.pelraro.logic.content.AttachInformation
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.network.NetworkCommand
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "UploadAttachmentToUri", logLevel = Level.D)
class SaveAttachmentToDownloadsCommand(
    private val contentResolver: ContentResolver,
    params: Params
) : Command<SaveAttachmentToDownloadsCommand.Params, CommandStatus<Uri?>>(params) {

    override fun selectCodeExecutor(selector: ExecutorProvider): CommandExecutor =
        selector.getExecutor("FILE_IO")

    override fun onExecute(selector: ExecutorProvider): CommandStatus<Uri?> {
        val destinationUri = insertPendingDownload(contentResolver, params.info)
        if (destinationUri != null) {
            // The copy's status is checked before the row is finalized, so the pending flag is
            // cleared only after the bytes were written successfully.
            val isUri = UploadAttachmentToUriCommand(
                contentResolver,
                UploadAttachmentToUriCommand.Params(destinationUri, params.source)
            ).execute(selector).getOrThrow()
            if (NetworkCommand.statusOK(isUri)) {
                val isSaved = markDownloadComplete(destinationUri, contentResolver)
                // A copy can succeed and the result still be ERROR if the update changes no rows.
                return if (isSaved) CommandStatus.OK(destinationUri) else CommandStatus.ERROR(destinationUri)
            }
            return CommandStatus.ERROR(destinationUri)
        }
        return CommandStatus.ERROR()
    }

    private fun insertPendingDownload(contentResolver: ContentResolver, information: AttachInformation): Uri? {
        val values = buildContentValues(information)
        // insert returns null when the provider cannot create the row, and onExecute then returns
        // ERROR with no Uri.
        return contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
    }

    private fun markDownloadComplete(uri: Uri, contentResolver: ContentResolver): Boolean {
        val done = ContentValues().apply {
            put(MediaStore.Downloads.IS_PENDING, 0)
        }
        // update returns the number of rows changed, and only a positive count is treated as
        // success.
        return contentResolver.update(uri, done, null, null) > 0
    }

    private fun buildContentValues(information: AttachInformation): ContentValues {
        return ContentValues().apply {
            // DISPLAY_NAME and TITLE both get fullName. IS_PENDING 1 keeps the entry hidden from
            // other apps until markDownloadComplete sets it back to 0.
            put(MediaStore.Downloads.DISPLAY_NAME, information.fullName)
            put(MediaStore.Downloads.TITLE, information.fullName)
            put(MediaStore.Downloads.SIZE, information.fileSizeInBytes)
            put(MediaStore.Downloads.MIME_TYPE, information.contentType)
            put(MediaStore.Downloads.IS_PENDING, 1)
        }
    }

    /**
     * info describes the MediaStore entry to create, and source is the local file whose bytes are
     * copied into it.
     */
    data class Params(val info: AttachInformation, val source: File)
}
