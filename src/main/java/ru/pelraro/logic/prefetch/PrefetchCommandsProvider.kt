/*
 * Gives out the default prefetch commands by making a new MailPrefetchPlanner for the given
 * context and mailbox on each call.
 */
package ru.pelraro.logic.prefetch

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.Command

class PrefetchCommandsProvider(
  private val context: Context,
  private val mailboxContext: MailboxContext,
) {
  fun buildCommands(): List<Command<*, *>> =
    MailPrefetchPlanner(context, mailboxContext).createDefaultCommands()
}
