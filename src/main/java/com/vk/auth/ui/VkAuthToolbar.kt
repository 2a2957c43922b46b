/*
 * Lays out the navigation button, title and picture in a single frame. The title and picture share
 * the centre, and setPicture makes sure only one of them is visible at a time. The button's
 * drawable and click listener are set from outside.
 */
package com.vk.auth.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StyleRes
import androidx.core.widget.TextViewCompat

/**
 * The toolbar of the auth screens: a navigation button at the start, a title, and a picture (such
 * as the app's logo) in the middle.
 */
class VkAuthToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Clearing the background leaves only the icon visible, without the default button frame.
     */
    private val navigationButton = ImageButton(context).apply { background = null }
    private val titleView = TextView(context)
    private val pictureView = ImageView(context)

    /**
     * Returns whatever setNavigationIcon last set; null if none was set.
     */
    val navigationIcon: Drawable?
        get() = navigationButton.drawable

    init {
        addView(navigationButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START or Gravity.CENTER_VERTICAL))
        // The title and picture have the same centred position and would overlap, which is why
        // setPicture hides one of them.
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(pictureView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        // Starting with the picture hidden means the title shows until setPicture receives a
        // drawable.
        pictureView.visibility = View.GONE
    }

    fun setNavigationOnClickListener(listener: OnClickListener) {
        navigationButton.setOnClickListener(listener)
    }

    fun setNavigationIcon(icon: Drawable?) {
        navigationButton.setImageDrawable(icon)
    }

    fun setTitle(title: CharSequence?) {
        // While a picture is set, the new text is stored but stays hidden.
        titleView.text = title
    }

    fun setTitleTextAppearance(@StyleRes resId: Int) {
        TextViewCompat.setTextAppearance(titleView, resId)
    }

    /**
     * Without a picture the title is shown instead.
     */
    fun setPicture(picture: Drawable?) {
        pictureView.setImageDrawable(picture)
        pictureView.visibility = if (picture != null) View.VISIBLE else View.GONE
        titleView.visibility = if (picture != null) View.GONE else View.VISIBLE
    }
}
