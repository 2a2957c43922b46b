package ru.pelraro.util.log;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Hands out reusable DTOs. A filled DTO is scheduled through its Schedulable: the executor runs
 * handle on it, and then it goes back to the pool, which keeps at most maxPoolSize of them.
 */
public abstract class PooledScheduler<T> {

    public interface Schedulable {
        void schedule();
    }

    private final Executor executor;
    private final int maxPoolSize;
    private final ArrayDeque<Entry> pool = new ArrayDeque<>();

    protected PooledScheduler(Executor executor, int maxPoolSize) {
        this.executor = executor;
        this.maxPoolSize = maxPoolSize;
    }

    public abstract T createDto(Schedulable syncTask);

    public abstract void handle(T dto);

    public T obtain() {
        Entry entry;
        synchronized (pool) {
            entry = pool.poll();
        }
        if (entry == null) {
            entry = new Entry();
            entry.dto = createDto(entry);
        }
        return entry.dto;
    }

    private void release(Entry entry) {
        synchronized (pool) {
            if (pool.size() < maxPoolSize) {
                pool.push(entry);
            }
        }
    }

    private class Entry implements Schedulable, Runnable {
        private T dto;

        @Override
        public void schedule() {
            executor.execute(this);
        }

        @Override
        public void run() {
            try {
                handle(dto);
            } finally {
                release(this);
            }
        }
    }
}
