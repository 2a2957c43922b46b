/*
 * Keeps the mail and meta-thread holders of MailViewHolderFactory but replaces the compact holder
 * with a ReadMailHolder that carries an AccessCallBackHolder wrapping the given
 * AccessErrorListener.
 */
package ru.pelraro.ui.fragments

import android.content.Context
import android.view.View
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.AccessErrorListener
import ru.pelraro.logic.content.MailItem
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.ui.fragments.adapter.ClickListener
import ru.pelraro.ui.fragments.adapter.items.MailItemHolder
import ru.pelraro.ui.fragments.adapter.items.SelectionController
import ru.pelraro.ui.fragments.adapter.orderitem.BaseOrderHolder
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.orderstatus.MailHolder
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.orderstatus.ReadMailHolder
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory

/**
 * The error listener is the only state this subclass adds; the other arguments go unchanged to the
 * parent.
 */
class ReadMailViewHolderFactory(
    private val accessErrorListener: AccessErrorListener?,
    context: Context,
    presenterFactory: ScreenComponentFactory,
    paymentPlatesPresenterFactory: PlatesFactory
) : MailViewHolderFactory(context, presenterFactory, paymentPlatesPresenterFactory) {
    /**
     * A ReadMailHolder receives neither the screen component factory nor the plates factory that
     * the parent's ThreadHolder gets.
     */
    override fun createCompactMailHolder(
        listStateProvider: SelectionController<*>,
        checkClickListener: View.OnClickListener,
        checkLongClickListener: View.OnLongClickListener,
        clickListener: ClickListener<MailItemHolder<BaseOrderHolder, MailItem<*>>>,
        longClickListener: ClickListener<MailItemHolder<BaseOrderHolder, MailItem<*>>>
    ): MailHolder {
        // A new AccessCallBackHolder is built for each holder, with the error listener, which may
        // be null, and null as its second argument.
        val accessCallBackHolder = AccessCallBackHolder(
            accessErrorListener,
            null
        )
        return ReadMailHolder(
            context,
            listStateProvider,
            accessCallBackHolder,
            checkClickListener,
            checkLongClickListener,
            clickListener,
            longClickListener
        )
    }
}
