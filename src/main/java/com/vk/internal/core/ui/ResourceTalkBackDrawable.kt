/*
 * Holds image, description and tint resource ids, and applies them to an ImageView so the image
 * has an accessible description.
 */
package com.vk.internal.core.ui

import android.widget.ImageView
import com.vk.palette.VkThemeHelperBase

internal data class ResourceTalkBackDrawable(
    private val drawableRes: Int,
    private val contentDescriptionRes: Int,
    private val tintResId: Int
) : TalkBackDrawable {

    override fun applyToView(imageView: ImageView) {
        // A zero tint id means no tint, so the plain resource is set.
        if (tintResId != 0) {
            VkThemeHelperBase.setDynamicImageDrawable(imageView, drawableRes, tintResId)
        } else {
            imageView.setImageResource(drawableRes)
        }
        imageView.contentDescription = imageView.context.getString(contentDescriptionRes)
    }
}
