/*
 * Reports mail-list plate analytics for the current account. As the list scrolls,
 * trackVisibleMessages finds plate info for visible mail items. trackPlate then sends
 * payment-plate or attach-preview events once per message id. trackOpenedPlates reports plate
 * labels inside an opened item's container, with no deduplication. The set of processed ids can be
 * saved to and restored from a Bundle, so messages already reported stay suppressed when state is
 * restored.
 */
package ru.pelraro.ui.fragments.mailbox

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter
import ru.pelraro.ui.fragments.adapter.items.MailItemHolder
import ru.pelraro.ui.fragments.adapter.orderitem.BaseOrderHolder
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.AbstractMailsListPaymentPlate.PaymentPlateInfo
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate.PlateInfo
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches.AttachesPreviewListPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlateAdapter.PlateLabels

class MailsListAnalytics(context: Context) {

    private val analytics: MailAppAnalytics

    private val dataManager: CommonDataManager

    /**
     * Read on every access, so each event carries the login of the profile current at send time.
     */
    private val account
        get() = dataManager.mailboxContext.profile.login

    // Keep track of already processed plates.
    private val processedIds: MutableSet<String>

    init {
        dataManager = CommonDataManager.from(context)
        analytics = MailAppDependencies.analytics(context)
        // LinkedHashSet keeps insertion order, so saveState writes ids in the order they were
        // first seen.
        processedIds = LinkedHashSet()
    }

    /**
     * The id is marked as processed before the type checks. A plate of any other type therefore
     * also blocks later events for that message id.
     */
    private fun trackPlate(plate: PlateInfo) {
        if (!processedIds.contains(plate.messageId)) {
            processedIds.add(plate.messageId)
            if (plate is PaymentPlateInfo) {
                analytics.sendPaymentPlateAnalytics(
                    account,
                    plate.skin, plate.merchant, plate.messageId, plate.status.toString()
                )
            } else if (plate is AttachesPreviewListPlate.PlateInfo) {
                analytics.onAttachPreviewsShown(
                    plate.count,
                    plate.messageId,
                    plate.folderId,
                    account
                )
            }
        }

    }

    fun trackOpenedPlates(holder: MailItemHolder<*, *>) {
        // holder.itemInfo must be a BaseOrderHolder, or this cast throws. A null container sends
        // nothing.
        val baseOrderHolder = holder.itemInfo as BaseOrderHolder
        val container = baseOrderHolder.container
        if (container != null) {
            val childCount = container.childCount
            for (i in 0 until childCount) {
                val view = container.getChildAt(i)
                val tag = view.tag
                // Each child tagged with PlateLabels sends its own opened event. Other children
                // are skipped.
                if (tag is PlateLabels) {
                    val labels = tag as PlateLabels
                    analytics.sendEmailWithPlateHasBeenOpened(
                        account, labels.secondaryText,
                        holder.item.mailMessageId
                    )
                }
            }
        }
    }

    fun trackVisibleMessages(recyclerView: RecyclerView, adapter: BaseMailMessagesAdapter<*, *>) {
        // With no layout manager nothing is tracked. A layout manager of another type makes this
        // cast throw.
        val manager = recyclerView.layoutManager as LinearLayoutManager?
        if (manager != null) {
            val first = manager.findFirstVisibleItemPosition()
            val last = manager.findLastVisibleItemPosition()
            // -1 means no visible position, so nothing is scanned.
            if (first != -1 && last != -1) {
                // Clamps to the last adapter position. For example, last visible 12 with 10 items
                // gives end 9. If the adapter is empty, end is -1 and the range is empty.
                val end = Math.min(last, adapter.itemCount - 1)
                for (position in first..end) {
                    val viewType = adapter.getItemViewType(position)
                    val holder = adapter.getViewTypeHolder(viewType)
                    val item = adapter.getItem(position)
                    // Only mail view types showing mail items can supply plate info. A null plate
                    // means the message has no plate to report.
                    if (holder is MailViewType && item is MailItem<*>) {
                        val plate = holder.getPlateInfo(item.mailMessageId)
                        if (plate != null) {
                            trackPlate(plate)
                        }
                    }
                }
            }
        }
    }

    fun restoreState(bundle: Bundle) {
        // This key must match the one written in saveState.
        val ids = bundle.getStringArrayList("MailsListAnalytics_processed_message_ids")
        if (ids != null) {
            // The current set is replaced only when the bundle holds the key. Otherwise ids
            // tracked so far are kept.
            processedIds.clear()
            processedIds.addAll(ids)
        }
    }

    fun saveState(out: Bundle) {
        out.putStringArrayList(
            "MailsListAnalytics_processed_message_ids", ArrayList(processedIds)
        )
    }
}
