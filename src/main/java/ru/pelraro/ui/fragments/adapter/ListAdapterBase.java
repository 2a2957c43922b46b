/*
 * Base for ListView-style adapters over a list given by the caller. The list is kept by reference,
 * so count and items follow later changes to it. The item limit, the compact flag and the enabled
 * flag are only stored for subclasses and callers; getCount always reports the whole list.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListAdapterBase<T> extends BaseAdapter {

    private final Context context;
    private final List<T> items;
    private final LayoutInflater inflater;
    /**
     * Starts at 8, the same value getDefaultItemLimit returns, which setItemLimit does not check.
     */
    private int itemLimit = 8;
    private boolean compact;
    protected boolean enabled = true;

    public ListAdapterBase(Context context, List<T> items) {
        this(context, items, false);
    }

    public ListAdapterBase(Context context, List<T> items, boolean compact) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.compact = compact;
    }

    protected int getDefaultItemLimit() {
        return 8;
    }

    public Context getContext() {
        return context;
    }

    protected LayoutInflater getInflater() {
        return inflater;
    }

    public int getItemLimit() {
        return itemLimit;
    }

    public void setItemLimit(int itemLimit) {
        this.itemLimit = itemLimit;
    }

    public boolean isCompact() {
        return compact;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
        // Every position has id 0, so ids cannot tell items apart.
        return 0;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
