/*
 * A text view that colours its compound drawables from XML attributes. The constructor reads an
 * all-sides colour, a general drawable colour, per-side colours and a blend mode. It then moves
 * left/right drawables into the start/end slots, so every later step works on the relative
 * drawables. The all-sides tint is applied first, then each per-side tint, all through
 * tintDrawable, which needs tintMode to be assigned first.
 */
package com.vk.auth.ui

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.vk.auth.common.R
import com.vk.core.extensions.setTintCompat
import com.vk.superapp.utils.styledSak

internal class VkAuthTintTextView : VkAuthTextView {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Colour for all four compound drawables; 0 means the attribute was absent and that pass is
     * skipped.
     */
    private var backgroundTint: Int = 0

    private var startTint: Int = 0
    private var topTint: Int = 0
    private var endTint: Int = 0
    private var bottomTint: Int = 0

    /**
     * This is lateinit, so the constructor must assign it before any tint helper runs.
     */
    private lateinit var tintMode: PorterDuff.Mode

    constructor(ctx: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(ctx.styledSak(), attrs, defStyleAttr) {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.VkAuthTintTextView)
        try {
            backgroundTint = typedArray.getColor(R.styleable.VkAuthTintTextView_vk_background_tint, 0)

            val tint = typedArray.getColor(R.styleable.VkAuthTintTextView_vk_drawable_tint, 0)
            // Start falls back to left, and left falls back to the general tint. With only
            // vk_drawable_tint set to red, all four sides end up red; adding a blue left tint
            // makes start blue.
            val leftTint = typedArray.getColor(R.styleable.VkAuthTintTextView_vk_drawable_left_tint, tint)
            val startTint = typedArray.getColor(R.styleable.VkAuthTintTextView_vk_drawable_start_tint, leftTint)
            this.startTint = startTint

            val topTint = typedArray.getColor(R.styleable.VkAuthTintTextView_vk_drawable_top_tint, tint)
            this.topTint = topTint

            val rightTint = typedArray.getColor(R.styleable.VkAuthTintTextView_vk_drawable_right_tint, tint)
            val endTint = typedArray.getColor(R.styleable.VkAuthTintTextView_vk_drawable_end_tint, rightTint)
            this.endTint = endTint

            val bottomTint = typedArray.getColor(R.styleable.VkAuthTintTextView_vk_drawable_bottom_tint, tint)
            this.bottomTint = bottomTint

            // If the attribute is missing, getString returns null and the !! throws. An unknown
            // name makes valueOf throw. Both cases fall back to SRC_ATOP. A value such as multiply
            // is upper-cased to MULTIPLY first.
            tintMode = try {
                PorterDuff.Mode.valueOf(typedArray.getString(R.styleable.VkAuthTintTextView_vk_drawable_tint_mode)!!.toUpperCase())
            } catch (e: Exception) {
                PorterDuff.Mode.SRC_ATOP
            }
        } finally {
            typedArray.recycle()
        }

        val compoundDrawables = compoundDrawables
        val compoundDrawablesRelative = compoundDrawablesRelative

        // Fall back to left/right drawables where no start/end drawable is set
        for (i in 0..2 step 2) {
            // The step visits only index 0 (left/start) and index 2 (right/end); top and bottom
            // are at the same indices in both arrays.
            if (compoundDrawablesRelative[i] == null && compoundDrawables[i] != null) {
                compoundDrawablesRelative[i] = compoundDrawables[i]
            }
        }

        // Absolute drawables are cleared before the merged set is applied, so only the relative
        // slots hold drawables for the tint helpers to read back.
        setCompoundDrawables(null, null, null, null)
        setCompoundDrawablesRelative(compoundDrawablesRelative[0], compoundDrawablesRelative[1], compoundDrawablesRelative[2], compoundDrawablesRelative[3])

        // The all-sides tint runs before the per-side ones, and each helper reads the current
        // drawables, so one side can be tinted twice.
        if (backgroundTint != 0) tintAll(backgroundTint)
        if (startTint != 0) tintStart(startTint)
        if (topTint != 0) tintTop(topTint)
        if (endTint != 0) tintEnd(endTint)
        if (bottomTint != 0) tintBottom(bottomTint)
    }

    private fun tintStart(color: Int) {
        val drawables = compoundDrawablesRelative
        setCompoundDrawablesRelative(tintDrawable(drawables[0], color), drawables[1], drawables[2], drawables[3])
    }

    private fun tintEnd(color: Int) {
        val drawables = compoundDrawablesRelative
        setCompoundDrawablesRelative(drawables[0], drawables[1], tintDrawable(drawables[2], color), drawables[3])
    }

    private fun tintAll(color: Int) {
        val drawables = compoundDrawablesRelative
        setCompoundDrawablesRelative(tintDrawable(drawables[0], color), tintDrawable(drawables[1], color), tintDrawable(drawables[2], color), tintDrawable(drawables[3], color))
    }

    private fun tintTop(color: Int) {
        val drawables = compoundDrawablesRelative
        setCompoundDrawablesRelative(drawables[0], tintDrawable(drawables[1], color), drawables[2], drawables[3])
    }

    private fun tintBottom(color: Int) {
        val drawables = compoundDrawablesRelative
        setCompoundDrawablesRelative(drawables[0], drawables[1], drawables[2], tintDrawable(drawables[3], color))
    }

    /**
     * An empty slot stays null; otherwise the drawable returned by setTintCompat goes back into
     * its slot.
     */
    private fun tintDrawable(drawable: Drawable?, color: Int): Drawable? {
        drawable ?: return null
        return drawable.setTintCompat(color, tintMode)
    }
}
