package ru.pelraro.uikit.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets a view be swiped away sideways: the view follows the finger, and once it has moved by more
 * than a third of its width it is reported dismissed; a shorter move puts it back. A touch that
 * doesn't move past the touch slop is left to the view, so its clicks still work.
 */
public class DismissTouchListener implements View.OnTouchListener {

    public interface DismissCallback {
        void onDismiss();
    }

    private final int touchSlop;
    private final DismissCallback callback;
    private float downX;
    private boolean swiping;

    public DismissTouchListener(Context context, DismissCallback callback) {
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                swiping = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getRawX() - downX;
                if (!swiping && Math.abs(deltaX) > touchSlop) {
                    swiping = true;
                    MotionEvent cancelEvent = MotionEvent.obtain(event);
                    cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                    view.onTouchEvent(cancelEvent);
                    cancelEvent.recycle();
                }
                if (swiping) {
                    view.setTranslationX(deltaX);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!swiping) {
                    return false;
                }
                swiping = false;
                float moved = event.getRawX() - downX;
                view.setTranslationX(0);
                if (event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(moved) > view.getWidth() / 3f) {
                    callback.onDismiss();
                }
                return true;
            default:
                return false;
        }
    }
}
