package ru.pelraro.ui.bottombar;

import android.view.View;

/**
 * Where the bottom bar goes when hidden, as a vertical translation.
 */
public enum HideDirection {
    /**
     * Down by the view's height, so it leaves through the bottom edge.
     */
    DOWN {
        @Override
        public float getHideDy(View view) {
            return view.getHeight();
        }
    };

    public abstract float getHideDy(View view);
}
