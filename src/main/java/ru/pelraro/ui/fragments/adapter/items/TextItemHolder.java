/*
 * Mail item holder that adds one text view and otherwise passes its constructor arguments to the
 * parent.
 */
package ru.pelraro.ui.fragments.adapter.items;

import android.view.ViewGroup;
import android.widget.TextView;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.ui.fragments.adapter.ClickListener;
import ru.pelraro.ui.fragments.adapter.orderitem.BaseOrderHolder;

public class TextItemHolder<T extends BaseOrderHolder, V extends MailItem<?>> extends MailItemHolder<T, V> {

    /**
     * The constructor does not set this field, so it stays null until assigned.
     */
    public TextView text;

    public TextItemHolder(final ViewGroup itemView, final T itemInfo,
                          final ClickListener clickListener, final ClickListener longClickListener) {
        super(itemView, itemInfo, clickListener, longClickListener);
    }
}
