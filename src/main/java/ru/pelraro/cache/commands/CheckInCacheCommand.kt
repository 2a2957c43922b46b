/*
 * Checks on the "FILE_IO" executor whether a file named by the command params exists in cacheDir
 * and has content. It returns OK with the File itself, ready for the caller to use, or ERROR
 * otherwise.
 */
package ru.pelraro.cache.commands

import java.io.File
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "CheckInCacheCmd")
class CheckInCacheCommand(private val cacheDir: File,
                          fileName: String) : Command<String, CommandStatus<*>>(fileName) {

    companion object {
        private val log = Log.getLog(CheckInCacheCommand::class.java)
    }

    override fun selectCodeExecutor(executorSelector: ExecutorProvider): CommandExecutor = executorSelector.getExecutor("FILE_IO")

    override fun onExecute(executorSelector: ExecutorProvider): CommandStatus<*> {
        // Local extension so the lookup can be written against the resolved File; an empty file
        // counts the same as a missing one.
        fun File.checkForContent(): CommandStatus<*> {
            return if (!exists() || length() <= 0) {
                log.d("Target file with name ${params} not found!")
                CommandStatus.ERROR<File>(null)
            } else {
                log.d("Target file with name ${params} has been found!")
                CommandStatus.OK(this)
            }
        }
        return try {
            // The name is resolved relative to cacheDir, e.g. cacheDir /c with "a.jpg" checks
            // /c/a.jpg.
            File(cacheDir, params).checkForContent()
        } catch (e: SecurityException) {
            log.w("Checking in cache failed!", e)
            CommandStatus.ERROR(e)
        }
    }
}
