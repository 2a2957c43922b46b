/*
 * Builds the order status plate. It inflates a layout, fills up to three item slots, a delivery
 * date and one action button from the order data, and hands the view to plateViewOwner. bind is
 * the entry point; it returns false and does nothing when the feature is off or the order has no
 * items. The setters only update fields, so their changes appear on the next bind. Clicks on items
 * and on the action button are forwarded to the current OrderActionListener.
 */
package ru.pelraro.ui.fragments.adapter.order

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.my.mail.R
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.imageloader.ImageViewTarget
import ru.pelraro.ui.fragments.mailbox.plates.MailPlatesPresenter
import ru.pelraro.util.log.LogConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@LogConfig(logTag = "OrderBinder")
class OrderBinder(
    private val context: Context,
    private val configEnabled: Boolean,
    private val imageLoader: ImageLoader,
    private val plateViewOwner: MailPlatesPresenter.PlateViewOwner,
    private var deliveryDateMillis: Long,
    private var shopUrl: String?,
    private var detailsUrl: String?,
    private var items: List<OrderItem>,
    private var onOrderShowListener: OrderActionListener
) {

    /**
     * Formats day and short month, for example "5 Mar" in an English locale, which is inserted
     * into the order_delivery_date string.
     */
    private val dateFormat = SimpleDateFormat("d MMM", Locale.getDefault())

    /**
     * Holds the plate from the latest successful bind, which detachPlate hands back to
     * plateViewOwner. It is never cleared in this class.
     */
    private var plateView: View? = null

    /**
     * Makes one slot visible, routes its clicks to the listener and fills its icon and name.
     */
    private fun bindItem(item: OrderItem,
                         group: ViewGroup,
                         image: ImageView,
                         name: EllipsizeTextView) {
        group.setOnClickListener {
            onOrderShowListener.onItemClicked(item)
        }
        group.visibility = View.VISIBLE

        if (item.imageUrl.isNullOrEmpty().not()) {
            val res = image.context.resources
            // Square target size in pixels, used as both the width and the height of the loaded
            // image.
            val size = res.getDimensionPixelSize(R.dimen.order_item_icon)

            val target = ImageViewTarget(image).apply {
                // The placeholder shows while the image loads. A null or empty URL sets the
                // placeholder directly instead.
                setPlaceholder(R.drawable.ic_order_item_placeholder)
            }
            imageLoader.loadImage(item.imageUrl, target, size, size, image.context, null)
        } else {
            image.setImageResource(R.drawable.ic_order_item_placeholder)
        }

        name.setFullText(item.name)
    }

    private fun bindDetails(deliveryDateView: TextView, openDetailsButton: Button) {
        // Zero or a negative value means no known date, so the line is hidden.
        if (deliveryDateMillis > 0) {
            deliveryDateView.visibility = View.VISIBLE
            deliveryDateView.text = deliveryDateView.context
                .getString(R.string.order_delivery_date, dateFormat.format(Date(deliveryDateMillis)))
        } else {
            deliveryDateView.visibility = View.GONE
        }

        // The details URL takes priority. With both URLs set, the button opens the details; with
        // only a shop URL, it opens the shop; with neither, the button is hidden.
        if (detailsUrl.isNullOrEmpty().not()) {
            OrderLogHolder.log.i("Show details button")
            openDetailsButton.apply {
                visibility = View.VISIBLE
                setOnClickListener { onOrderShowListener.onDetailsClicked() }
                setText(R.string.open_order)
            }
        } else if (shopUrl.isNullOrEmpty().not()) {
            OrderLogHolder.log.i("Show shop button")
            openDetailsButton.apply {
                visibility = View.VISIBLE
                setOnClickListener { onOrderShowListener.onShopClicked() }
                setText(R.string.open_shop)
            }
        } else {
            OrderLogHolder.log.i("No details url")
            openDetailsButton.visibility = View.GONE
        }
    }

    /**
     * Fills the slots in order and counts the items left over. Example: five items with the third
     * slot enabled fill slots 1 to 3 and leave 2, so the extra line uses the plural for 2. Three
     * items with the third slot disabled fill two slots and leave 1. Unused slots keep the
     * visibility they have in the freshly inflated layout.
     */
    private fun bindItems(outerHolder: OrderViewHolder) {
        // Number of items not yet shown in an item slot
        var itemsCount = items.size

        if (itemsCount > 0) {
            val item = items[0]
            val itemViewGroup = outerHolder.item1
            val iconImageView = outerHolder.item1Image
            val nameTextView = outerHolder.item1Name

            bindItem(item, itemViewGroup, iconImageView, nameTextView)

            itemsCount--
        }

        if (itemsCount > 0) {
            val item = items[1]
            val itemViewGroup = outerHolder.item2
            val iconImageView = outerHolder.item2Image
            val nameTextView = outerHolder.item2Name

            bindItem(item, itemViewGroup, iconImageView, nameTextView)

            itemsCount--
        }

        val resources = outerHolder.view.context.resources
        // A boolean resource switches the third slot on or off, so it can differ between resource
        // configurations.
        val thirdItemEnabled = resources.getBoolean(R.bool.enabled_third_order_item)

        if (itemsCount > 0 && thirdItemEnabled) {
            val item = items[2]
            val itemViewGroup = outerHolder.item3
            val iconImageView = outerHolder.item3Image
            val nameTextView = outerHolder.item3Name

            bindItem(item, itemViewGroup, iconImageView, nameTextView)

            itemsCount--
        }

        if (itemsCount > 0) {
            outerHolder.extraItemsLine.apply {
                visibility = View.VISIBLE

                // The count is passed twice: once to choose the plural form and once as the format
                // argument.
                hint = resources.getQuantityString(R.plurals.more_items_in_order, itemsCount, itemsCount)
            }
        }
    }

    /**
     * Order matters. The new plate is fully bound before the previous one is handed back through
     * detachPlate. The new plate then goes to hideRedesignedPlate and is stored for the next
     * detach.
     */
    fun bind(): Boolean {
        if (isVisible().not()) {
            OrderLogHolder.log.i("Plate not shown: configEnabled = $configEnabled itemsCount = ${items.size}")
            return false
        }
        OrderLogHolder.log.i("Binding plate")
        // Inflated without a parent view; plateViewOwner decides where the plate is placed.
        val plate = LayoutInflater.from(context).inflate(R.layout.order_status, null)
        val holder = OrderViewHolder(plate)

        bindItems(holder)
        bindDetails(holder.deliveryDateView, holder.openOrderButton)

        detachPlate()
        plateViewOwner.hideRedesignedPlate(plate)
        this.plateView = plate

        return true
    }

    /**
     * Requires both the config flag and at least one item.
     */
    fun isVisible(): Boolean {
        return configEnabled && items.isNotEmpty()
    }

    fun getOnOrderShowListener(): OrderActionListener = onOrderShowListener

    /**
     * Passes the stored plate to plateViewOwner.showPlate. Has no effect if bind has never
     * succeeded.
     */
    fun detachPlate() {
        plateView?.let(plateViewOwner::showPlate)
    }

    fun setDeliveryDateMillis(deliveryDateMillis: Long) {
        this.deliveryDateMillis = deliveryDateMillis
    }

    fun setDetailsUrl(detailsUrl: String?) {
        this.detailsUrl = detailsUrl
    }

    fun setItems(items: List<OrderItem>) {
        this.items = items
    }

    fun setOnOrderShowListener(onOrderShowListener: OrderActionListener) {
        this.onOrderShowListener = onOrderShowListener
    }

    fun setShopUrl(shopUrl: String?) {
        this.shopUrl = shopUrl
    }

    /**
     * Receives clicks from the plate. onDetailsClicked and onShopClicked match the two roles of
     * the single action button.
     */
    interface OrderActionListener {
        fun onShopClicked()
        fun onItemClicked(item: OrderItem)
        fun onDetailsClicked()
    }
}
