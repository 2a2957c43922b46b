/*
 * Shows a collapsible payment plate for a bill: the amount, period, payer and account, plus one of
 * three payment states (waiting for a status update, an action to take, or paid). setModel passes
 * a ReceiptViewModel to render, which fills the texts, sets the collapsed or expanded height and
 * sends the status to showUpdatingState, showAction or showPaidState. Each of those three methods
 * records the status in paymentStatus, and the click listeners read that field to decide which
 * presenter call a tap makes. The presenter must be assigned before the user can tap anything.
 */
package ru.pelraro.ui.fragments.mailbox.plates.receipt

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
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.logic.content.RecipientInfo
import ru.pelraro.ui.fragments.mailbox.plates.DropDownPlate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus
import ru.pelraro.uikit.view.FontButton
import ru.pelraro.uikit.view.FontTextView

class ReceiptView : DropDownPlate {

    /**
     * The last status shown; it starts as Idle. Only the three show*State/showAction methods
     * change it.
     */
    private var paymentStatus: PaymentStatus = PaymentStatus.Idle
    private var model: ReceiptViewModel? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val textView = View.inflate(context, R.layout.mailview_receipt_view, null)
        addView(textView)

        findViewById<FontTextView>(R.id.paid).apply {
            // Tints the first compound drawable of the "paid" label with the success colour, using
            // SRC_IN so only its shape is kept.
            compoundDrawables[0].apply {
                colorFilter = PorterDuffColorFilter(
                        ContextCompat.getColor(context, R.color.success),
                        PorterDuff.Mode.SRC_IN)
            }
        }

