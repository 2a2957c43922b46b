package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.RecentMailboxSearch;

/**
 * The recent searches section of the search suggestions: one line per search, showing its text;
 * an item is the RecentMailboxSearch itself, so a click can repeat that search.
 */
public class RecentSearchesAdapter extends BaseAdapter {

    private final Context context;
    private final List<RecentMailboxSearch> items = new ArrayList<>();

    public RecentSearchesAdapter(Context context, List<RecentMailboxSearch> items) {
        this.context = context;
        setItems(items);
    }

    public void setItems(List<RecentMailboxSearch> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RecentMailboxSearch getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getItem(position).getSearchText());
        return view;
    }
}
