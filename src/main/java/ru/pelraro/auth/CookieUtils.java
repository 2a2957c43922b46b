package ru.pelraro.auth;

import ru.pelraro.serverapi.MailCookie;

/**
 * Cookies of an account's session for requests that carry it themselves (not through the web
 * views' cookie store).
 */
public final class CookieUtils {

    private CookieUtils() {
    }

    /**
     * The session cookie (Mpop, as the web views get it) with the account's stored token, for the
     * domain of its account type, in the cookie string form of MailCookie.
     */
    public static String buildCookieHeader(String token, String cookieDomain) {
        return new MailCookie("Mpop", token, cookieDomain, false, false).toCookieString();
    }
}
