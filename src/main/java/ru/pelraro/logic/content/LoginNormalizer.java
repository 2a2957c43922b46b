package ru.pelraro.logic.content;

import java.util.Locale;

/**
 * Brings a login to the form that configured login patterns are matched against: trimmed and in
 * lower case; a missing login reads as empty.
 */
public final class LoginNormalizer {

    private LoginNormalizer() {
    }

    public static String normalize(String login) {
        return login == null ? "" : login.trim().toLowerCase(Locale.ROOT);
    }
}
