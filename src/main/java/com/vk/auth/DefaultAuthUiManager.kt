package com.vk.auth

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.vk.auth.main.AuthUiManager
import com.vk.internal.core.ui.search.BaseMilkshakeSearchView

/**
 * AuthUiManager with the plain defaults: no landing logo and no toolbar picture, the country field
 * shown, and avatars set straight from their uri.
 */
open class DefaultAuthUiManager : AuthUiManager {

    override fun updateLandingLogo(logoView: ImageView) {
    }

    override fun getToolbarPicture(context: Context): Drawable? = null

    override fun hideLoginPasswordToolbarPicture(context: Context): Boolean = false

    override fun createCountriesSearchView(context: Context): BaseMilkshakeSearchView = BaseMilkshakeSearchView(context)

    override fun hideCountryFieldOnEnterPhone(): Boolean = false

    override fun createAvatarImageViewController(context: Context, placeholderResId: Int): AuthUiManager.ImageViewController =
        ImageViewControllerImpl(ImageView(context), placeholderResId)

    /**
     * Shows the placeholder while there is no uri.
     */
    open class ImageViewControllerImpl(override val imageView: ImageView, protected val placeholderResId: Int) : AuthUiManager.ImageViewController {
        override fun load(uri: Uri?) {
            if (uri == null) imageView.setImageResource(placeholderResId) else imageView.setImageURI(uri)
        }
    }
}
