/*
 * An adapter with at most one row, the current mailbox offered as a write-to-myself suggestion.
 * The row appears only while the query is a case-insensitive prefix of that address. setQuery
 * stores the text and refreshes the list, getCount decides whether the row exists, and getView
 * fills a two-line system row from the suggestion.
 */
package ru.pelraro.logic.addressbook;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Locale;

/**
 * The row above a recipient field's completions that offers writing to oneself: shown while the
 * typed text is the start of the current mailbox's address.
 */
public class ContactsSuggestionSource extends BaseAdapter {

    private final String currentMailbox;
    /**
     * Starts empty, so the row stays hidden until setQuery is called.
     */
    private String query = "";

    public ContactsSuggestionSource(String currentMailbox) {
        this.currentMailbox = currentMailbox;
    }

    public void setQuery(String query) {
        this.query = query;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Both sides are lowered with the root locale, so a query "Ab" matches the address "abc…".
        // An empty query or an empty mailbox gives 0 rows.
        return !TextUtils.isEmpty(currentMailbox) && !TextUtils.isEmpty(query)
                && currentMailbox.toLowerCase(Locale.ROOT).startsWith(query.toLowerCase(Locale.ROOT)) ? 1 : 0;
    }

    @Override
    public EmailToMyselfSuggestion getItem(int position) {
        // Position is ignored because only row 0 can exist; each call builds a new suggestion
        // object.
        return new EmailToMyselfSuggestion(currentMailbox, true);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is passed instead of inflating a new one.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
        EmailToMyselfSuggestion suggestion = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(suggestion.getDisplayName());
        ((TextView) view.findViewById(android.R.id.text2)).setText(suggestion.getEmail());
        return view;
    }
}
