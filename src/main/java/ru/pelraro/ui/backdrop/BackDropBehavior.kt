/*
 * Drives a backdrop screen on top of a customised bottom-sheet behavior: a back layout with a
 * header sits behind a front layout that moves as the sheet. setupBackDrop must run first. It
 * stores the views, makes this object their drawing delegate, and adds a sheet callback whose
 * onSlide shifts the front layout, offsets an attached scrollable view, fades the header gradient
 * and reports open and close to a listener. A scrollable view is attached with
 * attachScrollableView and detached with resetBehavior. While one is attached, nested scrolls
 * first undo its shift before the sheet moves. The fade progress survives recreation through
 * BackDropSavedState.
 */
package ru.pelraro.ui.backdrop

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import android.graphics.Region
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.ViewTreeObserver
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.customview.view.AbsSavedState
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.CustomExpandingBottomSheet
import kotlin.math.max
import kotlin.math.min

class BackDropBehavior : CustomExpandingBottomSheet<View>, BackdropDrawer {

    private var toolbar: Toolbar? = null
    private var backLayout: BackLayout? = null
    private var frontLayout: FrontLayout? = null
    private var backLayoutHeader: ViewGroup? = null

    private var backDropController: BackDropController? = null

    private val clipPath: Path = Path()
    private val clipBounds: Rect = Rect()
    private val layoutBounds: Rect = Rect()

    /**
     * Vertical offset pushed into the scrollable view. It is zero or negative: onSlide makes it
     * negative, and onNestedPreScroll and resetBehavior bring it back to zero.
     */
    private var backTranslation: Float = 0f
    /**
     * Set on every onSlide as minus the slide offset times the status bar height.
     */
    private var frontTranslation: Float = 0f

    private var cornerRadius: Float = 0f
    private var currentCornerRadius: Float = 0f

    /**
     * Null until the first slide, so the first onSlide always fires exactly one of onClosed or
     * onOpened; after that, a callback fires only when the side of the baseline changes.
     */
    private var halfShown: Boolean? = null
    /**
     * Offset from the previous onSlide; the next call compares against it before overwriting it at
     * the end.
     */
    private var slideOffset: Float = 0f

    /**
     * When true, a slide down from fully expanded (previous offset 1, new offset below 1) starts
     * pushing the scrollable view up; it clears once backTranslation returns to zero.
     */
    private var fadeReset: Boolean = false
    private var fixedHeader: Boolean = false
    private var layoutLocked: Boolean = false
    private var gradientColors: IntArray = intArrayOf(0, 0)
    private var headerColor: Int = 0
    private var currentColor: Int = 0
    private val backgroundDrawable: GradientDrawable = GradientDrawable()
    /**
     * Equal to maxFade times the last faded slide offset; this value is saved in the instance
     * state and restored.
     */
    private var fadeCoefficient: Float = 0f
    private var fadeStep: Float = 0f
    private var fadeEnabled: Boolean = false
    private var colorRed: Int = 0
    private var colorGreen: Int = 0
    private var colorBlue: Int = 0
    private var maxFade: Float = 0f

    private var scrollableView: BackdropView? = null
    /**
     * Fade read from saved state; it is applied once by attachScrollableView and then zeroed.
     */
    private var restoredFade: Float = 0f

    private var listener: BackdropListener? = null

    private var backDropHeader: BackdropHost? = null

    private var minHeaderOffset = 0
    private var peekOffset: Int = 0
    private var scrollLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    private var mode: BackDropMode = BackDropMode.PrimaryMode
    /**
     * Kept in the range 0 to 1 by updateFadeFactor.
     */
    private var alphaFactor: Float = 1f
    private var primaryNavIcon: Int = BackdropDrawableIds.iconBackgroundId
    private var secondaryNavIcon: Int = BackdropDrawableIds.iconId

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    // Which navigation icon the toolbar shows; toggled by the navigation button.
    sealed class BackDropMode {
        object PrimaryMode : BackDropMode()
        object SecondaryMode : BackDropMode()
    }

