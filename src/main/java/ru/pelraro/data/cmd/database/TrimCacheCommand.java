/*
 * Walks every value in the account cache's message storage. It removes, through the cache, each
 * message whose account name differs from the login held as the command's params. The work runs on
 * the executor named CACHE_IO and returns OK with the number of messages removed.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import ru.pelraro.data.cache.AccountCache;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Trims the account cache to the current account: the cached messages of every other login are
 * dropped (the database still holds them). OK carries the number of messages dropped.
 */
public class TrimCacheCommand extends Command<String, CommandStatus<?>> {

    private final Context context;
    private final AccountCache accountCache;

    public TrimCacheCommand(Context context, AccountCache accountCache, String login) {
        super(login);
        this.context = context;
        this.accountCache = accountCache;
    }

    public Context getContext() {
        return context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        int trimmed = 0;
        // Each value is cast to MailMessage, so the storage must hold only messages, or the cast
        // throws.
        for (Object value : accountCache.getMessageCache().getStorage().getAll()) {
            MailMessage message = (MailMessage) value;
            // With a non-null login, equals is false for a message whose account name is null, so
            // such a message is removed too.
            if (!getParams().equals(message.getAccountName())) {
                accountCache.remove(MailMessage.class, message.getGeneratedId());
                trimmed++;
            }
        }
        return new CommandStatus.OK<>(trimmed);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        // The executor is looked up from the provider by the name CACHE_IO.
        return executorProvider.getExecutor("CACHE_IO");
    }
}
