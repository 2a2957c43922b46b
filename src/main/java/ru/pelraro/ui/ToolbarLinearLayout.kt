/*
 * Lays out children horizontally and measures one child, chosen by an id from the style
 * attributes, with its own width rule. onMeasure records the width from the incoming spec before
 * the base pass runs. Both measureChild overrides send that child to measureFixedChild, which caps
 * its width at the recorded width minus horizontal padding and a styled size. This cap ignores
 * space used by siblings; all other children are measured as usual.
 */
package ru.pelraro.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import ru.pelraro.mailapp.StyleableIds

class ToolbarLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var styleResId: Int? = null
    private var styleDividerSize = 0
    /**
     * Children are measured inside super.onMeasure after this is updated, so they see the width
     * of the current pass.
     */
    private var measuredWidth = 0

    private fun measureFixedChild(child: View, parentHeightMeasureSpec: Int) {
        val lp = child.layoutParams
        // Height comes from the parent spec less vertical padding; margins are not subtracted
        // here.
        val childHeightMeasureSpec =
            getChildMeasureSpec(parentHeightMeasureSpec, paddingTop + paddingBottom,
                lp.height)

        // The width is limited to the layout width minus padding and the configured offset.
        measuredWidth.let {
            // For example, a width of 360 with padding of 8 and 8 and a styled size of 16 gives
            // AT_MOST 328.
            val widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                it - paddingLeft - paddingRight - styleDividerSize,
                MeasureSpec.AT_MOST
            )
            child.measure(widthMeasureSpec, childHeightMeasureSpec)
        }
    }

    private fun readStyleAttributes(attrs: AttributeSet) {
        val values = context.obtainStyledAttributes(attrs, StyleableIds.ToolbarLinearLayout, 0, 0)
        // Index 0 holds the id of the child to measure specially, and index 1 the size subtracted
        // from its width. Both default to 0 when unset.
        styleResId = values.getResourceId(0, 0)
        styleDividerSize = values.getDimensionPixelOffset(1, 0)
        values.recycle()

    }

    override fun measureChild(
        child: View, parentWidthMeasureSpec: Int,
        parentHeightMeasureSpec: Int
    ) {
        // styleResId stays null when no attributes were given, so no child matches.
        if (child.id == styleResId) {
            measureFixedChild(child, parentHeightMeasureSpec)
        }  else {
            super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec)
        }
    }

    override fun measureChildWithMargins(
        child: View, parentWidthMeasureSpec: Int, widthUsed: Int,
        parentHeightMeasureSpec: Int, heightUsed: Int
    ) {
        if (child.id == styleResId) {
            measureFixedChild(child, parentHeightMeasureSpec)
        }  else {
            super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    init {

        if (attrs != null) {
            readStyleAttributes(attrs)
        }
        // Orientation is forced to horizontal regardless of any XML attribute.
        orientation = HORIZONTAL
    }
}
