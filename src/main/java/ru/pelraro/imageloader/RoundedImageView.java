package ru.pelraro.imageloader;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import ru.pelraro.uikit.view.RecyclingImageView;

/**
 * An image shown in a circle once set up. Unless recycling is disabled, the view lets go of its
 * image when it leaves the window (as every RecyclingImageView does: the address book's rows are
 * read as both), so a list's off-screen rows hold no pictures.
 */
public class RoundedImageView extends RecyclingImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clips the image to the largest circle the view holds and fills it.
     */
    public void setup() {
        setScaleType(ScaleType.CENTER_CROP);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                int size = Math.min(view.getWidth(), view.getHeight());
                int left = (view.getWidth() - size) / 2;
                int top = (view.getHeight() - size) / 2;
                outline.setOval(left, top, left + size, top + size);
            }
        });
        setClipToOutline(true);
    }
}
