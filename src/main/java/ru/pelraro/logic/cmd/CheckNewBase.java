package ru.pelraro.logic.cmd;

import java.util.List;

/**
 * What a check for new mail hands back in its OK status.
 */
public abstract class CheckNewBase {

    /**
     * The check's result for the header, with the items (letters, threads or the search) it was
     * made for.
     */
    public static class ResultCheckNewHolder<R, T> {
        private final R mResult;
        private final List<T> mItems;

        public ResultCheckNewHolder(R result, List<T> items) {
            mResult = result;
            mItems = items;
        }

        public R getResult() {
            return mResult;
        }

        public List<T> getItems() {
            return mItems;
        }
    }
}
