/*
 * Gives the auth flow client-specific UI choices. The toolbar shows a logo tinted with the theme's
 * primary button colour, the landing logo is hidden, and the country field on the phone screen is
 * hidden. Avatars load through Glide.
 */
package com.vk.auth.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.vk.auth.DefaultAuthUiManager
import com.vk.auth.client.R
import com.vk.palette.VkThemeHelperBase

open class VkClientAuthUiManager(val uiInfo: VkClientUiInfo) : DefaultAuthUiManager() {
    override fun getToolbarPicture(context: Context): Drawable? {
        // The drawable is mutated before tinting so other users of the resource keep their colour.
        // A null drawable skips the tint and is returned as null.
        return ContextCompat.getDrawable(context, R.drawable.vk_ic_vk_connect_logo_20)?.apply {
            mutate()
            DrawableCompat.setTint(this, VkThemeHelperBase.resolveColor(context, R.attr.vk_button_primary_background))
        }
    }

    override fun updateLandingLogo(logoView: ImageView) {
        logoView.isVisible = false
    }

    /**
     * A fresh ImageView is built from the context for each call, so every controller owns its own
     * view.
     */
    override fun createAvatarImageViewController(context: Context, placeholderResId: Int): AuthUiManager.ImageViewController {
        return GlideImageController(ImageView(context), placeholderResId)
    }

    override fun hideCountryFieldOnEnterPhone(): Boolean {
        return true
    }

    private class GlideImageController(imageView: ImageView, placeholderResId: Int) : DefaultAuthUiManager.ImageViewControllerImpl(imageView, placeholderResId) {
        /**
         * Glide ties the request to the view's lifecycle. The image is centre-cropped, and
         * placeholderResId is shown both while loading and on failure.
         */
        override fun load(uri: Uri?) {
            Glide.with(imageView)
                .load(uri)
                .centerCrop()
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .into(imageView)
        }
    }
}
