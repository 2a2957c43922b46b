/*
 * Draws a payment plate with a tinted transaction icon, a main line showing either the amount or
 * the provider, receipt rows, an optional one-line summary, and a footer whose controls depend on
 * the payment status. setModel hands the model to bindModel. bindModel rebuilds the rows, decides
 * the summary and the height mode, then calls one of the show* state methods, and each of them
 * records payState. payState decides what the status button does on tap. The fixed and full height
 * values, the rows to fade and the height animation are given to DropDownPlate through overrides.
 */
package ru.pelraro.ui.fragments.mailbox.plates.moneta

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.my.mail.R
import ru.pelraro.logic.content.MailItemTransactionCategory.TransactionInfo
import ru.pelraro.mailapp.ViewIds
import ru.pelraro.ui.fragments.mailbox.plates.DropDownPlate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus

class MonetaView : DropDownPlate {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Clicks go to presenter, which is lateinit, so it must be assigned before any tap or the
     * access throws. The paid label's left compound drawable is tinted with the success colour.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView(View.inflate(context, R.layout.mailview_moneta_view, null))
        val paymentDoneText: TextView = findViewById(ViewIds.paid)
        paymentDoneText.compoundDrawables[0].colorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(context, R.color.success), PorterDuff.Mode.SRC_IN)
        findViewById<View>(ViewIds.expand_content_area).setOnClickListener { presenter.onSelected() }
        findViewById<TextView>(ViewIds.moneta_pay_button).setOnClickListener { presenter.onPayClick() }
        findViewById<RelativeLayout>(ViewIds.google_pay_button).setOnClickListener { presenter.onGooglePayClick() }
        // Acts on the state set by the last show* call. With the initial ActionStatus() or any
        // action state, the tap does nothing. In Idle the button is disabled and a spinner
        // replaces the footer controls until a show* method runs again and re-enables it.
        findViewById<TextView>(ViewIds.show_receipt_or_update_status).setOnClickListener {
            when (payState) {
                PaymentStatus.Idle -> {
                    showProgress()
                    setPayButtonEnabled(false)
                    presenter.update()
                }
                PaymentStatus.Paid -> {
                    presenter.showReceipt()
                }
                else -> Unit
            }
        }
        findViewById<TextView>(ViewIds.refresh_button).setOnClickListener {
            presenter.openPaymentCenter()
        }
    }

    /**
     * collapsedHeight is returned as mainContentHeight. expandedHeight is the taller fixed height
     * used with a summary, and it is also the threshold in canExpand.
     */
    private val collapsedHeight = resources.getDimensionPixelSize(R.dimen.moneta_view_main_content_height)
    private val expandedHeight = resources.getDimensionPixelSize(R.dimen.moneta_view_main_content_height_with_summary)

    private var model: MonetaViewModel? = null
    private var payState: PaymentStatus = PaymentStatus.ActionStatus()
    private var hasSummary: Boolean = false

    /**
     * Holds only the rows this view adds to receipt_data_container, so clearReceiptViews can
     * remove exactly them on the next bind. plateViews also reads this list.
     */
    private val receiptViews = mutableListOf<TextView>()

    lateinit var presenter: MonetaPlate

    fun setModel(model: MonetaViewModel?) {
        this.model = model
        model?.let { bindModel(it) }
    }

    private fun bindModel(model: MonetaViewModel) {
        setTransactionIcon(model.transactionInfo)

        // With a blank amount the provider takes the main line. Otherwise the formatted amount is
        // shown and the provider moves into the rows as a company row.
        val isAmountAsMainInfo = model.amount.isNullOrBlank()
        if (isAmountAsMainInfo) {
            val mainContentText: TextView = findViewById(ViewIds.amount)
            mainContentText.text = model.provider
        } else {
            val mainContentText: TextView = findViewById(ViewIds.amount)
            mainContentText.text = context.getString(R.string.moneta_bill_text, model.amount)
        }

        clearReceiptViews()
        // Both this call and buildSummaryText receive the inverse of isAmountAsMainInfo, which is
        // true when an amount is present.
        val rowsAdded = addReceiptViews(model, !isAmountAsMainInfo)
        val summaryView: TextView = findViewById(ViewIds.moneta_summary)
        summaryView.visibility = View.GONE
        // The summary starts hidden, and only expandMainContent shows it when hasSummary is set.
        // The empty text set otherwise also stops onCollapsed from showing it.
        if (shouldShowSummary(model, isAmountAsMainInfo)) {
            summaryView.text = buildSummaryText(model, !isAmountAsMainInfo)
            hasSummary = true
        } else {
            summaryView.text = ""
            hasSummary = false
        }
        findViewById<View>(ViewIds.hidden_content_divider).visibility = View.GONE

        // collapseMainContent gives full height and expandMainContent clips. Full height is used
        // when the model asks for EXPANDED, or when there is at most one row and the model does
        // not ask for COLLAPSED. For example, two rows with any state other than EXPANDED give the
        // clipped view.
        if (model.expandState == ExpandState.EXPANDED || (rowsAdded <= 1 && model.expandState != ExpandState.COLLAPSED)) {
            collapseMainContent()
        } else {
            expandMainContent()
        }

        when (model.paymentStatus) {
            PaymentStatus.Idle -> showPaymentInProgress()
            PaymentStatus.Paid -> showPaidState(model.hasPaymentReceipt)
            is PaymentStatus.ActionStatus -> showActionView((model.paymentStatus as PaymentStatus.ActionStatus).actionView)
        }
        // the footer divider is only needed when receipt rows or the status action are shown
        findViewById<View>(ViewIds.footer_divider).visibility =
            if (rowsAdded <= 0 && findViewById<TextView>(ViewIds.show_receipt_or_update_status).visibility != View.VISIBLE) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    /**
     * True with two or more receipt entries, or with one entry when an amount is present. For
     * example, one entry with a blank amount gives no summary.
     */
    private fun shouldShowSummary(model: MonetaViewModel, isAmountAsMainInfo: Boolean) =
        model.receiptData.size > 1 || (model.receiptData.isNotEmpty() && !isAmountAsMainInfo)

    /**
     * The provider row counts toward maxReceiptRows. For example, with a limit of 3, a provider
     * and five entries give the provider plus two entries, and the method returns 3. bindModel
     * uses the count to choose the height mode and to show or hide the footer divider.
     */
    private fun addReceiptViews(model: MonetaViewModel, withMainInformation: Boolean): Int {
        var infoAdded = 0
        if (withMainInformation && model.provider?.isNotBlank() == true) {
            val companyLabel = context.getString(R.string.mailview_plate_company_label)
            receiptViews.add(createReceiptRow(companyLabel, model.provider))
            infoAdded++
        }
        for (receiptItem in model.receiptData) {
            if (infoAdded >= model.maxReceiptRows) {
                break
            }
            receiptViews.add(createReceiptRow(receiptItem.key, receiptItem.value))
            infoAdded++
        }
        receiptViews.forEach { findViewById<LinearLayout>(ViewIds.receipt_data_container).addView(it) }
        return infoAdded
    }

    /**
     * The span paints the first title.length + 1 characters of the formatted string in the
     * secondary colour. The size is read as a pixel dimension, so it is applied in px rather than
     * being scaled again.
     */
    private fun createReceiptRow(title: String, subTitle: String): TextView {
        val textView: TextView = TextView(context)
        val textSize: Float = resources.getDimension(R.dimen.mail_view_plate_main_text_size)
        val description: String = context.getString(R.string.moneta_receipt_data_template, title, subTitle)
        val spannable: Spannable = SpannableString(description)
        val titleColor: Int = ContextCompat.getColor(context, R.color.text_secondary)
        spannable.setSpan(ForegroundColorSpan(titleColor), 0, title.length + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.setText(spannable, TextView.BufferType.SPANNABLE)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
        textView.setLineSpacing(0f, 1.2f)
        val textParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        textParams.setMargins(
                0,
                textView.resources.getDimensionPixelSize(R.dimen.mail_view_plate_space_between_labels),
                0, 0)
        textView.layoutParams = textParams
        return textView
    }

    /**
     * Removes only the rows this view added and leaves other children of the container in place.
     */
    private fun clearReceiptViews() {
        receiptViews.forEach {
            findViewById<LinearLayout>(ViewIds.receipt_data_container).removeView(it)
        }
        receiptViews.clear()
    }

    /**
     * With the flag true and a non-blank provider, the provider leads and every value follows
     * after a comma. Otherwise first starts at 0, so the first value has no comma. For example,
     * provider P with values a and b gives "P, a, b", and without the provider gives "a, b".
     */
    private fun buildSummaryText(model: MonetaViewModel, isAmountAsMainInfo: Boolean): String {
        val summaryBuilder = StringBuilder()
        var first = 1
        if (isAmountAsMainInfo && model.provider.isNullOrBlank().not()) {
            summaryBuilder.append(model.provider)
        } else {
            first = 0
        }
        model.receiptData.values.forEach {
            if (first > 0) {
                summaryBuilder.append(", ")
            }
            summaryBuilder.append(it)
            first++
        }
        return summaryBuilder.toString()
    }

    /**
     * Clips the main content to a fixed height, taller when there is a summary, turns the arrow
     * back, and makes the plate rows transparent instead of removing them.
     */
    private fun expandMainContent() {
        if (hasSummary) {
            val summaryView: TextView = findViewById(ViewIds.moneta_summary)
            summaryView.visibility = View.VISIBLE
            val container: ConstraintLayout = findViewById(ViewIds.main_content)
            container.layoutParams.height = expandedHeight
        } else {
            val container: ConstraintLayout = findViewById(ViewIds.main_content)
            container.layoutParams.height = mainContentHeight
        }
        findViewById<ImageView>(ViewIds.arrow_expand_content).rotation = 0f
        plateViews.forEach { it.alpha = 0f }
    }

    /**
     * WRAP_CONTENT lets every row show, and the arrow is turned. The alpha of plateViews is not
     * reset here.
     */
    private fun collapseMainContent() {
        findViewById<ConstraintLayout>(ViewIds.main_content).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        findViewById<ImageView>(ViewIds.arrow_expand_content).rotation = -180f
        findViewById<View>(ViewIds.hidden_content_divider).visibility = View.VISIBLE
    }

    override val mainContentHeight: Int get() = collapsedHeight

    private fun setTransactionIcon(transactionInfo: TransactionInfo) {
        context.getDrawable(transactionInfo.iconRes)?.let {
            it.setTint(ContextCompat.getColor(context, transactionInfo.colorRes))
            findViewById<ImageView>(ViewIds.transaction_icon).setImageDrawable(it)
        }
    }

    override val arrowView: View get() = findViewById<ImageView>(ViewIds.arrow_expand_content)

    /**
     * Applies to the status button show_receipt_or_update_status: it is enabled with the
     * contrast_primary colour, or disabled and greyed with text_secondary.
     */
    private fun setPayButtonEnabled(isClickable: Boolean) {
        findViewById<TextView>(ViewIds.show_receipt_or_update_status).isEnabled = isClickable
        findViewById<TextView>(ViewIds.show_receipt_or_update_status).let {
            it.setTextColor(if (isClickable) ContextCompat.getColor(context, R.color.contrast_primary)
            else ContextCompat.getColor(context, R.color.text_secondary))
        }
    }

    /**
     * Hides every footer control except the spinner. It is used for the Idle tap and for
     * ActionView.NoAction.
     */
    private fun showProgress() {
        findViewById<TextView>(ViewIds.moneta_pay_button).visibility = View.GONE
        findViewById<RelativeLayout>(ViewIds.google_pay_button).visibility = View.GONE
        findViewById<TextView>(ViewIds.payment_in_progress).visibility = View.GONE
        findViewById<TextView>(ViewIds.paid).visibility = View.GONE
        findViewById<ProgressBar>(ViewIds.progress_bar).visibility = View.VISIBLE
    }

    private fun hideProgress() {
        findViewById<ProgressBar>(ViewIds.progress_bar).visibility = View.GONE
    }

    private fun showGooglePayButton(isGooglePayShowed: Boolean) {
        if (isGooglePayShowed) {
            findViewById<TextView>(ViewIds.moneta_pay_button).visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.google_pay_button).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(ViewIds.moneta_pay_button).visibility = View.VISIBLE
            findViewById<RelativeLayout>(ViewIds.google_pay_button).visibility = View.GONE
        }
    }

    /**
     * Only the in-progress label and the status button, titled to update the status, stay visible.
     */
    fun showPaymentInProgress() {
        payState = PaymentStatus.Idle
        hideProgress()
        setPayButtonEnabled(true)
        findViewById<TextView>(ViewIds.moneta_pay_button).visibility = View.GONE
        findViewById<RelativeLayout>(ViewIds.google_pay_button).visibility = View.GONE
        findViewById<TextView>(ViewIds.payment_in_progress).visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.paid).visibility = View.GONE
        findViewById<TextView>(ViewIds.show_receipt_or_update_status).run {
            visibility = View.VISIBLE
            setText(R.string.mailview_plate_update_payment_status)
        }
        expandIfAllowed()
    }

    /**
     * NoAction keeps the spinner and shows no pay button. Any other action hides the spinner and
     * shows the Google Pay button for GooglePayAction, or the plain pay button otherwise. The
     * status button is hidden in every action state.
     */
    fun showActionView(actionView: PaymentStatus.ActionView) {
        payState = PaymentStatus.ActionStatus(actionView)
        if (actionView == PaymentStatus.ActionView.NoAction) {
            showProgress()
        } else {
            hideProgress()
            showGooglePayButton(actionView == PaymentStatus.ActionView.GooglePayAction)
        }
        setPayButtonEnabled(true)
        findViewById<TextView>(ViewIds.payment_in_progress).visibility = View.GONE
        findViewById<TextView>(ViewIds.paid).visibility = View.GONE
        findViewById<TextView>(ViewIds.show_receipt_or_update_status).visibility = View.GONE

        expandIfAllowed()
    }

    fun showPaidState(hasReceipt: Boolean) {
        payState = PaymentStatus.Paid
        hideProgress()
        setPayButtonEnabled(true)
        findViewById<TextView>(ViewIds.moneta_pay_button).visibility = View.GONE
        findViewById<RelativeLayout>(ViewIds.google_pay_button).visibility = View.GONE
        findViewById<TextView>(ViewIds.payment_in_progress).visibility = View.GONE
        findViewById<TextView>(ViewIds.paid).visibility = View.VISIBLE
        if (hasReceipt) {
            findViewById<TextView>(ViewIds.show_receipt_or_update_status).run {
                visibility = View.VISIBLE
                setText(R.string.mailview_plate_show_receipt)
            }
        } else {
            findViewById<TextView>(ViewIds.show_receipt_or_update_status).visibility = View.GONE
        }
        expandIfAllowed()
    }

    override val contentView: View get() = findViewById<View>(ViewIds.hidden_content_divider)

    override val container: ViewGroup get() = findViewById<ConstraintLayout>(ViewIds.main_content) as ViewGroup

    /**
     * Uses the container's current height. For example, with expandedHeight at 200 px, content 180
     * px tall returns false.
     */
    override fun canExpand(): Boolean = findViewById<ConstraintLayout>(ViewIds.main_content).height > expandedHeight

    /**
     * INVISIBLE keeps the summary's space while the full content is open, and onCollapsed brings
     * it back.
     */
    override fun expand() {
        super.expand()
        findViewById<TextView>(ViewIds.moneta_summary).visibility = View.INVISIBLE
    }

    override fun onCollapsed() {
        super.onCollapsed()
        // revert it back after collapse
        val summaryView = findViewById<TextView>(ViewIds.moneta_summary)
        // bindModel clears the text when there is no summary, so a plate without one stays without
        // it.
        if (summaryView.text.isNotEmpty()) {
            summaryView.visibility = View.VISIBLE
        }
    }

    override val plateViews: Array<View> get() {
        return receiptViews.toTypedArray<View>() + findViewById<TextView>(ViewIds.payment_center_label) + findViewById<TextView>(ViewIds.show_receipt_or_update_status)
    }

    /**
     * The start height is captured when the animation is created. The container shrinks linearly
     * to the clipped height, using the taller one when there is a summary, and layout is requested
     * every frame. For example, going from 400 px to 200 px, interpolatedTime 0.5 gives 300 px.
     */
    override fun createCollapseAnimation(): Animation {
        val startHeight = container.measuredHeight
        val endHeight = if (hasSummary) {
            expandedHeight
        } else mainContentHeight
        return object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                container.layoutParams.height =
                        startHeight - (interpolatedTime * (startHeight - endHeight)).toInt()
                container.requestLayout()
            }
        }
    }
}
