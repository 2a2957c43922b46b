/*
 * Renders a payment plate for a mail message from a RedesignViewModel and passes user taps to a
 * MailPlate presenter. Every child view is looked up lazily through rootLayout, so the layout is
 * inflated into this FrameLayout the first time any part is touched. bind fills each part in turn
 * and stores the payment status so later button taps know what to do. It also rebuilds the
 * key/value rows, reconnects the photo list below them, and reinstalls click listeners and rounded
 * outlines. The presenter should be set before bind: while it is null, the map and photos are
 * hidden and taps do nothing.
 */
package ru.pelraro.ui.fragments.mailbox.plates.redesign

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.imageloader.ImageLoader
import ru.pelraro.imageloader.ImageLoader2
import ru.pelraro.imageloader.ImageViewTarget
import ru.pelraro.ui.SpaceItemDecoration
import ru.pelraro.ui.fragments.mailbox.plates.MailPlate
import ru.pelraro.ui.fragments.mailbox.plates.PaymentStatus
import ru.pelraro.uikit.utils.RoundedOutlineProvider
import ru.pelraro.utils.Locator

class RedesignedPlate @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr), PhotosAdapter.PhotoClickListener {

    /**
     * Last payment status passed to bind; handleButtonClick reads it to choose the action, so taps
     * follow the bound model rather than the button label.
     */
    private var state: PaymentStatus = PaymentStatus.ActionStatus()
    /**
     * Every use goes through a safe call, so a missing presenter turns clicks, map URLs and image
     * loading into no-ops.
     */
    var presenter: MailPlate? = null

    /**
     * Inflates with attachToRoot true, so the layout becomes a child of this view; lazy makes
     * inflation happen once, on first access of any child view.
     */
    private val rootLayout: ConstraintLayout by lazy {
        LayoutInflater.from(context).inflate(R.layout.redesign_payment_plate, this, true)
        findViewById(R.id.redesigned_plate_root)
    }

    private val mapView: ImageView by lazy { rootLayout.findViewById(R.id.map) }
    private val amountView: TextView by lazy { rootLayout.findViewById(R.id.amount) }
    /**
     * The strike-through flag is added to the existing paint flags once, when the view is first
     * accessed.
     */
    private val strikethroughAmountView: TextView by lazy {
        rootLayout.findViewById<TextView>(R.id.strikethrough_amount).apply {
            paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        }
    }
    private val logoView: ImageView by lazy { rootLayout.findViewById(R.id.logo) }
    private val descriptionView: TextView by lazy { rootLayout.findViewById(R.id.description) }
    private val chipsRecyclerView: RecyclerView by lazy { rootLayout.findViewById(R.id.chips_recycler_view) }
    private val payButtonContainer: ViewGroup by lazy { rootLayout.findViewById(R.id.pay_button_container) }
    private val primaryButton: Button by lazy { rootLayout.findViewById(R.id.primary_button) }
    private val googlePayButton: View by lazy { rootLayout.findViewById(R.id.google_pay_button) }
    private val progressBar: View by lazy { rootLayout.findViewById(R.id.progress_bar) }
    private val changePaymentMethodView: View by lazy { rootLayout.findViewById(R.id.change_payment_method) }
    private val photosRecyclerView: RecyclerView by lazy { rootLayout.findViewById(R.id.photos_recycler_view) }
    /**
     * Views created by bindKeyValues, including the barrier, kept so the next bind can remove them
     * before adding new rows.
     */
    private val keyValueViews = mutableListOf<View>()

    /**
     * Each call fully rebinds from the model. Key/value rows are built after the buttons, and
     * listeners and outlines are applied last.
     */
    fun bind(model: RedesignViewModel) {
        bindBackground(model)
        bindMap(model)
        bindLogo(model)
        bindStrikethrough(model)
        bindDescription(model)
        bindChips(model)
        bindPhotos(model)

        amountView.text = model.amount
        changePaymentMethodView.isVisible = model.allowChangePaymentMethod
        // Clears a spinner that an Idle tap may have shown, so a new model always starts with
        // buttons and no progress.
        progressBar.isGone = true

        // Stored before the status branch so a later tap dispatches on this model's status.
        state = model.paymentStatus
        when (val status = model.paymentStatus) {
            is PaymentStatus.ActionStatus -> applyPaymentState(status)
            PaymentStatus.Idle -> showUpdatePaymentButton()
            PaymentStatus.Paid -> showViewReceiptButton(model.hasReceiptPaid)
        }
        bindKeyValues(model)

        setupClickListeners()
        applyOutlines()
    }

