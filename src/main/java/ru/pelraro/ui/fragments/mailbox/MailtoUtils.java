package ru.pelraro.ui.fragments.mailbox;

import android.net.Uri;

/**
 * Reads mailto: links of a letter's text.
 */
public final class MailtoUtils {

    private static final String SCHEME = "mailto:";

    private MailtoUtils() {
    }

    /**
     * The link as "mailto:" and its decoded addresses, without its header fields (?subject=...);
     * null for a link that is no mailto: link.
     */
    public static String toMailtoUrl(String link) {
        if (link == null || !link.regionMatches(true, 0, SCHEME, 0, SCHEME.length())) {
            return null;
        }
        String addresses = link.substring(SCHEME.length());
        int query = addresses.indexOf('?');
        if (query >= 0) {
            addresses = addresses.substring(0, query);
        }
        return SCHEME + Uri.decode(addresses);
    }
}
