/*
 * Turns a profile into a log value: "false" for a null profile, otherwise its deny-personal-data
 * flag as text.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;

public class PersonalDataLogEvaluator implements LogEvaluator<MailboxProfile> {

    /**
     * Holds only the outcome of the latest evaluate call; it is true after a null profile.
     */
    private boolean denied;

    public boolean isDenied() {
        return denied;
    }

    @Override
    public String evaluate(MailboxProfile profile) {
        denied = profile == null;
        return denied ? "false" : String.valueOf(profile.isDenyPersonalDataProcessing());
    }
}
