package ru.pelraro.data.cmd.database;

import java.util.List;

/**
 * The result of a database command.
 */
public interface CommandResult {

    /** The single object the command handed back (a list command hands its rows here too). */
    Object getItem();

    /** The rows the command read, or null when it read none. */
    List<?> getList();

    /**
     * What a database command hands back: a count, a single object, a list of rows, or the error
     * that stopped it.
     */
    class CommonResponse<T, ID> implements CommandResult {

        private final Object mData;
        private final int mCount;
        private final List<T> mItems;
        private final Exception mError;

        public CommonResponse(int count) {
            this(null, count, null, null);
        }

        public CommonResponse(List<?> items) {
            this(items, items == null ? 0 : items.size(), items, null);
        }

        public CommonResponse(Exception error) {
            this(null, 0, null, error);
        }

        public CommonResponse(Object data) {
            this(data, 0, null, null);
        }

        public CommonResponse(Object data, int count) {
            this(data, count, null, null);
        }

        public CommonResponse(Object data, int count, List<?> items) {
            this(data, count, items, null);
        }

        @SuppressWarnings("unchecked")
        private CommonResponse(Object data, int count, List<?> items, Exception error) {
            mData = data;
            mCount = count;
            mItems = (List<T>) items;
            mError = error;
        }

        public int getCount() {
            return mCount;
        }

        public Object getData() {
            return mData;
        }

        @SuppressWarnings("unchecked")
        public T getItem() {
            return (T) mData;
        }

        public List<T> getItems() {
            return mItems;
        }

        @Override
        public List<T> getList() {
            return mItems;
        }

        public Exception getError() {
            return mError;
        }

        public boolean hasError() {
            return mError != null;
        }

        public boolean isSuccessful() {
            return mError == null;
        }

        @Override
        public String toString() {
            return "CommonResponse{count=" + mCount + ", data=" + mData + ", items=" + mItems + ", error=" + mError + "}";
        }
    }
}
