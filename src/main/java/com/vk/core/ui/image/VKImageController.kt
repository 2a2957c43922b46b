package com.vk.core.ui.image

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes

/**
 * A view that shows an image, from a url or a drawable, with the given params.
 */
interface VKImageController<T : View> {

    val view: T

    fun load(url: String?, params: ImageParams)

    fun load(drawable: Drawable?, params: ImageParams)

    data class ImageParams(
        val cornerRadius: Int = 0,
        @DrawableRes val placeholderResId: Int = 0
    )
}
