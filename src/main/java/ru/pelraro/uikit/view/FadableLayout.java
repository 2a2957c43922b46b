/*
 * Draws its children and then, after showFade, paints a gradient over the top fadeHeight pixels,
 * from translucent black at the edge to transparent below. Each setter invalidates, so the next
 * draw picks up the change.
 */
package ru.pelraro.uikit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame that can draw a shadow fading down from its top edge over its children (under a
 * backdrop or a toolbar that covers the content).
 */
public class FadableLayout extends FrameLayout {

    private static final int SHADOW_COLOR = 0x33000000;

    private final Paint fadePaint = new Paint();
    private int fadeHeight;
    private boolean fadeShown;

    public FadableLayout(Context context) {
        this(context, null);
    }

    public FadableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // The default is 8 dp in pixels; at density 2.0 that is 16 px.
        fadeHeight = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setFadeHeight(int fadeHeight) {
        this.fadeHeight = fadeHeight;
        invalidate();
    }

    public void showFade() {
        fadeShown = true;
        invalidate();
    }

    public void hideFade() {
        fadeShown = false;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first so that the shadow lies on top of them.
        super.dispatchDraw(canvas);
        // A height of zero or less draws nothing, so the gradient never spans zero pixels.
        if (fadeShown && fadeHeight > 0) {
            // The shader is rebuilt on every draw, so a new fadeHeight needs no other bookkeeping.
            fadePaint.setShader(new LinearGradient(0, 0, 0, fadeHeight, SHADOW_COLOR, 0, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), fadeHeight, fadePaint);
        }
    }
}
