/*
 * Builds and binds the rows of letters in the mail lists. BaseMailHolder makes four Row instances,
 * one for each mix of avatar and snippet, and hands them out through the MailHolder getters. Each
 * Row builds its layout with ListItemBuilder and adds hidden extra views. Its initHolder wires the
 * tap and check listeners, and its bind fills the row from a MailMessage or a
 * MailThreadRepresentation. Selection is read from the SelectionController given at construction.
 * The subclasses pick the plates delegate: message and thread rows get a payment delegate, the
 * thread screen's rows a fast-reply delegate, and the reading screen's compact rows none.
 * ThreadHolder also adds the unread count to the sender.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.orderstatus

import android.content.Context
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import android.widget.LinearLayout
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.data.entities.MailMessage
import ru.pelraro.data.entities.MailThreadRepresentation
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.logic.content.SelectableItem
import ru.pelraro.ui.fragments.adapter.ClickListener
import ru.pelraro.ui.fragments.adapter.items.BaseItemHolder
import ru.pelraro.ui.fragments.adapter.items.MailItemHolder
import ru.pelraro.ui.fragments.adapter.items.SelectionController
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ViewTypeHolder
import ru.pelraro.ui.fragments.adapter.orderitem.BaseOrderHolder
import ru.pelraro.ui.fragments.adapter.orderitem.OrderViewHolder
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegateImpl
import ru.pelraro.ui.fragments.view.ListItemBuilder

/**
 * The rows of letters (a message, or a thread shown by its representation in the folder): sender,
 * subject, date, unread, flag and attachment marks, a check box or avatar that selects the row, and
 * the snippet line in the snippet modes. A tap on the row and a long press go to the row
 * listeners, the check box or avatar to the check listeners (its tag is the row's item).
 */
