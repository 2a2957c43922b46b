/*
 * Draws one string with a Paint the caller passes in and that is not copied, so alpha and colour
 * filter changes land in that shared Paint and reach every other user of it.
 */
package ru.pelraro.ui.fragments.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A letter drawn with the given paint from the left edge of the bounds, centred vertically.
 */
public class LetterDrawable extends Drawable {

    private final String mLetter;
    private final Paint mPaint;

    public LetterDrawable(String letter, Paint paint) {
        mLetter = letter;
        mPaint = paint;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The ascent is negative, so this places the glyphs' middle on the bounds' middle: with
        // centre 50, ascent -30 and descent 10 the baseline is 50 - (-20)/2 = 60, and the text
        // spans 30 to 70.
        float baseline = bounds.exactCenterY() - (mPaint.descent() + mPaint.ascent()) / 2;
        canvas.drawText(mLetter, bounds.left, baseline, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the paint's alpha, since only the glyphs are painted
        // and the rest of the bounds stays see-through.
        return PixelFormat.TRANSLUCENT;
    }
}
