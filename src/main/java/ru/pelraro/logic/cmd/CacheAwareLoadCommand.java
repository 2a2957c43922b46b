package ru.pelraro.logic.cmd;

import android.content.Context;

import ru.pelraro.data.cmd.server.CommandChain;
import ru.pelraro.data.cmd.server.ServerCommandKey;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;

/**
 * One load of a further page: the cache read, then the sync command as a server command of the
 * mailbox's account. The result maps each to its status, so the sync's status is found through
 * its ServerCommandKey.
 */
public class CacheAwareLoadCommand extends CommandChain {

    public CacheAwareLoadCommand(Context context, MailboxContext mailboxContext, Command<?, ?> cacheCommand,
            CacheCommand<?, ?, ?> syncCommand) {
        super(cacheCommand, new ServerCommandKey(context, mailboxContext, syncCommand));
    }
}
