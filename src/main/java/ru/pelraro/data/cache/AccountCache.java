/*
 * Builds one notifying cache per entity class over the shared mailbox context and resource
 * observable, and routes each CacheTarget call to the cache of the named class. Six caches are
 * also kept in fields for readers, while the order item cache is reached only through the class
 * map. Clearing and notification locking of the whole account fan out to all seven caches in the
 * map.
 */
package ru.pelraro.data.cache;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.logic.content.MailboxContext;

/**
 * The objects the UI reads: folders, messages, threads, thread representations, profiles, meta
 * threads and order items of every account, each class in its own NotifyingCache. The data cache's changes
 * arrive here through a CacheHandler; changes of other entity classes are ignored.
 */
public class AccountCache implements CacheTarget {

    private final FolderCache folderCache;
    private final MessageCache messageCache;
    private final ThreadRepresentationCache threadCache;
    /**
     * MailThread and MailThreadRepresentation each get their own ThreadRepresentationCache
     * instance, so a change sent for one class does not reach the other's cache.
     */
    private final ThreadRepresentationCache threadRepresentationCache;
    private final ProfileCache profileCache;
    private final MetaThreadCache metaThreadCache;
    /**
     * Lookup uses the exact Class object the event names, so a subclass of a registered entity
     * class matches no cache.
     */
    private final Map<Class<?>, NotifyingCache> caches = new HashMap<>();

    public AccountCache(MailboxContext mailboxContext, ResourceObservable resourceObservable) {
        folderCache = new FolderCache(mailboxContext, resourceObservable);
        messageCache = new MessageCache(mailboxContext, resourceObservable);
        threadCache = new ThreadRepresentationCache(mailboxContext, resourceObservable);
        threadRepresentationCache = new ThreadRepresentationCache(mailboxContext, resourceObservable);
        profileCache = new ProfileCache(mailboxContext, resourceObservable);
        metaThreadCache = new MetaThreadCache(mailboxContext, resourceObservable);
        caches.put(MailBoxFolder.class, folderCache);
        caches.put(MailMessage.class, messageCache);
        caches.put(MailThread.class, threadCache);
        caches.put(MailThreadRepresentation.class, threadRepresentationCache);
        caches.put(MailboxProfile.class, profileCache);
        caches.put(MetaThread.class, metaThreadCache);
        // The order item cache has no field or getter; put, remove, changeId, clear and the locks
        // reach it only through the map.
        caches.put(OrderItemImpl.class, new OrderItemCache(mailboxContext, resourceObservable));
    }

    public FolderCache getFolderCache() {
        return folderCache;
    }

    public MessageCache getMessageCache() {
        return messageCache;
    }

    public ThreadRepresentationCache getThreadCache() {
        return threadCache;
    }

    public ThreadRepresentationCache getThreadRepresentationCache() {
        return threadRepresentationCache;
    }

    public ProfileCache getProfileCache() {
        return profileCache;
    }

    public MetaThreadCache getMetaThreadCache() {
        return metaThreadCache;
    }

    @Override
    public <T, ID> void put(Class<T> entityClass, ID id, T value) {
        // An entity class with no cache in the map gives null and the change is dropped; remove,
        // changeId and clear behave the same way.
        NotifyingCache cache = caches.get(entityClass);
        if (cache != null) {
            cache.put(id, value);
        }
    }

    @Override
    public <T, ID> void remove(Class<T> entityClass, ID id) {
        NotifyingCache cache = caches.get(entityClass);
        if (cache != null) {
            cache.remove(id);
        }
    }

    @Override
    public <T, ID> void changeId(Class<T> entityClass, ID oldId, ID newId) {
        NotifyingCache cache = caches.get(entityClass);
        if (cache != null) {
            cache.changeId(oldId, newId);
        }
    }

    @Override
    public <T> void clear(Class<T> entityClass) {
        NotifyingCache cache = caches.get(entityClass);
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void clearAll() {
        // Iterates the map rather than the fields, so the order item cache is cleared as well.
        for (NotifyingCache cache : caches.values()) {
            cache.clear();
        }
    }

    @Override
    public void lockNotification() {
        // Locks each cache; the matching unlockNotification must follow, and CacheHandler applies
        // both in the order DataCache sent them, because they pass through the same main-thread
        // handler.
        for (NotifyingCache cache : caches.values()) {
            cache.lockNotification();
        }
    }

    @Override
    public void unlockNotification() {
        for (NotifyingCache cache : caches.values()) {
            cache.unlockNotification();
        }
    }
}
