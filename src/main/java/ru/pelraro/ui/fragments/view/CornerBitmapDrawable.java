package ru.pelraro.ui.fragments.view;

import android.graphics.Bitmap;

/**
 * A bitmap drawn with rounded corners: the avatar's drawable (AvatarDrawable) under the name the
 * attachments gallery gives it.
 */
public class CornerBitmapDrawable extends AvatarDrawable {

    public CornerBitmapDrawable(Bitmap bitmap, float cornerRadius) {
        super(bitmap, cornerRadius);
    }
}
