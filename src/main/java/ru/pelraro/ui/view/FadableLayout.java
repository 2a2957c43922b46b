/*
 * A FrameLayout that draws its children into an offscreen layer and then masks the top
 * fadeDistance pixels with a vertical alpha gradient, running from transparent at the top edge to
 * opaque at fadeDistance. setFadeDistance only stores the value and applyFade builds the gradient
 * and redraws, so the two are called in that order. fadeIn and fadeOut animate the alpha of the
 * whole view, separately from the edge fade.
 */
package ru.pelraro.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout whose content fades out toward its top edge over the fade distance, and that can fade
 * in and out as a whole.
 */
public class FadableLayout extends FrameLayout {

    private static final long FADE_DURATION = 200L;

    private final Paint fadePaint = new Paint();
    private int fadeDistance;

    public FadableLayout(Context context) {
        this(context, null);
    }

    public FadableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FadableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // DST_IN keeps the drawn children only where the paint is opaque, scaling their alpha by
        // the gradient's alpha.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Takes effect at applyFade.
     */
    public void setFadeDistance(int fadeDistance) {
        // Negative distances are clamped to 0, which turns the fade off in dispatchDraw.
        this.fadeDistance = Math.max(0, fadeDistance);
    }

    public void applyFade() {
        fadePaint.setShader(fadeDistance == 0 ? null
                : new LinearGradient(0, 0, 0, fadeDistance, 0x00000000, 0xFF000000, Shader.TileMode.CLAMP));
        invalidate();
    }

    public void clearFade() {
        setFadeDistance(0);
        applyFade();
    }

    public void fadeIn() {
        animate().alpha(1f).setDuration(FADE_DURATION).start();
    }

    public void fadeOut() {
        animate().alpha(0f).setDuration(FADE_DURATION).start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (fadeDistance == 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The layer isolates the children, so DST_IN masks only them and not whatever was drawn
        // beneath this view.
        int save = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.dispatchDraw(canvas);
        // Clamped to the height. With fadeDistance 200 on a 120 px tall view, only 120 px are
        // masked, and the gradient reaches about 60% opacity at the bottom edge.
        canvas.drawRect(0, 0, getWidth(), Math.min(fadeDistance, getHeight()), fadePaint);
        canvas.restoreToCount(save);
    }
}
