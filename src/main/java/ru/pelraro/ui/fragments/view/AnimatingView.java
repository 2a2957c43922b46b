package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture an attachment page animates while it opens (its placeholder); tells a listener when
 * its size changes, since the animation's end rect follows it.
 */
public class AnimatingView extends AppCompatImageView {

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }

    @Nullable
    private OnSizeChangedListener sizeChangedListener;

    public AnimatingView(Context context) {
        super(context);
    }

    public AnimatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    public void setOnSizeChangedListener(@Nullable OnSizeChangedListener listener) {
        sizeChangedListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
        }
    }
}
