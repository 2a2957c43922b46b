/*
 * Shows a payment plate above a mail list item. createViewHolder reads the first entry of the
 * message's payments meta JSON and, if there is one, reuses a cached view or inflates the layout.
 * It then has the subclass bind the details, binds the close button and adds the view to the
 * emptied container. Subclasses supply the description text and the detail binding, and use the
 * protected helpers to switch between the pay, in-progress and paid states and between preview
 * image, placeholder and icon group. The result is a PaymentPlateInfo, or null when there is no
 * meta.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.my.mail.R
import org.json.JSONArray
import ru.pelraro.data.cmd.server.parser.MailPaymentsMetaParser
import ru.pelraro.logic.content.MailItem
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.uikit.utils.RoundedOutlineProvider
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "AbstractMailsListPaymentPlate")
abstract class AbstractMailsListPaymentPlate<T>(context: Context) : BaseMailsListPlate(context =context) {

    /**
     * Supplies the enabled flag for the close button, the close callback and the fallback category
     * icon.
     */
    abstract val presenter: PaymentsPlateDelegate<T>

    protected abstract fun describePayment(meta: MailPaymentsMeta): String
    protected abstract fun bindPaymentDetails(view: View, meta: MailPaymentsMeta, message: MailThreadItem<*>, actions: MailsListPlatesDelegate.PlateActions)

    /**
     * The primary text is constant, so every payment plate shares the same cache key in
     * createViewHolder, while the secondary text comes from the subclass.
     */
    private fun createPlateTag(meta: MailPaymentsMeta) = object : MailsListPlateAdapter.PlateLabels {
        override fun getPrimaryText(): String = "payment_plate"
        override fun getSecondaryText(): String = describePayment(meta)
    }

    private fun inflatePlateView(group: ViewGroup, plateTag: MailsListPlateAdapter.PlateLabels) : View  {
        val view = LayoutInflater.from(getContext()).inflate(R.layout.mails_list_payment_plate, group, false)
        // The tag carries the labels, and it is what the shared view cache matches on later.
        view.tag = plateTag
        return view
    }

    override fun getTitle(): String =
        "payment_plate"


    /**
     * Clicking close hides the whole plate at once, before the presenter is told, and passes the
     * status in its JSON form. When the presenter is disabled the button stays hidden.
     */
    private fun bindCloseButton(root: View, meta: MailPaymentsMeta, message: MailThreadItem<*>) {
        val closeButton = root.findViewById<View>(R.id.close_button)
        if (presenter.isEnabled()) {
            closeButton.visibility = View.VISIBLE
            closeButton.setOnClickListener {
                root.visibility = View.GONE
                presenter.onCloseButtonClicked(
                    message.mailMessageId,
                    message.mailThreadId,
                    message.isThreadRepresentation,
                    meta.skin,
                    meta.merchant,
                    meta.status.toJsonValue()
                )
            }
        } else {
            closeButton.visibility = View.GONE
        }
    }

    /**
     * Tints the left compound drawable with the success color. SRC_IN keeps the drawable's shape
     * but fills it with that color.
     */
    protected fun tintPaidStatus(paidStatus: TextView) {
        val paidImage = paidStatus.compoundDrawables[0]
        val colorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(getContext(), R.color.success),
            PorterDuff.Mode.SRC_IN
        )
        paidImage.colorFilter = colorFilter
    }

    /**
     * For the handled statuses exactly one of the pay button, the progress view and the paid view
     * is shown. For example, AWAITING shows only the progress view. Any other status leaves all
     * three as they were.
     */
    protected fun updatePaymentButtons(view: View, status: MailPaymentsMeta.Status) {
        when (status) {
            MailPaymentsMeta.Status.DEFAULT,
            MailPaymentsMeta.Status.ERROR -> {
                view.findViewById<View>(R.id.pay_button).visibility = View.VISIBLE
                view.findViewById<View>(R.id.payment_in_progress).visibility = View.GONE
                view.findViewById<View>(R.id.paid).visibility = View.GONE
            }

            MailPaymentsMeta.Status.AWAITING -> {
                view.findViewById<View>(R.id.pay_button).visibility = View.GONE
                view.findViewById<View>(R.id.payment_in_progress).visibility = View.VISIBLE
                view.findViewById<View>(R.id.paid).visibility = View.GONE
            }

            MailPaymentsMeta.Status.SUCCESS -> {
                view.findViewById<View>(R.id.pay_button).visibility = View.GONE
                view.findViewById<View>(R.id.payment_in_progress).visibility = View.GONE
                view.findViewById<View>(R.id.paid).visibility = View.VISIBLE
            }
            else -> {}
        }
    }

    protected fun setupIconContainer(root: View) {
        val container = root.findViewById<View>(R.id.icon_container)
        container.clipToOutline = true
        // The radius is rounded to whole pixels here, while setupPreviewImage uses the exact float
        // value of the same dimension.
        container.outlineProvider = RoundedOutlineProvider(getContext().resources.getDimensionPixelSize(R.dimen.mails_list_payments_icon_container_radius).toFloat())
    }

    protected fun setupPreviewImage(root: View) {
        val preview: ImageView = root.findViewById(R.id.preview_image)
        preview.clipToOutline = true
        preview.outlineProvider =
            RoundedOutlineProvider(getContext().resources.getDimension(R.dimen.mails_list_payments_icon_container_radius))
    }

    // Only the first entry of the payments meta array is used
    protected fun <T: MailItem<*>> parseMailPaymentsMeta(message: T) : MailPaymentsMeta? {
        try {
            // An empty array gives null. Any exception from the JSON or the parser is logged and
            // also gives null, so a bad meta just means no plate.
            val meta = JSONArray(message.mailPaymentsMeta)
            return if (meta.length() == 0) {
                null
            } else {
                val json = meta.getJSONObject(0)
                MailPaymentsMetaParser.parse(json)
            }
        } catch (e : Exception) {
            log.e("Getting meta failed!", e)
            return null
        }
    }

    protected fun showPlaceholder(root: View) {
        root.findViewById<View>(R.id.icons_group).visibility = View.GONE
        // INVISIBLE keeps the preview's layout space while the placeholder and its background are
        // shown in its place.
        root.findViewById<View>(R.id.preview_image).visibility = View.INVISIBLE
        root.findViewById<View>(R.id.preview_image_placeholder).visibility = View.VISIBLE
        root.findViewById<View>(R.id.preview_image_background).visibility = View.VISIBLE
    }

    protected fun showPreviewImage(root: View) {
         root.findViewById<View>(R.id.preview_image).visibility = View.VISIBLE
        root.findViewById<View>(R.id.preview_image_background).visibility = View.GONE
        root.findViewById<View>(R.id.preview_image_placeholder).visibility = View.GONE
    }

    protected fun showIconsGroup(root: View) {
        root.findViewById<View>(R.id.icons_group).visibility = View.VISIBLE
        root.findViewById<View>(R.id.preview_image).visibility = View.GONE
        root.findViewById<View>(R.id.preview_image_placeholder).visibility = View.GONE
        root.findViewById<View>(R.id.preview_image_background).visibility = View.GONE
    }

    // Falls back to the presenter's category icon when the given one has no drawable
    protected fun setPlaceholderIcon(root: View, category: MailItemTransactionCategory.TransactionInfo?) {
        val placeholder = root.findViewById<ImageView>(R.id.preview_image_placeholder)
        if (category != null) {
            val categoryImage = getContext().getDrawable(category.iconRes)
            if (categoryImage != null) {
                placeholder.setImageDrawable(categoryImage)
                return
            }
        }

        // If neither category yields a drawable, the placeholder keeps whatever image it had
        // before.
        val presenterCategory = presenter.getCategory()
        if (presenterCategory != null) {
            val categoryImage = getContext().getDrawable(presenterCategory.iconRes)
            if (categoryImage != null) {
                placeholder.setImageDrawable(categoryImage)
            }
        }
    }

    override fun <T> createViewHolder(message: T, container: ViewGroup, delegate: MailsListPlatesDelegate.PlateActions): PaymentPlateInfo?
        where T: MailThreadItem<*> {
        // The container is cleared first, so it ends up empty even when no plate is created.
        container.removeAllViews()
        val meta = parseMailPaymentsMeta(message)
        if (meta != null) {
            val labels = createPlateTag(meta)
            // Every payment plate uses the same key, so a view stored through attachView is reused
            // before a new one is inflated.
            val view = findCachedView(labels.getPrimaryText()) ?: inflatePlateView(container, labels)
            // A reused view may still be GONE from an earlier close click, so it is made visible
            // again.
            view.visibility = View.VISIBLE
            bindPaymentDetails(view, meta, message, delegate)
            bindCloseButton(view, meta, message)
            container.addView(view)

            return PaymentPlateInfo(meta.skin, meta.merchant, meta.status, message.mailMessageId, message.folderId)
        }
        return null
    }

    /**
     * Summarizes the shown plate for the delegate: payment skin, merchant and status, plus the
     * message and folder ids.
     */
    data class PaymentPlateInfo(
        val skin: String,
        val merchant: String,
        val status: MailPaymentsMeta.Status,
        override val messageId: String,
        override val folderId: Long
    ) : MailsListPlatesDelegate.PlateInfo

    companion object {
        private val log: Log = Log.getLog(AbstractMailsListPaymentPlate::class.java)
    }
}
