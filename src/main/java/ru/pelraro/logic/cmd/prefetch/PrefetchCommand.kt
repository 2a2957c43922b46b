package ru.pelraro.logic.cmd.prefetch

import android.content.Context
import ru.pelraro.logic.content.MailboxContext
import ru.pelraro.mailbox.cmd.CommandGroup2

/**
 * A group of commands that loads ahead something of one mailbox. Subclasses add the commands and
 * set the group's result.
 */
abstract class PrefetchCommand(
    protected val context: Context,
    protected val mailboxContext: MailboxContext
) : CommandGroup2() {

    /**
     * The login of the mailbox the prefetch is for.
     */
    protected val login: String
        get() = mailboxContext.profile.login
}