    /**
     * Clipping to the outline is what makes the rounded corners visible on the plate and on the
     * primary button.
     */
    private fun applyOutlines() {
        val resources = context.resources
        val radius = resources.getDimension(R.dimen.payment_plate_radius)
        with(rootLayout) {
            clipToOutline = true
            outlineProvider = RoundedOutlineProvider(radius)
        }

        val buttonRadius = resources.getDimension(R.dimen.payment_plate_pay_button_radius)
        with(primaryButton) {
            clipToOutline = true
            outlineProvider = RoundedOutlineProvider(buttonRadius)
        }
    }

    /**
     * TextAction shows a filled contrast button with white text, GooglePayAction shows only the
     * Google Pay button, and NoAction removes both so they take no space.
     */
    private fun applyPaymentState(status: PaymentStatus.ActionStatus) {
        when (val action = status.action) {
            is PaymentStatus.ActionView.TextAction -> {
                primaryButton.isVisible = true
                googlePayButton.isVisible = false
                primaryButton.text = context.getString(action.textResId)
                primaryButton.setBackgroundColor(ContextCompat.getColor(context, R.color.contrast_primary))
                primaryButton.setTextColor(ContextCompat.getColor(context, R.color.white))
            }

            is PaymentStatus.ActionView.GooglePayAction -> {
                primaryButton.isVisible = false
                googlePayButton.isVisible = true
            }

            is PaymentStatus.ActionView.NoAction -> {
                primaryButton.isGone = true
                googlePayButton.isGone = true
            }
        }
    }

    /**
     * Idle state uses inverted colours, a white background with contrast text, to offer a status
     * refresh instead of a payment.
     */
    private fun showUpdatePaymentButton() {
        primaryButton.isVisible = true
        googlePayButton.isVisible = false
        primaryButton.text = context.getString(R.string.mailview_plate_update_payment_status)
        primaryButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        primaryButton.setTextColor(ContextCompat.getColor(context, R.color.contrast_primary))
    }

    /**
     * For a paid plate the receipt button appears only when the model says a receipt exists; the
     * Google Pay button is always hidden here.
     */
    private fun showViewReceiptButton(isHasReceiptStep: Boolean) {
        primaryButton.isVisible = isHasReceiptStep
        googlePayButton.isVisible = false
        primaryButton.text = context.getString(R.string.mailview_plate_view_receipt)
        primaryButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
        primaryButton.setTextColor(ContextCompat.getColor(context, R.color.contrast_primary))
    }

    /**
     * Called only after an Idle tap; the spinner stays until the next bind hides it.
     */
    private fun showProgress() {
        progressBar.isVisible = true
        primaryButton.isGone = true
        googlePayButton.isGone = true
    }

    /**
     * setOnClickListener replaces any earlier listener, so repeated binds do not stack handlers.
     */
    private fun setupClickListeners() {
        mapView.setOnClickListener { presenter?.onMapClicked() }
        primaryButton.setOnClickListener { handleButtonClick() }
        googlePayButton.setOnClickListener { presenter?.onGooglePayButtonClicked() }
        // Swaps which payment button is shown; for example, after TextAction (primary visible,
        // Google Pay hidden) one tap hides the primary button and shows Google Pay.
        changePaymentMethodView.setOnClickListener {
            primaryButton.isVisible = !primaryButton.isVisible
            googlePayButton.isVisible = !googlePayButton.isVisible
        }
    }

    private fun handleButtonClick() {
        when (state) {
            is PaymentStatus.ActionStatus -> presenter?.onRedesignedPayButtonClicked()
            // Asks the presenter to refresh, then replaces the buttons with the spinner until the
            // refreshed model is bound.
            PaymentStatus.Idle -> {
                presenter?.refresh()
                showProgress()
            }
            PaymentStatus.Paid -> presenter?.onRedesignedReceiptClicked()
        }
    }

    /**
     * Callback from PhotosAdapter; the position in the list is forwarded to the presenter
     * unchanged.
     */
    override fun onItemClick(position: Int) {
        presenter?.onPhotoClicked(position)
    }

    /**
     * The when covers both enum values, so every model gets one of the two plate backgrounds.
     */
    private fun bindBackground(model: RedesignViewModel) {
        rootLayout.setBackgroundResource(
            when (model.background) {
                RedesignViewModel.Background.ORDINARY -> R.drawable.payment_plate_ordinary_bg
                RedesignViewModel.Background.ALERT -> R.drawable.payment_plate_alert_bg
            },
        )
    }

