/*
 * Turns the current profile's thread setting into the string "true" or "false" for logging, and
 * records whether a profile was found.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class CurrentProfileThreadsEvaluator implements LogEvaluator<String> {
    private final Context context;

    private boolean profileMissing;

    public CurrentProfileThreadsEvaluator(Context context) {
        this.context = context;
    }

    public boolean isProfileMissing() {
        return profileMissing;
    }

    @Override
    public String evaluate(String value) {
        MailboxProfile profile = CommonDataManager.from(context).getCurrentProfile().getProfile();
        // Overwritten on every call, so isProfileMissing reflects only the latest evaluation; a
        // missing profile yields "false".
        profileMissing = profile == null;
        return profileMissing || !ThreadPreferenceActivity.isThreadsEnabled(context, profile) ? "false" : "true";
    }
}
