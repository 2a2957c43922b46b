package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

/**
 * The picture of an attachment page in the attachments gallery.
 */
public class AttachImageView extends ImageTransformerView {

    public AttachImageView(Context context) {
        super(context);
    }

    public AttachImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
