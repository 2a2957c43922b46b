package ru.pelraro.logic.content;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

/**
 * Access check for work that touches an activity's views or fragments: passes only while the
 * activity is resumed; the refused request is run again once it resumes.
 */
public class ActivityAccess {

    private final FragmentActivity activity;

    public ActivityAccess(FragmentActivity activity) {
        this.activity = activity;
    }

    public void check() throws NotResumedException {
        if (activity == null || !activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            throw new NotResumedException();
        }
    }

    public static class NotResumedException extends AccessibilityException {
    }
}
