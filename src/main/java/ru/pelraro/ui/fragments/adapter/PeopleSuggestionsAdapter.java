package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import java.util.List;

import ru.pelraro.ui.fragments.mailbox.FolderSuggestion;

/**
 * The people section of the search suggestions (the mailboxes whose name matches the query): one
 * line a mailbox, its name; an item is the suggestion itself.
 */
public class PeopleSuggestionsAdapter extends TextSectionAdapter<FolderSuggestion> {

    public PeopleSuggestionsAdapter(Context context, List<FolderSuggestion> items) {
        super(context, items);
    }

    @Override
    protected CharSequence getText(FolderSuggestion item) {
        return item.getName();
    }
}
