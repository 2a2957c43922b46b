/*
 * Handles a view's own touches so it can be swiped sideways. A down event starts a VelocityTracker
 * and remembers the raw x. Moves past the touch slop become a swipe that translates the view and
 * stops the parent from intercepting. The up event then either slides the view out with a fade or
 * slides it back. Down events return false, so the view's own handling of the gesture runs until a
 * swipe begins. Nothing here resets the translation or alpha of a dismissed view.
 */
package ru.pelraro.ui.statusbar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a view be swiped sideways off the screen. Released past a third of its width, or flung
 * sideways, it slides out and the listener hears onDismiss; otherwise it slides back.
 */
public class SwipeDismissListener implements View.OnTouchListener {

    public interface DismissListener {
        void onDismiss();
    }

    private static final long ANIMATION_TIME = 200L;

    private final DismissListener listener;
    private final int touchSlop;
    private final int minFlingVelocity;
    private float downX;
    private boolean swiping;
    private VelocityTracker velocityTracker;

    public SwipeDismissListener(Context context, DismissListener listener) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.listener = listener;
        this.touchSlop = configuration.getScaledTouchSlop();
        // Sixteen times the platform's minimum fling speed. With the usual 50 dp/s minimum at
        // density 2, that is 100 × 16 = 1600 px/s.
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
    }

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the view moves under the finger; view-relative
                // x would shift with its own translation.
                downX = event.getRawX();
                swiping = false;
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                // With no down seen, or after finishTracking, velocityTracker is null and the rest
                // of the gesture is ignored.
                if (velocityTracker == null) {
                    return false;
                }
                velocityTracker.addMovement(event);
                float deltaX = event.getRawX() - downX;
                if (!swiping && Math.abs(deltaX) > touchSlop) {
                    swiping = true;
                    // Once swiping starts, the parent, such as a scrolling list, can no longer
                    // take the gesture away.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (swiping) {
                    // deltaX is measured from the down point, so the view jumps by the slop
                    // distance on the first swiping move instead of starting from zero.
                    view.setTranslationX(deltaX);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (velocityTracker == null) {
                    return false;
                }
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
                float velocityX = velocityTracker.getXVelocity();
                float totalX = event.getRawX() - downX;
                boolean wasSwiping = swiping;
                // Worked case: a 300 px wide view released 120 px to the right is dismissed, since
                // 120 > 100. Released at 60 px, it is dismissed only if the x velocity is above
                // minFlingVelocity and also points right. A fast fling back toward the start does
                // not count.
                boolean dismiss = swiping && (Math.abs(totalX) > view.getWidth() / 3f
                        || (Math.abs(velocityX) > minFlingVelocity && Math.signum(velocityX) == Math.signum(totalX)));
                // wasSwiping was saved above because this call resets swiping.
                finishTracking();
                // The view slides a full width in the direction of travel while fading, and
                // onDismiss runs only when that animation ends.
                if (dismiss) {
                    view.animate()
                            .translationX(Math.signum(totalX) * view.getWidth())
                            .alpha(0f)
                            .setDuration(ANIMATION_TIME)
                            .withEndAction(listener::onDismiss)
                            .start();
                } else if (wasSwiping) {
                    view.animate().translationX(0f).setDuration(ANIMATION_TIME).start();
                }
                // The up event is consumed only for a swipe, so the up of a plain tap still
                // reaches the view as a click.
                return wasSwiping;
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    view.animate().translationX(0f).setDuration(ANIMATION_TIME).start();
                }
                finishTracking();
                return false;
            default:
                return false;
        }
    }

    private void finishTracking() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        swiping = false;
    }
}
