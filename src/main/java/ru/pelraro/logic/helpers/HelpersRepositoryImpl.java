/*
 * Keeps each account's server-side helpers. loadHelpers fetches them in a background command,
 * saves each one under the account login, and posts it on the main thread to the handler
 * registered for its type. getHelper reads only from storage. updateHelper saves a changed helper
 * and applies it at once on the caller's thread. A handler must be registered before a load or
 * update to receive its helpers. A mailbox without a profile is ignored by all three methods.
 */
package ru.pelraro.logic.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.utils.Locator;
import ru.pelraro.util.log.Log;

/**
 * The helpers of the accounts: loaded from the server into the storage, each handed on the main
 * thread to the handler registered for its type; read and changed through the storage.
 */
public class HelpersRepositoryImpl implements HelpersRepository {

    private static final Log LOG = Log.getLog(HelpersRepositoryImpl.class);

    private final RequestArbiter arbiter;
    private final HelpersStorage storage;
    private final HelpersLoader loader;
    /**
     * Concurrent because the background command reads this map while handlers may be registered
     * from other threads. Each type keeps one handler, and a later registration replaces the
     * earlier one.
     */
    private final Map<Integer, HelperHandler> handlers = new ConcurrentHashMap<>();
    /**
     * Bound to the main looper, so onHelperLoaded callbacks always run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public HelpersRepositoryImpl(RequestArbiter arbiter, HelpersStorage storage, HelpersLoader loader) {
        this.arbiter = arbiter;
        this.storage = storage;
        this.loader = loader;
    }

    /**
     * The cast throws ClassCastException if the locator returns another HelpersRepository
     * implementation.
     */
    public static HelpersRepositoryImpl from(Context context) {
        return (HelpersRepositoryImpl) Locator.from(context).locate(HelpersRepository.class);
    }

    public static HelpersRepositoryImpl getInstance(Context context) {
        return from(context);
    }

    @Override
    public void registerHandler(int type, HelperHandler handler) {
        handlers.put(type, handler);
    }

    @Override
    public void loadHelpers(final MailboxContext mailboxContext) {
        // Without a profile there is no login to store helpers under, so nothing is fetched.
        if (mailboxContext.getProfile() == null) {
            return;
        }
        new Command<Void, Void>(null) {
            @Override
            protected Void onExecute(ExecutorProvider executorProvider) {
                String login = mailboxContext.getProfile().getLogin();
                try {
                    // Blocks on the server request. A failed request gives an empty list, so
                    // nothing is saved or posted.
                    List<HelpersStorage.StoredHelper> helpers = loader.load(mailboxContext);
                    for (final HelpersStorage.StoredHelper helper : helpers) {
                        // The helper is saved before its handler is posted, so a handler that
                        // reads storage sees the new value. A type with no handler is still
                        // stored.
                        storage.save(login, helper);
                        final HelperHandler handler = handlers.get(helper.getType());
                        if (handler != null) {
                            mainHandler.post(() -> handler.onHelperLoaded(mailboxContext, helper));
                        }
                    }
                } catch (Exception e) {
                    // Helpers saved before the failure stay in storage. The error is only logged.
                    LOG.w("Unable to load helpers", e);
                }
                return null;
            }

            @Override
            protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
                // Runs on the default executor, off the main thread, because the loader waits for
                // the request.
                return executorProvider.getDefaultExecutor();
            }
        }.execute(arbiter);
    }

    /**
     * The helper of that type kept for the mailbox's account; null when none is.
     */
    public Helper getHelper(MailboxContext mailboxContext, int type) {
        if (mailboxContext.getProfile() == null) {
            return null;
        }
        return storage.get(mailboxContext.getProfile().getLogin(), type);
    }

    /**
     * Keeps the changed helper for the mailbox's account and brings the account in line with it.
     */
    public void updateHelper(MailboxContext mailboxContext, HelperUpdate update) {
        // An update that is not a StoredHelper is dropped without any notice.
        if (mailboxContext.getProfile() == null || !(update instanceof HelpersStorage.StoredHelper)) {
            return;
        }
        HelpersStorage.StoredHelper helper = (HelpersStorage.StoredHelper) update;
        storage.save(mailboxContext.getProfile().getLogin(), helper);
        HelperHandler handler = handlers.get(helper.getType());
        if (handler != null) {
            // applyHelper is called synchronously on the caller's thread, unlike onHelperLoaded,
            // which is posted to the main thread.
            handler.applyHelper(mailboxContext, helper);
        }
    }
}
