/*
 * Framed mail item holder that also carries a subject text view.
 */
package ru.pelraro.ui.fragments.adapter.items;

import android.view.ViewGroup;
import android.widget.TextView;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.ui.fragments.adapter.ClickListener;
import ru.pelraro.ui.fragments.adapter.orderitem.BaseOrderHolder;

public class SubjectTextHolder<T extends BaseOrderHolder, V extends MailItem<?>>
        extends FramedItemHolder<T, V> {
    /**
     * The constructor does not set this field, so it stays null until assigned.
     */
    public TextView subject;

    public SubjectTextHolder(final ViewGroup itemView, final T itemInfo,
                             final ClickListener clickListener, final ClickListener longClickListener) {
        super(itemView, itemInfo, clickListener, longClickListener);
    }
}
