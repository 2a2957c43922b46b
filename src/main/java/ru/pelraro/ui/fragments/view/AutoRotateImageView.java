package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that turns its image by the rotation the picture was taken with (0, 90, 180 or
 * 270 degrees). In the MATRIX scale type the turned image fills the view, centred and cropped.
 */
public class AutoRotateImageView extends AppCompatImageView {

    private int imageRotation;

    public AutoRotateImageView(Context context) {
        super(context);
    }

    public AutoRotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoRotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getImageRotation() {
        return imageRotation;
    }

    public void setImageRotation(int imageRotation) {
        this.imageRotation = imageRotation;
        updateMatrix();
    }

    /**
     * Readies a new thumbnail to turn its pictures: the MATRIX scale type, in which the turned
     * picture fills the view.
     */
    public void prepare() {
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Clears the image and its rotation, as for a new or reused view.
     */
    public void reset() {
        imageRotation = 0;
        setImageDrawable(null);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        updateMatrix();
        return changed;
    }

    private void updateMatrix() {
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (getScaleType() != ScaleType.MATRIX || drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        boolean sideways = imageRotation == 90 || imageRotation == 270;
        int imageWidth = sideways ? drawable.getIntrinsicHeight() : drawable.getIntrinsicWidth();
        int imageHeight = sideways ? drawable.getIntrinsicWidth() : drawable.getIntrinsicHeight();
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        float scale = Math.max((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
        Matrix matrix = new Matrix();
        matrix.postTranslate(-drawable.getIntrinsicWidth() / 2f, -drawable.getIntrinsicHeight() / 2f);
        matrix.postRotate(imageRotation);
        matrix.postScale(scale, scale);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
        setImageMatrix(matrix);
    }
}
