/*
 * Contract for a contact presenter that handles last-seen status. Its loading, resolving and
 * syncing calls are Kotlin suspend functions as seen from Java: each takes a Continuation and
 * returns either its result or the coroutine-suspended marker. isLoading and isSyncing report work
 * in progress, and registered LastSeenListeners receive UsersLastSeenInfo through
 * onLastSeenLoaded.
 */
package ru.pelraro.ui.addressbook.lastseen;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import ru.pelraro.errors.ErrorHandler;
import ru.pelraro.errors.ErrorResolver;
import ru.pelraro.ui.addressbook.model.CachedLastSeen;
import ru.pelraro.ui.addressbook.model.LastSeenInfo;
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo;

public interface ContactPresenter {
    boolean isLoading();

    boolean isSyncing();

    Object loadLastSeen(List<String> contacts, Continuation<? super UsersLastSeenInfo> continuation);

    Object resolveClients(Map<String, CachedLastSeen> map, Continuation<? super Map<String, LastSeenInfo>> continuation);

    Object syncContacts(List<String> list,
                        ErrorHandler errorHandler, ErrorResolver errorResolver,
                        Continuation<? super Unit> continuation);

    void addListener(LastSeenListener lastSeenListener);

    void removeListener(LastSeenListener lastSeenListener);

    public interface LastSeenListener {
        void onLastSeenLoaded(UsersLastSeenInfo last);
    }
}
