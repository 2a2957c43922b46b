/*
 * Shows a traffic-fine plate that can be dropped down: the amount, with or without a discount,
 * optional document, description and place fields, and payment controls. setFineInfo stores the
 * data and binds it, then sends it to one of three status methods. Each of these sets plateState
 * and shows or hides the pay buttons, spinner, labels and links. The two shared click listeners
 * read plateState to pick a presenter callback, so one text view serves as show-photos,
 * update-status or check-fines. Every child lookup goes through findCachedView, which keeps each
 * view after its first findViewById.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.ViewIds
import ru.pelraro.ui.fragments.mailbox.plates.DropDownPlate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus
import ru.pelraro.uikit.view.FontButton
import ru.pelraro.uikit.view.FontTextView

class FinesView : DropDownPlate {

    /**
     * Every click listener calls this, so it must be assigned before the user can tap the plate,
     * or the first tap throws.
     */
    lateinit var presenter: FinesPlate
    /**
     * Kept after binding so showCheckedState can rebuild the amount text when the discount flag
     * changes later.
     */
    private var fineInfo: FineInfo? = null
    /**
     * Set by bindFineInfo and may be replaced by showCheckedState; showActionView reads it to
     * decide whether the two discount lines are shown.
     */
    private var discountApplied: Boolean = false
    /**
     * Created lazily on the first findCachedView call and maps a view id to the view that
     * findViewById found.
     */
    private var viewCache: HashMap<Int, View>? = null
    /**
     * The plate starts in ActionStatus, so taps before the first bind are sent to onShowPhotosClicked.
     */
    private var plateState: PaymentStatus = PaymentStatus.ActionStatus()
    /**
     * COMPACT until the first bind; applySkinVisibility reads it to hide fields after other code
     * has set their visibility.
     */
    private var skin: Configuration.GibddPlateSkin = Configuration.GibddPlateSkin.COMPACT

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * Inflates the layout, tints the first (left) compound drawable of the paid label with the
     * success colour, and wires every listener once; later state changes only alter visibility and
     * text.
     */
    constructor(context: Context, attrs: AttributeSet?, styleId: Int) : super(context, attrs, styleId) {
        addView(View.inflate(getContext(), R.layout.mailview_fines_view, null))
        (findCachedView(ViewIds.paid) as FontTextView).compoundDrawables[0].colorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(context, R.color.success), PorterDuff.Mode.SRC_IN)

        findCachedView(ViewIds.plate_touch_area).setOnClickListener { presenter.onSelected() }
        (findCachedView(ViewIds.payButton) as FontButton).setOnClickListener { presenter.onPayButtonClicked() }
        findCachedView(ViewIds.google_pay_button).setOnClickListener { presenter.onGooglePayButtonClicked() }

        (findCachedView(ViewIds.show_photo_or_update_status_or_check_fines) as FontTextView).setOnClickListener {
            // ActionStatus is matched with is because it carries an actionView, while Idle and
            // Paid are compared by equality; any other state ignores the tap.
            when (plateState) {
                is PaymentStatus.ActionStatus -> presenter.onShowPhotosClicked()
                // The spinner and disabled text stay until a status method runs, since each of the
                // three calls hideProgress and setActionEnabled(true).
                PaymentStatus.Idle -> {
                    showProgress()
                    setActionEnabled(false)
                    presenter.update()
                }
                PaymentStatus.Paid -> presenter.onCheckFinesClicked()
                else -> {
                }
            }
        }

        // Only ActionStatus and Paid react; in Idle, showUpdatingStatus has already hidden this
        // touch area.
        findCachedView(ViewIds.more_about_payment_touch_area).setOnClickListener {
            when (plateState) {
                is PaymentStatus.ActionStatus -> presenter.onFindOutMoreClicked()
                PaymentStatus.Paid -> presenter.onPaymentReceiptClicked()
                else -> {
                }
            }
        }
    }

    /**
     * A null argument clears the stored info but leaves the views showing the last bound values.
     */
    fun setFineInfo(info: FineInfo?) {
        this.fineInfo = info
        info?.let(::bindFineInfo)
    }

    /**
     * The getter builds a new array on every read, but each lookup comes from the view cache.
     */
    override val plateViews: Array<View> get() = arrayOf(
        findCachedView(ViewIds.pay_with_discount_top) as FontTextView,
        findCachedView(ViewIds.for_document_label) as FontTextView,
        findCachedView(ViewIds.document_number) as FontTextView,
        findCachedView(ViewIds.description) as FontTextView,
        findCachedView(ViewIds.violation_place) as FontTextView,
        findCachedView(ViewIds.pay_with_discount_bottom) as FontTextView,
        findCachedView(ViewIds.show_photo_or_update_status_or_check_fines) as FontTextView,
        findCachedView(ViewIds.more_about_payment_or_payment_receipt) as FontTextView
    )

    override val arrowView: View get() {
        return findCachedView(ViewIds.arrow_expand_content)
    }

    override val contentView: View get() {
        return findCachedView(ViewIds.hidden_content_divider)
    }

    override val container: ViewGroup get() {
        return findCachedView(ViewIds.main_content) as ViewGroup
    }

    /**
     * Compares the laid-out height with the collapsed height, e.g. 240 against 180 gives true;
     * before the first layout the height is 0, so the result is false.
     */
    override fun canExpand(): Boolean {
        return (findCachedView(ViewIds.main_content) as ConstraintLayout).height > mainContentHeight
    }

    /**
     * Order matters: field visibility is set first, the skin then hides some fields, then the
     * height is chosen, and the status method last changes the discount lines and controls again.
     */
    private fun bindFineInfo(fineInfo: FineInfo) {
        discountApplied = fineInfo.hasDiscount
        // With hasDiscount true the amount shows amountWithDiscount and both deadline lines are
        // shown with the same text; otherwise the full amount is shown and both lines are hidden.
        if (discountApplied) {
            (findCachedView(ViewIds.amount) as FontTextView).text =
                String.format(context.getString(R.string.fines_view_amount_with_discount), fineInfo.amountWithDiscount)
            (findCachedView(ViewIds.pay_with_discount_top) as FontTextView).visibility = View.VISIBLE
            (findCachedView(ViewIds.pay_with_discount_bottom) as FontTextView).visibility = View.VISIBLE

            val dateString = context.getString(R.string.fines_view_pay_with_discount_until, fineInfo.untilDeadline)
            (findCachedView(ViewIds.pay_with_discount_top) as FontTextView).text = dateString
            (findCachedView(ViewIds.pay_with_discount_bottom) as FontTextView).text = dateString
        } else {
            (findCachedView(ViewIds.amount) as FontTextView).text =
                String.format(context.getString(R.string.fines_view_amount), fineInfo.amount)
            (findCachedView(ViewIds.pay_with_discount_top) as FontTextView).visibility = View.GONE
            (findCachedView(ViewIds.pay_with_discount_bottom) as FontTextView).visibility = View.GONE
        }

        // A null or blank number hides both the label and the number.
        if (fineInfo.documentNumber?.isNotBlank() == true) {
            (findCachedView(ViewIds.for_document_label) as FontTextView).visibility = View.VISIBLE
            (findCachedView(ViewIds.document_number) as FontTextView).visibility = View.VISIBLE
            (findCachedView(ViewIds.document_number) as FontTextView).text =
                String.format(context.getString(R.string.fines_view_document_number_template), fineInfo.documentNumber)
        } else {
            (findCachedView(ViewIds.for_document_label) as FontTextView).visibility = View.GONE
            (findCachedView(ViewIds.document_number) as FontTextView).visibility = View.GONE
        }

        if (fineInfo.description?.isNotBlank() == true) {
            (findCachedView(ViewIds.description) as FontTextView).visibility = View.VISIBLE
            (findCachedView(ViewIds.description) as FontTextView).text = fineInfo.description
        } else {
            (findCachedView(ViewIds.description) as FontTextView).visibility = View.GONE
        }

        if (fineInfo.violationPlace?.isNotBlank() == true) {
            (findCachedView(ViewIds.violation_place) as FontTextView).visibility = View.VISIBLE
            (findCachedView(ViewIds.violation_place) as FontTextView).text = fineInfo.violationPlace
        } else {
            (findCachedView(ViewIds.violation_place) as FontTextView).visibility = View.GONE
        }

        // Applied after the visibility blocks above so the skin's hidden fields stay hidden even
        // when they have data.
        skin = fineInfo.skin
        applySkinVisibility()

        // Expanded uses WRAP_CONTENT with the arrow turned -180 degrees; collapsed pins the height
        // to mainContentHeight with the arrow at 0.
        if (fineInfo.expanded) {
            (findCachedView(ViewIds.main_content) as ConstraintLayout).layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            (findCachedView(ViewIds.arrow_expand_content) as ImageView).rotation = -180f
        } else {
            (findCachedView(ViewIds.main_content) as ConstraintLayout).layoutParams.height = mainContentHeight
            (findCachedView(ViewIds.arrow_expand_content) as ImageView).rotation = 0f
        }

        // Idle and Paid hide both discount lines whatever the skin; ActionStatus shows them again
        // when a discount applies and reapplies the skin.
        when (fineInfo.paymentStatus) {
            PaymentStatus.Idle -> showUpdatingStatus()
            PaymentStatus.Paid -> showCheckedState(fineInfo.paymentLinksVisible, discountApplied)
            is PaymentStatus.ActionStatus -> showActionView(fineInfo.canShowPhoto, (fineInfo.paymentStatus as PaymentStatus.ActionStatus).actionView)
            else -> {
            }
        }
        (findCachedView(ViewIds.main_content) as ConstraintLayout).requestLayout()
    }

    /**
     * Puts the plate in Idle: the in-progress label replaces the pay buttons, the shared text
     * becomes update-status, and the payment links are hidden.
     */
    fun showUpdatingStatus() {
        plateState = PaymentStatus.Idle
        hideProgress()
        setActionEnabled(true)

        (findCachedView(ViewIds.payButton) as FontButton).visibility = View.GONE
        findCachedView(ViewIds.google_pay_button).visibility = View.GONE
        (findCachedView(ViewIds.payment_in_progress) as FontTextView).visibility = View.VISIBLE
        (findCachedView(ViewIds.paid) as FontTextView).visibility = View.GONE

        (findCachedView(ViewIds.show_photo_or_update_status_or_check_fines) as FontTextView).visibility = View.VISIBLE
        (findCachedView(ViewIds.show_photo_or_update_status_or_check_fines) as FontTextView).setText(R.string.mailview_plate_update_payment_status)

        (findCachedView(ViewIds.pay_with_discount_top) as FontTextView).visibility = View.GONE
        (findCachedView(ViewIds.pay_with_discount_bottom) as FontTextView).visibility = View.GONE
        hidePaymentLinks()
        expandIfAllowed()
    }

    /**
     * NoAction shows the spinner and hides both pay buttons; any other action hides the spinner
     * and shows exactly one of the pay button or the Google Pay button.
     */
    fun showActionView(canShowPhoto: Boolean, actionView: PaymentStatus.ActionView) {
        plateState = PaymentStatus.ActionStatus(actionView)

        when (actionView) {
            PaymentStatus.ActionView.NoAction -> showProgress()
            else -> {
                hideProgress()
                // For example, GooglePayAction shows only the Google Pay button, and any other
                // non-NoAction value shows only the plain pay button.
                setGooglePayVisible(actionView == PaymentStatus.ActionView.GooglePayAction)
            }
        }
        // The shared text is enabled even while the NoAction spinner is shown.
        setActionEnabled(true)

        (findCachedView(ViewIds.payment_in_progress) as FontTextView).visibility = View.GONE
        (findCachedView(ViewIds.paid) as FontTextView).visibility = View.GONE

        if (canShowPhoto) {
            (findCachedView(ViewIds.show_photo_or_update_status_or_check_fines) as FontTextView).visibility = View.VISIBLE
            (findCachedView(ViewIds.show_photo_or_update_status_or_check_fines) as FontTextView).setText(R.string.fines_view_show_photo)
        } else {
            (findCachedView(ViewIds.show_photo_or_update_status_or_check_fines) as FontTextView).visibility = View.GONE
        }

        // Both lines are set visible first, and applySkinVisibility then hides one: COMPACT leaves
        // only the bottom line and EXTENDED only the top line.
        if (discountApplied) {
            (findCachedView(ViewIds.pay_with_discount_top) as FontTextView).visibility = View.VISIBLE
            (findCachedView(ViewIds.pay_with_discount_bottom) as FontTextView).visibility = View.VISIBLE
            applySkinVisibility()
        } else {
            (findCachedView(ViewIds.pay_with_discount_top) as FontTextView).visibility = View.GONE
            (findCachedView(ViewIds.pay_with_discount_bottom) as FontTextView).visibility = View.GONE
        }
        // plateState is already ActionStatus here, so the link gets the more-about-payment text.
        showPaymentLinks()
        expandIfAllowed()
    }

    /**
     * Sets Paid, shows the paid label and the check-fines text, and hides the pay controls and
     * discount lines.
     */
    fun showCheckedState(hasPaymentLinks: Boolean, hasDiscount: Boolean) {
        plateState = PaymentStatus.Paid
        // The amount is rebuilt only when the flag changes; e.g. bound with no discount then paid
        // with one, the text switches to amountWithDiscount from the stored fineInfo.
        if (discountApplied != hasDiscount) {
            discountApplied = hasDiscount
            if (discountApplied) {
                (findCachedView(ViewIds.amount) as FontTextView).text =
                    String.format(context.getString(R.string.fines_view_amount_with_discount), fineInfo?.amountWithDiscount)
            } else {
                (findCachedView(ViewIds.amount) as FontTextView).text =
                    String.format(context.getString(R.string.fines_view_amount), fineInfo?.amount)
            }
        }

        hideProgress()
        setActionEnabled(true)

        (findCachedView(ViewIds.payButton) as FontButton).visibility = View.GONE
        findCachedView(ViewIds.google_pay_button).visibility = View.GONE
        (findCachedView(ViewIds.payment_in_progress) as FontTextView).visibility = View.GONE
        (findCachedView(ViewIds.paid) as FontTextView).visibility = View.VISIBLE

        (findCachedView(ViewIds.show_photo_or_update_status_or_check_fines) as FontTextView).visibility = View.VISIBLE
        (findCachedView(ViewIds.show_photo_or_update_status_or_check_fines) as FontTextView).setText(R.string.fines_view_check_fines)

        (findCachedView(ViewIds.pay_with_discount_top) as FontTextView).visibility = View.GONE
        (findCachedView(ViewIds.pay_with_discount_bottom) as FontTextView).visibility = View.GONE

        // Because plateState is already Paid, shown links read as the payment receipt.
        if (hasPaymentLinks) {
            showPaymentLinks()
        } else {
            hidePaymentLinks()
        }
        expandIfAllowed()
    }

    /**
     * Hides the pay buttons and both status labels behind the spinner without changing plateState.
     */
    private fun showProgress() {
        (findCachedView(ViewIds.payButton) as FontButton).visibility = View.GONE
        findCachedView(ViewIds.google_pay_button).visibility = View.GONE
        (findCachedView(ViewIds.payment_in_progress) as FontTextView).visibility = View.GONE
        (findCachedView(ViewIds.paid) as FontTextView).visibility = View.GONE
        (findCachedView(ViewIds.progress_bar) as ProgressBar).visibility = View.VISIBLE
    }

    /**
     * Makes the pay button and the Google Pay button show one at a time.
     */
    private fun setGooglePayVisible(isVisible: Boolean) {
        if (isVisible) {
            (findCachedView(ViewIds.payButton) as FontButton).visibility = View.GONE
            findCachedView(ViewIds.google_pay_button).visibility = View.VISIBLE
        } else {
            (findCachedView(ViewIds.payButton) as FontButton).visibility = View.VISIBLE
            findCachedView(ViewIds.google_pay_button).visibility = View.GONE
        }
    }

    private fun hideProgress() {
        (findCachedView(ViewIds.progress_bar) as ProgressBar).visibility = View.GONE
    }

    private fun showPaymentLinks() {
        (findCachedView(ViewIds.more_about_payment_or_payment_receipt) as FontTextView).visibility = View.VISIBLE
        findCachedView(ViewIds.more_about_payment_touch_area).visibility = View.VISIBLE
        findCachedView(ViewIds.bottom_border).visibility = View.VISIBLE
        // The text depends on plateState, so callers must set the state before calling this.
        if (plateState == PaymentStatus.Paid) {
            (findCachedView(ViewIds.more_about_payment_or_payment_receipt) as FontTextView).setText(R.string.mailview_plate_show_payment_receipt)
        } else {
            (findCachedView(ViewIds.more_about_payment_or_payment_receipt) as FontTextView).setText(R.string.mailview_plate_more_about_payment)
        }
    }

    /**
     * Only hides views and never shows them, so callers must set visibility first; skins other
     * than COMPACT and EXTENDED leave every field as it is.
     */
    private fun applySkinVisibility() {
        if (skin == Configuration.GibddPlateSkin.COMPACT) {
            (findCachedView(ViewIds.pay_with_discount_top) as FontTextView).visibility = View.GONE
            (findCachedView(ViewIds.description) as FontTextView).visibility = View.GONE
            (findCachedView(ViewIds.violation_place) as FontTextView).visibility = View.GONE
        } else if (skin == Configuration.GibddPlateSkin.EXTENDED) {
            (findCachedView(ViewIds.for_document_label) as FontTextView).visibility = View.GONE
            (findCachedView(ViewIds.pay_with_discount_bottom) as FontTextView).visibility = View.GONE
        }
    }

    /**
     * Hides the link text, its touch area and the bottom border together, matching
     * showPaymentLinks.
     */
    private fun hidePaymentLinks() {
        (findCachedView(ViewIds.more_about_payment_or_payment_receipt) as FontTextView).visibility = View.GONE
        findCachedView(ViewIds.more_about_payment_touch_area).visibility = View.GONE
        findCachedView(ViewIds.bottom_border).visibility = View.GONE
    }

    /**
     * Besides blocking taps, the text turns to the secondary colour while disabled, so a pending
     * update looks inactive.
     */
    private fun setActionEnabled(isEnabled: Boolean) {
        (findCachedView(ViewIds.show_photo_or_update_status_or_check_fines) as FontTextView).isEnabled = isEnabled
        val color = if (isEnabled) {
            ContextCompat.getColor(context, R.color.contrast_primary)
        } else {
            ContextCompat.getColor(context, R.color.text_secondary)
        }
        (findCachedView(ViewIds.show_photo_or_update_status_or_check_fines) as FontTextView).setTextColor(color)
    }

    // Looks up a child view by id, caching the result.
    fun findCachedView(id: Int): View {
        // The map is created on first use and never cleared, so cached views stay valid only while
        // this inflated layout is kept.
        if (viewCache == null) viewCache = hashMapOf()
        // Only the first lookup for an id calls findViewById; later calls return the stored view.
        return viewCache!![id] ?: findViewById<View>(id).also { viewCache!![id] = it }
    }

}
