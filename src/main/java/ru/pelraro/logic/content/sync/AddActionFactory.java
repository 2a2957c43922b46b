/*
 * Builds the mailbox command that performs a sync action from its typed params.
 */
package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

public interface AddActionFactory<P> {
    Command<?, ?> createAction (Context context, MailboxContext mailboxContext, P params);
}
