package ru.pelraro.auth.util;

import java.util.Arrays;
import java.util.List;

/**
 * Domain part of an email address.
 */
public final class EmailDomainUtils {

    /**
     * The service's own mail domains.
     */
    private static final List<String> SUPPORTED_DOMAINS = Arrays.asList("pelraro.ru", "corp.pelraro.ru", "inbox.ru", "bk.ru", "list.ru");

    private EmailDomainUtils() {
    }

    /**
     * The text after the last '@', case kept; null for null or an address without '@'.
     */
    public static String getDomain(String email) {
        if (email == null) {
            return null;
        }
        int at = email.lastIndexOf('@');
        return at < 0 ? null : email.substring(at + 1);
    }

    /**
     * True when the login belongs to one of the service's own domains, compared ignoring case.
     */
    public static boolean isSupportedDomain(String login) {
        String domain = getDomain(login);
        return domain != null && SUPPORTED_DOMAINS.contains(domain.toLowerCase());
    }
}
