/*
 * Maps a profile's login to a domain label for logging. The result is the part after "@" when it
 * is in the allowed set, "other" when it is not, and null when it cannot be found, which also sets
 * the unknownDomain flag.
 */
package ru.pelraro.logic.content.impl;

import java.util.Set;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.data.entities.MailboxProfile;

public class DomainEvaluator implements LogEvaluator<MailboxProfile> {
    private boolean unknownDomain;
    private final Set<String> allowedDomains;

    public DomainEvaluator(Set<String> allowedDomains) {
        this.allowedDomains = allowedDomains;
    }

    public boolean isUnknownDomain() {
        return unknownDomain;
    }

    @Override
    public String evaluate(MailboxProfile value) {
        String profileDomain = null;
        if (allowedDomains != null && value != null) {
            String id = value.getLogin();
            if (id != null) {
                String[] split = id.split("@");
                // Only logins that split into exactly two parts qualify: "a@b@c" gives three parts
                // and "a@" gives one, since trailing empty strings are dropped, so both return
                // null.
                if (split.length == 2) {
                    profileDomain = split[1];
                    if (!allowedDomains.contains(profileDomain)) {
                        profileDomain = "other";
                    }
                }
            }
        }

        if (profileDomain == null) {
            // Only ever set, never cleared, so once true it stays true for this instance.
            unknownDomain = true;
        }
        return profileDomain;
    }
}
