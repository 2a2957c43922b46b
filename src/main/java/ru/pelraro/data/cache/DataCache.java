package ru.pelraro.data.cache;

import com.j256.ormlite.dao.ObjectCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import ru.pelraro.data.cache.CacheHandler.CacheEvent;
import ru.pelraro.data.cache.CacheHandler.CacheOperation;
import ru.pelraro.data.entities.MailMessage;

/**
 * The ORMLite object cache of the content database's DAOs. Every change is also sent through the
 * CacheHandler, which applies it to the account cache on the main thread. A class without a
 * registered storage gets an empty one on first use.
 */
public class DataCache implements ObjectCache {

    private final CacheHandler handler;
    private final ConcurrentHashMap<Class<?>, ObjectCacheWrapper<?, ?>> storages = new ConcurrentHashMap<>();

    public DataCache(CacheHandler handler) {
        this.handler = handler;
    }

    public <ID, T> void registerStorage(Class<T> entityClass, ObjectCacheWrapper<ID, T> storage) {
        storages.put(entityClass, storage);
    }

    @SuppressWarnings("unchecked")
    private <ID, T> ObjectCacheWrapper<ID, T> getStorage(Class<T> entityClass) {
        ObjectCacheWrapper<?, ?> storage = storages.get(entityClass);
        if (storage == null) {
            storage = new ObjectCacheWrapper<>(new CacheStorage<ID, T>());
            ObjectCacheWrapper<?, ?> registered = storages.putIfAbsent(entityClass, storage);
            if (registered != null) {
                storage = registered;
            }
        }
        return (ObjectCacheWrapper<ID, T>) storage;
    }

    @Override
    public <T> void registerClass(Class<T> entityClass) {
        getStorage(entityClass);
    }

    @Override
    public <T, ID> T get(Class<T> entityClass, ID id) {
        return this.<ID, T>getStorage(entityClass).get(id);
    }

    public <T> List<T> getAll(Class<T> entityClass) {
        return getStorage(entityClass).getAll();
    }

    /**
     * A put for an id already held is sent as UPDATE, else as PUT.
     */
    @Override
    public <T, ID> void put(Class<T> entityClass, ID id, T data) {
        T previous = this.<ID, T>getStorage(entityClass).put(id, data);
        CacheOperation operation = previous == null ? CacheOperation.PUT : CacheOperation.UPDATE;
        handler.send(new CacheEvent<>(operation, new CacheEntry<>(id, data), entityClass));
    }

    /**
     * The event carries the removed object, so its account can be told.
     */
    @Override
    public <T, ID> void remove(Class<T> entityClass, ID id) {
        T removed = this.<ID, T>getStorage(entityClass).remove(id);
        handler.send(new CacheEvent<>(CacheOperation.REMOVE, new CacheEntry<>(id, removed), entityClass));
    }

    /**
     * Nothing is sent when oldId held no object.
     */
    @Override
    public <T, ID> T updateId(Class<T> entityClass, ID oldId, ID newId) {
        T data = this.<ID, T>getStorage(entityClass).updateId(oldId, newId);
        if (data != null) {
            handler.send(new CacheEvent<>(CacheOperation.CHANGE_ID, new CacheEntry<>(newId, data), entityClass, oldId));
        }
        return data;
    }

    @Override
    public <T> void clear(Class<T> entityClass) {
        getStorage(entityClass).clear();
        handler.send(new CacheEvent<T, Object>(CacheOperation.CLEAR, null, entityClass));
    }

    @Override
    public void clearAll() {
        reset();
        handler.send(new CacheEvent<>(CacheOperation.CLEAR_ALL, null, null));
    }

    /**
     * Drops every object without telling the target.
     */
    public void reset() {
        for (ObjectCacheWrapper<?, ?> storage : new ArrayList<>(storages.values())) {
            storage.clear();
        }
    }

    @Override
    public <T> int size(Class<T> entityClass) {
        return getStorage(entityClass).size();
    }

    @Override
    public int sizeAll() {
        int size = 0;
        for (ObjectCacheWrapper<?, ?> storage : storages.values()) {
            size += storage.size();
        }
        return size;
    }

    /**
     * The cached letters, for queries that the cache can answer without the database.
     */
    public MailItemsCache mailItemsCache() {
        return new MailItemsCache();
    }

    public class MailItemsCache {

        /**
         * The cached letters that match the query, at most its limit of them when it has one.
         */
        public List<MailMessage> select(QueryParts<CacheItem<?, ?>> query) {
            List<MailMessage> found = new ArrayList<>();
            for (final MailMessage message : getAll(MailMessage.class)) {
                if (query.getLimit() > 0 && found.size() >= query.getLimit()) {
                    break;
                }
                boolean matches = query.matches(new CacheItem<String, MailMessage>() {
                    @Override
                    public String getId() {
                        return message.getId();
                    }

                    @Override
                    public MailMessage getValue() {
                        return message;
                    }

                    @Override
                    public Object get(CacheColumn column) {
                        return column.valueOf(message);
                    }
                });
                if (matches) {
                    found.add(message);
                }
            }
            return found;
        }
    }
}
