/*
 * Holds one mail list row's item, selection flags and label. Clicks and long clicks are forwarded
 * to the listeners given at construction, and each listener gets this holder, so it can read the
 * item and its order info.
 */
package ru.pelraro.ui.fragments.adapter.items;

import android.view.View;
import android.view.ViewGroup;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.ui.fragments.adapter.ClickListener;
import ru.pelraro.ui.fragments.adapter.orderitem.BaseOrderHolder;

public class MailItemHolder<T extends BaseOrderHolder, V extends MailItem<?>>
        extends BaseItemHolder implements View.OnClickListener, View.OnLongClickListener {

    public boolean selected;
    public String label;
    public V item;
    public final T itemInfo;
    public boolean checkable;

    final ClickListener clickListener;
    final ClickListener longClickListener;

    public MailItemHolder(final ViewGroup itemView, final T itemInfo,
                          final ClickListener clickListener, final ClickListener longClickListener) {
        super(itemView);
        this.itemInfo = itemInfo;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
    }

    @Override
    public void onClick(View view) {
        // The listener receives this holder, not the clicked view; a null listener would throw
        // here.
        clickListener.onItemClick(this);
    }

    @Override
    public boolean onLongClick(View view) {
        longClickListener.onItemClick(this);
        // Returning true consumes the long click, so the plain click listener does not fire for
        // the same touch.
        return true;
    }

    @Override
    public String toString() {
        // Returns the label field, which is null until it is set.
        return label;
    }

    public V getItem() {
        return item;
    }

    public T getItemInfo() {
        return itemInfo;
    }
}
