package ru.pelraro.ui.fragments.adapter;

/**
 * Where a list's next page of letters comes from.
 */
public interface LoadMoreSource {

    /**
     * Loads the pages of a list.
     */
    interface Listener {

        /**
         * Loads the list again from its first letter.
         */
        void loadFromStart();

        /**
         * Loads the letters after the ones the list shows.
         */
        void loadNextPage();
    }
}
