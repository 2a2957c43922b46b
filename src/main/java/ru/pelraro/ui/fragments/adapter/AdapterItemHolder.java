package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One list made of sections, each an adapter of its own, in the order they were added. A section
 * may start with a header row, which the subclass draws and which cannot be clicked.
 */
public abstract class AdapterItemHolder extends BaseAdapter {

    private static final int HEADER_VIEW_TYPE = 0;

    private final Context context;

    protected final List<ItemWrapper> items = new ArrayList<>();

    /**
     * A section's change reaches the list's observers (not a subclass's notifyDataSetChanged,
     * which may notify the sections again).
     */
    private final DataSetObserver sectionObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            AdapterItemHolder.super.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public AdapterItemHolder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The list hears of the new rows; a subclass's own notifyDataSetChanged, which may walk all of
     * its sections, is not run while the sections are still being added.
     */
    public void addSection(ItemWrapper section) {
        items.add(section);
        section.adapter.registerDataSetObserver(sectionObserver);
        super.notifyDataSetChanged();
    }

    public void addItem(ItemWrapper item) {
        addSection(item);
    }

    /**
     * The adapter of the section that holds the given row.
     */
    public ListAdapter getAdapter(int position) {
        int index = position;
        for (ItemWrapper section : items) {
            int size = section.size();
            if (index < size) {
                return section.adapter;
            }
            index -= size;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    /**
     * Draws the header row of a section; the caption is null for a section added without one.
     */
    protected abstract View createSectionView(String caption, int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (ItemWrapper section : items) {
            count += section.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        for (ItemWrapper section : items) {
            int size = section.size();
            if (position < size) {
                int local = section.localPosition(position);
                return local < 0 ? section.caption : section.adapter.getItem(local);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        int count = 1;
        for (ItemWrapper section : items) {
            count += section.adapter.getViewTypeCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int typeOffset = HEADER_VIEW_TYPE + 1;
        for (ItemWrapper section : items) {
            int size = section.size();
            if (position < size) {
                int local = section.localPosition(position);
                return local < 0 ? HEADER_VIEW_TYPE : typeOffset + section.adapter.getItemViewType(local);
            }
            position -= size;
            typeOffset += section.adapter.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (ItemWrapper section : items) {
            int size = section.size();
            if (position < size) {
                int local = section.localPosition(position);
                return local >= 0 && section.adapter.isEnabled(local);
            }
            position -= size;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int index = position;
        for (ItemWrapper section : items) {
            int size = section.size();
            if (index < size) {
                int local = section.localPosition(index);
                if (local < 0) {
                    return createSectionView(section.caption, position, convertView, parent);
                }
                return section.adapter.getView(local, convertView, parent);
            }
            index -= size;
        }
        throw new IndexOutOfBoundsException("No row at " + position);
    }

    /**
     * A section: its adapter and whether a header row (with an optional caption) comes first.
     */
    public static class ItemWrapper {

        public final String caption;
        public final ListAdapter adapter;
        public final boolean hasHeader;

        public ItemWrapper(ListAdapter adapter) {
            this(null, adapter, false);
        }

        public ItemWrapper(ListAdapter adapter, boolean hasHeader) {
            this(null, adapter, hasHeader);
        }

        public ItemWrapper(String caption, ListAdapter adapter) {
            this(caption, adapter, true);
        }

        private ItemWrapper(String caption, ListAdapter adapter, boolean hasHeader) {
            this.caption = caption;
            this.adapter = adapter;
            this.hasHeader = hasHeader;
        }

        int size() {
            return adapter.getCount() + (hasHeader ? 1 : 0);
        }

        /**
         * The row inside the section's adapter, or -1 for the header row.
         */
        int localPosition(int positionInSection) {
            return hasHeader ? positionInSection - 1 : positionInSection;
        }
    }
}
