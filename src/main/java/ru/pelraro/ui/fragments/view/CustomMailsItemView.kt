/*
 * Builds a mail list row in code: each line's slot views go in first, then a checkbox or avatar
 * picked by the mode, then mode padding, a selectable background and a divider view. Every added
 * child passes through bindChildView, which keeps the view with the checkbox id as the check view
 * and hands the rest to the base class. Measuring stacks the visible lines one after another.
 * Arranging passes the same right bound to arrangeRow for every line.
 */
package ru.pelraro.ui.fragments.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.core.content.ContextCompat
import com.my.mail.R

/**
 * Created only from code with a mode and the ordered lines of slots; there is no attribute-set
 * constructor, so it cannot be inflated from layout XML, hence the suppressed lint warning.
 */
@SuppressLint("ViewConstructor")
class CustomMailsItemView(
    context: Context,
    private val mode: Mode,
    private val viewLines: List<AbstractMailsItemView.SlotLayout>
) : AbstractMailsItemView(context) {

    /**
     * Set during construction by addModeView through bindChildView; if a slot view also carried
     * the checkbox id, the mode view, added later, would replace it.
     */
    private lateinit var checkView: View

    /**
     * Pairs the avatar's pixel size with its checked-state drawable; SMALL serves AVATAR mode and
     * LARGE serves SNIPPET_WITH_AVATAR.
     */
    private enum class AvatarSize(@DimenRes val sizeRes: Int, @DrawableRes val checkedDrawableRes: Int) {
        SMALL(R.dimen.mail_list_avatar_small, R.drawable.avatar_checkbox_transition_small),
        LARGE(R.dimen.mail_list_avatar_large, R.drawable.avatar_checkbox_transition_large),
    }

    /**
     * SIMPLE and SNIPPET get a plain checkbox, the two avatar modes an avatar view; SNIPPET and
     * SNIPPET_WITH_AVATAR also use zero top padding.
     */
    enum class Mode {
        SIMPLE, SNIPPET, AVATAR, SNIPPET_WITH_AVATAR
    }

    /**
     * Order matters: addModeView must run so checkView is set before getCheckBox is used, and the
     * divider, added last, ends up as the last child.
     */
    init {
        addLineViews()
        addModeView()
        applyModePadding()
        setSelectableBackground()
        addDivider()
        // Lets the row's drawable state reflect its children's states, such as pressed.
        setAddStatesFromChildren(true)
    }

    private fun addDivider() {
        val height = context.resources.getDimensionPixelSize(R.dimen.divider_primary)
        val params = ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, height)
        addView(View(context).apply {
            id = R.id.divider
            layoutParams = params
            setBackgroundColor(ContextCompat.getColor(context, R.color.divider_primary))
        }
        )
    }

    private fun addLineViews() {
        viewLines.forEach { line ->
            line.slots.forEach { slot ->
                addView(slot.view)
            }
        }
    }

    private fun createAvatarView(avatarSize: AvatarSize, @Px marginTop: Int, @Px marginEnd: Int): View {

        val resources = context.resources
        val size = resources.getDimensionPixelSize(avatarSize.sizeRes)
        val checkedDrawable = ContextCompat.getDrawable(context, avatarSize.checkedDrawableRes)
        // Square view at the size's pixel dimension; only top and right margins are set, left and
        // bottom stay zero.
        val avatarLayoutParams = MarginLayoutParams(size, size).apply {
            setMargins(0, marginTop, marginEnd, 0)
        }
        val borderWidth = resources.getDimensionPixelSize(R.dimen.bubble_ava_border_thickness)
        return HighlightedRoundedImageView(context).apply {
            // Shares the checkbox id with createCheckBox so bindChildView stores it as the check
            // view.
            id = R.id.checkbox
            layoutParams = avatarLayoutParams
            adjustViewBounds = true
            isChecked = true
            scaleType = ImageView.ScaleType.MATRIX
            setBorderWidth(borderWidth)
            setAvatarSize(size)
            setCheckedDrawable(checkedDrawable)
            setImageResource(R.drawable.avatar_placeholder)
        }
    }

    private fun createCheckBox(
        @Px marginTop: Int,
        @Px marginEnd: Int
    ): View {
        val layoutParams =
            MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, marginTop, marginEnd, 0)
            }
        return CheckBox(context).apply {
            id = R.id.checkbox
            setLayoutParams(layoutParams)
            // Not focusable, so the checkbox does not take focus away from the row itself.
            isFocusable = false
        }
    }

    private fun addModeView() {
        val resources = context.resources
        val view = when (mode) {
            Mode.SIMPLE -> {
                // SIMPLE and SNIPPET use identical checkbox margins; the first value is passed as
                // the top margin and the second as the end margin.
                val hMargin = resources.getDimensionPixelSize(R.dimen.mail_list_item_checkbox_margin_top)
                val vMargin = resources.getDimensionPixelSize(R.dimen.mail_list_item_checkbox_margin_end)
                createCheckBox(hMargin, vMargin)
            }
            Mode.SNIPPET -> {
                val hMargin = resources.getDimensionPixelSize(R.dimen.mail_list_item_checkbox_margin_top)
                val vMargin = resources.getDimensionPixelSize(R.dimen.mail_list_item_checkbox_margin_end)
                createCheckBox(hMargin, vMargin)
            }
            Mode.AVATAR -> {
                val hMargin = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_margin_top)
                val vMargin = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_margin_end)
                createAvatarView(AvatarSize.SMALL, hMargin, vMargin)
            }
            Mode.SNIPPET_WITH_AVATAR -> {
                val hMargin = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_with_snippet_margin_top)
                val vMargin = resources.getDimensionPixelSize(R.dimen.mail_list_avatar_with_snippet_margin_end)
                createAvatarView(AvatarSize.LARGE, hMargin, vMargin)
            }
        }
        addView(view)
    }

    private fun setSelectableBackground() {
        val outValue = TypedValue()
        // Applies the background only when the theme resolves selectableItemBackground; otherwise
        // the background is left untouched.
        if (context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
            setBackgroundResource(outValue.resourceId)
        }
    }

    private fun applyModePadding() {
        val resources = context.resources
        val paddingStart: Int
        val paddingTop: Int
        val paddingEnd: Int
        val paddingBottom: Int
        when (mode) {
            Mode.SIMPLE -> {
                paddingStart = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_start)
                paddingTop = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_top)
                paddingEnd = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_end)
                paddingBottom = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_bottom)
            }
            Mode.SNIPPET -> {
                paddingStart = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_start)
                paddingTop = 0
                paddingEnd = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_end)
                paddingBottom = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_bottom)
            }
            Mode.AVATAR -> {
                paddingStart = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_start)
                paddingTop = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_top)
                paddingEnd = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_end_avatars)
                paddingBottom = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_bottom_avatars)
            }
            Mode.SNIPPET_WITH_AVATAR -> {
                paddingStart =
                    resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_start_snippet_and_avatars)
                paddingTop = 0
                paddingEnd = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_end)
                paddingBottom = resources.getDimensionPixelSize(R.dimen.mail_list_item_padding_bottom)
            }
        }
        setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom)
    }


    /**
     * Binding happens before super.addView, so the child is registered before it is attached.
     */
    override fun addView(child: View) {
        bindChildView(child)
        super.addView(child)
    }

    // The checkbox or avatar view is kept as the check view instead of being registered as a regular child
    override fun bindChildView(child: View) {
        when (child.id) {
            R.id.checkbox -> {
                checkView = child
            }
            else -> super.bindChildView(child)
        }
    }

    override fun getCheckBox(): View? = checkView

    /**
     * Anchor view of each visible line, in the given line order; lines whose anchor is hidden are
     * left out.
     */
    override fun collectViews(): List<View> = viewLines
        .map { it.anchorView }
        .filter { it.visibility == View.VISIBLE }

    /**
     * Each visible line's calculateLineHeight result becomes the top for the next line and the
     * last one is returned; with no visible line the given top comes back unchanged.
     */
    override fun computeWidth(left: Int, top: Int): Int {
        var resultTop = top
        for (viewLine in viewLines) {
            val view = viewLine.anchorView
            if (view.visibility == View.VISIBLE) {
                resultTop = calculateLineHeight(left, resultTop, viewLine)
            }
        }
        return resultTop
    }

    override fun arrangeContent(right: Int) {
        // Every line is arranged, including those with a hidden anchor, unlike computeWidth and
        // collectViews.
        viewLines.forEach {
            arrangeRow(right, it)
        }
    }

    override fun addView(child: View, params: LayoutParams) {
        bindChildView(child)
        super.addView(child, params)
    }
}
