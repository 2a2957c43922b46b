/*
 * Declares a factory for mail list view holders in three variants. The regular and compact mail
 * holders take the same arguments: a selection controller, a view click listener, a view
 * long-click listener, and holder-level click and long-click listeners. The meta-thread holder
 * takes a selection controller typed to MailItem2 together with a meta-thread action listener and
 * state manager.
 */
package ru.pelraro.ui.fragments;

import android.view.View;

import ru.pelraro.logic.content.MailItem;
import ru.pelraro.logic.content.MailItem2;
import ru.pelraro.ui.fragments.adapter.ClickListener;
import ru.pelraro.ui.fragments.adapter.items.SelectionController;
import ru.pelraro.ui.fragments.adapter.items.MailItemHolder;
import ru.pelraro.ui.fragments.adapter.orderitem.BaseOrderHolder;
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.orderstatus.MailHolder;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener;
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadStateManager;

public interface MailViewHolderFactory2 {

    /**
     * The parameter types, not their names, decide the roles: mLongOntainer is the plain click
     * listener and clickListener is the long-click listener.
     */
    MailHolder createMailHolder(SelectionController<?> manager,
                                View.OnClickListener mLongOntainer,
                                View.OnLongClickListener clickListener,
                                ClickListener<MailItemHolder<BaseOrderHolder, MailItem<?>>> holderClickListener,
                                ClickListener<MailItemHolder<BaseOrderHolder, MailItem<?>>> longClickListener);
    MailHolder createCompactMailHolder(SelectionController<?> manager,
                                View.OnClickListener mLongOntainer,
                                View.OnLongClickListener clickListener,
                                ClickListener<MailItemHolder<BaseOrderHolder, MailItem<?>>> holderClickListener,
                                ClickListener<MailItemHolder<BaseOrderHolder, MailItem<?>>> longClickListener);


    MailHolder createMetaThreadHolder(SelectionController<MailItem2<?>> manager,
                                      MetaThreadActionListener metaThreadActionListener, MetaThreadStateManager metaThreadStateManager);
}
