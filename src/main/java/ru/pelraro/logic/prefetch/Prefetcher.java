/*
 * Keeps one prefetch state per account name, created on first request under the object's lock, and
 * runs the commands planned for a mailbox context on the located request arbiter. prefetchFor
 * turns the mailbox profile's login into an account, fetches that account's state and prefetches;
 * withPrefetcher hands this same instance to the callback.
 */
package ru.pelraro.logic.prefetch;

import android.accounts.Account;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * Loads ahead what a mailbox is likely to show next. Each account has one state, made on first
 * use; a prefetch runs the commands PrefetchCommandsProvider plans for the mailbox on the request
 * arbiter.
 */
@LogConfig(logTag = "Prefetcher", logLevel = Level.D)
public class Prefetcher implements PrefetcherProvider {

    private static final Log LOG = Log.getLog(Prefetcher.class);

    private final Context context;
    /**
     * Keyed by account name only and touched only inside the synchronized getPrefetcherState.
     */
    private final Map<String, PrefetcherState> states = new HashMap<>();

    public Prefetcher(Context context) {
        this.context = context;
    }

    public synchronized PrefetcherState getPrefetcherState(Account account) {
        PrefetcherState state = states.get(account.name);
        if (state == null) {
            state = new PrefetcherState(context);
            states.put(account.name, state);
        }
        return state;
    }

    public void prefetchFor(MailboxContext mailboxContext) {
        // The account type is fixed here, so only the login tells states apart.
        getPrefetcherState(new Account(mailboxContext.getProfile().getLogin(), "com.my.mail")).prefetch(mailboxContext);
    }

    @Override
    public void withPrefetcher(Account account, PrefetcherCallback callback) {
        // Calls back at once on the caller's thread; the account is not used.
        callback.onPrefetcher(this);
    }

    /**
     * The prefetch of one account.
     */
    public static class PrefetcherState {
        private final Context context;

        PrefetcherState(Context context) {
            this.context = context;
        }

        public void prefetch(MailboxContext mailboxContext) {
            RequestArbiter arbiter = Locator.locate(context, RequestArbiter.class);
            // The commands are built anew from the given context and mailbox for each prefetch,
            // and each runs in the order the provider lists them.
            for (Command<?, ?> command : new PrefetchCommandsProvider(context, mailboxContext).buildCommands()) {
                LOG.d("Prefetching with " + command);
                command.execute(arbiter);
            }
        }
    }
}