    @SuppressLint("ObsoleteSdkInt")
    fun setupBackDrop(
        backDropController: BackDropController,
        back: BackLayout,
        backDropHeader: ViewGroup,
        front: FrontLayout,
        cornerRadius: Float,
        peekOffset: Int,
        backdropHost: BackdropHost?,
        minHeaderOffset: Int
    ) {
        // The views are stored before any listener or callback is registered, because those
        // callbacks dereference them.
        this.minHeaderOffset = minHeaderOffset
        this.backDropController = backDropController
        this.backLayout = back
        this.backLayoutHeader = backDropHeader
        this.frontLayout = front
        this.peekOffset = peekOffset
        this.backDropHeader = backdropHost

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            back.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        // Padding depends on the header height, so it is recomputed after every layout pass of the
        // header.
        backDropHeader.viewTreeObserver?.addOnGlobalLayoutListener {
            updateFrontPadding()
        }
        // Both layouts route setBounds, setClip and drawForeground/drawBackground calls to this
        // behavior.
        front.setDrawingDelegate(this)
        back.setDrawingDelegate(this)

        updateFadeFactor(1f)
        this.cornerRadius = cornerRadius
        val context = front.context
        if (ThemeHelper.isNightMode(context)) {
            ThemeHelper.applyNightMode(context)
        }

        headerColor = this.backDropHeader!!.top
        val color = this.backDropHeader!!.height
        if (headerColor == 0 && color == 0) {
            this.backDropHeader?.clear()
            fadeEnabled = false
        } else {
            gradientColors = intArrayOf(backdropHost!!.height, backdropHost.height)
            backgroundDrawable.orientation = GradientDrawable.Orientation.TOP_BOTTOM
            backgroundDrawable.cornerRadii = floatArrayOf(
                cornerRadius, cornerRadius,
                cornerRadius, cornerRadius,
                0f, 0f, 0f, 0f
            )

            backgroundDrawable.colors = gradientColors

            this.backDropHeader?.getView()?.background = backgroundDrawable

            colorRed = Color.red(headerColor)
            colorGreen = Color.green(headerColor)
            colorBlue = Color.blue(headerColor)

            updateMaxFade()
        }

        // Starts collapsed and cannot be hidden, so the front layout always stays on screen.
        isHideable = false
        state = BottomSheetBehavior.STATE_COLLAPSED
        back.invalidate()

        // A navigation tap collapses the sheet, flips between the two modes, and then updates the
        // icon and peek height to match.
        toolbar?.setNavigationOnClickListener {
            state = BottomSheetBehavior.STATE_COLLAPSED

            mode =
                when (mode) {
                    BackDropMode.PrimaryMode -> {
                        BackDropMode.SecondaryMode
                    }
                    BackDropMode.SecondaryMode -> {
                        BackDropMode.PrimaryMode
                    }
                }
            applyModeToolbar(backLayout, backDropHeader)
        }
        toolbar?.setNavigationIcon(primaryNavIcon)

        addSheetCallback(object : CustomExpandingBottomSheet.SheetCallback {
            override fun onSlide(view: View, slideOffset: Float) {
                val scrollView = scrollableView
                if (scrollView == null) {
                    return
                }

                // The fade only advances when the sheet moves further open than both the previous
                // offset and the current fade, or whenever the scrollable view reports it is
                // expanded.
                val needSlide =
                        (slideOffset > 0 && slideOffset > this@BackDropBehavior.slideOffset && slideOffset > fadeCoefficient)
                                || scrollView.isExpanded()
                if (needSlide) {
                    Log.d(
                        "onSlide",
                        "slideOffset = $slideOffset, currentFadeCoefficient = $fadeCoefficient"
                    )
                    applySlideOffset(slideOffset)
                }
                // Slide progress is forwarded to the listener only in primary mode.
                if (mode is BackDropMode.PrimaryMode) {
                    listener?.onSlide(slideOffset)
                }

                // Once the front layout reaches the header bottom in secondary mode, the behavior
                // falls back to primary mode.
                if (front.y <= backDropHeader.bottom && mode is BackDropMode.SecondaryMode) {
                    switchToPrimaryMode()
                }

                // Threshold at half the status bar height. For example, with a height of 60, a
                // front y of 30 or less counts as closed and anything above counts as opened.
                val baseLine = front.statusBarHeight.toFloat() / 2

                if (front.y <= baseLine && halfShown != true) {
                    halfShown = true
                    listener?.onClosed()
                } else if (front.y > baseLine && halfShown != false) {
                    halfShown = false
                    listener?.onOpened()
                }

                val scrollableView = scrollableView
                if (scrollableView != null) {
                    val mappedSlideOffset = BackDropInterpolation.mapRange(
                        0f,
                        1f,
                        0f,
                        1f,
                        slideOffset
                    )
                    // For example, with an offset of 0.5 and a status bar height of 60, the front
                    // layout is translated by -30.
                    frontTranslation =
                            (-mappedSlideOffset * front.statusBarHeight)
                    front.translationY = frontTranslation
                    if ((fadeReset && this@BackDropBehavior.slideOffset == 1f && slideOffset < 1f)
                        || backTranslation != 0f
                    ) {

                        val backSlideOffset = BackDropInterpolation.mapRange(
                            1f,
                            0f,
                            0f,
                            1f,
                            slideOffset
                        )

                        // The scrollable view moves by up to the full back travel. With a header
                        // of 200 and a status bar of 60, a back offset of 1 gives -(200 + 120) =
                        // -320.
                        backTranslation =
                                -backSlideOffset * (getHeaderHeight() + front.statusBarHeight * 2)
                        scrollableView.setOffset(backTranslation)

                        if (backTranslation == 0f) {
                            fadeReset = false
                        }
                    }
                }

                // Stored only after all the comparisons above, which need the previous value.
                this@BackDropBehavior.slideOffset = slideOffset
                backLayout!!.invalidate()

            }

            override fun onStateChanged(view: View, state: Int) {
                // With no scrollable view, or with the layout locked, every state change is forced
                // back to collapsed in primary mode and the listener is not told.
                if (scrollableView == null || layoutLocked) {
                    mode = BackDropMode.PrimaryMode
                    this@BackDropBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    return
                }
                listener?.onBackdropAttached(view, state)
                if (state == BottomSheetBehavior.STATE_COLLAPSED) {
                    backLayout!!.invalidate()
                }
            }
        })

        updateFrontPadding()
        resetCornerRadius()
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: View,
        layoutDirection: Int
    ): Boolean {
        // Adds a one-shot listener on each layout pass; it removes itself on the first change.
        // Peek height becomes the parent height minus the header and status bar, for example 1920
        // - 200 - 60 = 1660.
        parent.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                view.removeOnLayoutChangeListener(this)
                peekHeight = parent.height - backLayoutHeader!!.height - frontLayout!!.statusBarHeight
            }
        })

        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun onNestedPreFling(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Without a scrollable view, flings are never intercepted here.
        if (scrollableView == null) {
            return false
        }

        // While the front layout sits between the top and the header height, the sheet handles the
        // fling normally.
        if (frontLayout!!.top >= 0 && frontLayout!!.top < getHeaderHeight()) {
            return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
        }

        // Elsewhere, a fling with negative vertical velocity is left to the nested child and not
        // consumed here.
        if (velocityY < 0) {
            return false
        }

        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY)
    }

    override fun onNestedPreScroll(
        coordinatorLayout: CoordinatorLayout,
        child: View,
        target: View,
        dx: Int,
        dy: Int,
        consumed: IntArray,
        type: Int
    ) {
        // When the content fits, scrolling never moves the sheet; it is pinned collapsed and the
        // event is dropped.
        if (isContentHidden()) {
            if (state != BottomSheetBehavior.STATE_COLLAPSED) {
                state = BottomSheetBehavior.STATE_COLLAPSED
            }
            return
        }
        val scrollableView = scrollableView
        // While the scrollable view is shifted, the scroll moves it back first.
        if (scrollableView != null && backTranslation != 0f) {
            if (dy > 0) {
                // A positive dy pulls the offset toward zero. For example, -50 with dy 20 becomes
                // -30, while dy 60 overshoots to 10 and is clamped to 0; the sheet then also gets
                // the scroll.
                backTranslation += dy

                if (backTranslation < 0f) {
                    scrollableView.setOffset(backTranslation)
                } else {
                    backTranslation = 0f
                    scrollableView.setOffset(backTranslation)
                }
            } else {
                // A negative dy is subtracted from the view's own offset. While the result stays
                // negative it is applied and the method returns, so the sheet does not scroll
                // during this step.
                val offset = scrollableView.getOffset() - dy
                if (offset < 0f) {
                    backTranslation = offset
                    scrollableView.setOffset(offset)

                    return
                }
                backTranslation = 0f
                scrollableView.setOffset(0f)
            }
        }
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type)
    }

    override fun onRestoreInstanceState(
        parent: CoordinatorLayout,
        child: View,
        state: Parcelable
    ) {
        if (state !is BackDropSavedState) {
            super.onRestoreInstanceState(parent, child, state)
            return
        }
        val superState = state.superState
        // The super state is restored only when it is real; the placeholder EMPTY_STATE written by
        // onSaveInstanceState is skipped.
        if (superState != null && superState !== AbsSavedState.EMPTY_STATE) {
            super.onRestoreInstanceState(parent, child, superState)
        }
        restoredFade = state.getFadeCoefficient()
        if (scrollableView != null) {
            // Applied immediately only if a scrollable view is already attached; otherwise it
            // waits in restoredFade for attachScrollableView.
            applySlideOffset(restoredFade)
        }
    }

    override fun onSaveInstanceState(
        parent: CoordinatorLayout,
        child: View
    ): Parcelable {

        // Super state falls back to EMPTY_STATE because AbsSavedState requires a non-null parent
        // state.
        val superState: Parcelable = super.onSaveInstanceState(parent, child) ?: AbsSavedState.EMPTY_STATE
        return BackDropSavedState(superState, fadeCoefficient)
    }

    private fun updateFrontPadding() {
        frontLayout?.setPadding(0, 0, 0, computeFrontPadding())
    }

    /**
     * Sums the status bar height minus minHeaderOffset, plus the back travel when no scrollable
     * view is attached, plus peekOffset unless the header is fixed. For example, 60 - 20 + 320 +
     * 50 = 410. It also applies the padding itself.
     */
    private fun computeFrontPadding(): Int {
        var offset = 0
        frontLayout?.let {
            offset = it.statusBarHeight - minHeaderOffset
            if (scrollableView == null) {
                offset += computeBackTravel()
            }
            if (!fixedHeader) offset += peekOffset
            it.setPadding(0, 0, 0, offset)
        }
        return offset
    }

    /**
     * Both modes set the peek height to the coordinator bottom minus the header height. Primary
     * mode additionally requires a toolbar and a header view, and the two modes use different
     * icons.
     */
    private fun applyModeToolbar(back: View?, backDropHeader: View?) {
        when (mode) {
            is BackDropMode.PrimaryMode -> {
                toolbar?.setNavigationIcon(primaryNavIcon)
                backDropController?.let{
                    if (toolbar != null && backDropHeader != null) {
                        peekHeight = it.getCoordinatorBottom() - getHeaderHeight()
                    }
                }
            }
            is BackDropMode.SecondaryMode -> {
                toolbar?.setNavigationIcon(secondaryNavIcon)
                backDropController?.let {
                    peekHeight = it.getCoordinatorBottom() - getHeaderHeight()
                }
            }
        }
    }

    /**
     * Walks up the ancestors of the content view and returns the first View with nested scrolling
     * enabled. The walk stops at the front layout or at the root, returning null.
     */
    private fun findNestedScrollingParent(parent: ViewParent?): View? {
        if (parent != null && parent != frontLayout) {
            var scrollView: View? = null
            if (parent is View && parent.isNestedScrollingEnabled) {
                scrollView = parent
            }
            return scrollView ?: findNestedScrollingParent(parent.parent)
        }
        return null
    }

    /**
     * The header height plus twice the status bar height, for example 200 + 2 * 60 = 320.
     */
    private fun computeBackTravel(): Int {
        return getHeaderHeight() + (frontLayout?.statusBarHeight ?: 0) * 2
    }

    private fun getHeaderHeight(): Int {
        return backLayoutHeader?.height ?: 0
    }

    /**
     * Run from the scrollable view's global layout listener, so a content change that makes the
     * content fit resets the view's offset and collapses the sheet.
     */
    private fun collapseIfContentHidden(backdropView: BackdropView?) {
        if (isContentHidden()) {
            backdropView?.setOffset(0f)
            if (state != BottomSheetBehavior.STATE_COLLAPSED) {
                state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
    }

    // True when the scrollable content fits without expanding the front layout.
    private fun isContentHidden(): Boolean {
        // A locked layout is always treated as hidden, which keeps the sheet collapsed.
        if (layoutLocked) {
            return true
        }
        val scrollableView = scrollableView
        val contentHeight =
            if (scrollableView != null) scrollableView.getMaxHeight() + getHeaderHeight() + backDropHeader!!.width else 0
        return contentHeight < frontLayout!!.height - peekOffset
    }

    /**
     * Locks the front layout offset so the translation set here is kept.
     */
    private fun moveFrontLayoutTo(top: Int) {
        frontLayout?.let {
        it.setOffsetLocked(true)
        it.translationY = top.toFloat()
    }
    }

    /**
     * A positive fraction raises the factor only while the scrollable view is expanded, capped at
     * 1. A zero or negative fraction lowers it, floored at 0; for example, 0.4 with -0.6 gives 0.
     */
    private fun updateFadeFactor(fraction: Float) {
        val delta = fraction

        alphaFactor = if (delta > 0f) {
            val isBackdropViewExpanded = scrollableView?.isExpanded() ?: false
            if (isBackdropViewExpanded) min(1f, alphaFactor + delta) else alphaFactor
        } else {
            max(0f, alphaFactor + delta)
        }
    }

    // Fades the top colour of the header gradient along with the slide offset.
    private fun updateFadeColor(slideOffset: Float) {
        // Because fadeStep is maxFade / 100, the alpha works out to slideOffset * 255. For
        // example, an offset of 0.5 gives an alpha of 127 on the gradient's top colour.
        fadeCoefficient = maxFade * slideOffset
        if (fadeCoefficient <= maxFade) {
            currentColor = Color
                .argb((fadeCoefficient / fadeStep * 2.55f).toInt(), colorRed, colorGreen, colorBlue)
            // Only the first gradient colour changes; the array is reassigned so the drawable
            // picks up the new colours.
            gradientColors[0] = currentColor
            backgroundDrawable.colors = gradientColors
        }
    }

    /**
     * The full corner radius is restored and the fade is set back to its start.
     */
    private fun resetCornerRadius() {
        currentCornerRadius = cornerRadius
        applySlideOffset(0f)
    }

    private fun resetFrontLayout() {
        frontLayout?.let {
            it.setOffsetLocked(false)
            it.translationY = 0f
        }
    }

    private fun bindNestedScrollView() {
        val backdropView = scrollableView
        if (backdropView != null) {
            val contentView = backdropView.getContentView()
            val nestedScrollParent = findNestedScrollingParent(contentView.parent)
            if (nestedScrollParent != null) {
                setNestedScrollingChild(nestedScrollParent)
            } else if (contentView.isNestedScrollingEnabled) {
                setNestedScrollingChild(contentView)
            }
        }
    }

    /**
     * Returns false if the behavior is already in primary mode. Otherwise it switches mode and
     * returns true, updating the toolbar only when the back layout, its header and the front
     * layout are all set.
     */
    fun switchToPrimaryMode(): Boolean {
        val old = (mode is BackDropMode.PrimaryMode)
        if (old) {
            return false
        } else {
            mode = BackDropMode.PrimaryMode
            backLayout?.let { back ->
                if (backLayoutHeader == null || frontLayout == null) {
                    return true
                }
                applyModeToolbar(back, backLayoutHeader)
            }
            return true
        }
    }

    /**
     * A front layout stopped inside the header snaps to the nearer end. With a header of 200, a
     * top of 120 collapses and a top of 80 expands; any top below the header collapses.
     */
    fun settleFrontLayout() {
        if (frontLayout!!.top > 0 && frontLayout!!.top < getHeaderHeight()) {
            state = if (frontLayout!!.top > getHeaderHeight() / 2) {
                BottomSheetBehavior.STATE_COLLAPSED
            } else {
                BottomSheetBehavior.STATE_EXPANDED
            }

            backLayout?.invalidate()
        }

        if (frontLayout!!.top > getHeaderHeight()) {
            state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    fun setFadeReset(reset: Boolean) {
        fadeReset = reset
    }

    /**
     * The alpha factor is always updated, but the header colour changes only while a scrollable
     * view has enabled fading.
     */
    fun applySlideOffset(slideOffset: Float) {
        updateFadeFactor(slideOffset)
        if (!fadeEnabled) {
            return
        }
        updateFadeColor(slideOffset)
    }

    fun updateMaxFade() {
        val backDropAlpha: Float = backDropHeader!!.getAlpha()!!
        val layoutHeight = backLayout!!.height
        maxFade = min(backDropAlpha / layoutHeight, 1f)
        // One percent of maxFade; updateFadeColor divides by it to map the fade onto 0 to 255.
        fadeStep = maxFade / 100f
    }

    /**
     * Detaching does nothing unless a view is attached. The layout listener is removed before the
     * reference is cleared, and the top colour is faded to zero before fading is disabled. The
     * corner radius is reset in every case.
     */
    fun resetBehavior() {
        scrollableView?.let {
            it.setOffset(0f)
            backTranslation = 0f
            fadeReset = false
            scrollLayoutListener?.let { scrollableView?.removeLayoutListener(it) }
            scrollableView = null
            clearNestedScrollingChild()
            scrollLayoutListener = null
            updateFadeColor(0f)
            fadeEnabled = false
            updateFrontPadding()
            switchToPrimaryMode()
        }
        resetCornerRadius()
    }

    fun resetSlideOffset() {
        applySlideOffset(0f)
    }

    fun setListener(l: BackdropListener?) {
        listener = l
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        clipBounds[left, top, right - left] = bottom - top
        clipPath.reset()

        // Only the top two corners are rounded; the bottom radii are zero.
        clipPath.addRoundRect(
            clipBounds.left.toFloat(),
            clipBounds.top.toFloat(),
            clipBounds.right.toFloat(),
            clipBounds.bottom.toFloat(),
            floatArrayOf(
                currentCornerRadius, currentCornerRadius,
                currentCornerRadius, currentCornerRadius,
                0f, 0f, 0f, 0f
            ),
            Path.Direction.CW
        )
        clipPath.close()
    }

    /**
     * Changing the offset also changes the padding computed by computeFrontPadding, so the padding
     * is reapplied right away.
     */
    fun setFrontOffset(offset: Int) {
        peekOffset = offset
        updateFrontPadding()
    }

    override fun drawBackground(canvas: Canvas) {
    }

    /**
     * With no scrollable view, the front layout is pinned to the bottom of the reported bounds.
     * Once a view is attached, the front layout is free to move with the sheet again.
     */
    override fun setClip(left: Int, top: Int, right: Int, bottom: Int) {
        layoutBounds[left, top, right - left] = bottom - top
        if (scrollableView == null) {
            moveFrontLayoutTo(bottom)
        } else {
            frontLayout?.setOffsetLocked(false)
        }
    }

    fun setLayoutLocked(locked: Boolean) {
        layoutLocked = locked
    }

    /**
     * The gradient is drawn first, then the canvas is clipped to the rounded path. Both branches
     * intersect the clip; the Region.Op overload is used only below Android O.
     */
    override fun drawForeground(canvas: Canvas) {
        backgroundDrawable.draw(canvas)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            canvas.clipPath(clipPath)
        } else {
            canvas.clipPath(clipPath, Region.Op.INTERSECT)
        }
    }

    /**
     * The front translation is cleared before the view is stored, because setClip only unlocks the
     * front layout once a view is present. The start fade is 1 minus the view's progress unless a
     * restored fade is pending.
     */
    fun attachScrollableView(backdropView: BackdropView) {
        resetFrontLayout()
        scrollableView = backdropView
        bindNestedScrollView()
        scrollLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            collapseIfContentHidden(backdropView)
        }
        scrollLayoutListener?.let { scrollableView?.addLayoutListener(it) }
        fadeEnabled = true
        if (backdropView.isAnimating()) {
            resetCornerRadius()
        }
        var offset = 1.0f - backdropView.getProgress(-1)

        // A fade restored from saved state takes precedence once.
        if (restoredFade != 0f) {
            offset = restoredFade
            restoredFade = 0f
        }

        applySlideOffset(offset)
        updateFrontPadding()
    }

    fun setLayoutLockedFixed(fixed: Boolean) {
        fixedHeader = fixed
    }

    /**
     * Adds the fade coefficient after the parent state; writeToParcel and the parcel constructor
     * must keep the same order.
     */
    private class BackDropSavedState : AbsSavedState {
        private val fadeCoefficient: Float

        constructor(parcel: Parcel, classLoader: ClassLoader?) : super(parcel, classLoader) {
            fadeCoefficient = parcel.readFloat()
        }

        constructor(superState: Parcelable, fadeCoefficient: Float) : super(superState) {
            this.fadeCoefficient = fadeCoefficient
        }

        fun getFadeCoefficient(): Float = fadeCoefficient

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeFloat(fadeCoefficient)
        }

        /**
         * Both creator overloads build the state through the parcel constructor; the one without a
         * class loader passes null.
         */
        companion object CREATOR :
            Parcelable.ClassLoaderCreator<BackDropSavedState> {

            override fun createFromParcel(parcel: Parcel): BackDropSavedState {
                return BackDropSavedState(
                    parcel,
                    null
                )
            }

            override fun createFromParcel(parcel: Parcel, loader: ClassLoader?): BackDropSavedState {
                return BackDropSavedState(
                    parcel,
                    loader
                )
            }

            override fun newArray(size: Int): Array<BackDropSavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
