package ru.pelraro.ui.bottomsheet

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.Gravity
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.customview.view.AbsSavedState
import kotlin.math.roundToInt
import ru.pelraro.ui.R
import ru.pelraro.ui.util.RangeMap

class BottomDrawer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val background: Drawable? = ContextCompat.getDrawable(context, R.drawable.initial_state_bg)
    private val bounds = Rect()
    private var collapsedOffset = 0
    private var contentLayout: FrameLayout
    private var dragThreshold = 0
    private var handle: HandleView
    private var handleVisible: Boolean = false
    private var isFullyOpen = false
    private var isTallerThanScreen = false
    private var maxHeight = 0
    private var offset = 0
    private var screenHeight = 0
    private var stretchToFit = false
    /**
     * getIdentifier returns 0 when no such dimen exists, and looking up id 0 throws
     * Resources.NotFoundException.
     */
    private val statusBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"))

    init {
        // FrameLayout skips onDraw by default; the drawer needs drawing enabled.
        setWillNotDraw(false)

        id = R.id.bottom_drawer

        context.resources.run {
            ContextCompat.getColor(context, R.color.drop_arrow_up)
            getDimensionPixelSize(R.dimen.standard_space_6x)
            collapsedOffset = getDimensionPixelSize(R.dimen.standard_space_max_x)
            // Starts with no top inset; onApplyWindowInsets recomputes the offset once real insets
            // arrive.
            computeOffset(0)
            screenHeight = getScreenHeight()
            maxHeight = screenHeight
            // The threshold is 60% of the screen height, e.g. 2000 px gives 1200 px.
            dragThreshold = (screenHeight / 100f * 60f).toInt()
            handle = HandleView(context).apply {
                layoutParams = LayoutParams(
                        getDimensionPixelSize(R.dimen.bottom_sheet_handle_width),
                        getDimensionPixelSize(R.dimen.bottom_sheet_handle_height),
                        Gravity.CENTER_HORIZONTAL
                ).apply {
                    topMargin = getDimensionPixelSize(R.dimen.bottom_sheet_handle_top_margin)
                }
            }
        }

        handle.id = R.id.bottom_sheet_handle
        contentLayout = FrameLayout(context).apply {
            layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        contentLayout.id = R.id.fragment_container
        contentLayout.clipToPadding = false

        // Uses the super implementation because the overridden addView puts children into
        // contentLayout, which cannot hold itself.
        addViewUnchecked(contentLayout)
        setBackground(background)
        drag(0f, 0f)
    }

    /**
     * Adds [view] directly to the drawer, bypassing the overridden [addView] that adds children to
     * the [contentLayout].
     */
    private fun addViewUnchecked(view: View) = super.addView(view)

    /**
     * Adds the [handle] to the drawer and moves the [contentLayout] below it.
     */
    private fun addHandle() {
        addViewUnchecked(handle)
        setHandleTopMargin(resources.getDimensionPixelSize(R.dimen.standard_space_4x))
    }

    /**
     * Computes the [offset] of the drawer, which is the number of pixels that the drawer is
     * translated by when it is fully opened.
     *
     * Below API 23 the offset is the status bar height; otherwise the top inset exceeding the
     * handle margin is added to the sheet margin.
     */
    private fun computeOffset(inset: Int) {
        val sheetMargin = resources.getDimensionPixelSize(R.dimen.standard_space_1x)
        val handleMargin = resources.getDimensionPixelSize(R.dimen.bottom_sheet_handle_top_margin)
        // Example: sheet margin 8, handle margin 16, inset 24 gives an offset of 8 + (24 - 16) =
        // 16. An inset at or below the handle margin gives the sheet margin alone.
        offset = when {
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> statusBarHeight
            handleMargin < inset -> sheetMargin + (inset - handleMargin)
            else -> sheetMargin
        }
    }

    /**
     * Translates and pads the [contentLayout] by a fraction of the [collapsedOffset].
     *
     * @param fraction fraction of the [collapsedOffset] to apply
     */
    private fun translateContent(fraction: Float) {
        applyTranslation(fraction, collapsedOffset)
    }

    /**
     * Gets the screen height in pixels, from the display size range below API 23 and from the
     * display metrics otherwise.
     */
    private fun getScreenHeight(): Int = when {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M -> {
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay
            val smallestSize = Point()
            val largestSize = Point()
            display.getCurrentSizeRange(smallestSize, largestSize)

            // In landscape the screen height is the smaller of the two sizes in the range;
            // otherwise it is the larger.
            when (display.rotation) {
                Surface.ROTATION_90, Surface.ROTATION_270 -> smallestSize.y
                else -> largestSize.y
            }
        }
        else -> context.resources.displayMetrics.heightPixels
    }

    /**
     * Restores the drawer translation and handle progress after a layout pass.
     *
     * If the content doesn't fill the screen and the drawer is above the drag threshold, the
     * drawer is translated fully by the [offset]. Otherwise the handle progress is updated and,
     * when the content fills the screen, the drawer is translated by the remaining part of the
     * [offset].
     */
    private fun settle() {
        // Example: maxHeight 2000 and threshold 1200 mean the drawer counts as raised when its top
        // is above 800 px.
        if (!isFullyOpen && top < maxHeight - dragThreshold) {
            translateContent(1f)
            setHandleProgress(1f)
            translationY = offset * -1f
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (top >= maxHeight - dragThreshold) {
                    setHandleProgress(0f)
                }
            } else {
                when {
                    top == 0 -> setHandleProgress(1f)
                    top >= maxHeight - dragThreshold -> setHandleProgress(0f)
                }
            }

            if (isFullyOpen) {
                val delta = offset - top
                // The pad stays within 0..offset. Example: offset 48 and top 20 give 28; top 60
                // gives 0.
                val pad = if (delta < 0 || offset < delta) 0 else delta
                // A fraction of 2 moves the content by twice the pad, matching the doubled
                // translation in drag.
                applyTranslation(2f, pad)
                translationY = pad * -1F
            }
        }
    }

    /**
     * Drags the drawer based on [dragDelta] while the content doesn't fill the screen.
     *
     * @return `true` if the drag was handled here, `false` otherwise.
     */
    private fun consumeDrag(dragDelta: Float): Boolean {
        if (isFullyOpen) {
            return false
        }

        @Suppress("NAME_SHADOWING")
        val dragDelta = if (isTallerThanScreen) dragDelta else dragDelta + 0.5f
        // The comparison uses the rounded value, so 0.752 rounds to 0.75 and gives no progress.
        // The progress itself is computed from the unrounded delta.
        val progress = if (dragDelta.roundTo2() > 0.75f) (dragDelta - 0.75f) * 4 else 0f
        setHandleProgress(progress)
        translateContent(progress)
        return true
    }

    /** Removes the [handle] from the drawer. */
    private fun removeHandle() {
        removeView(handle)
        setHandleTopMargin(0)
    }

    /**
     * Rounds the float to 2 decimal positions.
     *
     * @return decimal float rounded to 2 decimal places
     */
    private fun Float.roundTo2(): Float = ((100 * this).roundToInt() / 100f)

    /**
     * Translates the [contentLayout] by a fraction of the [offset].
     *
     * @param fraction fraction of the max [offset] that should be used to translate the
     * [contentLayout]
     */
    private fun translateByOffset(fraction: Float) = applyTranslation(fraction, offset)

    /**
     * Applies the translation to the [contentLayout] and the [handle], and pads the content
     * bottom while the drawer is at the top. Uses the same fraction for all the values.
     *
     * @param fraction decimal fraction of how much to translate the layouts
     * @param max max number of pixels to translate
     */
    private fun applyTranslation(fraction: Float, max: Int) {
        val pad = max * fraction
        contentLayout.translationY = pad
        if (handleVisible) {
            handle.translationY = pad
        }

        val newPadding = pad.toInt()
        // Padding changes only at the top, only when non-zero, and only when different, because
        // setPadding requests a new layout.
        if (top == 0 && pad != 0f && contentLayout.paddingBottom != newPadding) {
            contentLayout.setPadding(0, 0, 0, newPadding)
        }
    }

    /**
     * Sets the top margin of the content contained in the bottom sheet.
     *
     * @param margin Top margin in pixels.
     */
    private fun setHandleTopMargin(margin: Int) {
        // Replaces the whole params object, so any other margins on contentLayout are reset.
        val bottomSheetContentLayoutParams = LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = margin
        }
        contentLayout.layoutParams = bottomSheetContentLayoutParams
    }

    /**
     * Sets the [progress] of the [handle] if the handle is visible.
     *
     * @param progress progress to set on the handle.
     */
    private fun setHandleProgress(progress: Float) {
        if (handleVisible) {
            handle.setOffset(progress)
        }
    }

    /**
     * Only this overload is redirected to contentLayout; the other addView overloads still add
     * directly to the drawer.
     */
    override fun addView(child: View) {
        contentLayout.addView(child)
    }

    /**
     * Drags the drawer and handle based on [dragDelta] fraction. When the content fills the
     * screen, the drawer is translated by the mapped [offset] value instead.
     *
     * @param dragDelta offset total fraction the user has dragged the drawer
     * @param offset current slide offset
     */
    fun drag(dragDelta: Float, offset: Float) {
        if (!consumeDrag(dragDelta)) {
            val pad = RangeMap.map(0f, 1f, 0.75f, 1f, offset)

            setHandleProgress(pad)
            // Content and handle move by twice the mapped value, while the drawer itself moves by
            // the mapped share of offset.
            translateByOffset(pad * 2)
            translationY = -pad * this.offset

            invalidate()
        }
    }

    /** Gets the [offset] of the layout. */
    fun getOffset() = offset

    /**
     * Sets whether the [handle] is visible on the screen or not.
     *
     * @param visible `true` if the handle should be visible, `false` otherwise
     */
    fun setHandleVisible(visible: Boolean) {
        handleVisible = visible
        // The child check makes repeated calls with the same value do nothing.
        if (visible && indexOfChild(handle) == -1) {
            addHandle()
        } else if (!visible && indexOfChild(handle) != -1) {
            removeHandle()
        }
    }

    fun setStretchToFit(stretchToFit: Boolean) {
        this.stretchToFit = stretchToFit
    }

    override fun onApplyWindowInsets(insets: WindowInsets): WindowInsets {
        // Screen height can change between inset dispatches, for example on rotation, so the size,
        // threshold and offset are refreshed together.
        screenHeight = getScreenHeight()
        maxHeight = screenHeight
        dragThreshold = (screenHeight / 100f * 60f).toInt()
        computeOffset(insets.systemWindowInsetTop)
        return insets
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        bounds.set(left, top, right - left, bottom - top)

        // contentLayout's parent is this drawer, so this reads the drawer's own measured height.
        val contentHeight = (contentLayout.parent as ViewGroup).measuredHeight
        // With stretchToFit the content counts as full-screen already at maxHeight minus offset.
        // Example: 2000 - 48 = 1952 px.
        isFullyOpen = contentHeight >= if (stretchToFit) maxHeight - offset else maxHeight
        isTallerThanScreen = contentHeight > dragThreshold
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec + offset)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        if (state !is SavedState) {
            super.onRestoreInstanceState(state)
            return
        }
        super.onRestoreInstanceState(state.superState)
        // Deferred to the next layout because settle reads top and isFullyOpen, which are only
        // valid after onLayout. The listener removes itself, so it runs once.
        addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                v.removeOnLayoutChangeListener(this)
                offset = state.getOffset()
                settle()
            }
        })
    }

    /**
     * AbsSavedState rejects a null super state, so EMPTY_STATE stands in when the parent saves
     * nothing.
     */
    override fun onSaveInstanceState(): Parcelable = SavedState(super.onSaveInstanceState() ?: AbsSavedState.EMPTY_STATE, getOffset())

    fun collapse() {
        translateByOffset(1f)
        setHandleProgress(1f)
        translationY = offset * -1f
    }

    class SavedState : AbsSavedState {
        constructor(superState: Parcelable, offset: Int) : super(superState) {
            this.offset = offset
        }

        constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
            // Reads the offset in the same position writeToParcel wrote it, after the super state.
            offset = source.readInt()
        }

        private val offset: Int

        fun getOffset() = offset

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            dest.writeInt(offset)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.ClassLoaderCreator<SavedState> = object : Parcelable.ClassLoaderCreator<SavedState> {
                override fun createFromParcel(source: Parcel): SavedState {
                    return SavedState(source, null)
                }

                override fun createFromParcel(source: Parcel, loader: ClassLoader?): SavedState {
                    return SavedState(source, loader)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls<SavedState>(size)
                }
            }
        }
    }
}
