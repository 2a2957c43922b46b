/*
 * Builds a focusable popup whose content is a single ListView over a private adapter, so the list,
 * not the popup, holds the row click listener. The constructor wires the adapter and the first
 * listener, and setItemClickListener can swap the listener later on the same ListView. The adapter
 * works on its own copy of the items, and each row is a one-line text view filled from the item's
 * caption, icon and tag.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.ui.dialogs.DialogActionItem;

/**
 * A popup listing action items by their captions. A row carries its item's tag; the item click
 * listener gets the item through parent.getItemAtPosition.
 */
public class ItemListPopupWindow<T extends DialogActionItem> extends PopupWindow {

    private final ListView listView;

    public ItemListPopupWindow(Context context, List<T> items, AdapterView.OnItemClickListener itemClickListener) {
        super(context);
        listView = new ListView(context);
        // The adapter copies the list, so adding or removing items in the caller's list afterwards
        // does not change the popup's rows.
        listView.setAdapter(new ItemsAdapter<>(context, items));
        listView.setOnItemClickListener(itemClickListener);
        setContentView(listView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * The ListView is the one created in the constructor, so the new listener replaces the old one
     * at once, even while the popup is showing.
     */
    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        listView.setOnItemClickListener(itemClickListener);
    }

    private static final class ItemsAdapter<T extends DialogActionItem> extends BaseAdapter {

        private final Context context;
        private final List<T> items;

        ItemsAdapter(Context context, List<T> items) {
            this.context = context;
            this.items = new ArrayList<>(items);
        }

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
            // The position is the id, which is enough here because the copied list never changes
            // after construction.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast holds because the framework's simple_list_item_1 layout is a bare TextView,
            // and a recycled row is of the same kind.
            TextView view = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
            // Text, icon and tag are all set again for each row, so a recycled view keeps nothing
            // from the item it showed before.
            T item = getItem(position);
            view.setText(item.toString(context));
            // Only the left drawable is set; an item whose icon id is 0 shows no icon.
            view.setCompoundDrawablesWithIntrinsicBounds(item.getIconResId(), 0, 0, 0);
            view.setTag(item.getTag(context));
            return view;
        }
    }
}
