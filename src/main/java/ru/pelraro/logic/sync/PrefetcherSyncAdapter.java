/*
 * Sync adapter that turns framework sync requests into prefetcher events. Each request is posted
 * to a Handler and handled later. The event type comes from the extras and defaults to a manual
 * sync. If the account's profile is valid and found, a mailbox context is built with the active
 * folder, and the event's handler is run with the prefetcher's state for that account.
 */
package ru.pelraro.logic.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.Handler;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.prefetch.Prefetcher;
import ru.pelraro.logic.prefetch.PrefetcherStateListener;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "PrefetcherSyncAdapter", logLevel = Level.D)
class PrefetcherSyncAdapter extends AbstractThreadedSyncAdapter {

    private final static Log LOG = Log.getLog(PrefetcherSyncAdapter.class);

    private final MailContentManager dataManager;
    private final Prefetcher prefetcher;
    /**
     * Bound to the Looper of the thread that builds the adapter, so that thread must have a
     * Looper, and sync work runs there rather than on the sync thread.
     */
    private final Handler handler;


    public PrefetcherSyncAdapter(final Context context, final boolean autoInitialize) {
        super(context, autoInitialize);
        LOG.d("PrefetcherSyncAdapter");
        dataManager = CommonDataManager.from(context);
        prefetcher = Locator.from(context).locate(Prefetcher.class);
        handler = new Handler();
    }

    /**
     * Linear scan that returns the first profile whose login equals the given one, or null when
     * none matches.
     */
    public static MailboxProfile findProfileByLogin(String login, MailContentManager dataManager) {
        for (MailboxProfile p : dataManager.getProfiles()) {
            if (p.getLogin().equals(login)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Events for invalid or unknown accounts are dropped silently after logging.
     */
    private void handlePrefetchEvent(Account account, Bundle extras, PrefetcherStateListener.PrefetcherEvent event) {
        LOG.d("event=" + event + " account =" + account.name);
        if (BaseMailboxContext.isProfileValid(this.getContext(), account.name)) {
            MailboxProfile mailbox = findProfileByLogin(account.name, dataManager);
            if (mailbox != null) {
                BaseMailboxContext ctx = new BaseMailboxContext(mailbox);
                ctx.setFolderId(dataManager.getActiveFolderId());
                event.getEventHandler(prefetcher.getPrefetcherState(account), account, extras).handle(ctx);
            }
        }
    }

    @Override
    public void onPerformSync(final Account account,
                              final Bundle extras,
                              final String authority,
                              final ContentProviderClient provider,
                              final SyncResult syncResult) {
        // Returns at once after posting, so the framework sees the sync as finished before the
        // event is handled. syncResult is never updated, so failures are not reported to the
        // framework.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Unknown codes make fromInt return null, and the event is then ignored.
                final PrefetcherStateListener.PrefetcherEvent event = PrefetcherStateListener.PrefetcherEvent.fromInt(extras
                        .getInt("EXTRA_EVENT_TYPE_KEY", PrefetcherStateListener.PrefetcherEvent.MANUAL_SYNC.getValue()));
                if (event != null) {
                    handlePrefetchEvent(account, extras, event);
                }

            }
        });
    }

}
