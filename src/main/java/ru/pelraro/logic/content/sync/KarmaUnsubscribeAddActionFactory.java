/*
 * Wraps the unsubscribe params in one sync command; the factory has no fields and keeps nothing
 * between calls.
 */
package ru.pelraro.logic.content.sync;

import android.content.Context;

import ru.pelraro.logic.cmd.karma.KarmaUnsubscribeSyncCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

/**
 * Stores the unsubscribe from the sender for sync.
 */
public class KarmaUnsubscribeAddActionFactory implements AddActionFactory<KarmaUnsubscribeSyncParams> {

    @Override
    public Command<?, ?> createAction(Context context, MailboxContext mailboxContext, KarmaUnsubscribeSyncParams params) {
        // Params pass through unchecked, and each call builds a new command.
        return new KarmaUnsubscribeSyncCommand(context, mailboxContext, params);
    }
}