        findViewById<View>(R.id.close).setOnClickListener {
            presenter.onCloseClick()
        }
        findViewById<FontButton>(R.id.payBtn).setOnClickListener {
            presenter.onPayButtonClicked()
        }
        findViewById<RelativeLayout>(R.id.google_pay_button).setOnClickListener {
            presenter.onGooglePayButtonClicked()
        }
        findViewById<FontTextView>(R.id.show_receipt_or_update_status).setOnClickListener {
            // An action state asks the presenter to refresh. Idle shows the spinner and disables
            // the link before asking for an update, so repeated taps cannot fire twice; each of
            // showUpdatingState, showAction and showPaidState enables it again. Paid does nothing.
            when (paymentStatus) {
                is PaymentStatus.ActionStatus -> presenter.refresh()
                PaymentStatus.Idle -> {
                    showPaymentInProgress()
                    setStatusEnabled(false)
                    presenter.update()
                }
                else -> {
                }
            }
        }
        findViewById<View>(R.id.more_about_payment_touch_area).setOnClickListener {
            // Idle falls through to nothing, and in that state hideMoreAboutPayment has already
            // hidden this touch area.
            when (paymentStatus) {
                is PaymentStatus.ActionStatus -> presenter.onFindOutMoreClicked()
                PaymentStatus.Paid -> presenter.onPaymentReceiptClicked()
                else -> {
                }
            }
        }
    }

    /**
     * Must be set before any listener above fires; reading it earlier throws
     * UninitializedPropertyAccessException. The delegate assigns it right after setModel.
     */
    lateinit var presenter: ReceiptPlate

    override val arrowView: View get() = findViewById(R.id.arrow_expand_content)

    override val contentView: View get() = findViewById<View>(R.id.hidden_content_divider)
    override val container: ViewGroup get() = findViewById(R.id.main_content)

    /**
     * The getter builds a new array and repeats every lookup on each access.
     */
    override val plateViews: Array<View> get() = arrayOf(findViewById(R.id.period_label), findViewById(R.id.payer_label),
            findViewById(R.id.account_label), findViewById(R.id.show_receipt_or_update_status), findViewById(R.id.period),
            findViewById(R.id.payer), findViewById(R.id.account), findViewById(R.id.amount_hidden),
            findViewById(R.id.more_about_payment_or_payment_receipt))

    /**
     * A null model is stored but leaves the views as they were, with nothing cleared.
     */
    fun setModel(model: ReceiptViewModel?) {
        this.model = model
        if (model != null) {
            render(model)
        }
    }

    /**
     * Shows the recipient (its name, else its address) as the payer; a tap on the plate goes to
     * the listener.
     */
    fun bind(recipient: RecipientInfo, listener: View.OnClickListener) {
        val payer = recipient.name.takeUnless { it.isNullOrBlank() } ?: recipient.email
        findViewById<FontTextView>(R.id.payer).text = payer
        // Shown even if render hid them because the model's payer was blank.
        findViewById<FontTextView>(R.id.payer_label).visibility = View.VISIBLE
        findViewById<FontTextView>(R.id.payer).visibility = View.VISIBLE
        setOnClickListener(listener)
    }

    fun showLawyersText() {
        findViewById<TextView>(R.id.receipt_view_lawyers_text).visibility = View.VISIBLE
    }

    fun hideLawyersText() {
        findViewById<TextView>(R.id.receipt_view_lawyers_text).visibility = View.GONE
    }

    override fun canExpand(): Boolean {
        val layout = findViewById<ConstraintLayout>(R.id.main_content)
        // True only when the laid-out content is taller than the collapsed height, so the arrow
        // has something to reveal.
        return layout.height > mainContentHeight
    }

    private fun render(viewModel: ReceiptViewModel) {
        findViewById<FontTextView>(R.id.amount).text =
                context.getString(R.string.receipt_view_bill_text).format(viewModel.amount)

        // Null, empty or whitespace-only periods such as "  " hide both the label and the value.
        if (viewModel.period.isNullOrBlank()) {
            findViewById<FontTextView>(R.id.period_label).visibility = View.GONE
            findViewById<FontTextView>(R.id.period).visibility = View.GONE
        } else {
            findViewById<FontTextView>(R.id.period).text = viewModel.period
            findViewById<FontTextView>(R.id.period_label).visibility = View.VISIBLE
            findViewById<FontTextView>(R.id.period).visibility = View.VISIBLE
        }

        if (viewModel.payer.isNullOrBlank()) {
            findViewById<FontTextView>(R.id.payer_label).visibility = View.GONE
            findViewById<FontTextView>(R.id.payer).visibility = View.GONE
        } else {
            findViewById<FontTextView>(R.id.payer).text = viewModel.payer
            findViewById<FontTextView>(R.id.payer_label).visibility = View.VISIBLE
            findViewById<FontTextView>(R.id.payer).visibility = View.VISIBLE
        }
        findViewById<FontTextView>(R.id.account).text = viewModel.account
        // The hidden copy of the amount goes through ellipsize before it is formatted, unlike the
        // visible amount above.
        findViewById<FontTextView>(R.id.amount_hidden).text = context.getString(R.string.receipt_view_amount).format(ellipsize(viewModel.amount))

        // Expanded lets the content wrap and turns the arrow upside down; collapsed clips it to
        // the fixed height with the arrow at 0°.
        if (viewModel.showExpanded) {
            findViewById<ConstraintLayout>(R.id.main_content).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            findViewById<ImageView>(R.id.arrow_expand_content).rotation = -180f
        } else {
            findViewById<ConstraintLayout>(R.id.main_content).layoutParams.height = mainContentHeight
            findViewById<ImageView>(R.id.arrow_expand_content).rotation = 0f
        }

        when (val status = viewModel.paymentStatus) {
            is PaymentStatus.ActionStatus -> showAction(viewModel.showReceiptButtonText, status.actionView)
            PaymentStatus.Idle -> showUpdatingState()
            PaymentStatus.Paid -> showPaidState(viewModel.hasPaymentReceipt)
        }
        // The height was changed directly on the existing layoutParams, which does not trigger a
        // layout pass on its own.
        findViewById<ConstraintLayout>(R.id.main_content).requestLayout()
    }

    /**
     * Waiting state: no pay buttons and no spinner; the "in progress" label and the update-status
     * link are shown, and the extra-info row is hidden.
     */
    fun showUpdatingState() {
        paymentStatus = PaymentStatus.Idle
        hideProgress()
        setStatusEnabled(true)

        findViewById<FontButton>(R.id.payBtn).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.google_pay_button).visibility = View.GONE
        findViewById<FontTextView>(R.id.payment_in_progress).visibility = View.VISIBLE
        findViewById<FontTextView>(R.id.paid).visibility = View.GONE
        findViewById<FontTextView>(R.id.show_receipt_or_update_status).visibility = View.VISIBLE
        findViewById<FontTextView>(R.id.show_receipt_or_update_status).setText(R.string.mailview_plate_update_payment_status)
        hideMoreAboutPayment()
        expandIfAllowed()
    }

    /**
     * A null actionText hides the status link. NoAction shows only the spinner, GooglePayAction
     * shows the Google Pay button, and any other action shows the plain pay button.
     */
    fun showAction(@StringRes actionText: Int?, actionView: PaymentStatus.ActionView) {
        // Set before showMoreAboutPayment, which picks its text from this field; an action state
        // always gets the "more about payment" text.
        paymentStatus = PaymentStatus.ActionStatus(actionView)

        when (actionView) {
            PaymentStatus.ActionView.NoAction -> showPaymentInProgress()
            else -> {
                hideProgress()
                showPayOptions(actionView == PaymentStatus.ActionView.GooglePayAction)
            }
        }
        setStatusEnabled(true)
        findViewById<FontTextView>(R.id.payment_in_progress).visibility = View.GONE
        findViewById<FontTextView>(R.id.paid).visibility = View.GONE
        if (actionText != null) {
            findViewById<FontTextView>(R.id.show_receipt_or_update_status).visibility = View.VISIBLE
            findViewById<FontTextView>(R.id.show_receipt_or_update_status).setText(actionText)
        } else {
            findViewById<FontTextView>(R.id.show_receipt_or_update_status).visibility = View.GONE
        }
        showMoreAboutPayment()
        expandIfAllowed()
    }

    /**
     * The status is set first, so showMoreAboutPayment picks the receipt text. Without a receipt,
     * the extra-info row is hidden.
     */
    fun showPaidState(hasReceipt: Boolean) {
        paymentStatus = PaymentStatus.Paid
        hideProgress()
        setStatusEnabled(true)

        findViewById<FontButton>(R.id.payBtn).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.google_pay_button).visibility = View.GONE
        findViewById<FontTextView>(R.id.payment_in_progress).visibility = View.GONE
        findViewById<FontTextView>(R.id.paid).visibility = View.VISIBLE
        findViewById<FontTextView>(R.id.show_receipt_or_update_status).visibility = View.GONE
        if (hasReceipt) {
            showMoreAboutPayment()
        } else
            hideMoreAboutPayment()
        expandIfAllowed()
    }

    private fun setStatusEnabled(enabled: Boolean) {
        findViewById<FontTextView>(R.id.show_receipt_or_update_status).isEnabled = enabled
        // Enabled uses the contrast colour and disabled uses the secondary text colour, so the
        // disabled link also looks inactive.
        val textColor = if (enabled) ContextCompat.getColor(context, R.color.contrast_primary) else ContextCompat.getColor(context, R.color.text_secondary)
        findViewById<FontTextView>(R.id.show_receipt_or_update_status).setTextColor(textColor)
    }

    /**
     * Leaves paymentStatus unchanged. Any of the show*State methods or showAction must follow to
     * hide the spinner again.
     */
    private fun showPaymentInProgress() {
        findViewById<FontButton>(R.id.payBtn).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.google_pay_button).visibility = View.GONE
        findViewById<FontTextView>(R.id.payment_in_progress).visibility = View.GONE
        findViewById<FontTextView>(R.id.paid).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.VISIBLE
    }

    private fun showPayOptions(googlePay: Boolean) {
        if (googlePay) {
            findViewById<FontButton>(R.id.payBtn).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.google_pay_button).visibility = View.VISIBLE
        } else {
            findViewById<FontButton>(R.id.payBtn).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.google_pay_button).visibility = View.GONE
        }
    }

    private fun showMoreAboutPayment() {
        findViewById<FontTextView>(R.id.more_about_payment_or_payment_receipt).visibility = View.VISIBLE
        findViewById<View>(R.id.more_about_payment_touch_area).visibility = View.VISIBLE
        findViewById<View>(R.id.bottom_border).visibility = View.VISIBLE
        // Depends on paymentStatus having been updated beforehand; callers set it first.
        if (paymentStatus == PaymentStatus.Paid) {
            findViewById<FontTextView>(R.id.more_about_payment_or_payment_receipt).setText(R.string.mailview_plate_show_payment_receipt)
        } else {
            findViewById<FontTextView>(R.id.more_about_payment_or_payment_receipt).setText(R.string.mailview_plate_more_about_payment)
        }
    }

    /**
     * The label, its touch area and the border are always hidden together, so no tap target stays
     * without its text.
     */
    private fun hideMoreAboutPayment() {
        findViewById<FontTextView>(R.id.more_about_payment_or_payment_receipt).visibility = View.GONE
        findViewById<View>(R.id.more_about_payment_touch_area).visibility = View.GONE
        findViewById<View>(R.id.bottom_border).visibility = View.GONE
    }

    private fun hideProgress() {
        findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
    }

}
