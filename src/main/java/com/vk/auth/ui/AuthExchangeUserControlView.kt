/*
 * Stacks three children in one frame. A hidden selection ring sits at the bottom, a fixed-size
 * container for the avatar is centred above it, and an icon is drawn on top at the bottom end
 * corner. The ring and the avatar border are stroke-only oval drawables, so callers change colours
 * and visibility rather than replacing views.
 */
package com.vk.auth.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.vk.api.sdk.utils.VKUtils

/**
 * A user's avatar in a list of users to sign in as: a round avatar, a ring around it while the user
 * is selected, and a small icon at its lower end corner.
 */
class AuthExchangeUserControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Holds at most one avatar view at a time, because setAvatarView clears it first.
     */
    private val avatarContainer = FrameLayout(context)
    /**
     * The ring is kept as a field so setBorderSelectionColor can restroke it without replacing the
     * view.
     */
    private val selectionBorder = GradientDrawable().apply { shape = GradientDrawable.OVAL }
    private val selectionView = View(context).apply { background = selectionBorder }
    private val iconBorder = GradientDrawable().apply { shape = GradientDrawable.OVAL }

    val selectedIcon = ImageView(context)

    init {
        // The ring's square is the avatar size plus 4dp on each side. With a 64dp avatar that
        // gives 64 + 2*4 = 72dp, leaving a gap between the avatar and its 2dp stroke.
        val avatarSize = VKUtils.dp(AVATAR_SIZE_DP)
        val selectionSize = avatarSize + 2 * VKUtils.dp(SELECTION_GAP_DP)
        // Children are added in drawing order: ring first, then avatar, then icon, so the icon
        // overlaps the avatar.
        addView(selectionView, LayoutParams(selectionSize, selectionSize, Gravity.CENTER))
        addView(avatarContainer, LayoutParams(avatarSize, avatarSize, Gravity.CENTER))
        val iconSize = VKUtils.dp(ICON_SIZE_DP)
        addView(selectedIcon, LayoutParams(iconSize, iconSize, Gravity.BOTTOM or Gravity.END))
        selectedIcon.background = iconBorder
        // The stroke starts with colour 0 until setBorderSelectionColor supplies one.
        selectionBorder.setStroke(VKUtils.dp(SELECTION_WIDTH_DP), 0)
        // INVISIBLE rather than GONE keeps the ring's 72dp in the layout, so selecting a user does
        // not resize the view.
        setSelectionVisible(false)
    }

    /**
     * The avatar view gets a thin round border of borderWidth pixels in borderColor.
     */
    fun setAvatarView(avatarView: View, borderWidth: Int, borderColor: Int) {
        avatarContainer.removeAllViews()
        avatarContainer.addView(avatarView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The border is a foreground, so it is drawn over the avatar instead of behind it.
        avatarContainer.foreground = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setStroke(borderWidth, borderColor)
        }
    }

    fun setBorderSelectionColor(color: Int) {
        // The width stays at 2dp; only the colour changes.
        selectionBorder.setStroke(VKUtils.dp(SELECTION_WIDTH_DP), color)
    }

    fun setSelectionVisible(visible: Boolean) {
        selectionView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    fun setSelectedIconBorderEnabled(enabled: Boolean) {
        // Turning the border off clears the icon's background entirely. Turning it on restores the
        // shared oval.
        selectedIcon.background = if (enabled) iconBorder else null
    }

    private companion object {
        const val AVATAR_SIZE_DP = 64
        const val SELECTION_GAP_DP = 4
        const val SELECTION_WIDTH_DP = 2
        const val ICON_SIZE_DP = 24
    }
}
