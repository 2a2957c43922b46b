/*
 * Lists the mail messages of one thread. Most constructor arguments go to AbstractMailItemAdapter.
 * The smart-reply delegate, thread model and fast-reply resolver are kept for the view-type
 * holder, which init builds through the overridable createViewTypeHolder and stores in holder.
 * Header rows are matched by message id.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.logic.folders.MessageIdMatcher
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.presenter.ScreenComponentFactory
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate as SmartReplyPresenter
import ru.pelraro.ui.fragments.adapter.orderitem.OrderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.orderstatus.MailHolder
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.orderstatus.ThreadViewTypeHolder
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory
import ru.pelraro.ui.fragments.view.toolbar.themes.FastReplyResolver

open class ThreadMailMessagesAdapter(
    context: Context,
    listener: OnMailItemSelectedListener,
    accessHolder: AccessCallBackHolder,
    private val delegate: SmartReplyPresenter<*>,
    private val threadModel: ThreadModel,
    private val fastReplyProxy: FastReplyResolver,
    presenterFactory: ScreenComponentFactory,
    paymentPlatesPresenterFactory: PlatesFactory
) : AbstractMailItemAdapter<MailMessage, OrderViewHolder>(
    context,
    listener,
    presenterFactory,
    paymentPlatesPresenterFactory
) {
    init {
        // This calls an open method during construction, so an override runs before the subclass's
        // own properties are initialised. An override may rely only on its parameters and
        // base-class state.
        holder = createViewTypeHolder(accessHolder)
    }

    /**
     * The filter is keyed on the header's mail message id, so a header matches one message.
     */
    override fun createHeaderFilter(headerInfo: HeaderInfo) =
        MessageIdMatcher(headerInfo.mailMessageId)

    /**
     * Subclasses override this to supply another MailHolder. The default passes this adapter, the
     * listener, the factories, analytics, the kept thread arguments and the fragment into a
     * ThreadViewTypeHolder.
     */
    protected open fun createViewTypeHolder(accessHolder: AccessCallBackHolder): MailHolder =
        ThreadViewTypeHolder(
            context,
            this,
            accessHolder,
            listener,
            presenterFactory,
            paymentPlatesPresenterFactory,
            analytics,
            delegate,
            threadModel,
            fastReplyProxy,
            fragment
         )
}
