/*
 * Narrows SelectableMailItemsAdapter to items that are both a MailThreadItem and a MailItem2, with
 * holders of type BaseOrderHolder. It adds no behaviour of its own and passes all four constructor
 * arguments unchanged to the base class.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.logic.content.MailThreadItem;
import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.presenter.ScreenComponentFactory;
import ru.pelraro.ui.fragments.adapter.orderitem.BaseOrderHolder;
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory;

public abstract class AbstractMailItemAdapter<V extends MailThreadItem<?> & MailItem2<?>, T extends BaseOrderHolder> extends SelectableMailItemsAdapter<V, T> {

    public AbstractMailItemAdapter(Context context, OnMailItemSelectedListener listener, ScreenComponentFactory factory, PlatesFactory platesFactory) {
        super(context, listener, factory, platesFactory);
    }
}
