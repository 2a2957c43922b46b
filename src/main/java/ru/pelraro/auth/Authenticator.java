package ru.pelraro.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

import ru.pelraro.MailApplication;

/**
 * The app's entry to its accounts: the account manager wrapper the application holds, the kinds
 * of sign-in an account was made with and the intent that opens the login screen.
 */
public final class Authenticator {

    private static volatile boolean debugEnabled;

    private Authenticator() {
    }

    /**
     * How an account signed in; stored by name in the account's "type" user data.
     */
    public enum Type {
        DEFAULT,
        OAUTH,
        SMS,
        VK_CONNECT,
        OUTLOOK_OAUTH,
        YAHOO_OAUTH,
        YANDEX_OAUTH;

        public static Type getDefaultType() {
            return DEFAULT;
        }
    }

    /**
     * The account types this authenticator serves, with the domain their session cookies are set for.
     */
    public enum ValidAccountTypes {
        MAIL_RU("com.my.mail", "localhost"),
        MY_COM("com.my.mail.mycom", "localhost");

        private final String value;
        private final String cookieDomain;

        ValidAccountTypes(String value, String cookieDomain) {
            this.value = value;
            this.cookieDomain = cookieDomain;
        }

        public String getValue() {
            return value;
        }

        public String getCookieDomain() {
            return cookieDomain;
        }

        /**
         * Null for an unknown or null value.
         */
        public static ValidAccountTypes getEnumByValue(String value) {
            for (ValidAccountTypes type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    /**
     * Writes the authenticator's options into the bundle passed to the account manager.
     */
    public static class AccountParamsBuilder {

        private final Bundle params;

        public AccountParamsBuilder(Bundle params) {
            this.params = params;
        }

        public AccountParamsBuilder setLoginPattern(Pattern pattern) {
            params.putString("login_pattern", pattern == null ? null : pattern.pattern());
            return this;
        }

        public AccountParamsBuilder setDomainPattern(Pattern pattern) {
            params.putString("domain_pattern", pattern == null ? null : pattern.pattern());
            return this;
        }
    }

    public static class EmailValidator {

        public static boolean isValid(CharSequence text) {
            return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
        }
    }

    /**
     * The sign-in type stored by name for the login (its "type" user data); DEFAULT without one.
     */
    public static Type resolveType(String login, String storedType) {
        return storedType == null ? Type.getDefaultType() : Type.valueOf(storedType);
    }

    /**
     * The sign-in type for a login typed in: the stored type when there is one; else OUTLOOK_OAUTH
     * for a Microsoft mail login, OAUTH for a login of the given domains (the domains that sign in
     * through their own OAuth), DEFAULT (login and password) for the rest.
     */
    public static Type getTypeByLogin(String login, String storedType, java.util.Collection<String> oauthDomains) {
        if (storedType != null) {
            return Type.valueOf(storedType);
        }
        if (LoginMatcher.matches(login)) {
            return Type.OUTLOOK_OAUTH;
        }
        int at = login == null ? -1 : login.lastIndexOf('@');
        if (at >= 0 && oauthDomains != null) {
            String domain = login.substring(at + 1).trim();
            for (String oauthDomain : oauthDomains) {
                if (domain.equalsIgnoreCase(oauthDomain)) {
                    return Type.OAUTH;
                }
            }
        }
        return Type.getDefaultType();
    }

    /**
     * The sign-in type for a login on a login screen: the stored type when there is one; a login
     * the pattern names (OAuth suppressed) signs in with its password; else OUTLOOK_OAUTH for a
     * Microsoft mail login and DEFAULT for the rest.
     */
    public static Type getAccountType(String login, String storedType, Pattern suppressedOauth) {
        if (storedType != null) {
            return Type.valueOf(storedType);
        }
        if (login != null && suppressedOauth != null && suppressedOauth.matcher(login.trim()).matches()) {
            return Type.getDefaultType();
        }
        return LoginMatcher.matches(login) ? Type.OUTLOOK_OAUTH : Type.getDefaultType();
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    /**
     * Screenshots of the sign-in screens are blocked unless debugging is on.
     */
    public static boolean isScreenCaptureAllowed() {
        return debugEnabled;
    }

    /**
     * The authenticator a sign-in strategy signs accounts in for.
     */
    public interface AuthenticatorVisitor {
    }

    /**
     * Logins of the Microsoft mail services, which sign in through their OAuth.
     */
    public static class LoginMatcher {

        private static final Pattern OUTLOOK = Pattern.compile(
                "^[^@\\s]+@(outlook|hotmail|live|msn)\\.[a-z.]+$", Pattern.CASE_INSENSITIVE);

        public static boolean matches(String login) {
            return login != null && OUTLOOK.matcher(login.trim()).matches();
        }
    }

    public static AccountManagerWrapper createAccountManagerWrapper(Context context) {
        return new AccountManagerWrapperImpl(context.getApplicationContext());
    }

    /**
     * The wrapper the application holds; one is made and kept there if it has none yet.
     */
    public static AccountManagerWrapper getAccountManagerWrapper(Context context) {
        MailApplication app = (MailApplication) context.getApplicationContext();
        synchronized (Authenticator.class) {
            AccountManagerWrapper wrapper = app.getAccountManagerWrapper();
            if (wrapper == null) {
                wrapper = createAccountManagerWrapper(app);
                app.setAccountManagerWrapper(wrapper);
            }
            return wrapper;
        }
    }

    public static AccountManagerWrapper getAccountManager(Context context) {
        return getAccountManagerWrapper(context);
    }

    public static AccountManagerWrapper getInstance(Context context) {
        return getAccountManagerWrapper(context);
    }

    /**
     * Opens the login screen of the given app package.
     */
    public static Intent getLoginActivityIntent(String packageName) {
        return new Intent("ru.pelraro.auth.LOGIN").setPackage(packageName);
    }
}
