package ru.pelraro.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard (the visible frame shrinking by more than a
 * quarter of the screen) and tells its listener when the keyboard comes up or goes away.
 */
public class ProgressController implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Told when the keyboard is shown or hidden; the restore-password link of a sign-in screen
     * hides while the keyboard is up and comes back with it gone.
     */
    public interface KeyboardListener {
        void onKeyboardShown();

        void onKeyboardHidden();

        default void hideRestorePassword() {
        }

        default void showRestorePassword() {
        }
    }

    private final View root;
    private final Rect frame = new Rect();
    private KeyboardListener listener;
    private boolean keyboardShown;

    private ProgressController(View root) {
        this.root = root;
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static ProgressController create(Activity activity) {
        return new ProgressController(activity.getWindow().getDecorView());
    }

    /**
     * A null listener stops the reports.
     */
    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public void release() {
        listener = null;
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        root.getWindowVisibleDisplayFrame(frame);
        int height = root.getRootView().getHeight();
        boolean shown = height > 0 && height - frame.height() > height / 4;
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        KeyboardListener target = listener;
        if (target == null) {
            return;
        }
        if (shown) {
            target.onKeyboardShown();
            target.hideRestorePassword();
        } else {
            target.onKeyboardHidden();
            target.showRestorePassword();
        }
    }
}
