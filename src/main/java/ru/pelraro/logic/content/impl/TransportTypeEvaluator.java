/*
 * Gives the name of a profile's transport type for logging, or an empty string when the profile is
 * null.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;

public class TransportTypeEvaluator implements LogEvaluator<MailboxProfile> {
    private boolean profileMissing;

    public boolean isProfileMissing() {
        return profileMissing;
    }

    @Override
    public String evaluate(MailboxProfile value) {
        if (value == null) {
            // Set only on null input and never cleared, so it stays true for later calls.
            profileMissing = true;
            return "";
        }
        return value.getTransportType().name();
    }
}
