package ru.pelraro.ui.fragments.mailbox.v3;

import ru.pelraro.ui.fragments.mailbox.filter.builder.FilterItemsBuilder;
import ru.pelraro.ui.fragments.mailbox.spinner.filter.FilterSpecFactory;
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration;

/**
 * Builds the filters of the mail list spinner, their folder views styled by the toolbar
 * configuration.
 */
public class FilterViewFactory {

    private final ToolbarConfiguration host;

    public FilterViewFactory(ToolbarConfiguration host) {
        this.host = host;
    }

    public FilterItemsBuilder createBuilder() {
        return new FilterItemsBuilder(new FilterSpecFactory(host));
    }
}
