package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import java.util.List;

import ru.pelraro.data.entities.RecentMailboxSearch;

/**
 * The recent searches section of the search suggestions: one line per search, showing its text;
 * an item is the RecentMailboxSearch itself, so a click can repeat that search.
 */
public class RecentSearchesAdapter extends TextSectionAdapter<RecentMailboxSearch> {

    public RecentSearchesAdapter(Context context, List<RecentMailboxSearch> items) {
        super(context, items);
    }

    @Override
    protected CharSequence getText(RecentMailboxSearch item) {
        return item.getSearchText();
    }
}
