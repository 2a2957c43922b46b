/*
 * Base of the search suggestion sections. It keeps its own copy of the items and shows each one
 * through the subclass's getText in a one-line platform list row. The position serves as the item
 * id.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A section of the search suggestions: one line an item, showing the item's text; an item is what
 * the section was given, so a click can act on it.
 */
public abstract class TextSectionAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items = new ArrayList<>();

    protected TextSectionAdapter(Context context, List<T> items) {
        this.context = context;
        setItems(items);
    }

    protected Context getContext() {
        return context;
    }

    /**
     * Replaces the items with a copy, and null leaves the section empty. No change is announced
     * here, so a caller updating a section on screen has to notify the list itself.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    protected abstract CharSequence getText(T item);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, since every row comes from the same platform layout,
        // whose root is a TextView.
        TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getText(getItem(position)));
        return view;
    }
}
