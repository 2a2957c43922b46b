/*
 * Contract that VkThemeHelperBase forwards to when its delegate is set. It supplies light and dark
 * themed contexts for navigation-bar styles, and it applies attribute-based colours to views,
 * tints and drawables in place of the helper's static fallbacks.
 */
package com.vk.palette

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.NonNull
import androidx.appcompat.widget.Toolbar

interface VkThemeHelperBridge {

    /**
     * Used by updateNavigationBarByStyle to resolve vk_background_page for the LIGHT and DARK
     * styles respectively.
     */
    val lightThemedContext: Context
    val darkThemedContext: Context

    fun setDynamicBackgroundColor(@NonNull view: View, @AttrRes colorId: Int)

    /**
     * The helper always passes mode explicitly, so this default matters only to other callers.
     */
    fun setDynamicColorFilter(
        @NonNull view: ImageView,
        @AttrRes colorId: Int,
        mode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP
    )

    fun setDynamicImageDrawable(@NonNull view: ImageView, @DrawableRes drawableId: Int, @AttrRes colorId: Int)

    fun setDynamicTextColor(@NonNull view: TextView, @AttrRes colorId: Int)

    fun setDynamicTitleColor(@NonNull view: Toolbar, @AttrRes colorId: Int)

    fun getRecoloredDrawable(@DrawableRes drawableId: Int, @AttrRes colorId: Int): Drawable?

    fun setDynamicImageDrawable(@NonNull view: ImageView, @NonNull drawable: Drawable, @AttrRes colorId: Int)

    fun getThemedDrawable(@DrawableRes drawableId: Int): Drawable?
}
