package ru.pelraro.ui.fragments.utils;

import android.app.Activity;

/**
 * Runs a screen's action (a back press, opening another screen) while the screen is still there:
 * for an activity that is finishing or gone, the action is dropped.
 */
public final class ActionDispatcher {

    private final Activity activity;
    private Runnable action;

    private ActionDispatcher(Activity activity) {
        this.activity = activity;
    }

    public static ActionDispatcher create(Activity activity) {
        return new ActionDispatcher(activity);
    }

    public static ActionDispatcher of(Activity activity) {
        return create(activity);
    }

    public ActionDispatcher setAction(Runnable action) {
        this.action = action;
        return this;
    }

    public ActionDispatcher dispatch(Runnable action) {
        return setAction(action);
    }

    public void execute() {
        if (action != null && activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            action.run();
        }
    }
}
