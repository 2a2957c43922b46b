package ru.pelraro.data.cache;

/**
 * Where a CacheHandler applies the changes made in a DataCache: the account cache the UI reads.
 */
public interface CacheTarget {

    <T, ID> void put(Class<T> entityClass, ID id, T value);

    <T, ID> void remove(Class<T> entityClass, ID id);

    <T, ID> void changeId(Class<T> entityClass, ID oldId, ID newId);

    <T> void clear(Class<T> entityClass);

    void clearAll();

    /**
     * Holds back change notifications until unlockNotification.
     */
    void lockNotification();

    void unlockNotification();
}
