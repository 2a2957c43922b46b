/*
 * Builds the view holders for mail list rows: each create method passes its selection controller
 * and listeners, plus this factory's context, to a fresh holder. Message and thread holders also
 * receive the screen component factory and the plates factory. The meta-thread holder gets only
 * the context, the selection controller, the action listener and the state manager. The class is
 * open so subclasses can replace single holder kinds.
 */
package ru.pelraro.ui.fragments

import android.content.Context
import android.view.View
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailItem2
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.ui.fragments.adapter.ClickListener
import ru.pelraro.ui.fragments.adapter.items.MailItemHolder
import ru.pelraro.ui.fragments.adapter.items.SelectionController
import ru.pelraro.ui.fragments.adapter.orderitem.BaseOrderHolder
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.orderstatus.MailHolder
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.orderstatus.MessageHolder
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.orderstatus.MetaThreadHolder
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.orderstatus.ThreadHolder
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadStateManager
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory

/**
 * The context is a public property and is passed to each holder created here.
 */
open class MailViewHolderFactory(
    val context: Context,
    private val presenterFactory: ScreenComponentFactory,
    private val paymentPlatesPresenterFactory: PlatesFactory
) :
    MailViewHolderFactory2 {
    /**
     * Returns a new MessageHolder on every call; nothing is cached.
     */
    override fun createMailHolder(
        listStateProvider: SelectionController<*>,
        checkClickListener: View.OnClickListener,
        checkLongClickListener: View.OnLongClickListener,
        clickListener: ClickListener<MailItemHolder<BaseOrderHolder, MailItem<*>>>,
        longClickListener: ClickListener<MailItemHolder<BaseOrderHolder, MailItem<*>>>
    ): MailHolder {
        return MessageHolder(
            context,
            listStateProvider,
            checkClickListener,
            checkLongClickListener,
            clickListener,
            longClickListener,
            presenterFactory,
            paymentPlatesPresenterFactory
        )
    }

    /**
     * Returns a ThreadHolder built from the same arguments as createMailHolder;
     * ReadMailViewHolderFactory replaces this kind.
     */
    override fun createCompactMailHolder(
        listStateProvider: SelectionController<*>,
        checkClickListener: View.OnClickListener,
        checkLongClickListener: View.OnLongClickListener,
        clickListener: ClickListener<MailItemHolder<BaseOrderHolder, MailItem<*>>>,
        longClickListener: ClickListener<MailItemHolder<BaseOrderHolder, MailItem<*>>>
    ): MailHolder {
        return ThreadHolder(
            context,
            listStateProvider,
            checkClickListener,
            checkLongClickListener,
            clickListener,
            longClickListener,
            presenterFactory,
            paymentPlatesPresenterFactory
        )
    }

    /**
     * The selection controller here is typed to MailItem2, unlike the wildcard controllers of the
     * other two methods, and no click listeners are passed.
     */
    override fun createMetaThreadHolder(
        listStateProvider: SelectionController<MailItem2<*>>,
        metaThreadActionListener: MetaThreadActionListener,
        stateManager: MetaThreadStateManager
    ): MailHolder {
        return MetaThreadHolder(
            context,
            listStateProvider,
            metaThreadActionListener,
            stateManager
        )
    }
}
