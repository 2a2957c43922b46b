package ru.pelraro.ui.fragments.view.toolbar.options;

/**
 * The filter panel of the mass operations toolbar.
 */
public interface FilterPanel {

    /**
     * A filter the panel offers.
     */
    interface FilterOptions {
    }
}
