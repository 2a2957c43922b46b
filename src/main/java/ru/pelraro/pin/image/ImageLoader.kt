package ru.pelraro.pin.image

import android.content.Context
import android.widget.ImageView

/**
 * Puts the picture behind a PIN screen into its background view.
 */
interface ImageLoader {
    fun loadImage(context: Context, backgroundView: ImageView)
}
