package ru.pelraro.ui.fragments.mailbox.filter;

import ru.pelraro.ui.fragments.mailbox.filter.searchfactory.WithAttachmentsFilterFactory;
import ru.pelraro.ui.fragments.mailbox.v3.FilterItem;

/**
 * Tells the kind of a filter item by its search.
 */
public final class FilterTypes {

    private FilterTypes() {
    }

    public static boolean isWithAttachments(FilterItem item) {
        return item.getSearchFactory() instanceof WithAttachmentsFilterFactory;
    }
}
