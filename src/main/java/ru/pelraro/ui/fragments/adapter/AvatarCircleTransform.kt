/*
 * Wraps a loaded avatar bitmap in an AvatarDrawable with square bounds set by avatar_plate_size,
 * so each plate avatar gets the same area whatever the bitmap's size.
 */
package ru.pelraro.ui.fragments.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.my.mail.R
import ru.pelraro.imageloader.ImageViewTarget
import ru.pelraro.ui.fragments.view.AvatarDrawable

internal class AvatarCircleTransform(private val view: ImageView) : ImageViewTarget.BitmapTransform {
    override fun transform(bitmap: Bitmap): Drawable {
        // Half the bitmap width goes in as the float argument, e.g. 48f for a 96-pixel-wide
        // bitmap.
        val avatarDrawable = AvatarDrawable(bitmap, (bitmap.getWidth() / 2).toFloat())
        val imageSize: Int = view.getResources().getDimensionPixelSize(R.dimen.avatar_plate_size)
        avatarDrawable.setBounds(0, 0, imageSize, imageSize)
        return avatarDrawable
    }
}
