/*
 * Builds the payment plate for a mail-list message that carries payment metadata the presenter
 * accepts. isSupported parses the metadata and asks the presenter whether the message can be paid.
 * bindPaymentDetails then gets a PaymentsViewModel from the presenter and fills the preview or
 * icon, the text lines, the status buttons and the pay-button click handler. Images load through
 * ImageLoader2 for the active login only, and a loaded preview image replaces the placeholder.
 * Tapping pay passes the message and metadata fields to presenter.showPayment.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.payments

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.bumptech.glide.request.transition.Transition
import com.my.mail.R
import ru.pelraro.imageloader.ImageLoader2
import ru.pelraro.imageloader.ImageViewTarget
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.MailThreadItem
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.mailbox.plates.PlatesFactory
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.AbstractMailsListPaymentPlate
import ru.pelraro.ui.fragments.mailbox.plates.mailslist.MailsListPlatesDelegate
import ru.pelraro.utils.Locator

class PaymentsListPlate(
        context: Context,
        presenterFactory: PlatesFactory
) : AbstractMailsListPaymentPlate<PaymentsViewModel>(context), PaymentsPlate.PaymentsFormatter {

    override val presenter: PaymentsPlate = presenterFactory.createMailsPaymentsPlate(this)

    override fun format(@StringRes id: Int, vararg args: Any?): String {
        return context.getString(id, *args)
    }

    /**
     * A blank senderName, including whitespace only, falls back to the fixed label
     * "payment_plate".
     */
    override fun describePayment(meta: MailPaymentsMeta): String {
        return if (meta.senderName.isNotBlank()) meta.senderName else "payment_plate"
    }

    override fun <T : MailThreadItem<*>> isSupported(message: T): Boolean {
        // Messages without parseable payment metadata are unsupported, and so are messages the
        // presenter declines in canPay.
        return parseMailPaymentsMeta(message)?.let {
            presenter.canPay(it, message.mailMessageId, message.mailThreadId)
        } ?: false
    }

    override fun bindPaymentDetails(
        view: View,
        meta: MailPaymentsMeta,
        message: MailThreadItem<*>,
        delegate: MailsListPlatesDelegate.PlateActions
    ) {
        // The view model comes from the presenter first, because every bind step below reads from
        // it.
        val viewModel = presenter.createViewModel(meta)

        bindPreviewState(view, viewModel, delegate)
        bindText(view, viewModel)
        updatePaymentButtons(view, viewModel.paymentStatus)
        setupPayButton(view, message, meta)
    }

    private fun bindPreviewState(view: View, viewModel: PaymentsViewModel, delegate: MailsListPlatesDelegate.PlateActions) {
        val previewImageUrl = viewModel.previewImageUrl
        // With no preview URL, the plate shows an icon instead. Otherwise it shows a category
        // placeholder until the preview image has loaded.
        if (previewImageUrl.isNullOrBlank()) {
            showIconsGroup(view)
            setupIconContainer(view)
            view.bindIcon(delegate)
        } else {
            showPlaceholder(view)
            setPlaceholderIcon(view, delegate.getCategory())
            setupPreviewImage(view)

            view.setupPreview(previewImageUrl)
        }
    }

    private fun bindText(view: View, viewModel: PaymentsViewModel) {
        view.findViewById<TextView>(R.id.primary_line).apply {
            val actualText = viewModel.primaryText
            if (actualText.isNullOrBlank()) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                text = viewModel.primaryText
                // Only primaryTextEllipsize is consulted here; the two enum values map to middle
                // and end truncation.
                when(viewModel.primaryTextEllipsize) {
                    PaymentsViewModel.Ellipsize.MIDDLE -> ellipsize = TextUtils.TruncateAt.MIDDLE
                    PaymentsViewModel.Ellipsize.END -> ellipsize = TextUtils.TruncateAt.END
                }
            }
        }
        // Both secondary lines are always hidden on this plate, whatever the view model holds.
        view.findViewById<View>(R.id.secondary_line_begin).visibility = View.GONE
        view.findViewById<View>(R.id.secondary_line_end).visibility = View.GONE
        view.findViewById<Button>(R.id.pay_button).text = viewModel.buttonText
        view.findViewById<TextView>(R.id.paid).apply { tintPaidStatus(this) }
    }

    private fun setupPayButton(view: View, message: MailThreadItem<*>, meta: MailPaymentsMeta) {
        view.findViewById<View>(R.id.pay_button).setOnClickListener {
            presenter.showPayment(
                    message.mailMessageId,
                    message.mailThreadId,
                    message.folderId,
                    meta.skin,
                    meta.merchant,
                    meta.receiver,
                    meta.amount,
                    meta.status.toJsonValue(),
                    meta.paymentUrl,
                    meta.type,
                    message.subject.orEmpty(),
                    (message.date.time / 1000).toString()
            )
        }
    }

    /**
     * Picks the first icon source that works. The presenter's icon URL comes first. Next comes the
     * delegate's category drawable, which also triggers onPlateAction. Last comes the presenter's
     * category. If none applies, the icon container is hidden.
     */
    private fun View.bindIcon(delegate: MailsListPlatesDelegate.PlateActions) {
        findViewById<ImageView>(R.id.transaction_icon).apply {
            presenter.iconUrl?.let { url ->
                loadPreview(url)
                // The lambda is inline, so this return leaves bindIcon itself and skips the
                // remaining fallbacks.
                return
            }

            delegate.getCategory()?.let {
                this@PaymentsListPlate.context.getDrawable(it.iconRes)?.let { icon ->
                    icon.setTint(ContextCompat.getColor(this@PaymentsListPlate.context, it.colorRes))

                    setImageDrawable(icon)
                    delegate.onPlateAction()
                    return
                }
            }

            presenter.category?.let {
                this@PaymentsListPlate.context.getDrawable(it.iconRes)?.let { icon ->
                    icon.setTint(ContextCompat.getColor(this@PaymentsListPlate.context, it.colorRes))

                    setImageDrawable(icon)
                    return
                }
            }

            // The labelled receiver is the plate's root view, not the ImageView from apply.
            this@bindIcon.findViewById<View>(R.id.icon_container).visibility = View.GONE
        }
    }

    private fun View.setupPreview(previewImageUrl: String) {
        findViewById<ImageView>(R.id.preview_image).apply {
            // The callback switches the plate from placeholder to preview only after the bitmap is
            // ready. A failed load leaves the placeholder showing.
            loadPreview(previewImageUrl) {
                this@setupPreview.refreshPreview()
            }
        }
    }

    private fun ImageView.loadPreview(url: String, onLoaded: (() -> Unit)? = null) {
        // With no active login, nothing is requested and the image view keeps its current content.
        CommonDataManager
                .from(this@PaymentsListPlate.context)
                .activeLogin?.let { cookie ->
                    Locator.locate(this@PaymentsListPlate.context, ImageLoader2::class.java)
                            .getImageLoader(cookie)
                            .loadImage(
                                    url,
                                    PreviewImageTarget(this, this, onLoaded),
                                    width,
                                    height,
                                    this@PaymentsListPlate.context,
                                    null
                            )
                }
    }

    private fun View.refreshPreview() {
        this@PaymentsListPlate.showPreviewImage(this)
    }

    private class PreviewImageTarget(
            private val imageView: ImageView,
            view: ImageView,
            private val onLoaded: (() -> Unit)? = null
    ) : ImageViewTarget(view) {
        /**
         * The superclass sets the bitmap first, and onLoaded runs afterwards.
         */
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            super.onResourceReady(resource, transition)
            onLoaded?.invoke()
        }
    }
}
