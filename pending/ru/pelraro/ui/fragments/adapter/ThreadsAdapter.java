package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.ui.fragments.MailViewHolderFactory2;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;

/**
 * The letter list of the reading screen's pager: the folder's list adapter (MailItemsAdapter)
 * under the name the reading screen gives it.
 */
public class ThreadsAdapter extends MailItemsAdapter {

    public ThreadsAdapter(Context context, OnMailItemSelectedListener listener,
            MetaThreadActionListener metaThreadActions, MailViewHolderFactory2 holderFactory) {
        super(context, listener, metaThreadActions, holderFactory);
    }
}