abstract class BaseMailHolder(
    protected val context: Context,
    listStateProvider: SelectionController<*>,
    private val checkClickListener: View.OnClickListener,
    private val checkLongClickListener: View.OnLongClickListener,
    private val clickListener: ClickListener<MailItemHolder<BaseOrderHolder, MailItem<*>>>,
    private val longClickListener: ClickListener<MailItemHolder<BaseOrderHolder, MailItem<*>>>,
    private val platesDelegate: MailsListPlatesDelegate? = null
) : MailHolder {

    /**
     * The controller arrives with an unknown type argument; it is cast once here so bind can pass
     * it a MailItem in isItemSelected.
     */
    @Suppress("UNCHECKED_CAST")
    private val listState = listStateProvider as SelectionController<SelectableItem<*>>

    /**
     * Each of the four rows is made once per holder and serves every row of its kind. A Row
     * therefore keeps no per-row state: that lives in the row view's tags and in the
     * MailItemHolder.
     */
    private val defaultRow = Row(avatar = false, snippet = false)
    private val avatarRow = Row(avatar = true, snippet = false)
    private val snippetRow = Row(avatar = false, snippet = true)
    private val bodyRow = Row(avatar = true, snippet = true)

    override fun getDefaultHolder(): ViewTypeHolder<*, *> = defaultRow

    override fun getAvatarHolder(): ViewTypeHolder<*, *> = avatarRow

    override fun getSnippetHolder(): ViewTypeHolder<*, *> = snippetRow

    override fun getBodyHolder(): ViewTypeHolder<*, *> = bodyRow

    /**
     * Every row kind of this holder wraps the same kind of view holder, an OrderViewHolder.
     */
    override fun createViewHolder(parent: ViewGroup): BaseOrderHolder = OrderViewHolder(parent)

    /**
     * The sender shown on the row.
     */
    protected open fun senderOf(item: MailItem<*>): String? = when (item) {
        is MailMessage -> item.from
        is MailThreadRepresentation -> item.from
        else -> null
    }

    /**
     * The subject, snippet and date below follow the same rule as the sender. Only MailMessage and
     * MailThreadRepresentation carry them, and any other MailItem gives null, which bind shows as
     * empty text.
     */
    private fun subjectOf(item: MailItem<*>): String? = when (item) {
        is MailMessage -> item.subject
        is MailThreadRepresentation -> item.subject
        else -> null
    }

    private fun snippetOf(item: MailItem<*>): String? = when (item) {
        is MailMessage -> item.snippet
        is MailThreadRepresentation -> item.snippet
        else -> null
    }

    /**
     * A missing date, or an item of another kind, gives 0, and the date line then shows a time
     * relative to the epoch start.
     */
    private fun dateOf(item: MailItem<*>): Long = when (item) {
        is MailMessage -> item.date?.time ?: 0L
        is MailThreadRepresentation -> item.date?.time ?: 0L
        else -> 0L
    }

    /**
     * Inner class so it can reach the holder's context, listeners and plates delegate. avatar and
     * snippet decide which parts the layout gets and whether bindWithSnippet shows the snippet.
     */
    private inner class Row(private val avatar: Boolean, private val snippet: Boolean) :
        ViewTypeHolder<MailItem<*>, BaseOrderHolder> {

        override fun inflate(inflater: LayoutInflater): View {
            // Every row kind gets the item lines and the extra container; the avatar and snippet
            // parts are added only when the flags ask for them.
            val builder = ListItemBuilder(context).withItemLines().withExtraContainer()
            if (avatar) {
                builder.withAvatar()
            }
            if (snippet) {
                builder.withSnippet()
            }
            val row = builder.build()
            val extras = row.findViewById<ViewGroup>(R.id.extra_container)
            // The order status line (and, outside the snippet modes, an empty snippet) stay hidden
            // until a plate shows them.
            extras.addView(TextView(context).apply { id = R.id.order_status; visibility = View.GONE })
            // Rows built without withSnippet get a hidden view with the snippet id, so
            // bindWithSnippet's lookup finds one in those rows and keeps it hidden there.
            if (!snippet) {
                extras.addView(TextView(context).apply { id = R.id.snippet; visibility = View.GONE })
            }
            // The letter's plate (a payment, attachment previews, smart replies) shows under it.
            extras.addView(LinearLayout(context).apply { id = R.id.plate_container; visibility = View.GONE })
            return row
        }

        /**
         * The MailItemHolder wraps the shared view holder and passes taps and long presses to the
         * row listeners given to the base class.
         */
        override fun createHolder(parent: ViewGroup, viewHolder: BaseOrderHolder): BaseItemHolder =
            MailItemHolder<BaseOrderHolder, MailItem<*>>(parent, viewHolder, clickListener, longClickListener)

        /**
         * The holder itself listens for taps and long presses on the row content, and the check
         * view, when the layout has one, goes to the check listeners. This runs once per holder;
         * bind later gives the holder its current item.
         */
        override fun initHolder(holder: BaseItemHolder, parent: ViewGroup) {
            val itemHolder = holder as MailItemHolder<*, *>
            holder.itemContent.setOnClickListener(itemHolder)
            holder.itemContent.setOnLongClickListener(itemHolder)
            holder.itemView.findViewById<View>(R.id.checkbox)?.apply {
                setOnClickListener(checkClickListener)
                setOnLongClickListener(checkLongClickListener)
            }
        }

        override fun bind(view: View, holder: BaseItemHolder, item: MailItem<*>, position: Int) {
            @Suppress("UNCHECKED_CAST")
            (holder as MailItemHolder<BaseOrderHolder, MailItem<*>>).item = item
            // The holder's label is the subject, or null when the item carries none.
            holder.label = subjectOf(item)
            view.findViewById<TextView>(R.id.sender)?.text = senderOf(item).orEmpty()
            view.findViewById<TextView>(R.id.subject)?.text = subjectOf(item).orEmpty()
            view.findViewById<TextView>(R.id.date)?.text = DateUtils.getRelativeTimeSpanString(
                context, dateOf(item))
            view.findViewById<View>(R.id.unread)?.visibility = if (item.isUnread) View.VISIBLE else View.INVISIBLE
            view.findViewById<View>(R.id.flag)?.visibility = if (item.isFlagged) View.VISIBLE else View.GONE
            view.findViewById<View>(R.id.attach)?.visibility = if (item.hasAttach()) View.VISIBLE else View.GONE
            // Selection is looked up by the item's id as a string through isFolderSelected. The
            // check box shows only that result, while the row content is activated when either
            // that or isItemSelected holds.
            val selected = listState.isFolderSelected(item.id.toString())
            view.findViewById<View>(R.id.checkbox)?.let { check ->
                check.tag = item
                // The thread list's check listener redraws the row at the position its row view holds.
                check.setTag(R.id.mail_list, view)
                // The position is written again on every bind, so a recycled row view always holds
                // the position of the item it now shows.
                view.setTag(R.id.mail_list, position)
                (check as? Checkable)?.isChecked = selected
            }
            holder.itemContent.isActivated = selected || listState.isItemSelected(item)
            // A plate is made only when a plates delegate was given, the row has a plate container
            // and the item is a MailThreadItem. The container is cleared first because a recycled
            // row may still hold the plate of the letter it showed before.
            val plates = view.findViewById<ViewGroup>(R.id.plate_container)
            if (platesDelegate != null && plates != null && item is MailThreadItem<*>) {
                platesDelegate.clearPlates(plates)
                platesDelegate.createPlate(plates, item, createTransactionDelegate(null, holder))
            }
        }

        /**
         * The plain bind runs first, then the snippet text is set. The snippet becomes visible
         * only in the row kinds built with snippet; the plain and avatar kinds keep it hidden even
         * when this method is called.
         */
        override fun bindWithSnippet(view: View, holder: BaseItemHolder, item: MailItem<*>, position: Int) {
            bind(view, holder, item, position)
            view.findViewById<TextView>(R.id.snippet)?.apply {
                text = snippetOf(item).orEmpty()
                visibility = if (snippet) View.VISIBLE else View.GONE
            }
        }

        /**
         * Drops the holder's item when the row is recycled; bind sets it again for the next
         * letter.
         */
        override fun releaseHolder(holder: BaseItemHolder) {
            (holder as MailItemHolder<*, *>).item = null
        }
    }
}