    /**
     * A null or blank description removes the view, so it leaves no gap.
     */
    private fun bindDescription(model: RedesignViewModel) {
        if (model.description.isNullOrBlank()) {
            descriptionView.isGone = true
        } else {
            descriptionView.isVisible = true
            descriptionView.text = model.description
        }
    }

    /**
     * Decorations are cleared before the spacing decoration is added, so rebinding does not add
     * spacing again on every call.
     */
    private fun bindChips(model: RedesignViewModel) {
        if (model.chips.isEmpty()) {
            chipsRecyclerView.isGone = true
            return
        }
        chipsRecyclerView.isVisible = true
        with(chipsRecyclerView) {
            clearItemDecorations(this)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(
                SpaceItemDecoration(
                    context.resources.getDimensionPixelSize(R.dimen.payment_plate_space_between_chips),
                    0,
                ),
            )
            adapter = PlateAdapters.ChipsAdapter(model.chips)
        }
    }

    /**
     * Called by both chip and photo lists before they add their own spacing decoration; the count
     * is read once before the loop.
     */
    private fun clearItemDecorations(recyclerView: RecyclerView) {
        val decorationsCount = recyclerView.itemDecorationCount
        (0 until decorationsCount).forEach {
            recyclerView.removeItemDecorationAt(it)
        }
    }

    /**
     * The logo is a drawable resource id; null removes the view.
     */
    private fun bindLogo(model: RedesignViewModel) {
        val logo = model.logo
        if (logo != null) {
            logoView.isVisible = true
            logoView.setImageResource(logo)
        } else {
            logoView.isGone = true
        }
    }

    private fun bindStrikethrough(model: RedesignViewModel) {
        if (model.strikethroughAmount.isNullOrBlank()) {
            strikethroughAmountView.isGone = true
        } else {
            strikethroughAmountView.isVisible = true
            strikethroughAmountView.text = model.strikethroughAmount
        }
    }

