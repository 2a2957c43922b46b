/*
 * Shows an abandoned-cart payment as a collapsible mail plate with a description and amount, Buy
 * or Google Pay buttons, a progress spinner, a paid checkmark, a "more about payment" or receipt
 * link and an action button. setModel passes the model to bindModel, which fills the texts, sets
 * the collapsed or expanded height and calls one of the three public state setters. Each setter
 * records paymentStatus and then toggles the widgets. The click listeners read paymentStatus to
 * choose which presenter call to make, so presenter must be assigned before the first tap.
 */
package ru.pelraro.ui.fragments.mailbox.plates.abandonedCart

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.mailapp.ViewIds
import ru.pelraro.ui.fragments.mailbox.plates.DropDownPlate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus
import ru.pelraro.uikit.view.FontButton
import ru.pelraro.uikit.view.FontTextView

class AbandonedCartView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        DropDownPlate(context, attrs, defStyleAttr) {

    // Must be set before any of the click listeners wired in init fires, or the lateinit access
    // throws.
    lateinit var presenter: AbandonedCartPlate

    private var model: AbandonedCartViewModel? = null
    // Keeps the description-shortening listener so that the next bind can detach it before adding
    // a new one.
    private var descriptionLayoutListener: View.OnLayoutChangeListener? = null
    // Read by the click listeners and by showMoreAboutPayment, and written only by the three
    // public state setters.
    private var paymentStatus: PaymentStatus = PaymentStatus.ActionStatus()

    // Enables or disables the action button and tints it contrast_primary when enabled and
    // text_secondary when disabled.
    private fun setActionEnabled(enabled: Boolean) {
        val actionButton = findViewById<FontTextView>(ViewIds.show_order_or_update_status)
        actionButton.isEnabled = enabled
        val actionTextColor = if (enabled)
            ContextCompat.getColor(context, R.color.contrast_primary)
        else ContextCompat.getColor(context, R.color.text_secondary)
        findViewById<FontTextView>(ViewIds.show_order_or_update_status).setTextColor(actionTextColor)

    }

    // The link, its touch area and the bottom border are always hidden together.
    private fun hideMoreAboutPayment() {
        findViewById<FontTextView>(ViewIds.more_about_payment_or_payment_receipt).visibility = View.GONE
        findViewById<View>(ViewIds.more_about_payment_touch_area).visibility = View.GONE
        findViewById<View>(ViewIds.bottom_border).visibility = View.GONE
    }

    private fun hideProgress() {
        findViewById<ProgressBar>(ViewIds.progress_bar).visibility = View.GONE
    }

    // The link text depends on paymentStatus: Paid shows the receipt label, and any other status
    // shows "more about payment". Callers must therefore set paymentStatus first.
    private fun showMoreAboutPayment() {
        findViewById<FontTextView>(ViewIds.more_about_payment_or_payment_receipt).visibility = View.VISIBLE
        findViewById<View>(ViewIds.more_about_payment_touch_area).visibility = View.VISIBLE
        findViewById<View>(ViewIds.bottom_border).visibility = View.VISIBLE
        if (paymentStatus == PaymentStatus.Paid) {
            findViewById<FontTextView>(ViewIds.more_about_payment_or_payment_receipt).setText(R.string.mailview_plate_show_payment_receipt)
        } else {
            findViewById<FontTextView>(ViewIds.more_about_payment_or_payment_receipt).setText(R.string.mailview_plate_more_about_payment)
        }
    }

