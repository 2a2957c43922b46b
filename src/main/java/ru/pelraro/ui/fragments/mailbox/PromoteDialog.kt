/*
 * Shows a full-screen promo overlay that points at one toolbar or menu view, named by the
 * "RES_TO_PROMOTE" argument. onCreateView finds that anchor through PromoteMenuHelper and adds a
 * pulsing circle. observeLayout records the anchor's on-screen center in containerLocation, and
 * adjustViews uses it to translate the background, pulsar, arrow, title and description next to
 * the anchor. Pre-draw listeners repeat this placement until the anchor and views stop moving.
 * Tapping the pulsar clicks the real anchor. Tapping outside the background circle, or cancelling,
 * saves FULLSCREEN_DISMISSED progress and closes the dialog.
 */
package ru.pelraro.ui.fragments.mailbox

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.my.mail.R

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.ui.dialogs.BaseDialogFragment
import ru.pelraro.ui.fragments.adapter.PlateActionTracker
import ru.pelraro.ui.fragments.tutorial.AvatarsSize
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarCircleView
import ru.pelraro.ui.fragments.tutorial.pulsarView.PulsarStrategyFactory
import ru.pelraro.utils.calculateAbsolutePointOfCenter

class PromoteDialog : BaseDialogFragment() {
    private lateinit var promoContainer: ViewGroup
    private var anchorView: View? = null
    /**
     * Read on first use; a missing argument gives an empty name, and onCreateView then dismisses
     * the dialog.
     */
    private val resToPromoteProvider = lazy { arguments?.getString("RES_TO_PROMOTE") ?: "" }
    private val resToPromote by resToPromoteProvider
    /**
     * Holds the anchor view's absolute center, not the container's. It is set by
     * updateContainerLocation and read by every position calculation through toContainerSpace.
     */
    private var containerLocation = Point(0, 0)

    /**
     * Works out to x = anchor center x − half pulsar width − arrow_margin_right − arrow width, and
     * y = anchor center y − arrow height / 4. The half-pulsar y that computeCenterOffset subtracts
     * is added back here. So the arrow's right edge sits a margin left of the pulsar, and its top
     * sits a quarter of its height above the anchor center.
     */
    private fun computeArrowPosition(containerPosition: Point, arrowView: View): Point =
            computeCenterOffset(containerPosition)
                    .minus(Point(context!!.resources.getDimensionPixelSize(R.dimen.arrow_margin_right), 0))
                    .minus(Point(arrowView.width, arrowView.height / 4 - computePulsarSize().halfOf().y))

    /**
     * Centers the background shape on the anchor, in the container's coordinates.
     */
    private fun computeBackgroundOffset(promoContainerPosition: Point, backgroundSize: Point) = promoContainerPosition
            .toContainerSpace()
            .minus(backgroundSize.halfOf())

    /**
     * True when the view's current x/y, truncated to ints, differ from the freshly computed
     * target, so adjustViews knows whether another pass is needed.
     */
    private fun isViewMoved(view: View, calculateMovementOffset: () -> Point): Boolean =
            calculateMovementOffset().let { pointOfView -> view.x.toInt() != pointOfView.x || view.y.toInt() != pointOfView.y }

    /**
     * Same x as the title. y is the title's top plus text_margin_top plus the title height, which
     * places the description just below the title.
     */
    private fun computeDescriptionPosition(containerPosition: Point, arrowView: View, titleView: View): Point {
        val titlePosition = computeTitlePosition(containerPosition, arrowView, titleView)
        return titlePosition.plus(Point(0, context!!.resources.getDimensionPixelSize(R.dimen.text_margin_top)))
                .plus(Point(0, titleView.height))
    }

