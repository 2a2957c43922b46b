/*
 * Loads the PIN screen background into the given view through PictureBackgroundLoader, with
 * R.color.bg_placeholder as the placeholder.
 */
package ru.pelraro.util.pin

import android.content.Context
import android.widget.ImageView
import com.my.mail.R
import ru.pelraro.pin.image.BackgroundImageLoader
import ru.pelraro.ui.PictureBackgroundLoader

class PinBackgroundImageLoader : BackgroundImageLoader {
    override fun loadImage(context: Context, backgroundView: ImageView) {
        // A new loader is built and started on every call.
        PictureBackgroundLoader.create(context, backgroundView, R.color.bg_placeholder).load()
    }
}
