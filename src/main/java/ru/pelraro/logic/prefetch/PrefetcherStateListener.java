package ru.pelraro.logic.prefetch;

import android.accounts.Account;
import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * Follows what the data manager shows, so the prefetch knows the folder in view and which
 * message contents are already cached (by login). Paused on clearing local data, until a folder
 * is set again.
 */
public class PrefetcherStateListener {

    private final CommonDataManager dataManager;
    private final Map<String, Set<String>> loadedContents = new HashMap<>();
    private long folderId;
    private boolean paused;

    public PrefetcherStateListener(CommonDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public synchronized void setFolder(long folderId) {
        this.folderId = folderId;
        paused = false;
    }



    public synchronized void onContentLoaded(MailMessageContent content) {
        Set<String> ids = loadedContents.get(content.getAccountName());
        if (ids == null) {
            ids = new HashSet<>();
            loadedContents.put(content.getAccountName(), ids);
        }
        ids.add(content.getId());
    }


    public synchronized void clearPrefetchFor(String login) {
        loadedContents.remove(login);
    }

    public synchronized void clearPrefetchForLogins(List<String> logins) {
        for (String login : logins) {
            clearPrefetchFor(login);
        }
    }

    public synchronized void pause() {
        paused = true;
        loadedContents.clear();
    }

    /**
     * Lets the prefetch run again after a pause; the folder in view stays as it was.
     */
    public synchronized void resume() {
        paused = false;
    }

    /**
     * The context shows another folder, and the prefetch follows it.
     */
    public synchronized void onFolderChanged(MailboxContext mailboxContext) {
        setFolder(mailboxContext.getFolderId());
    }

    /**
     * What a sync request of the prefetcher's sync adapter asks for; the adapter reads it from
     * the request's EXTRA_EVENT_TYPE_KEY.
     */
    public enum PrefetcherEvent {
        MANUAL_SYNC(0) {
            @Override
            public EventHandler getEventHandler(final Prefetcher.PrefetcherState state, Account account, Bundle extras) {
                return new EventHandler() {
                    @Override
                    public void handle(MailboxContext mailboxContext) {
                        state.prefetch(mailboxContext);
                    }
                };
            }
        };

        private final int value;

        PrefetcherEvent(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public abstract EventHandler getEventHandler(Prefetcher.PrefetcherState state, Account account, Bundle extras);

        /**
         * Null for a value no event has.
         */
        public static PrefetcherEvent fromInt(int value) {
            for (PrefetcherEvent event : values()) {
                if (event.value == value) {
                    return event;
                }
            }
            return null;
        }
    }

    public interface EventHandler {
        void handle(MailboxContext mailboxContext);
    }
}
