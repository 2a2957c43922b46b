package com.vk.superapp.bridges

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import com.vk.core.ui.image.VKImageController
import io.reactivex.Single

/**
 * The host app's image loading: views that show an image by url, and plain bitmap loads.
 */
interface SuperappUiImageBridge {

    val factory: Factory

    val loader: Loader

    interface Factory {
        fun create(context: Context): VKImageController<View>
    }

    interface Loader {
        fun loadBitmap(url: String): Single<Bitmap>
    }
}
