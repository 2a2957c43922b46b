/*
 * Reads the whole bonus file into a String on the "CACHE_IO" executor. It returns OK with that
 * text, or ERROR when the file is absent, empty or access is refused.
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

@LogConfig(logLevel = Level.D, logTag = "BonusReadFromCacheCommand")
class BonusReadFromCacheCommand(private val bonusFile: File) : Command<String, CommandStatus<*>>(null) {

    companion object {
        private val log = Log.getLog(BonusReadFromCacheCommand::class.java)
    }

    override fun selectCodeExecutor(executorSelector: ExecutorProvider): CommandExecutor = executorSelector.getExecutor("CACHE_IO")

    override fun onExecute(executorSelector: ExecutorProvider): CommandStatus<*> {
        log.d("Trying to read bonuses from file ${bonusFile.absolutePath}")
        return try {
            // A zero-length file counts as missing: both cases return ERROR with a null payload
            // and no exception.
            if (!bonusFile.exists() || bonusFile.length() <= 0) {
                log.d("Target file is not found!")
                CommandStatus.ERROR<File>(null)
            } else {
                log.d("Target file with bonuses has been found! Reading content...")
                // readText decodes the whole file as UTF-8; only SecurityException is caught
                // below, so other I/O failures leave this method.
                val content = bonusFile.readText()
                log.d("Reading content OK!")
                CommandStatus.OK(content)
            }
        } catch (e: SecurityException) {
            log.w("Checking in cache failed!", e)
            CommandStatus.ERROR(e)
        }
    }
}
