/*
 * Declares the hooks an auth UI calls to set its landing logo and toolbar picture, create the
 * country search view, hide the country field and build avatar image controllers.
 */
package com.vk.auth.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import com.vk.internal.core.ui.search.BaseMilkshakeSearchView

interface AuthUiManager {

    fun updateLandingLogo(logoView: ImageView)
    fun getToolbarPicture(context: Context): Drawable?
    fun hideLoginPasswordToolbarPicture(context: Context): Boolean
    fun createCountriesSearchView(context: Context): BaseMilkshakeSearchView
    fun hideCountryFieldOnEnterPhone(): Boolean
    fun createAvatarImageViewController(context: Context, placeholderResId: Int): ImageViewController

    /**
     * Pairs a view with a load method, so a caller can place imageView in a layout and later pass
     * a possibly null Uri to fill it.
     */
    interface ImageViewController {
        val imageView: View

        fun load(uri: Uri?)
    }
}