    /**
     * The map image is requested at the view's real size, which is unknown until layout, so
     * loading waits for the first layout change after bind.
     */
    private fun bindMap(model: RedesignViewModel) {
        mapView.isVisible = model.withMap
        if (!model.withMap) return

        mapView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                // Removed first so the listener runs once per bind and later layout changes do not
                // reload the image.
                v.removeOnLayoutChangeListener(this)
                val width = v.width
                val height = v.height
                val url = presenter?.buildMapUrl(width, height)
                val imageLoader = resolveImageLoader()
                // Without a URL from the presenter or an image loader for the account, the map is
                // hidden rather than left empty.
                if (url.isNullOrBlank() || imageLoader == null) {
                    mapView.isGone = true
                } else {
                    imageLoader.loadImage(
                        url,
                        ImageViewTarget(mapView),
                        width,
                        height,
                        context,
                        null,
                    )
                }
            }
        })
    }

    /**
     * Loaders are per account; returns null when there is no presenter or its account is null or
     * blank.
     */
    private fun resolveImageLoader(): ImageLoader? {
        val account = presenter?.account
        return if (account.isNullOrBlank()) null else Locator.from(
            context,
        ).locate(ImageLoader2::class.java).getImageLoader(account)
    }

    /**
     * Builds one row per pair: a name view on the left and a value view to its right. Rows are
     * stacked under changePaymentMethodView with 40 px gaps, and the photo list is then attached
     * under the last value view. For two pairs: key1 sits below changePaymentMethodView, value1
     * beside key1, key2 below value1, value2 beside key2, and the photos below value2.
     */
    private fun bindKeyValues(model: RedesignViewModel) {
        // Anchor for the next row's top; ends as the last value view, or stays
        // changePaymentMethodView when there are no rows.
        var previousTextView: View = changePaymentMethodView
        // Views from the previous bind are removed first, so rebinding replaces rows instead of
        // adding more.
        keyValueViews.forEach { rootLayout.removeView(it) }
        keyValueViews.clear()
        model.keyValuePairs?.let { keyValuePairs ->
            if (keyValuePairs.isEmpty()) return@let

            // Ids of every name view; the barrier placed at their furthest end makes all values
            // start in the same column, after the widest name.
            val barrierViewsIds = mutableSetOf<Int>()

            // The id is generated before the barrier exists, so each row's constraints can point
            // at it.
            val barrierId = generateViewId()
            val textSize = resources.getDimension(R.dimen.payment_plate_key_value_text_size)
            val nameColor: Int = ContextCompat.getColor(context, R.color.text)
            val valueColor: Int = ContextCompat.getColor(context, R.color.text_secondary)

            keyValuePairs.forEach { (key, value) ->
                val nameView = TextView(context).apply {
                    id = generateViewId()
                    text = key
                    setTextColor(valueColor)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    layoutParams = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                }
                rootLayout.addView(nameView)
                keyValueViews.add(nameView)
                barrierViewsIds.add(nameView.id)

                val valueView = TextView(context).apply {
                    id = generateViewId()
                    text = value
                    setTextColor(nameColor)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    layoutParams = ViewGroup.LayoutParams(
                        ConstraintSet.MATCH_CONSTRAINT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                    )
                }
                rootLayout.addView(valueView)
                keyValueViews.add(valueView)

                // A fresh ConstraintSet is cloned per row so it includes the views just added;
                // applyTo writes the new constraints back to rootLayout.
                ConstraintSet().apply {
                    clone(rootLayout)
                    connect(nameView.id, ConstraintSet.START, payButtonContainer.id, ConstraintSet.START)
                    // ConstraintSet margins are in pixels, so the 40 gap between rows is not
                    // scaled by screen density.
                    connect(
                        nameView.id,
                        ConstraintSet.TOP,
                        previousTextView.id,
                        ConstraintSet.BOTTOM,
                        40,
                    )
                    setHorizontalBias(nameView.id, 0f)

                    // Starts 40 px after the barrier, and with zero-width MATCH_CONSTRAINT the
                    // value fills the space up to the pay button container's end, wrapping onto
                    // more lines if needed.
                    connect(
                        valueView.id,
                        ConstraintSet.START,
                        barrierId,
                        ConstraintSet.END,
                        40,
                    )
                    connect(valueView.id, ConstraintSet.TOP, nameView.id, ConstraintSet.TOP)
                    connect(valueView.id, ConstraintSet.END, payButtonContainer.id, ConstraintSet.END)
                    setHorizontalBias(valueView.id, 0f)

                    applyTo(rootLayout)
                }

                // The next row goes under the value view, not the name, because a long value may
                // wrap and be taller than its name.
                previousTextView = valueView
            }

            // Added only after the loop, once every name view id is known.
            val barrier = Barrier(context).apply {
                id = barrierId
                referencedIds = barrierViewsIds.toIntArray()
                type = Barrier.END
            }
            rootLayout.addView(barrier)
            // Tracked with the rows so the next bind removes it too.
            keyValueViews.add(barrier)
        }
        // initial chain is looking as (previous_view) -> photos_recycler_view
        // we may insert key/value views inside this; to maintain the chain we can do anything like this:
        // (previous_view) -> key[n] -> value[n] -> photos_recycler_view if len(keyValuePairs) > 0
        // the case without items (empty keyValuePairs):
        // (previous_view) -> photos_recycler_view
        ConstraintSet().apply {
            // Runs even when there are no pairs, so the photos reattach to changePaymentMethodView
            // after earlier rows were removed.
            clone(rootLayout)
            connect(photosRecyclerView.id, ConstraintSet.TOP, previousTextView.id, ConstraintSet.BOTTOM)
            applyTo(rootLayout)
        }
    }

    /**
     * Placeholder hides the list; PreviewUrls and Urls bind the same way except for the flag
     * passed on to PhotosAdapter.
     */
    private fun bindPhotos(model: RedesignViewModel) {
        when (val photos = model.photos) {
            RedesignViewModel.Photos.Placeholder -> photosRecyclerView.isGone = true
            is RedesignViewModel.Photos.PreviewUrls -> bindPhotoList(photos.urls, true)
            is RedesignViewModel.Photos.Urls -> bindPhotoList(photos.urls, false)
        }
    }

    /**
     * Photos need the account's image loader; without one the list is hidden.
     */
    private fun bindPhotoList(photos: List<String>, secondaryImageLoader: Boolean) {
        val imageLoader = resolveImageLoader()
        if (imageLoader == null) {
            photosRecyclerView.isGone = true
            return
        }
        val photosAdapter = PhotosAdapter(imageLoader, this, photos, secondaryImageLoader)
        with(photosRecyclerView) {
            isVisible = true
            clearItemDecorations(this)
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(
                SpaceItemDecoration(
                    context.resources.getDimensionPixelSize(R.dimen.payment_plate_space_between_photos),
                    0,
                ),
            )
            adapter = photosAdapter
        }
    }
}
