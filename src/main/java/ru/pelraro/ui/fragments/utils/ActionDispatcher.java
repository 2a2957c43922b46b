package ru.pelraro.ui.fragments.utils;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Runs a screen action (a back press, a dialog, a new screen) only while its activity can still take
 * it: not once the activity is finishing, destroyed or has saved its fragments' state, when fragment
 * transactions and back handling would throw.
 */
public class ActionDispatcher {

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

    /**
     * Runs the action now when the activity can take it.
     *
     * @return whether the action ran
     */
    public boolean execute() {
        if (action == null || activity == null || !canRun()) {
            return false;
        }
        action.run();
        return true;
    }

    private boolean canRun() {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return !(activity instanceof FragmentActivity)
                || !((FragmentActivity) activity).getSupportFragmentManager().isStateSaved();
    }
}
