/*
 * Copies a local file's bytes into a content Uri through the ContentResolver, on the "FILE_IO"
 * executor. onExecute rejects a null Uri. For a non-null Uri, copyFileToUri opens the destination
 * in "w" mode, streams the file into it and closes both streams. Exceptions raised while opening
 * or copying are logged and reported as ERROR instead of propagating.
 */
package ru.pelraro.logic.cmd.attachments

import android.content.ContentResolver
import android.net.Uri
import java.io.File
import java.io.FileInputStream
import java.io.OutputStream
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "UploadAttachmentToUri", logLevel = Level.D)
class UploadAttachmentToUriCommand(
    private val contentResolver: ContentResolver,
    params: Params
) : Command<UploadAttachmentToUriCommand.Params, CommandStatus<Uri?>>(params) {

    companion object {
        private val LOG = Log.getLog(UploadAttachmentToUriCommand::class.java)
    }

    override fun selectCodeExecutor(selector: ExecutorProvider): CommandExecutor =
        selector.getExecutor("FILE_IO")

    override fun onExecute(selector: ExecutorProvider): CommandStatus<Uri?> {
        val destinationUri = params.uri
        if (destinationUri != null) {
            val copyFileToUriSuccessfully = copyFileToUri(params.source, destinationUri, contentResolver)
            // Both OK and ERROR carry the given Uri, and only a null Uri gives an ERROR without
            // one.
            return if (copyFileToUriSuccessfully) CommandStatus.OK(params.uri) else CommandStatus.ERROR(params.uri)
        }
        return CommandStatus.ERROR()
    }

    private fun copyFileToUri(file: File, uri: Uri, contentResolver: ContentResolver): Boolean {
        var fileInputStream: FileInputStream? = null
        var outputStream: OutputStream? = null
        return try {
            outputStream = contentResolver.openOutputStream(uri, "w")
            // openOutputStream can return null, and that counts as failure without the source file
            // ever being opened.
            if (outputStream != null) {
                fileInputStream = file.inputStream()
                // copyTo reads the whole input in buffered chunks and writes every chunk to the
                // destination.
                fileInputStream.copyTo(outputStream)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            LOG.e("Exception when was writing to system uri", e)
            false
        } finally {
            // Either stream may still be null here if opening failed. The output stream is closed
            // before the input stream.
            outputStream?.close()
            fileInputStream?.close()
        }
    }

    /**
     * A null uri is accepted and makes onExecute return a bare ERROR.
     */
    data class Params(val uri: Uri? , val source: File)
}
