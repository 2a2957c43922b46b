package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows one picture whole, centred in the view (a viewer's image). A picture decoded smaller than
 * its file (by a sample size) is shown the same way, scaled to the view.
 */
public class ImageTransformerView extends AppCompatImageView {

    public ImageTransformerView(Context context) {
        this(context, null);
    }

    public ImageTransformerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    public void setDrawable(Drawable drawable, int sampleSize) {
        setDrawable(drawable);
    }

    /**
     * Back to the picture shown whole and centred.
     */
    public void restore() {
        setScaleType(ScaleType.FIT_CENTER);
        setImageMatrix(null);
    }
}
