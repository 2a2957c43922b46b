/*
 * Adds an ActionCallbackWrapper, built from the given context, to the given command group.
 */
package ru.pelraro.logic.cmd

import android.content.Context
import ru.pelraro.cache.core.commands.ActionCallbackWrapper
import ru.pelraro.mailbox.cmd.CommandGroup2

class CommandGroupInitializer {
    fun addCommandTo(cmdGroup: CommandGroup2, context: Context) {
        cmdGroup.addCommand(ActionCallbackWrapper(context))
    }
}
