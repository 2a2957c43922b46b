/*
 * Remembers the last Counters delivered through a wrapped listener and replays it to any listener
 * on request.
 */
package ru.pelraro.cache;

import ru.pelraro.threads.content.counters.Counters;
import ru.pelraro.threads.content.counters.CountersListener;
import ru.pelraro.util.log.Log;

public class CountersCache implements Cache<CountersListener> {
    /**
     * Built without an accessor, so ValueCache falls back to its IdentityAccessor.
     */
    private final ValueCache<Counters, CountersListener> cache =
            new ValueCache<Counters, CountersListener>("counters",
            new Applier<Counters, CountersListener>() {
                @Override
                public void apply(CountersListener listener, Counters value) {
                    listener.onCountersChanged(value);
                }
            });

    @Override
    public void clear(Log log) {
        cache.clear(log);
    }

    @Override
    public CountersListener wrap(final Log log, final CountersListener listener) {
        // The returned listener reaches the original only when ValueCache.set finds the counters
        // new or different. Repeated equal counters are dropped after a log line.
        return new CountersListener() {
            @Override
            public void onCountersChanged(Counters counters) {
                cache.set(log, listener, counters);
            }
        };
    }

    @Override
    public void notifyListener(Log log, CountersListener listener) {
        cache.notifyIfCached(log, listener);
    }
}
