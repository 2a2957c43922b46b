package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A picture drawn blurred: a small copy of it (an eighth of each side, averaged by filtering) is
 * stretched back over the bounds with filtering, which smooths it out. Its intrinsic size is the
 * one set, else the picture's.
 */
public class BlurDrawable extends BitmapDrawable {

    private static final int DOWNSCALE = 8;

    private int width = -1;

    private int height = -1;

    private int fullWidth;

    private int fullHeight;

    private BlurDrawable(Context context, Bitmap blurred) {
        super(context.getResources(), blurred);
        setFilterBitmap(true);
    }

    public static BlurDrawable create(Context context, Bitmap bitmap) {
        int width = Math.max(1, bitmap.getWidth() / DOWNSCALE);
        int height = Math.max(1, bitmap.getHeight() / DOWNSCALE);
        BitmapDrawable full = new BitmapDrawable(context.getResources(), bitmap);
        BlurDrawable drawable = new BlurDrawable(context, Bitmap.createScaledBitmap(bitmap, width, height, true));
        drawable.fullWidth = full.getIntrinsicWidth();
        drawable.fullHeight = full.getIntrinsicHeight();
        return drawable;
    }

    public void setSize(int height, int width) {
        this.height = height;
        this.width = width;
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return width >= 0 ? width : fullWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return height >= 0 ? height : fullHeight;
    }
}
