package ru.pelraro.data.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Carries the changes of a DataCache to its CacheTarget on the main thread. Each message holds an
 * ArrayList of CacheEvents in obj, applied in order; what is the ordinal of the first event's
 * operation.
 */
public class CacheHandler extends Handler {

    private final CacheTarget target;

    public CacheHandler(CacheTarget target) {
        super(Looper.getMainLooper());
        this.target = target;
    }

    public void send(CacheEvent<?, ?> event) {
        ArrayList<CacheEvent<?, ?>> events = new ArrayList<>();
        events.add(event);
        sendMessage(obtainMessage(event.getOperation().ordinal(), events));
    }

    @Override
    public void handleMessage(Message message) {
        for (Object event : (List<?>) message.obj) {
            apply((CacheEvent<?, ?>) event);
        }
    }

    private <T, ID> void apply(CacheEvent<T, ID> event) {
        switch (event.getOperation()) {
            case PUT:
            case UPDATE:
                target.put(event.getEntityClass(), event.getEntry().getId(), event.getEntry().getValue());
                break;
            case REMOVE:
                target.remove(event.getEntityClass(), event.getEntry().getId());
                break;
            case CHANGE_ID:
                target.changeId(event.getEntityClass(), event.getOldId(), event.getEntry().getId());
                break;
            case CLEAR:
                target.clear(event.getEntityClass());
                break;
            case CLEAR_ALL:
                target.clearAll();
                break;
            case LOCK_NOTIFICATION:
                target.lockNotification();
                break;
            case UNLOCK_NOTIFICATION:
                target.unlockNotification();
                break;
            default:
                // INDEX_COPY changes no object of the target.
                break;
        }
    }

    public enum CacheOperation {
        PUT, UPDATE, REMOVE, CHANGE_ID, CLEAR, CLEAR_ALL, INDEX_COPY, LOCK_NOTIFICATION, UNLOCK_NOTIFICATION
    }

    /**
     * One change of a DataCache. The entity class is null for CLEAR_ALL and the notification
     * locks; the entry is null for CLEAR; oldId is set only for CHANGE_ID.
     */
    public static class CacheEvent<T, ID> {
        private final CacheOperation operation;
        private final CacheEntry<ID, T> entry;
        private final Class<T> entityClass;
        private final ID oldId;

        public CacheEvent(CacheOperation operation, CacheEntry<ID, T> entry, Class<T> entityClass) {
            this(operation, entry, entityClass, null);
        }

        public CacheEvent(CacheOperation operation, CacheEntry<ID, T> entry, Class<T> entityClass, ID oldId) {
            this.operation = operation;
            this.entry = entry;
            this.entityClass = entityClass;
            this.oldId = oldId;
        }

        public CacheOperation getOperation() {
            return operation;
        }

        public CacheEntry<ID, T> getEntry() {
            return entry;
        }

        public Class<T> getEntityClass() {
            return entityClass;
        }

        public ID getOldId() {
            return oldId;
        }
    }
}
