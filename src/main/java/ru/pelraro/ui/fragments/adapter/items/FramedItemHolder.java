/*
 * Mail item holder that adds a framed image view field. The constructor only passes the row view,
 * order info and click listeners up to the parent.
 */
package ru.pelraro.ui.fragments.adapter.items;

import android.view.ViewGroup;

import ru.pelraro.imageloader.FramedImageView;
import ru.pelraro.logic.content.MailItem;
import ru.pelraro.ui.fragments.adapter.ClickListener;
import ru.pelraro.ui.fragments.adapter.orderitem.BaseOrderHolder;

public class FramedItemHolder<T extends BaseOrderHolder, V extends MailItem<?>> extends  MailItemHolder<T, V> {

    /**
     * The constructor does not set this field, so it stays null until assigned.
     */
    public FramedImageView image;

    public FramedItemHolder(final ViewGroup itemView, final T itemInfo,
                        final ClickListener clickListener, final ClickListener longClickListener) {
        super(itemView, itemInfo, clickListener, longClickListener);
    }
}