    // Exactly one of the two pay buttons ends up visible.
    private fun showBuyOrGooglePay(isGooglePay: Boolean) {
        if (isGooglePay) {
            findViewById<FontButton>(ViewIds.buyButton).visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.google_pay_button).visibility = View.VISIBLE
        } else {
            findViewById<FontButton>(ViewIds.buyButton).visibility = View.VISIBLE
            findViewById<RelativeLayout>(ViewIds.google_pay_button).visibility = View.GONE
        }
    }

    // Hides both pay buttons and both status labels so that only the spinner is visible.
    private fun showPaymentInProgress() {
        findViewById<FontButton>(ViewIds.buyButton).visibility = View.GONE
        findViewById<RelativeLayout>(ViewIds.google_pay_button).visibility = View.GONE
        findViewById<FontTextView>(ViewIds.payment_in_progress).visibility = View.GONE
        findViewById<FontTextView>(ViewIds.bought).visibility = View.GONE
        findViewById<ProgressBar>(ViewIds.progress_bar).visibility = View.VISIBLE
    }

    init {
        // Inflates the layout and adds it as a child, so the findViewById calls below search this
        // view's own subtree.
        View.inflate(context, R.layout.mailview_abandoned_cart_view, null).also(::addView)
        val checkmarkIcon = findViewById<FontTextView>(ViewIds.bought)
        val compoundDrawables = checkmarkIcon.compoundDrawables[0]
        // Tints the left compound drawable of the "bought" label with the success colour, using
        // SRC_IN to keep the icon's shape.
        compoundDrawables.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(context, R.color.success),
                PorterDuff.Mode.SRC_IN)
        findViewById<View>(ViewIds.footer).setOnClickListener{
            presenter.onSelected()
        }
        findViewById<FontButton>(ViewIds.buyButton).setOnClickListener{
            presenter.onPayButtonClicked()
        }
        findViewById<RelativeLayout>(ViewIds.google_pay_button).setOnClickListener {
            presenter.onGooglePayButtonClicked()
        }
        findViewById<FontTextView>(ViewIds.show_order_or_update_status).setOnClickListener {
            // In the Idle (payment in progress) state the button refreshes the status. It shows
            // the spinner and disables itself until a later state setter re-enables it through
            // setActionEnabled(true). In every other state the button opens the order.
            if (paymentStatus == PaymentStatus.Idle) {
                showPaymentInProgress()
                setActionEnabled(false)
                presenter.update()
            } else {
                presenter.onShowOrderClicked()
            }
        }
        findViewById<View>(ViewIds.more_about_payment_touch_area).setOnClickListener {
            // Idle has no branch, and the touch area is hidden in that state by
            // setPaymentInProgress.
            when (val status = paymentStatus) {
                is PaymentStatus.ActionStatus -> presenter.onFindOutMoreClicked()
                PaymentStatus.Paid -> presenter.onPaymentReceiptClicked()
                else -> {}
            }
        }
    }

    private fun bindModel(model: AbandonedCartViewModel) {
        // Detaching the previous listener stops listeners from stacking up across repeated binds
        // of the same view.
        descriptionLayoutListener?.let { findViewById<FontTextView>(ViewIds.description_with_amount).removeOnLayoutChangeListener(it) }
        descriptionLayoutListener = null
        // A null or blank description leaves only the amount template, and the expanded
        // description row is hidden.
        if (model.description.isNullOrBlank()) {
            findViewById<FontTextView>(ViewIds.description_with_amount).text = context.getString(R.string.abandoned_cart_amount_template,
                    model.amount)
            findViewById<FontTextView>(ViewIds.description_hidden).visibility = View.GONE
        } else {
            val template = context.getString(R.string.abandoned_cart_view_description_with_amount_template)
            findViewById<FontTextView>(ViewIds.description_with_amount).text = template.format(model.description, model.amount)
            // The listener stays attached until the next bind, so it runs on every layout pass of
            // this label.
            findViewById<FontTextView>(ViewIds.description_with_amount).addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                // The working copy is the description plus a trailing '…'. It lives as long as the
                // listener, so any shortening carries over to later layout passes and is undone
                // only by the next bind.
                private val builder = StringBuilder(model.description).append('…')

                // A view that has not been laid out yet (null layout) or has no lines counts as
                // not ellipsized. Only the last line's ellipsis count is checked.
                private fun isEllipsized(view: TextView): Boolean {
                    val layout = view.layout
                    return layout != null && layout.lineCount > 0 &&
                            layout.getEllipsisCount(layout.lineCount - 1) > 0
                }

                // Shortens the description while the text with the amount is still ellipsized
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // Each pass removes the character just before the '…' and re-formats the text.
                    // For example, "Shoes…" becomes "Shoe…" and then "Sho…", and this continues
                    // while the label stays ellipsized. The loop stops once only "…" is left
                    // (length 1).
                    while (isEllipsized(findViewById<FontTextView>(ViewIds.description_with_amount)) && builder.length >= 2) {
                        builder.deleteCharAt(builder.length - 2)
                        findViewById<FontTextView>(ViewIds.description_with_amount).text = template.format(builder.toString(), model.amount)
                    }
                }
            }.also { descriptionLayoutListener = it })
            // The expanded section always shows the full, unshortened description.
            findViewById<FontTextView>(ViewIds.description_hidden).visibility = View.VISIBLE
            findViewById<FontTextView>(ViewIds.description_hidden).text = model.description
        }
        findViewById<FontTextView>(ViewIds.amount_hidden).text = context.getString(R.string.abandoned_cart_view_amount)
                .format(ellipsize(model.amount))
        // When expanded, main_content wraps its content and the arrow is flipped by -180 degrees.
        // When collapsed, the height is fixed to mainContentHeight.
        if (model.showExpanded) {
            findViewById<ConstraintLayout>(ViewIds.main_content).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            findViewById<ImageView>(ViewIds.arrow_expand_content).rotation = -180F
        } else {
            findViewById<ConstraintLayout>(ViewIds.main_content).layoutParams.height = mainContentHeight
            findViewById<ImageView>(ViewIds.arrow_expand_content).rotation = 0F
        }
        when (val status = model.paymentStatus) {
            is PaymentStatus.ActionStatus -> setActionState(status.actionView!!)
            PaymentStatus.Idle -> setPaymentInProgress()
            PaymentStatus.Paid -> setPaymentBought(model.hasPaymentReceipt)
        }
        // The height was changed directly on the existing layoutParams rather than through
        // setLayoutParams, so a new layout pass has to be requested.
        findViewById<ConstraintLayout>(ViewIds.main_content).requestLayout()
    }

    override val plateViews: Array<View> get() = arrayOf(
            findViewById<FontTextView>(ViewIds.description_hidden),
            findViewById<FontTextView>(ViewIds.amount_hidden),
            findViewById<FontTextView>(ViewIds.show_order_or_update_status),
            findViewById<FontTextView>(ViewIds.more_about_payment_or_payment_receipt)
    )

    // A null model is stored but leaves the current widgets exactly as they are.
    fun setModel(model: AbandonedCartViewModel?) {
        this.model = model
        if (model != null) {
            bindModel(model)
        }
    }

    fun setPaymentInProgress() {
        // The Idle status turns the action button into "update payment status" and routes its next
        // click to presenter.update().
        paymentStatus = PaymentStatus.Idle
        hideProgress()
        setActionEnabled(true)
        findViewById<FontButton>(ViewIds.buyButton).visibility = View.GONE
        findViewById<RelativeLayout>(ViewIds.google_pay_button).visibility = View.GONE
        findViewById<FontTextView>(ViewIds.payment_in_progress).visibility = View.VISIBLE
        findViewById<FontTextView>(ViewIds.bought).visibility = View.GONE
        findViewById<FontTextView>(ViewIds.show_order_or_update_status).setText(R.string.mailview_plate_update_payment_status)
        hideMoreAboutPayment()
        expandIfAllowed()
    }

    fun setActionState(actionView: PaymentStatus.ActionView) {
        paymentStatus = PaymentStatus.ActionStatus(actionView)
        // NoAction shows the spinner in place of the pay buttons. Any other action shows Google
        // Pay for GooglePayAction and the Buy button otherwise.
        if (actionView == PaymentStatus.ActionView.NoAction) {
            showPaymentInProgress()
        } else {
            hideProgress()
            showBuyOrGooglePay(actionView == PaymentStatus.ActionView.GooglePayAction)
        }
        setActionEnabled(true)
        findViewById<FontTextView>(ViewIds.payment_in_progress).visibility = View.GONE
        findViewById<FontTextView>(ViewIds.bought).visibility = View.GONE
        // paymentStatus is already set to ActionStatus at this point, so showMoreAboutPayment
        // picks the "more about payment" text.
        findViewById<FontTextView>(ViewIds.show_order_or_update_status).setText(R.string.abandoned_cart_view_show_order)
        showMoreAboutPayment()
        expandIfAllowed()
    }

    fun setPaymentBought(showReceipt: Boolean) {
        paymentStatus = PaymentStatus.Paid
        hideProgress()
        setActionEnabled(true)
        findViewById<FontButton>(ViewIds.buyButton).visibility = View.GONE
        findViewById<RelativeLayout>(ViewIds.google_pay_button).visibility = View.GONE
        findViewById<FontTextView>(ViewIds.payment_in_progress).visibility = View.GONE
        findViewById<FontTextView>(ViewIds.bought).visibility = View.VISIBLE
        findViewById<FontTextView>(ViewIds.show_order_or_update_status).setText(R.string.abandoned_cart_view_show_order)
        // The receipt link appears only when a receipt exists. Otherwise the link, its touch area
        // and the border stay hidden.
        if (showReceipt) {
            showMoreAboutPayment()
        } else {
            hideMoreAboutPayment()
        }
        expandIfAllowed()
    }

    override val arrowView: View get() =
            findViewById(ViewIds.arrow_expand_content)

    override val contentView: View get() =
            findViewById(ViewIds.hidden_content_divider)

    override val container: ViewGroup get() =
            findViewById<ConstraintLayout>(ViewIds.main_content)

    // Returns true only when main_content is strictly taller than the collapsed height. For
    // example, 320 px against 200 px gives true, and 200 px against 200 px gives false.
    override fun canExpand(): Boolean =
            findViewById<ConstraintLayout>(ViewIds.main_content).height > mainContentHeight
}
