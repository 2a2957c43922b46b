package ru.pelraro.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The root view of the snackbar layout that BaseSnackBarUpdater inflates, moves and binds.
 */
public class BaseMailSnackBarLayout extends LinearLayout {

    public BaseMailSnackBarLayout(Context context) {
        super(context);
    }

    public BaseMailSnackBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
