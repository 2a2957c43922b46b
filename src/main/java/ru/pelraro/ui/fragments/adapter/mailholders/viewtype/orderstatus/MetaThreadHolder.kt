/*
 * Gives a mail list the row of a meta thread. All four MailHolder getters return the same Row, so
 * the list's view mode does not change how the row looks. The Row inflates meta_thread_item and
 * keeps the bound MetaThread on a private ItemHolder. Its listeners read that field when tapped,
 * so initHolder sets them only once. Selection goes through the list's shared SelectionController,
 * keyed by the thread id as a string.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.orderstatus

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.data.entities.MetaThread
import ru.pelraro.logic.content.MailItem2
import ru.pelraro.logic.content.MetaThreadCategory
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.ui.fragments.adapter.items.BaseItemHolder
import ru.pelraro.ui.fragments.adapter.items.SelectionController
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ViewTypeHolder
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadStateManager
import ru.pelraro.ui.fragments.adapter.orderitem.BaseOrderHolder

/**
 * The row of a meta thread (letters grouped by kind) in a letter list: its letters and new letters
 * counted; a tap opens it (a tap while letters are selected, or a long press, selects it).
 */
class MetaThreadHolder(
    private val context: Context,
    private val listStateProvider: SelectionController<MailItem2<*>>,
    private val actions: MetaThreadActionListener,
    @Suppress("UNUSED_PARAMETER") stateManager: MetaThreadStateManager
) : MailHolder {

    /**
     * One Row serves every meta thread row of the list; per-row data lives in ItemHolder.
     */
    private val row = Row()

    override fun getDefaultHolder(): ViewTypeHolder<*, *> = row

    override fun getAvatarHolder(): ViewTypeHolder<*, *> = row

    override fun getSnippetHolder(): ViewTypeHolder<*, *> = row

    override fun getBodyHolder(): ViewTypeHolder<*, *> = row

    /**
     * A plain BaseOrderHolder, with no order status view, wraps each row.
     */
    override fun createViewHolder(parent: ViewGroup): BaseOrderHolder = BaseOrderHolder(parent)

    private class ItemHolder(itemView: ViewGroup) : BaseItemHolder(itemView) {
        // The only per-row state. bind sets it, releaseHolder clears it, and the listeners read it
        // when tapped.
        var thread: MetaThread? = null
    }

    private inner class Row : ViewTypeHolder<MetaThread, BaseOrderHolder> {

        /**
         * Inflated with no root, so the layout's root parameters are not applied here.
         */
        override fun inflate(inflater: LayoutInflater): View =
            inflater.inflate(R.layout.meta_thread_item, null, false)

        override fun createHolder(parent: ViewGroup, viewHolder: BaseOrderHolder): BaseItemHolder = ItemHolder(parent)

        override fun initHolder(holder: BaseItemHolder, parent: ViewGroup) {
            holder.itemContent.setOnClickListener {
                // A tap with no thread bound, as after releaseHolder, does nothing.
                val thread = (holder as ItemHolder).thread ?: return@setOnClickListener
                // While any item of the list is selected, a tap selects or unselects the meta
                // thread instead of opening it.
                if (listStateProvider.selectedCount > 0) {
                    toggle(thread, OnMailItemSelectedListener.SelectionChangedReason.ITEM_CLICK)
                } else {
                    actions.onMetaThreadClick(thread)
                }
            }
            holder.itemContent.setOnLongClickListener {
                (holder as ItemHolder).thread?.let {
                    toggle(it, OnMailItemSelectedListener.SelectionChangedReason.LONG_ITEM_CLICK)
                }
                // The long press returns true even when no thread is bound, so no tap follows it.
                true
            }
        }

        private fun toggle(thread: MetaThread, reason: OnMailItemSelectedListener.SelectionChangedReason) {
            // Reads the current state by id string and sets the opposite, so a selected thread
            // becomes unselected and an unselected one becomes selected.
            val selected = listStateProvider.isFolderSelected(thread.id.toString())
            listStateProvider.setItemSelected(thread, !selected, true, reason)
        }

        override fun bind(view: View, holder: BaseItemHolder, item: MetaThread, position: Int) {
            (holder as ItemHolder).thread = item
            // The title is set only when the folder id maps to a category; otherwise the title
            // text is left as it is.
            MetaThreadCategory.from(item.folderId)?.let {
                view.findViewById<TextView>(R.id.meta_thread_title)?.setText(it.categoryInfo.nameRes)
            }
            view.findViewById<TextView>(R.id.meta_thread_count)?.text = context.getString(
                R.string.meta_thread_counts, item.messagesCount, item.newEmailsCount)
            // The row's activated state mirrors the same id-string selection that toggle changes.
            holder.itemContent.isActivated = listStateProvider.isFolderSelected(item.id.toString())
        }

        /**
         * Meta threads have no snippet, so this bind is the same as the plain one.
         */
        override fun bindWithSnippet(view: View, holder: BaseItemHolder, item: MetaThread, position: Int) {
            bind(view, holder, item, position)
        }

        /**
         * Drops the thread when the row is recycled, so taps on the row reach nothing until it is
         * bound again.
         */
        override fun releaseHolder(holder: BaseItemHolder) {
            (holder as ItemHolder).thread = null
        }
    }
}
