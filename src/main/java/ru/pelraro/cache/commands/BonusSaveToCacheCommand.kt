/*
 * Writes the given content into the bonus file on the "CACHE_IO" executor, creating the file first
 * when it does not exist, and returns OK or ERROR.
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

@LogConfig(logLevel = Level.D, logTag = "BonusSaveToCacheCommand")
class BonusSaveToCacheCommand(private val bonusFile: File,
                              private val content: String) : Command<String, CommandStatus<Unit>>(null) {

    companion object {
        private val log = Log.getLog(BonusSaveToCacheCommand::class.java)
    }

    override fun selectCodeExecutor(executorSelector: ExecutorProvider): CommandExecutor = executorSelector.getExecutor("CACHE_IO")

    override fun onExecute(executorSelector: ExecutorProvider): CommandStatus<Unit> {
        log.d("Writing JSON content to file ${bonusFile.absolutePath}...")
        // Because of short-circuit evaluation, createNewFile runs only for a missing file, and
        // ERROR comes only when that creation returns false.
        return if (!bonusFile.exists() && !bonusFile.createNewFile()) {
            log.e("Failed to create file with bonuses!")
            CommandStatus.ERROR()
        } else {
            // Replaces any earlier content entirely, written as UTF-8.
            bonusFile.writeText(content)
            log.d("Writing JSON has finished!")
            CommandStatus.OK()
        }
    }
}
