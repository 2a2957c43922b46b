package ru.pelraro.logic.helpers;

/**
 * The helpers an account has on the server, each under its integer index.
 */
public enum HelperType {
    THREAD_HELPER(1),
    TO_MYSELF_METATHREAD_HELPER(2),
    RECEIPT_VIEW_HELPER(3);

    private final int index;

    HelperType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
