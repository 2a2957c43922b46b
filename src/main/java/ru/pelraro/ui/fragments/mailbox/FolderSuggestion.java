package ru.pelraro.ui.fragments.mailbox;

/**
 * A mailbox the search suggests as a place to search in; matched against the query by its name.
 */
public interface FolderSuggestion {

    String getName();
}
