/*
 * Builds the spinner's filter list once and hands back that same list on every getItems call.
 */
package ru.pelraro.ui.fragments.mailbox.v3;

import java.util.List;

import ru.pelraro.ui.fragments.mailbox.filter.builder.FilterItemsBuilder;

/**
 * The filters the builder makes, built once.
 */
public class DefaultFilterItemSource implements FilterItemSource {

    private final List<FilterItem> items;

    public DefaultFilterItemSource(FilterItemsBuilder builder) {
        // build runs only here, so later changes to the builder are not seen by this source.
        items = builder.build();
    }

    @Override
    public List<FilterItem> getItems() {
        return items;
    }
}
