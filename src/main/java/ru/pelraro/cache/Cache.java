/*
 * Per-content cache that can be cleared, wraps listeners to record values, and replays them.
 */
package ru.pelraro.cache;

import ru.pelraro.util.log.Log;

public interface Cache<L> {
    void clear(Log log);

    L wrap(Log log, L listener);

    void notifyListener(Log log, L listener);
}
