package com.vk.core.ui.bottomsheet

import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.StringRes

/**
 * An item of a [ModalBottomSheetMenu]; menus list their items by ordinal.
 */
data class MenuBottomSheetAction(
    @IdRes val id: Int,
    @DrawableRes val drawableResId: Int,
    @StringRes val titleResId: Int,
    val ordinal: Int
)
