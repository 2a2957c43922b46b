package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;

/**
 * The screen a list fragment fills: going back closes it, and it is the root screen when it is
 * the first of its task (nothing lies under it to go back to).
 */
public class ScreenHost {

    private final Activity activity;

    public ScreenHost(Activity activity) {
        this.activity = activity;
    }

    public void goBack() {
        activity.finish();
    }

    public boolean isRootScreen() {
        return activity.isTaskRoot();
    }
}
