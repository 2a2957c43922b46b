/*
 * Keeps the last HeaderInfo from a wrapped listener and replays it to listeners that attach later.
 */
package ru.pelraro.cache;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.threads.content.header.HeaderInfoListener;
import ru.pelraro.util.log.Log;

public class HeaderInfoCache implements Cache<HeaderInfoListener> {
    /**
     * Uses the default accessor, so repeat detection relies on what that accessor reports for
     * HeaderInfo.
     */
    private final ValueCache<HeaderInfo, HeaderInfoListener> cache = new ValueCache<HeaderInfo,
            HeaderInfoListener>("header info",
            new Applier<HeaderInfo, HeaderInfoListener>() {
                @Override
                public void apply(HeaderInfoListener listener, HeaderInfo value) {
                    listener.onHeaderInfo(value);
                }
            });

    @Override
    public void clear(Log log) {
        cache.clear(log);
    }

    @Override
    public HeaderInfoListener wrap(final Log log, final HeaderInfoListener listener) {
        // Forwards header info to the original listener only on the first delivery, after clear,
        // or when it differs from the held value.
        return new HeaderInfoListener() {
            @Override
            public void onHeaderInfo(HeaderInfo headerInfo) {
                cache.set(log, listener, headerInfo);
            }
        };
    }

    @Override
    public void notifyListener(Log log, HeaderInfoListener listener) {
        cache.notifyIfCached(log, listener);
    }
}
