/*
 * Resolves a URL to a local file by first looking it up in a shared cache directory and, only when
 * that lookup does not report OK, downloading it into the same place. The constructor queues the
 * cache check, and onExecuteCommand inspects each finished command's status to either set the
 * group's result or queue the download as a follow-up. The download therefore always runs after
 * the cache check. The result is Either.success with the file, or Either.unitFailure when the
 * download fails.
 */
package ru.pelraro.logic.cmd.filedownload

import android.content.Context
import ru.pelraro.cache.commands.CheckInCacheCommand
import ru.pelraro.data.cmd.server.DownloadFileCmd
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandGroup
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Either
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.util.DirectoryRepository
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.io.File

@LogConfig(logTag = "FileDownloadingCommandGroup", logLevel = Level.D)
class FileDownloadingCommandGroup(private val context: Context, private val url: String, extension: String) : CommandGroup<Either<File, Unit>>() {
    private val cacheDir = DirectoryRepository.from(context).sharedFileCacheDir
    /**
     * Built from the URL's hash code and the extension, so the same URL and extension give the
     * same name on every run; for example, a URL hashing to -12 with extension "pdf" becomes
     * "-12.pdf".
     */
    private val fileName = "${url.hashCode()}.$extension"

    init {
        log.d("Trying to find file with URL \"$url\" in the cache...")
        addCommand(CheckInCacheCommand(cacheDir, fileName))
    }

    override fun <T : Any?> onExecuteCommand(cmd: Command<*, T>, selector: ExecutorProvider): T {
        // The command runs inside the super call, and its status is returned unchanged at the end,
        // so the branching below only reacts to it.
        val result = super.onExecuteCommand(cmd, selector)
        when (cmd) {
            is CheckInCacheCommand -> when (result) {
                is CommandStatus.OK<*> -> {
                    val file: File = result.data as File
                    log.d("File with name ${file.name} has been found in cache!")
                    setResult(Either.success(file))
                }
                else -> {
                    log.d("File has not been found in cache, attempting to download it...")
                    // The download target is the exact cacheDir/fileName the check looked for, so
                    // a later run finds this file in the cache.
                    addCommand(DownloadFileCmd(context, DownloadFileCmd.Params(File(cacheDir, fileName), url)))
                }
            }
            is DownloadFileCmd -> when (result) {
                is CommandStatus.OK<*> -> {
                    val file = (result.data as DownloadFileCmd.Result).file
                    log.d("Downloading has finished! Result: $file")
                    setResult(Either.success(file))
                }
                else -> {
                    log.d("Downloading has failed!")
                    setResult(Either.unitFailure())
                }
            }
        }
        return result
    }

    companion object {
        private val log = Log.getLog(FileDownloadingCommandGroup::class.java)
    }
}
