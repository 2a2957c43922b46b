package ru.pelraro.logic.content;

import java.util.List;

/**
 * One page of a mail list as the list loader hands it on: its entries and, when they were
 * fetched with the page, their counts.
 */
public class ItemsPage<T extends MailItem2<?>> {

    private final List<T> items;
    private final ItemsCounts counts;

    public ItemsPage(List<T> items) {
        this(items, null);
    }

    public ItemsPage(List<T> items, ItemsCounts counts) {
        this.items = items;
        this.counts = counts;
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * Null for a page loaded without counts.
     */
    public ItemsCounts getCounts() {
        return counts;
    }
}
