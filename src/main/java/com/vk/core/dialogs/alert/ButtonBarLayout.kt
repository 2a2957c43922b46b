/*
 * Measures a row of dialog buttons horizontally first and, when stacking is allowed and the row
 * reports it is too small, switches to a vertical stack, reversing the children and moving the
 * negative button's margins. onMeasure drives the switch through setStacked. It remembers the last
 * width, so a wider pass tries the horizontal row again, and it derives a minimum height from the
 * first visible buttons. setAllowStacking changes the mode from outside and requests a new layout.
 */
package com.vk.core.dialogs.alert

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import com.vk.core.extensions.setMarginBottom
import com.vk.core.extensions.setMarginEnd
import com.vk.core.extensions.setMarginTop
import com.vk.core.ui.R
import com.vk.core.util.Screen

/**
 * An extension of LinearLayout that automatically switches to vertical
 * orientation when it can't fit its child views horizontally.
 */
class ButtonBarLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Width of the previous measure pass. Starting at -1 means any real width counts as growth, so
     * a stacked bar is un-stacked on the first pass and measured as a row again.
     */
    private var lastWidth = -1

    private val buttonSpacing: Int = Screen.dp(8)

    private var allowStacking: Boolean = false

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.ButtonBarLayout)
        try {
            // Defaults to true when the attribute is absent from the styled attributes.
            allowStacking = ta.getBoolean(R.styleable.ButtonBarLayout_allowStacking, true)
        } finally {
            ta.recycle()
        }
    }

    /**
     * Returns the index of the first child at or after startIndex whose visibility is VISIBLE.
     * Returns -1 if there is none, including when startIndex is at or past childCount.
     */
    private fun findFirstVisibleChild(startIndex: Int): Int {
        val c = childCount
        for (i in startIndex until c) {
            if (getChildAt(i).visibility == VISIBLE) {
                return i
            }
        }
        return -1
    }

    /**
     * Clamps the base minimum height to zero or more.
     */
    override fun getMinimumHeight() = kotlin.math.max(0, super.getMinimumHeight())

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        if (allowStacking) {
            // A wider width than last time may now fit the row, so the stacked state is dropped
            // before measuring and decided again below.
            if (widthSize > lastWidth && isStacked()) {
                setStacked(false)
            }
            lastWidth = widthSize
        }

        var buttonBarChanged = false
        val initialWidthMeasureSpec: Int
        // An EXACTLY spec is relaxed to AT_MOST of the same size so that LinearLayout can report
        // MEASURED_STATE_TOO_SMALL when the row needs more width. The flag forces a second pass
        // with the real spec.
        if (!isStacked() && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            initialWidthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.AT_MOST)
            buttonBarChanged = true
        } else {
            initialWidthMeasureSpec = widthMeasureSpec
        }
        super.onMeasure(initialWidthMeasureSpec, heightMeasureSpec)

        // Too small as a row, so the bar stacks vertically. Once stacked, this check is skipped
        // until a wider width un-stacks the bar at the top of the method.
        if (allowStacking && !isStacked() && measuredWidthAndState and MEASURED_STATE_MASK == MEASURED_STATE_TOO_SMALL) {
            setStacked(true)
            buttonBarChanged = true
        }

        if (buttonBarChanged) {
            // Measures again with the caller's original spec, so the final size matches it after
            // the AT_MOST probe or the orientation change.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }

        var minHeight = 0

        val firstVisible = findFirstVisibleChild(0)
        if (firstVisible >= 0) {
            val firstButton = getChildAt(firstVisible)
            val lp = firstButton.layoutParams as LinearLayout.LayoutParams
            // The minimum height starts with the top padding plus the first visible child's height
            // and vertical margins. For example, padding 8, height 36 and margins 4 and 4 give 52.
            minHeight += paddingTop + firstButton.measuredHeight + lp.topMargin + lp.bottomMargin

            if (isStacked()) {
                val secondVisible = findFirstVisibleChild(firstVisible + 1)
                if (secondVisible >= 0) {
                    // When stacked, adds the second visible child's own top padding plus 16 scaled
                    // by the display density. A single visible child adds nothing more.
                    minHeight += getChildAt(secondVisible).paddingTop +
                            (resources.displayMetrics.density * 16).toInt()
                }
            } else {
                // In a row, the bottom padding completes the height instead.
                minHeight += paddingBottom
            }
        }

        // Assigned only when the value differs, because setting a View's minimum height requests
        // another layout and doing that on every pass would keep triggering measurement.
        if (ViewCompat.getMinimumHeight(this) != minHeight) {
            minimumHeight = minHeight
        }
    }

    /**
     * Sets whether to automatically stack child views vertically if the button
     * bar doesn't have enough space to lay them out horizontally.
     *
     * @param allowStacking `true` to automatically stack child views,
     * `false` otherwise
     */
    fun setAllowStacking(allowStacking: Boolean) {
        if (this.allowStacking != allowStacking) {
            this.allowStacking = allowStacking

            // Turning stacking off while vertical restores the row right away, because onMeasure
            // only changes the orientation while stacking is allowed.
            if (!this.allowStacking && orientation == LinearLayout.VERTICAL) {
                setStacked(false)
            }

            requestLayout()
        }
    }

    /**
     * Stacks or un-stacks the child views.
     *
     * @param stacked Whether the views should be stacked vertically.
     */
    private fun setStacked(stacked: Boolean) {
        orientation = if (stacked) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
        gravity = if (stacked) Gravity.RIGHT else Gravity.BOTTOM

        // The spacer is GONE when stacked so it takes no height, and INVISIBLE in a row so it
        // still takes up width.
        findViewById<View?>(R.id.spacer)?.visibility = if (stacked) View.GONE else View.INVISIBLE

        val negativeButton = findViewById<Button>(android.R.id.button2)
        // The negative button under button2 gets end spacing in a row, and top and bottom spacing
        // when stacked.
        negativeButton.setMarginEnd(if (stacked) 0 else buttonSpacing)
        negativeButton.setMarginTop(if (stacked) buttonSpacing else 0)
        negativeButton.setMarginBottom(if (stacked) buttonSpacing else 0)

        // Update button order.
        val childCount = childCount
        // Bringing each child from the second-to-last down to the first to the front reverses the
        // order: A, B, C becomes A, C, B and then C, B, A. Each stack or un-stack call therefore
        // flips the order again.
        for (i in childCount - 2 downTo 0) {
            bringChildToFront(getChildAt(i))
        }
    }

    /**
     * Whether the layout is stacked.
     *
     * @return `true` if the layout is stacked, `false` otherwise
     */
    private fun isStacked() = orientation == VERTICAL

    companion object
}
