package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import ru.pelraro.logic.content.OnMailItemSelectedListener;
import ru.pelraro.ui.fragments.MailViewHolderFactory2;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;

/**
 * The letters of a folder as the reading screen pages through them: the folder list's rows
 * (messages and threads), filled by the screen's headers accessor; the pager takes one page a row.
 */
public class ThreadsAdapter extends MailItemsAdapter {

    public ThreadsAdapter(Context context, OnMailItemSelectedListener listener,
                          MetaThreadActionListener metaThreadActions, MailViewHolderFactory2 holderFactory) {
        super(context, listener, metaThreadActions, holderFactory);
    }
}
