package ru.pelraro.uikit.utils;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Widens the area in which a view takes touches, through a TouchDelegate on its parent.
 */
public final class TouchAreaUtil {

    private TouchAreaUtil() {
    }

    /**
     * Grows the view's touch area by extraPx on every side, once the parent has laid it out.
     */
    public static void expandTouchArea(final View view, final int extraPx) {
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect area = new Rect();
                view.getHitRect(area);
                area.inset(-extraPx, -extraPx);
                parent.setTouchDelegate(new TouchDelegate(area, view));
            }
        });
    }

    /**
     * Takes the widened area away again.
     */
    public static void resetTouchArea(View view) {
        View parent = (View) view.getParent();
        if (parent != null) {
            parent.setTouchDelegate(null);
        }
    }
}
