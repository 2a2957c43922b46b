package ru.pelraro.model.usecase;

/**
 * A counter of the mailbox, followed.
 */
public interface CounterUseCase extends ContentUseCase<CounterUseCase.Listener> {

    interface Listener {
        void onResult(Result result);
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
