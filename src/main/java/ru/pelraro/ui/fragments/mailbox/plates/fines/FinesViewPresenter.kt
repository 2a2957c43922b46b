/*
 * Presents a traffic-fine payment plate inside a mail message. It draws either the old plate
 * through PlateStateBuilder or the redesigned one through a RedesignViewModel, chosen by
 * isPlateRedesignEnabled whenever setLoading runs with visible payment data. onAttach reloads
 * paymentsMeta from infoProvider and refreshes whichever plate the view reports, and user actions
 * open URLs, photos or payments and send analytics events. The expanded flag lives in extras:
 * restoreState fills it from a Bundle, showOldPlate reads it, and saveState writes it back out.
 */
package ru.pelraro.ui.fragments.mailbox.plates.fines

import android.content.Context
import android.os.Bundle
import com.my.mail.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import ru.pelraro.config.Configuration.RedesignPaymentPlatesConfig.PhotosConfig
import ru.pelraro.googlepay.ui.GooglePayHelper
import ru.pelraro.interactors.AppComponent
import ru.pelraro.logic.content.MailPaymentsMeta
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlatePresenter
import ru.pelraro.ui.fragments.mailbox.plates.MailPlate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus
import ru.pelraro.ui.fragments.mailbox.plates.PlaceOfShowing
import ru.pelraro.ui.fragments.mailbox.plates.callbacks.PlateCallbacks
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignViewModel
import ru.pelraro.ui.fragments.mailbox.plates.redesign.RedesignViewModel.Photos
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chips.Deadline
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chips.Discount
import ru.pelraro.ui.fragments.mailbox.plates.Paid
import ru.pelraro.ui.fragments.mailbox.plates.redesign.style.RedesignPlateStyle
import ru.pelraro.ui.fragments.mailbox.plates.redesign.chips.Updating
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.withNonNull2

