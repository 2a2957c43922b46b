/*
 * Builds a list of four filter items, each pairing a fixed key with the search spec the provider
 * gives for it.
 */
package ru.pelraro.ui.fragments.mailbox.filter.builder;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.fragments.mailbox.spinner.filter.FilterSpecProvider;
import ru.pelraro.ui.fragments.mailbox.v3.FilterItem;

/**
 * Makes the spinner's filters from the provider's specs: all, unread, flagged, with attachments.
 */
public class FilterItemsBuilder {

    private final FilterSpecProvider provider;

    public FilterItemsBuilder(FilterSpecProvider provider) {
        this.provider = provider;
    }

    /**
     * The order is fixed: all, unread, flagged, with_attachments. Each call builds a new list and
     * asks the provider again for every spec.
     */
    public List<FilterItem> build() {
        List<FilterItem> items = new ArrayList<>();
        items.add(new FilterItem("all", provider.all()));
        items.add(new FilterItem("unread", provider.unread()));
        items.add(new FilterItem("flagged", provider.flagged()));
        items.add(new FilterItem("with_attachments", provider.withAttachments()));
        return items;
    }
}