    /**
     * After recording the first center, each pre-draw of the anchor compares its center again. A
     * change repositions the overlay and adds a fresh container listener. The first frame without
     * a change removes this listener.
     */
    private fun View.observeLayout() {
        updateContainerLocation(this)
        val view = this
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                if (updateContainerLocation(view)) {
                    observeContainer()
                } else {
                    view.viewTreeObserver.removeOnPreDrawListener(this)
                }
                return true
            }
        })
    }

    /**
     * Turns an on-screen position into anchor-center coordinates relative to that position.
     * Example: anchor center (1000, 80) and container at (0, 60) give (1000, 20).
     */
    private fun Point.toContainerSpace(): Point = containerLocation.minus(this)

    /**
     * Does nothing unless both the anchor and the activity are present. It forwards the tap to the
     * anchor, logging "menu" only for non-action items, then saves progress and closes.
     */
    private fun onPromoClicked() {
        anchorView?.let { anchorView ->
            activity?.let { activity ->
                if (PromoteMenuHelper.isNotActionItem(anchorView)) {
                    MailAppDependencies.analytics(activity).inMailPromoAction("menu")
                }
                anchorView.performClick()
                markPromoDismissed()
                dismiss()
            }
        }
    }

    private fun computeCenterOffset(containerPosition: Point): Point =
            containerPosition
                    .toContainerSpace()
                    .minus(
                            computePulsarSize().halfOf()
                    )

    /**
     * A square of the small avatar size plus the pulsar border on both sides. For example, 40 plus
     * 2 × 8 gives (56, 56), whose half is (28, 28).
     */
    private fun computePulsarSize(): Point {
        return context?.let { context ->
            (AvatarsSize.SMALL.getSize(context) +
                    context.resources.getDimensionPixelSize(R.dimen.pulsar_view_border) * 2).toDiagonalPoint()
        } ?: throw IllegalStateException()
    }

    /**
     * Returns true only when the center actually changed, and stores the new value; observeLayout
     * relies on this to know when to stop.
     */
    private fun updateContainerLocation(view: View): Boolean =
            view.calculateAbsolutePointOfCenter().let { newContainerLocation ->
                if (containerLocation != newContainerLocation) {
                    containerLocation = newContainerLocation
                    true
                } else {
                    false
                }
            }

    /**
     * The mute action additionally closes the mute notification plate. Every call with an attached
     * activity saves FULLSCREEN_DISMISSED for resToPromote.
     */
    private fun markPromoDismissed() {
        activity?.let { activity ->
            when (resToPromote) {
                "toolbar_mailview_action_mute" -> {
                    PlateActionTracker(
                            activity,
                            "mute_notification_plate_id"
                    ).onPlateClosed()
                }
            }
            PromoteMenuHelper.savePromoProgress(activity, resToPromote, PromoteMenuHelper.PromoProgress.FULLSCREEN_DISMISSED)
        }
    }

    /**
     * x = arrow x − title width − title_margin_right, and y = arrow y − title_margin_top + arrow
     * height. This puts the title left of the arrow, near its bottom.
     */
    private fun computeTitlePosition(containerPosition: Point, arrowView: View, titleView: View) = computeArrowPosition(
            containerPosition,
            arrowView
    )
            .minus(Point(titleView.width, 0))
            .minus(Point(context!!.resources.getDimensionPixelSize(R.dimen.title_margin_right), 0))
            .minus(Point(0, context!!.resources.getDimensionPixelSize(R.dimen.title_margin_top))).minus(Point(0, -arrowView.height))

    private fun addPulsarView(container: ViewGroup) {
        // The id check keeps repeated calls from stacking a second pulsar in the container.
        if (container.findViewById<View>(R.id.promo_pulsar_view) == null) {
            val pulsarView = PulsarCircleView(activity!!)
            pulsarView.setStrategy(
                    PulsarStrategyFactory.DelayedPulseStrategyFactory(
                            PulsarStrategyFactory.CircleStrategyFactory(
                                    ContextCompat.getColor(
                                            pulsarView.context,
                                            R.color.promo_pulsar
                                    )
                            ),
                            350L,
                            pulsarView.resources.getDimensionPixelSize(R.dimen.pulsar_view_border)
                    ).createStrategyForSize(
                            AvatarsSize.SMALL.getSize(pulsarView.context),
                            pulsarView.context
                    )
            )
            pulsarView.setAnimating(pulsarView.context.resources.getBoolean(R.bool.show_pulsar_on_promo))
            pulsarView.id = R.id.promo_pulsar_view
            pulsarView.setOnClickListener {
                onPromoClicked()
            }
            container.addView(pulsarView)
        }
    }

    /**
     * Places the views now and keeps placing them on later frames. Each call adds one more
     * listener, which removes itself once adjustViews reports nothing to move.
     */
    private fun observeContainer() {
        promoContainer.adjustViews()
        promoContainer.viewTreeObserver.addOnPreDrawListener(PromoContainerPreDrawListener(promoContainer))
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        context?.let { context -> MailAppDependencies.analytics(context).inMailPromoAction("cancel") }
        markPromoDismissed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog restored from saved state is closed right away
        if (savedInstanceState?.getBoolean("EXTRA_SHOULD_BE_DISMISSED", false) == true) {
            dismiss()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written on every save, so any recreated instance reaches the dismiss in onCreate. The
        // anchor reference is not saved in the bundle.
        outState.putBoolean("EXTRA_SHOULD_BE_DISMISSED", true)
        super.onSaveInstanceState(outState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
                R.layout.toolbar_promo_dialog, container, false
        ).apply {
            findViewById<TextView>(R.id.feature_description).setText(R.string.promo_feature_description)
            findViewById<TextView>(R.id.feature_title).setText(R.string.promo_feature_title)
            promoContainer = findViewById(R.id.promo_container)
            val activity = activity
            // Without a promote name or an activity there is nothing to anchor to, so the dialog
            // closes. Clicks that reach the container count as "void" and also close it.
            if (resToPromote.isNotEmpty() && activity != null) {
                promoContainer.setOnClickListener {
                    markPromoDismissed()
                    MailAppDependencies.analytics(activity).inMailPromoAction("void")
                    dismiss()
                }
                val resId = PromoteMenuHelper.getResIdentifier(activity, resToPromote)
                anchorView = (getActivity() as? PromoteMenuHelper.ToolbarHost)?.let { toolbarHost ->
                    PromoteMenuHelper(activity, toolbarHost).getView(resId)
                }
                // A local copy of the property, so the null check below lets it be used as
                // non-null.
                val anchorView = anchorView
                if (anchorView != null) {
                    addPulsarView(promoContainer)
                    anchorView.observeLayout()
                    observeContainer()
                } else {
                    dismiss()
                }
            } else {
                dismiss()
            }
        }
    }

    /**
     * Keeps re-running adjustViews before each draw of the container, and detaches once the
     * background already sits at its target.
     */
    private inner class PromoContainerPreDrawListener(private val promoContainer: ViewGroup) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            if (!promoContainer.adjustViews()) {
                promoContainer.viewTreeObserver.removeOnPreDrawListener(this)
            }
            return true
        }
    }

    private inner class CircleTouchListener : View.OnTouchListener {
        /**
         * Example: for a 200 × 200 view, the center is (100, 100) and the radius is 100. A touch
         * at (170, 170) gives 70² + 70² = 9800 ≤ 10000, which is inside. A touch at (190, 190)
         * gives 16200, which is outside.
         */
        fun isInsideCircle(p: Point, center: Point, radius: Int): Boolean {
            val offset = center.minus(p)
            val x = offset.x
            val y = offset.y
            return x * x + y * y <= radius * radius
        }

        private var isPressed: Boolean = false

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View, event: MotionEvent): Boolean {
            val viewCenter = Point(view.width / 2, view.height / 2)
            val isTouchInsideViewCircle = isInsideCircle(
                    Point(
                            event.x.toInt(),
                            event.y.toInt()
                    ),
                    viewCenter,
                    view.width / 2
            )
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (isTouchInsideViewCircle) {
                        isPressed = true
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (isPressed) {
                        context?.let { context -> MailAppDependencies.analytics(context).inMailPromoAction("background") }
                        isPressed = false
                        return true
                    }
                }
            }
            // A down outside the circle returns false, so the touch passes up to the container and
            // its dismissing click. A gesture that started inside is consumed, with "background"
            // logged on up or cancel, and the dialog stays open.
            return isPressed
        }
    }

    companion object PromoteDialogFactory {
        fun createInstance(resToPromote: String): PromoteDialog {
            return PromoteDialog().apply {
                arguments = Bundle().apply {
                    putString("RES_TO_PROMOTE", resToPromote)
                }
            }
        }

        private inline fun View.applyTranslation(crossinline calculateTranslationPosition: (View) -> Point) {
            setTranslationFromPoint { view ->
                calculateTranslationPosition(view)
            }
        }

        private fun View.setTranslationFromPoint(calculatePoisition: (View) -> Point) {
            val position = calculatePoisition(this)
            translationX = position.x.toFloat()
            translationY = position.y.toFloat()
        }

        /**
         * Each helper builds a new Point from a copy, so the receiver is never changed.
         */
        fun Point.plus(p: Point) = Point(this).apply { this.offset(p.x, p.y) }
        fun Point.minus(p: Point) = Point(this).apply { this.offset(-p.x, -p.y) }
        /**
         * Uses integer division, for example (57, 57) becomes (28, 28).
         */
        fun Point.halfOf() = Point(this).apply { set(x / 2, y / 2) }
        fun Number.toDiagonalPoint() = Point(toInt(), toInt())
    }

    // Moves the promo views next to the anchor; returns false once the background is already in place
    fun ViewGroup.adjustViews(): Boolean {
        val promoContainerPosition = IntArray(2).apply {
            getLocationOnScreen(this)
        }.let { Point(it[0], it[1]) }
        val backgroundShape = findViewById<View>(R.id.background_shape)
        val backgroundSize = Point(backgroundShape.width, backgroundShape.height)
        if (!isViewMoved(backgroundShape) { computeBackgroundOffset(promoContainerPosition, backgroundSize) }) {
            return false
        }
        backgroundShape.setOnTouchListener(CircleTouchListener())
        backgroundShape.applyTranslation {
            computeBackgroundOffset(promoContainerPosition, backgroundSize)
        }
        findViewById<PulsarCircleView>(R.id.promo_pulsar_view)?.applyTranslation {
            computeCenterOffset(promoContainerPosition)
        }
        val arrowView = findViewById<View>(R.id.arrow)
        arrowView.applyTranslation { computeArrowPosition(promoContainerPosition, it) }
        val titleView = findViewById<View>(R.id.feature_title)
        titleView.applyTranslation { computeTitlePosition(promoContainerPosition, arrowView, it) }
        val descriptionView = findViewById<View>(R.id.feature_description)
        descriptionView.applyTranslation {
            computeDescriptionPosition(promoContainerPosition, arrowView, titleView)
        }
        return true
    }
}
