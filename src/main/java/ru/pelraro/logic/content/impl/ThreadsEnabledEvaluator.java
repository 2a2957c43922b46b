/*
 * Reports "true" or "false" for whether threads are enabled for a given profile, and records
 * whether that profile was null. The flag is overwritten on each call, so it describes only the
 * latest evaluation.
 */
package ru.pelraro.logic.content.impl;

import android.content.Context;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

public class ThreadsEnabledEvaluator implements LogEvaluator<MailboxProfile> {
    private boolean profileMissing;

    private final Context context;

    public ThreadsEnabledEvaluator(Context context) {
        this.context = context;
    }

    public boolean isProfileMissing() {
        return profileMissing;
    }

    @Override
    public String evaluate(MailboxProfile value) {
        profileMissing = value == null;
        // A null profile yields "false" without consulting the thread setting.
        return profileMissing || !ThreadPreferenceActivity.isThreadsEnabled(context, value) ? "false" : "true";
    }
}
