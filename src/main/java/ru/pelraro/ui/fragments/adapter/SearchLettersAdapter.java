package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.FolderItem;

/**
 * The "in letters" section of the search suggestions: the places the server suggests for the
 * query, in the order given (larger distance first), each row the query in its place; an item is
 * the suggestion itself.
 */
public class SearchLettersAdapter extends TextSectionAdapter<FolderItem> {

    public SearchLettersAdapter(Context context) {
        super(context, null);
    }

    @Override
    protected CharSequence getText(FolderItem item) {
        return getContext().getString(R.string.search_suggestions_query_in_folder, item.getQuery(), item.getName());
    }
}
