/*
 * Drives an android.widget.Scroller from Choreographer frames. startScroll or fling sets up the
 * Scroller and posts this object as a frame callback. Each doFrame advances the Scroller and
 * passes its current position to the callback, then posts itself again while the Scroller is
 * unfinished, so positions arrive once per frame until the end. The scheduled flag keeps at most
 * one post pending, and abortAnimation stops the Scroller and removes that post.
 */
package ru.pelraro.ui.scroller;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.Choreographer;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * Runs a Scroller frame by frame and hands each position to its callback, until it finishes or is
 * aborted.
 */
public class ViewScroller implements Choreographer.FrameCallback {

    public interface Callback {
        void onScrollTo(int scrollX, int scrollY);
    }

    private final Scroller scroller;
    private final Callback callback;
    private final float deceleration;
    private boolean scheduled;

    public ViewScroller(Context context, Callback callback) {
        this.scroller = new Scroller(context);
        this.callback = callback;
        // The deceleration Scroller flings with, in px/s²: gravity in inches times the screen's
        // pixels per inch times the scroll friction.
        float ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        // 39.37 converts metres to inches. At density 2 (320 ppi) with the platform's default
        // friction of 0.015, this gives about 9.81 × 39.37 × 320 × 0.015 ≈ 1853 px/s².
        this.deceleration = SensorManager.GRAVITY_EARTH * 39.37f * ppi * ViewConfiguration.getScrollFriction();
    }

    public float getDeceleration() {
        return deceleration;
    }

    public void startScroll(int startX, int startY, int dx, int dy) {
        scroller.startScroll(startX, startY, dx, dy);
        schedule();
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        schedule();
    }

    public boolean isFinished() {
        return scroller.isFinished();
    }

    public void abortAnimation() {
        scroller.abortAnimation();
        if (scheduled) {
            Choreographer.getInstance().removeFrameCallback(this);
            scheduled = false;
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Cleared first because this posted callback has now been consumed; otherwise schedule
        // would take a post as still pending and never post again.
        scheduled = false;
        // computeScrollOffset returns false once the Scroller had already finished, so no extra
        // position is sent after the last one.
        if (scroller.computeScrollOffset()) {
            callback.onScrollTo(scroller.getCurrX(), scroller.getCurrY());
            if (!scroller.isFinished()) {
                schedule();
            }
        }
    }

    private void schedule() {
        if (!scheduled) {
            scheduled = true;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
