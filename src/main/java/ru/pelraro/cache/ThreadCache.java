/*
 * Caches a loaded thread model and its count, so a listener attached later can be replayed both.
 * Wrapped listeners forward each value only when it changed.
 */
package ru.pelraro.cache;

import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.thread.copy.ThreadModelCopier;
import ru.pelraro.threads.content.MailThreadLoader.ThreadLoadListener;
import ru.pelraro.util.log.Log;

public class ThreadCache implements Cache<ThreadLoadListener> {
    /**
     * Stored through ThreadModelCopier, so the held model is that copier's result, and repeat
     * deliveries are judged equal or not by it.
     */
    private final ValueCache<ThreadModel, ThreadLoadListener> modelCache =
            new ValueCache<ThreadModel, ThreadLoadListener>("thread model",
                    new ThreadModelCopier(), new Applier<ThreadModel, ThreadLoadListener>() {
                        @Override
                        public void apply(ThreadLoadListener listener, ThreadModel value) {
                            listener.onThreadLoaded(value);
                        }
                    });
    /**
     * The count uses the default accessor; the primitive int from onCountChanged is boxed to
     * Integer when set.
     */
    private final ValueCache<Integer, ThreadLoadListener> counterCache =
            new ValueCache<Integer, ThreadLoadListener>("counter in thread",
            new Applier<Integer, ThreadLoadListener>() {
                @Override
                public void apply(ThreadLoadListener listener, Integer value) {
                    listener.onCountChanged(value);
                }
            });

    @Override
    public void clear(Log log) {
        modelCache.clear(log);
        counterCache.clear(log);
    }

    @Override
    public ThreadLoadListener wrap(final Log log, final ThreadLoadListener listener) {
        // Model and count have separate caches, so a new count is forwarded even when the model is
        // unchanged, and the reverse holds too.
        return new ThreadLoadListener() {
            @Override
            public void onCountChanged(int count) {
                counterCache.set(log, listener, count);
            }

            @Override
            public void onThreadLoaded(ThreadModel threadModel) {
                modelCache.set(log, listener, threadModel);
            }
        };
    }

    /**
     * The model is replayed before the count, so a fresh listener sees the thread before its
     * counter.
     */
    @Override
    public void notifyListener(Log log, ThreadLoadListener listener) {
        modelCache.notifyIfCached(log, listener);
        counterCache.notifyIfCached(log, listener);
    }
}
