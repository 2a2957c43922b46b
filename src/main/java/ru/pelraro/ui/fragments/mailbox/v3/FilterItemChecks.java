package ru.pelraro.ui.fragments.mailbox.v3;

/**
 * Questions about a filter item.
 */
public final class FilterItemChecks {

    private FilterItemChecks() {
    }

    /**
     * The filter that shows every mail is the only one without a search.
     */
    public static boolean isAll(FilterItem item) {
        return item.getSearchFactory() == null;
    }
}
