/*
 * Pairs an image with a spoken description for an ImageView; create builds the resource-id-backed
 * implementation.
 */
package com.vk.internal.core.ui

import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

interface TalkBackDrawable {
    fun applyToView(imageView: ImageView)

    companion object {
        fun create(
            @DrawableRes drawableRes: Int,
            @StringRes contentDescription: Int,
            tintResId: Int = 0
        ): TalkBackDrawable {
            // A default tint id of 0 leaves the image untinted.
            return ResourceTalkBackDrawable(drawableRes, contentDescription, tintResId)
        }
    }
}