@LogConfig(logLevel = Level.D, logTag = "FinesViewPresenterImpl")
open class FinesViewPresenter(
    private val view: FinesPlate.FinesPlateView,
    infoProvider: MailPlate.PlateData,
    googlePayHelper: GooglePayHelper,
    context: Context,
    placeOfShowing: PlaceOfShowing,
    interactorFactory: AppComponent,
    platesNavigator: PlateCallbacks
) : AbstractPlatePresenter(
    context,
    infoProvider,
    googlePayHelper,
    placeOfShowing,
    platesNavigator,
    interactorFactory
), FinesPlate {

    override fun getView(): FinesPlate.FinesPlateView = view

    /**
     * The configured skin as a string, sent with the fines analytics events.
     */
    private val skinName: String
        get() = configuration.gibddPlateSkin.toString()

    /**
     * Combines the plate status with whether hasValidPaymentLink holds; only buildRedesignModel
     * uses it, to pick which amounts to show.
     */
    private enum class PaymentState {
        CAN_BE_PAID_WITH_DISCOUNT,
        CAN_BE_PAID_WITHOUT_DISCOUNT,
        IN_PROGRESS_WITH_DISCOUNT,
        IN_PROGRESS_WITHOUT_DISCOUNT,
        ALREADY_PAID
    }

    companion object {
        private val LOG = Log.getLog(FinesViewPresenter::class.java)
        /**
         * The same key is used in extras and in the Bundle passed to saveState and restoreState.
         */
        private const val EXTRA_IS_FINES_VIEW_CONTENT_EXPANDED = "extra_is_fines_view_content_expanded"
    }

    /**
     * When the discount link is valid, the button offers the discounted payment; otherwise the
     * base class picks the title.
     */
    override fun getPayButtonTitle(meta: MailPaymentsMeta): Int {
        return when {
            hasValidPaymentLink(meta) -> R.string.pay_with_discount_action
            else -> super.getPayButtonTitle(meta)
        }
    }

    /**
     * After the base class records the loading flag, the plate is redrawn for the current data.
     * Nothing is drawn while paymentsMeta is null or fails isPaymentVisible.
     */
    override fun setLoading(isLoading: Boolean) {
        super.setLoading(isLoading)
        paymentsMeta?.takeIf { isPaymentVisible(it) }?.run {
            if (isPlateRedesignEnabled()) {
                showRedesignedPlate(this)
            } else {
                showOldPlate(this)
            }
        }
    }

    /**
     * Builds the old plate only when meta.number is non-null, so the view gets no showFine call
     * and no analytics event fires without it.
     */
    private fun showOldPlate(meta: MailPaymentsMeta) {
        PlateStateBuilder().apply {
            meta.number?.let {
                setNumber(it)
                setDiscountAmount(meta.discountAmount)
                setDeadline(formatDateShort(meta.discountDeadline))
                setViolation(meta.violation)
                setAmount(meta.amount)
                setAddress(meta.address)
                setSkin(configuration.gibddPlateSkin)
                setHasPhotos(meta.photos.isNotEmpty())
                setState(getPlateState(meta))
                setHasReceipt(!meta.receiptUrl.isNullOrBlank())
                // The expanded state comes from extras filled by saveState or restoreState; it
                // defaults to collapsed.
                setExpanded(extras.getBoolean(EXTRA_IS_FINES_VIEW_CONTENT_EXPANDED, false))
                // The initial discount flag comes from the payment link. For a successful payment
                // with a known deadline, it is recomputed below from the payment time.
                setDiscountApplied(hasValidPaymentLink(meta))
                val discountDeadline = meta.discountDeadline
                // Example: paidDate "900" and discountDeadline "1000" give 900 < 1000, so the
                // discount counts if discountAmount is non-blank. A paidDate of "1100" means the
                // discount is not applied.
                if (meta.status == MailPaymentsMeta.Status.SUCCESS && discountDeadline != null) {
                    // Timestamps are in seconds; an unknown payment date counts as now
                    val paidDate = meta.paidDate ?: (System.currentTimeMillis() / 1000).toString()
                    val isInTimeToPay = paidDate.toLong() < discountDeadline.toLong()
                    setDiscountApplied(
                        !meta.discountAmount.isNullOrBlank() && isInTimeToPay
                    )
                }
                val plateState = this.build()
                view.showFine(plateState)
                analytics.onFinesViewShown(
                    merchant,
                    skinName,
                    plateId,
                    statusName,
                    account,
                    placeOfShowingName
                )
            }
        }
    }

    /**
     * Binds the model, then reports how many chips, key-value fields and photos it carries.
     */
    private fun showRedesignedPlate(meta: MailPaymentsMeta) {
        val model = buildRedesignModel(meta)
        view.bindViewModel(model)
        analytics.onRedesignedPaymentPlateShown(
            merchant,
            orderId,
            statusName,
            placeOfShowingName,
            isRedesignedPaymentEnabled(meta),
            model.chips.size,
            model.keyValuePairs?.size ?: 0,
            model.photos.countPhotos(),
            hasValidPaymentLink(meta)
        )
    }

    /**
     * A Placeholder, or any other Photos kind, counts as zero photos.
     */
    private fun Photos.countPhotos(): Int = when (this) {
        is Photos.Urls -> urls.size
        is Photos.PreviewUrls -> urls.size
        else -> 0
    }

    private fun buildRedesignModel(meta: MailPaymentsMeta): RedesignViewModel {
        // Picks the shown price and the struck-out price. Example: discountAmount "250" and number
        // "500" in a discount state show 250 with 500 crossed out. Without a discount, number is
        // shown alone. A paid plate shows whatever getDisplayTitle returns.
        val (price, crossOutPrice) = when (getPaymentState(meta)) {
            PaymentState.CAN_BE_PAID_WITH_DISCOUNT,
            PaymentState.IN_PROGRESS_WITH_DISCOUNT ->
                (meta.discountAmount.orEmpty() to meta.number)
            PaymentState.CAN_BE_PAID_WITHOUT_DISCOUNT,
            PaymentState.IN_PROGRESS_WITHOUT_DISCOUNT ->
                (meta.number.orEmpty() to null)
            PaymentState.ALREADY_PAID ->
                (getDisplayTitle(meta) to null)
        }
        return RedesignViewModel(
            background = getBackground(meta),
            withMap = isRedesignedPaymentEnabled(meta),
            amount = formatAmount(price),
            strikethroughAmount = crossOutPrice?.let(::formatAmount),
            logo = R.drawable.ic_police_round,
            description = getFormattedString(R.string.fines_view_description),
            chips = buildPlateItems(meta),
            paymentStatus = getPlateState(meta),
            allowChangePaymentMethod = canPayWithGooglePay(meta),
            keyValuePairs = buildFieldsMap(meta),
            photos = buildPhotosState(meta),
            hasReceiptPaid = !meta.receiptUrl.isNullOrBlank()
        )
    }

    /**
     * Returns the discount amount when the payment happened before the discount deadline, with a
     * missing or non-numeric paidDate counting as now. Example: a deadline of 1000 and a paidDate
     * of 900 give discountAmount; a paidDate of 1100 gives number.
     */
    private fun getDisplayTitle(meta: MailPaymentsMeta): String = when {
        !meta.discountDeadline.isNullOrBlank() && !meta.discountAmount.isNullOrBlank() && (meta.paidDate?.toLongOrNull() ?: (System.currentTimeMillis() / 1000)) < meta.discountDeadline.toLong() ->
            meta.discountAmount
        else -> meta.number!!
    }

    /**
     * Falls back to a placeholder when there are no photos or the config is neither NO_AUTH nor
     * WITH_AUTH. WITH_AUTH yields preview URLs rather than plain ones.
     */
    private fun buildPhotosState(meta: MailPaymentsMeta): Photos {
        val photosConfig = configuration.redesignPaymentPlatesConfig.photosConfig
        return when {
            meta.photos.isEmpty() -> Photos.Placeholder
            photosConfig == PhotosConfig.NO_AUTH -> Photos.Urls(meta.photos)
            photosConfig == PhotosConfig.WITH_AUTH -> Photos.PreviewUrls(meta.photos)
            else -> Photos.Placeholder
        }
    }

    /**
     * True only for a non-blank string of digits, so "-5" or "12.3" are rejected. This keeps
     * formatDateLong from quietly returning an empty date.
     */
    private fun isNumber(value: String?): Boolean =
        !value.isNullOrBlank() && value.all { it.isDigit() }

    /**
     * LinkedHashMap keeps insertion order, so fields appear as date, car number, violation and
     * address. Blank or missing values are left out.
     */
    private fun buildFieldsMap(meta: MailPaymentsMeta): LinkedHashMap<String, String> = LinkedHashMap<String, String>().apply {
        if (isNumber(meta.violationDate)) {
            put(getFormattedString(R.string.fines_view_violation_date), formatDateLong(meta.violationDate))
        }
        if (!meta.carNumber.isNullOrBlank()) {
            put(getFormattedString(R.string.fines_view_car_number), meta.carNumber)
        }
        if (!meta.violation.isNullOrBlank()) {
            put(getFormattedString(R.string.fines_view_violation), meta.violation)
        }
        if (!meta.address.isNullOrBlank()) {
            put(getFormattedString(R.string.fines_view_address), meta.address)
        }
    }

    /**
     * Starts from the base class's common chips and puts the status chips in front. ActionStatus
     * adds the discount chips, Idle adds Updating and Paid adds Paid. Any other status adds
     * nothing.
     */
    private fun buildPlateItems(meta: MailPaymentsMeta): MutableList<RedesignPlateStyle> =
        buildCommonPlateItems().apply {
            when (getPlateState(meta)) {
                is PaymentStatus.ActionStatus -> addAll(0, buildDiscountItems(meta))
                PaymentStatus.Idle -> add(0, Updating())
                PaymentStatus.Paid -> add(0, Paid())
                else -> Unit
            }
        }

    /**
     * Both items are inserted at index 0, so when both apply, Deadline ends up before Discount.
     * Deadline receives the discount deadline as a seconds value.
     */
    private fun buildDiscountItems(meta: MailPaymentsMeta): MutableList<RedesignPlateStyle> =
        mutableListOf<RedesignPlateStyle>().apply {
            if (isDiscountAvailable(meta))
                add(0, Discount())
            if (hasValidPaymentLink(meta)) {
                add(0, Deadline(meta.discountDeadline!!.toLong()))
            }
        }

    /**
     * Available when discountDate is non-blank and isTimestampInFuture reports false for it.
     */
    private fun isDiscountAvailable(meta: MailPaymentsMeta): Boolean =
        !meta.discountDate.isNullOrBlank() && !isTimestampInFuture(meta.discountDate)

    private fun getBackground(meta: MailPaymentsMeta): RedesignViewModel.Background =
        if (isAlertState(meta)) RedesignViewModel.Background.ALERT else RedesignViewModel.Background.ORDINARY

    /**
     * The alert background is used only for plates that await payment and have an available
     * discount.
     */
    private fun isAlertState(meta: MailPaymentsMeta): Boolean =
            getPlateState(meta) is PaymentStatus.ActionStatus && isDiscountAvailable(meta)

    /**
     * Timestamps are in seconds and are multiplied by 1000 for Date. A null or non-numeric value
     * gives an empty string.
     */
    private fun formatDateShort(timestamp: String?): String {
        return timestamp?.toLongOrNull()?.let { timeMeasureMillis ->
            SimpleDateFormat("dd.MM.yyyy", Locale.getDefault()).format(Date(timeMeasureMillis * 1000))
        }.orEmpty()
    }

    /**
     * Uses the locale's abbreviated month name and strips any dots the locale adds to it. Like
     * formatDateShort, it returns an empty string for null or non-numeric input.
     */
    private fun formatDateLong(timestamp: String?): String {
        return timestamp?.toLongOrNull()?.let { timeMeasureMillis ->
            SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(timeMeasureMillis * 1000))
                .replace(".", "")
        }.orEmpty()
    }

    /**
     * The photo viewer opens at index 0. The analytics event is sent even when there is no payment
     * data.
     */
    override fun onShowPhotosClicked() {
        paymentsMeta?.let {
            view.openPhotos(it.photos, 0)
        }
        analytics.onFinesViewShowPhotosClicked(
            merchant,
            skinName,
            plateId,
            statusName,
            account,
            placeOfShowingName
        )
    }

    /**
     * Payment is requested only with loaded data, but the click is reported in any case.
     */
    override fun onPayButtonClicked() {
        paymentsMeta?.let {
            requestPayment(it)
        }
        analytics.onFinesViewPayButtonClicked(
            merchant,
            skinName,
            plateId,
            statusName,
            account,
            placeOfShowingName
        )
    }

    /**
     * This plate handles only mails whose skin equals the FINES_VIEW skin.
     */
    override fun isMailFrom(skin: String): Boolean {
        return skin == PayFromLetterPlate.FINES_VIEW.skin
    }

    /**
     * Toggles using the view's current expansion; each direction sends its own analytics event.
     */
    override fun onSelected() {
        if (view.isExpanded ) {
            collapsePlate()
        } else {
            expandPlate()
        }
    }

    /**
     * Opens the receipt only for a non-blank URL, otherwise logs a warning. The click is reported
     * either way.
     */
    override fun onPaymentReceiptClicked() {
        paymentsMeta?.receiptUrl?.takeIf { it.isNotBlank() }?.let {
            LOG.i("Opening link receipt paid in browser")
            view.openUrl(it)
        } ?: LOG.w("Link receipt paid is null or blank!")
        analytics.onFinesViewShowPaymentReceiptClicked(
            merchant,
            skinName,
            plateId,
            statusName,
            account,
            placeOfShowingName
        )
    }


    /**
     * The old status is captured before paymentsMeta is replaced, so updateOldPlate can detect a
     * status change. The redesigned plate is rebound only when the view reports it visible.
     */
    override fun onAttach() {
        val oldPlate = paymentsMeta?.status
        paymentsMeta = infoProvider.mailPaymentsMeta
        LOG.i("Calling refreshViewState, old status = $oldPlate, new status = ${paymentsMeta?.status}")
        when(view.isOldPlate) {
            true -> {
                LOG.i("Refreshing old plate")
                updateOldPlate(oldPlate)
            }
            false -> {
                if (view.isRedesignedPlateVisible) {
                    LOG.i("Refreshing redesigned plate")
                    paymentsMeta?.takeIf { isPaymentVisible(it) }?.let {
                        view.bindViewModel(buildRedesignModel(it))
                    }
                }
            }
        }
    }

    /**
     * Beyond the base rules, both findOutMoreUrl and number must be non-blank. The non-null
     * assertion in onFindOutMoreClicked and the number use in showOldPlate depend on this.
     */
    override fun isPaymentVisible(meta: MailPaymentsMeta): Boolean {
        return if (!super.isPaymentVisible(meta)) false
        else !meta.findOutMoreUrl.isNullOrBlank() && !meta.number.isNullOrBlank()
    }

    private fun collapsePlate() {
        view.collapsePlate()
        analytics.onFinesViewCollapsed(
            merchant,
            skinName,
            plateId,
            statusName,
            account,
            placeOfShowingName
        )
    }

    private fun expandPlate() {
        view.expandPlate()
        analytics.onFinesViewExpanded(
            merchant,
            skinName,
            plateId,
            statusName,
            account,
            placeOfShowingName
        )
    }

    /**
     * Asks infoProvider to reload the mail data, then reports the update click.
     */
    override fun update() {
        infoProvider.notifyChanged()
        analytics.onFinesViewUpdateStatusClicked(
            merchant,
            skinName,
            plateId,
            statusName,
            account,
            placeOfShowingName
        )
    }

    override fun onCheckFinesClicked() {
        openUrl(configuration.finesPaymentUrl)
        analytics.onFinesViewCheckFinesClicked(
            merchant,
            skinName,
            plateId,
            statusName,
            account,
            placeOfShowingName
        )
    }

    override fun onFindOutMoreClicked() {
        paymentsMeta?.run {
            openUrl(findOutMoreUrl!!)
        }
        analytics.onFinesViewFindOutMoreClicked(
            merchant,
            skinName,
            plateId,
            statusName,
            account,
            placeOfShowingName
        )
    }

    /**
     * For the old plate, the live expansion is copied into extras first. For the redesigned plate,
     * extras still holds the value from restoreState, or false.
     */
    override fun saveState(out: Bundle) {
        view.takeIf { it.isOldPlate }?.let {
            extras.putBoolean(EXTRA_IS_FINES_VIEW_CONTENT_EXPANDED, it.isExpanded)
        }
        out.putBoolean(
            EXTRA_IS_FINES_VIEW_CONTENT_EXPANDED,
            extras.getBoolean(EXTRA_IS_FINES_VIEW_CONTENT_EXPANDED, false)
        )
    }

    /**
     * Maps the payment status onto view calls. Statuses other than the four listed leave the view
     * untouched.
     */
    private fun updateOldPlate(oldPlate: MailPaymentsMeta.Status?) {
        paymentsMeta?.takeIf { isPaymentVisible(it) }?.also { meta ->
            when (meta.status) {
                MailPaymentsMeta.Status.AWAITING ->
                    view.showUpdatingStatus()
                MailPaymentsMeta.Status.SUCCESS -> {
                    // Stays false unless withNonNull2 runs the block with paidDate and
                    // discountDeadline. The block then needs a non-blank discount amount and a
                    // payment before the deadline.
                    var isPaidWithDiscount = false
                    withNonNull2(
                        paymentsMeta?.paidDate,
                        paymentsMeta?.discountDeadline
                    ) {paidDate, discountDeadline ->
                        isPaidWithDiscount = !paymentsMeta?.discountAmount.isNullOrBlank() and (paidDate.toLong() < discountDeadline.toLong())
                    }
                    view.setPaymentState(meta.receiptUrl?.isNotBlank() == true, isPaidWithDiscount)
                }
                MailPaymentsMeta.Status.DEFAULT ->
                    view.showActionView(meta.photos.isNotEmpty(), buildPayButtonState(meta))
                MailPaymentsMeta.Status.ERROR -> {
                    view.showActionView(meta.photos.isNotEmpty(), buildPayButtonState(meta))
                    // The failure message is shown only on a change into ERROR, so repeated
                    // attaches in ERROR do not repeat it.
                    if (oldPlate != MailPaymentsMeta.Status.ERROR) {
                        view.showFeedback(R.string.mailview_plate_payment_failed)
                    }
                }
                else -> Unit
            }

            // A status change is reported only when an earlier status was known and differs, so
            // the first attach, with a null oldPlate, sends nothing.
            if (oldPlate != null && meta.status != oldPlate) {
                analytics.onFinesViewPaymentStatusChanged(
                    merchant,
                    skinName,
                    plateId,
                    account,
                    oldPlate.toString(),
                    meta.status.toString(),
                    placeOfShowingName
                )
            }
        }
    }

    /**
     * Missing state defaults to collapsed.
     */
    override fun restoreState(state: Bundle) {
        extras.putBoolean(
            EXTRA_IS_FINES_VIEW_CONTENT_EXPANDED,
            state.getBoolean(EXTRA_IS_FINES_VIEW_CONTENT_EXPANDED, false)
        )
    }

    /**
     * Idle maps to in progress and Paid to already paid; every other status, including
     * ActionStatus, counts as payable. The discount variant is chosen by hasValidPaymentLink.
     */
    private fun getPaymentState(meta: MailPaymentsMeta): PaymentState = when (getPlateState(meta)) {
        PaymentStatus.Idle -> {
            if (hasValidPaymentLink(meta)) PaymentState.IN_PROGRESS_WITH_DISCOUNT
            else PaymentState.IN_PROGRESS_WITHOUT_DISCOUNT
        }
        PaymentStatus.Paid -> PaymentState.ALREADY_PAID
        else -> {
            if (hasValidPaymentLink(meta)) PaymentState.CAN_BE_PAID_WITH_DISCOUNT
            else PaymentState.CAN_BE_PAID_WITHOUT_DISCOUNT
        }
    }
}
