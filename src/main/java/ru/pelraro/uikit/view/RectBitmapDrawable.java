/*
 * Bitmap drawable that draws a subclass-chosen region of its bitmap, scaled into a destination
 * rectangle. draw asks getSourceRect for the region and getDestRect for the target, which by
 * default fills the drawable bounds starting at 0,0.
 */
package ru.pelraro.uikit.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

public abstract class RectBitmapDrawable extends BitmapDrawable {

    protected RectBitmapDrawable(Bitmap image, Resources resources) {
        super(resources, image);

        int min = Math.max(image.getHeight(), image.getWidth());
    }

    protected abstract Rect getSourceRect();

    protected RectF getDestRect() {
        return new RectF(0,0, getBounds().width(),getBounds().height());
    }

    @Override
    public void draw(Canvas canvas) {
        Rect srcRect = getSourceRect();
        RectF destRect = getDestRect();
        canvas.drawBitmap(getBitmap(), srcRect, destRect, getPaint());
    }
}
