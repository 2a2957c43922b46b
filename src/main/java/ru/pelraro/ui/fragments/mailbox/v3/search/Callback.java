/*
 * Declares a listener that receives the chosen search suggestion.
 */
package ru.pelraro.ui.fragments.mailbox.v3.search;

public interface Callback {
    void onItemSelected(SearchSuggestionResult item);
}
