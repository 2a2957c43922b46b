package ru.pelraro.model.usecase;

import ru.pelraro.threads.content.counters.Counters;
import ru.pelraro.threads.content.counters.CountersListener;

/**
 * A counter of the mailbox, followed.
 */
public interface CounterUseCase extends ContentUseCase<CounterUseCase.Listener> {

    /**
     * Also a cache's listener: changed counters arrive as a result with their count.
     */
    interface Listener extends CountersListener {
        void onResult(Result result);

        @Override
        default void onCountersChanged(Counters counters) {
            onResult(new Result(counters.getCount()));
        }
    }

    final class Result {
        private final int count;

        public Result(int count) {
            this.count = count;
        }

        public int getCount() {
            return count;
        }
    }
}
