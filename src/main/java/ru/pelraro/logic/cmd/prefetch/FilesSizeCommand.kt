/*
 * Sums the byte lengths of the given files on the "COMPUTATION" executor. Files that do not exist
 * when checked add nothing, and an empty set gives 0.
 */
package ru.pelraro.logic.cmd.prefetch

import java.io.File
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorProvider

class FilesSizeCommand(
        params: Set<File>
) : Command<Set<File>, Long>(params) {
    override fun selectCodeExecutor(executorSelector: ExecutorProvider): CommandExecutor {
        return executorSelector.getExecutor("COMPUTATION")
    }

    override fun onExecute(executorSelector: ExecutorProvider): Long {
        return getParams()
                .asSequence()
                .filter { it.exists() }
                .fold(0L) { acc, file -> acc + file.length() }
    }
}
