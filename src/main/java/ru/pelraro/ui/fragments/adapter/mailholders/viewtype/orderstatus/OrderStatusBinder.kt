/*
 * Decides whether an order item's status appears in a TextView, and with what text. A non-empty
 * extended status string on the item takes precedence. Otherwise the status key is looked up in
 * statusTextIds and turned into a localized string through the context. When enabled is false, the
 * view is always hidden and isStatusShown returns false for every item.
 */
package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.orderstatus

import android.content.Context
import android.view.View
import android.widget.TextView
import com.my.mail.R

internal class OrderStatusBinder(private val context: Context, private val enabled: Boolean) {

    /**
     * A non-null extended status counts as known even if it is empty. Otherwise the key must be in
     * statusTextIds: for example, "sent" is known and an unmapped key is not.
     */
    private fun isStatusKnown(orderItem: OrderItem): Boolean {
        val orderExtendedStatus = orderItem.orderExtendStatus
        if (orderExtendedStatus != null) {
            return true
        }
        return when (orderItem.orderStatus) {
            null -> false
            else -> statusTextIds.containsKey(orderItem.orderStatus)
        }
    }

    private fun resolveStatusText(orderItem: OrderItem): String? {
        // Returns null when the key is null or missing from the map. For example, "OrderCancelled"
        // yields the order_status_cancelled string, while an unmapped key yields null.
        return statusTextIds[orderItem.orderStatus]?.let(context::getString)
    }

    private fun resolveDisplayStatus(orderItem: OrderItem): String? {
        // An empty extended status is treated as absent, so the text for the key is used instead.
        val extendedOrderStatus = orderItem.orderExtendStatus?.takeIf { it.isNotEmpty() }
        return if (extendedOrderStatus != null) extendedOrderStatus else resolveStatusText(orderItem)
    }

    fun bindStatus(textView: TextView, orderItem: OrderItem) {
        if (!enabled) {
            textView.visibility = View.GONE
            return
        }

        val statusText = resolveDisplayStatus(orderItem)

        // Null means there is neither a usable extended status nor a mapped key. The view is
        // hidden, and its previous text is left in place but not visible.
        if (statusText != null) {
            textView.visibility = View.VISIBLE
            textView.text = statusText
        } else {
            textView.visibility = View.GONE
        }
    }


    /**
     * Answers whether a status would be known without touching any view.
     */
    fun isStatusShown(orderItem: OrderItem): Boolean {
        return enabled && isStatusKnown(orderItem)
    }

    /**
     * The keys follow two schemes: lowercase snake case and Order-prefixed names. Several keys map
     * to the same string, for example "cancelled" and "OrderCancelled". Keys are matched exactly,
     * so case matters.
     */
    companion object {

        // Maps order status keys to their display strings.
        private val statusTextIds: Map<String, Int> = mapOf(
                "awaiting_payment" to R.string.order_status_payment,
                "waiting_to_be_sent" to R.string.order_status_dispatch,
                "sent" to R.string.order_status_sent,
                "arrived_in_country" to R.string.order_status_arrived_country,
                "arrived_in_post" to R.string.order_status_arrived_post_office,
                "confirm_delivery" to R.string.order_status_сonfirmation,
                "on_dispute" to R.string.order_status_on_dispute,
                "closed" to R.string.order_status_closed,
                "cancelled" to R.string.order_status_cancelled,
                "frozen" to R.string.order_status_paused,
                "OrderCancelled" to R.string.order_status_cancelled,
                "OrderDelivered" to R.string.order_status_delivered,
                "OrderInTransit" to R.string.order_status_transit,
                "OrderPaymentDue" to R.string.order_status_payment,
                "OrderPickupAvailable" to R.string.order_status_pick_up,
                "OrderProblem" to R.string.order_status_problem,
                "OrderProcessing" to R.string.order_status_pending,
                "OrderReturned" to R.string.order_status_returned
        )

    }
}
