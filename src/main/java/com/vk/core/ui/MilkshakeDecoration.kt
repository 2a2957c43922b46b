/*
 * Adds vertical gaps between RecyclerView items and draws thin separator lines in some of those
 * gaps. A MilkshakeProvider chooses a separator type and a section padding for each adapter
 * position. getItemOffsets reserves space above each item from those values and adds a bottom
 * margin after the last item. onDrawOver then paints the line inside that reserved space, using
 * the same provider values and the same size fields. The line colour comes from a theme attribute,
 * which is turned into a ColorDrawable that changeTheme rebuilds.
 */
package com.vk.core.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.ui.themes.Themable
import com.vk.core.util.Screen
import com.vk.libuilight.R
import com.vk.palette.VkThemeHelperBase
import kotlin.annotation.AnnotationRetention

class MilkshakeDecoration(private val context: Context) : RecyclerView.ItemDecoration(), Themable {

    companion object {
        const val SEPARATOR_NONE = 0
        const val SEPARATOR_TOP = 1
        const val SEPARATOR_TOP_WITH_BOTTOM_MARGIN = 2
        const val SEPARATOR_TOP_ONLY_BOTTOM_MARGIN = 3

        /** Only reserves the top margin, nothing is drawn */
        const val SEPARATOR_TRANSPARENT_TOP = 4
        /**
         * Default provider that returns no separator and zero padding for every position, so the
         * last item's bottom margin is the only offset left.
         */
        val EMPTY_PROVIDER: MilkshakeProvider = object : MilkshakeProvider {
            override fun getSeparatorType(position: Int) = SEPARATOR_NONE
            override fun getSectionPadding(position: Int) = 0
        }

        @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
        annotation class Types
    }

    private var bottomMargin: Int = 0
    private lateinit var separatorDrawable: ColorDrawable
    private var separatorColorAttr: Int = R.attr.vk_separator_alpha
    private var separatorHeight = 0
    private var separatorHorizontalPadding = 0
    private var separatorTopMargin = 0
    private var separatorBottomMargin = 0
    private lateinit var provider: MilkshakeProvider

    /**
     * setColor runs first because it builds the lateinit separatorDrawable through changeTheme.
     * setProvider fills the lateinit provider. Both must be set before any offset or draw pass
     * reads them.
     */
    init {
        setColor(separatorColorAttr)

        setTopMargin(Screen.dp(4))
        setBottomMargin(Screen.dp(32))
        // If Screen.dp(0.5f) returns 0, Screen.dpCeil(0.5f) is used for the separator height
        // instead.
        setSeparatorHeight(if (Screen.dp(0.5f) == 0)
            Screen.dpCeil(0.5f)
        else
            Screen.dp(0.5f))

        setSeparatorTopMargin(Screen.dp(7.5f))
        setSeparatorBottomMargin(Screen.dp(8f))
        setSeparatorHorizontalPadding(context.resources.getDimensionPixelSize(R.dimen.vk_post_side_padding))

        setProvider(EMPTY_PROVIDER)
    }

    override fun changeTheme() {
        // Resolves the stored attribute against the context each time it runs, so a new theme
        // colour only appears after this is called again.
        separatorDrawable = ColorDrawable(VkThemeHelperBase.resolveColor(context, separatorColorAttr))
    }

    fun setTopMargin(sep: Int): MilkshakeDecoration {
        return this
    }

    fun setBottomMargin(sep: Int): MilkshakeDecoration {
        bottomMargin = sep
        return this
    }

    fun setSeparatorTopMargin(sep: Int): MilkshakeDecoration {
        separatorTopMargin = sep
        return this
    }

    fun setSeparatorBottomMargin(sep: Int): MilkshakeDecoration {
        separatorBottomMargin = sep
        return this
    }

    fun setColor(sepColorAttr: Int): MilkshakeDecoration {
        this.separatorColorAttr = sepColorAttr
        changeTheme()
        return this
    }

    fun setSeparatorHeight(sep: Int): MilkshakeDecoration {
        separatorHeight = sep
        return this
    }

    fun setSeparatorHorizontalPadding(sep: Int): MilkshakeDecoration {
        separatorHorizontalPadding = sep
        return this
    }

    fun setProvider(provider: MilkshakeProvider): MilkshakeDecoration {
        this.provider = provider
        return this
    }

    /**
     * outRect is reset first so that values from an earlier call are not kept. Each type sums its
     * own pieces. For example, with separatorTopMargin 8, height 1, separatorBottomMargin 8 and
     * section padding 4: SEPARATOR_TOP gives 13, SEPARATOR_TOP_WITH_BOTTOM_MARGIN gives 25 because
     * the padding counts twice, and SEPARATOR_TOP_ONLY_BOTTOM_MARGIN gives 13.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 0)

        val pos = parent.getChildAdapterPosition(view)
        val separatorType = provider.getSeparatorType(pos)
        val maxPadding = provider.getSectionPadding(pos)

        if (separatorType == SEPARATOR_TRANSPARENT_TOP) {
            val topMargin = separatorTopMargin + maxPadding

            outRect.top += topMargin
        } else if (separatorType == SEPARATOR_TOP) {
            val topMargin = separatorTopMargin + separatorHeight + maxPadding

            outRect.top += topMargin
        } else if (separatorType == SEPARATOR_TOP_WITH_BOTTOM_MARGIN) {
            val topMargin = separatorTopMargin + separatorHeight + separatorBottomMargin + 2 * maxPadding

            outRect.top += topMargin
        } else if (separatorType == SEPARATOR_TOP_ONLY_BOTTOM_MARGIN) {
            val topMargin = separatorHeight + separatorBottomMargin + maxPadding

            outRect.top += topMargin
        }

        // Only the final adapter position gets bottomMargin, which leaves space below the end of
        // the list.
        if (pos == (parent.adapter?.itemCount ?: 0) - 1) {
            outRect.bottom += bottomMargin
        }
    }

    /**
     * Runs after the children are drawn. Each line is placed relative to the child's top plus its
     * translationY, so lines move with animated items. Any type other than the three visible
     * separator types draws nothing.
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val layoutManager = parent.layoutManager ?: return
        val cc = layoutManager.childCount

        for (i in 0 until cc) {
            val v = layoutManager.getChildAt(i) ?: continue

            val pos = layoutManager.getPosition(v)

            val left = v.left + separatorHorizontalPadding
            val right = v.right - separatorHorizontalPadding
            val top = v.top + v.translationY.toInt()

            val separatorType = provider.getSeparatorType(pos)
            val maxPadding = provider.getSectionPadding(pos)

            if (separatorType == SEPARATOR_TOP) {
                // The line fills the separatorHeight pixels directly above the child, which is the
                // bottom of the gap reserved for it.
                separatorDrawable.setBounds(left, top - separatorHeight, right, top)
                separatorDrawable.draw(canvas)
            } else if (separatorType == SEPARATOR_TOP_WITH_BOTTOM_MARGIN || separatorType == SEPARATOR_TOP_ONLY_BOTTOM_MARGIN) {
                // The line is raised by separatorBottomMargin plus the section padding. For
                // example, with a child top of 100, margin 8, padding 4 and height 1, dy is 88 and
                // the line spans 87 to 88.
                val dy = top - separatorBottomMargin - maxPadding
                separatorDrawable.setBounds(left, dy - separatorHeight, right, dy)
                separatorDrawable.draw(canvas)
            }
        }
    }

}