/**
 * The full row of a message in a folder.
 */
class MessageHolder(
    context: Context,
    listStateProvider: SelectionController<*>,
    checkClickListener: View.OnClickListener,
    checkLongClickListener: View.OnLongClickListener,
    clickListener: ClickListener<MailItemHolder<BaseOrderHolder, MailItem<*>>>,
    longClickListener: ClickListener<MailItemHolder<BaseOrderHolder, MailItem<*>>>,
    presenterFactory: ru.pelraro.presenter.ScreenComponentFactory,
    platesFactory: ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory
) : BaseMailHolder(context, listStateProvider, checkClickListener, checkLongClickListener, clickListener, longClickListener,
    MailsListPlatesDelegateImpl.createPaymentDelegate(context, presenterFactory, platesFactory))

/**
 * The row of a thread in a folder: the thread's sender with the number of its unread letters.
 */
class ThreadHolder(
    context: Context,
    listStateProvider: SelectionController<*>,
    checkClickListener: View.OnClickListener,
    checkLongClickListener: View.OnLongClickListener,
    clickListener: ClickListener<MailItemHolder<BaseOrderHolder, MailItem<*>>>,
    longClickListener: ClickListener<MailItemHolder<BaseOrderHolder, MailItem<*>>>,
    presenterFactory: ru.pelraro.presenter.ScreenComponentFactory,
    platesFactory: ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory
) : BaseMailHolder(context, listStateProvider, checkClickListener, checkLongClickListener, clickListener, longClickListener,
    MailsListPlatesDelegateImpl.createPaymentDelegate(context, presenterFactory, platesFactory)) {

    /**
     * Example: sender "shop" with an unreadCount of 3 gives "shop (3)". An unread count of 0, or
     * an item that is not a MailThreadRepresentation, leaves "shop". A null sender becomes an
     * empty string.
     */
    override fun senderOf(item: MailItem<*>): String? {
        val sender = super.senderOf(item).orEmpty()
        val unread = (item as? MailThreadRepresentation)?.unreadCount ?: 0
        return if (unread > 0) "$sender ($unread)" else sender
    }
}

/**
 * The compact row of a letter in the list beside an open letter.
 */
class ReadMailHolder(
    context: Context,
    listStateProvider: SelectionController<*>,
    @Suppress("UNUSED_PARAMETER") accessCallBackHolder: ru.pelraro.logic.content.AccessCallBackHolder,
    checkClickListener: View.OnClickListener,
    checkLongClickListener: View.OnLongClickListener,
    clickListener: ClickListener<MailItemHolder<BaseOrderHolder, MailItem<*>>>,
    longClickListener: ClickListener<MailItemHolder<BaseOrderHolder, MailItem<*>>>
) : BaseMailHolder(context, listStateProvider, checkClickListener, checkLongClickListener, clickListener, longClickListener)

/**
 * The rows of the letters of one thread (the thread screen's list): message rows whose taps, long
 * presses and check views go to the thread list adapter's own listeners.
 */
class ThreadViewTypeHolder(
    context: Context,
    adapter: ru.pelraro.ui.fragments.adapter.SelectableMailItemsAdapter<*, *>,
    @Suppress("UNUSED_PARAMETER") accessHolder: ru.pelraro.logic.content.AccessCallBackHolder,
    @Suppress("UNUSED_PARAMETER") listener: ru.pelraro.logic.content.OnMailItemSelectedListener,
    presenterFactory: ru.pelraro.presenter.ScreenComponentFactory,
    @Suppress("UNUSED_PARAMETER") platesFactory: ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory,
    @Suppress("UNUSED_PARAMETER") analytics: ru.pelraro.ui.fragments.mailbox.MailsListAnalytics,
    delegate: ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate<*>,
    threadModel: ru.pelraro.data.entities.ThreadModel,
    fastReplyResolver: ru.pelraro.ui.fragments.view.toolbar.themes.FastReplyResolver,
    @Suppress("UNUSED_PARAMETER") fragment: androidx.fragment.app.Fragment?
) : BaseMailHolder(
    context,
    adapter,
    adapter.avatarClickListener,
    adapter.avatarLongClickListener,
    adapter.getItemClickListener(),
    adapter.getItemLongClickListener(),
    MailsListPlatesDelegateImpl.createFastReplyDelegate(context, threadModel, delegate, fastReplyResolver, presenterFactory)
)
