/*
 * Gives each mail service one can sign in to its login look: the service key, logo, default domain
 * with '@', the domain arrays for suggestions, whether the domain panel and logo show, the error
 * texts and the gradient colour scheme. Each constructor fills defaults and delegates to the
 * ten-argument one, the only one that sets the fields. fromAccount finds a service by the login's
 * domain suffix, as the login screen's getEmailServiceType does. fromString finds it by service
 * key and falls back on the account type. Both lookups walk values() in declaration order, so
 * where entries share a key or domain, the earlier one wins.
 */
package ru.pelraro.auth;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;

import ru.pelraro.resources.ArrayIds;
import ru.pelraro.resources.ColorIds;
import ru.pelraro.resources.DrawableIds;
import ru.pelraro.resources.StringIds;
import ru.pelraro.ui.gradient.ColorScheme;

/**
 * The login resources of the mail services one can sign in to.
 */
public class EmailServiceResources {

    public enum MailServiceResources {
        GOOGLE("LOGIN_TO_GOOGLE_DOMAIN", true, DrawableIds.logo_google, "@gmail.com", new ColorScheme(ColorIds.google_theme_start, ColorIds.google_theme_center, ColorIds.google_theme_end)),
        OUTLOOK("LOGIN_TO_OUTLOOK_DOMAIN", true, DrawableIds.logo_outlook, "@outlook.com", new ColorScheme(ColorIds.outlook_theme_start, ColorIds.outlook_theme_center, ColorIds.outlook_theme_end)),
        /**
         * Shares OUTLOOK's key and domain, so neither lookup ever returns it. It differs in having
         * microsoft_domains as its stable array and the Microsoft direct-login error as its
         * invalid-login text.
         */
        OUTLOOK_DIRECT("LOGIN_TO_OUTLOOK_DOMAIN", true, DrawableIds.logo_outlook, "@outlook.com",
                ArrayIds.microsoft_domains, ArrayIds.default_domains, true, StringIds.microsoft_direct_login_error, new ColorScheme(ColorIds.outlook_theme_start, ColorIds.outlook_theme_center, ColorIds.outlook_theme_end)),
        /**
         * Seven-argument form: microsoft_domains stable, default_domains mutable, panel shown,
         * generic error texts, default colour scheme.
         */
        HOTMAIL("LOGIN_TO_HOTMAIL_DOMAIN", true, DrawableIds.logo_hotmail, "@hotmail.com", ArrayIds.microsoft_domains, ArrayIds.default_domains, true),
        HOTMAIL_DIRECT("LOGIN_TO_HOTMAIL_DOMAIN", true, DrawableIds.logo_hotmail, "@hotmail.com",
                ArrayIds.microsoft_domains, ArrayIds.default_domains, true, StringIds.microsoft_direct_login_error),
        LIVE("LOGIN_TO_LIVE_DOMAIN", true, DrawableIds.logo_live, "@live.com"),
        LIVE_DIRECT("LOGIN_TO_LIVE_DOMAIN", true, DrawableIds.logo_live, "@live.com",
                ArrayIds.microsoft_domains, ArrayIds.default_domains, true, StringIds.microsoft_direct_login_error),
        AOL("LOGIN_TO_AOL_DOMAIN", true, DrawableIds.logo_aol, "@aol.com"),
        YAHOO("LOGIN_TO_YAHOO_DOMAIN", true, DrawableIds.logo_yahoo, "@yahoo.com", new ColorScheme(ColorIds.yahoo_theme_start, ColorIds.yahoo_theme_center, ColorIds.yahoo_theme_end)),
        MYCOM("LOGIN_TO_MYCOM_DOMAIN", true, DrawableIds.logo_secondary, "@my.com"),
        MAILRU("LOGIN_TO_MAILRU_DOMAIN", true, DrawableIds.logo_primary, "@pelraro.ru", ArrayIds.primary_domains, ArrayIds.primary_mutable_domains, true),
        /**
         * Key "pelraro.ru" is what fromString matches, and the fallback it returns for the MAIL_RU
         * account type; fromAccount returns MAILRU for the same domain first.
         */
        MAILRU_DEFAULT("pelraro.ru", true, DrawableIds.logo_primary, "@pelraro.ru", ArrayIds.primary_domains, ArrayIds.primary_mutable_domains, true),
        /**
         * Empty default domain and logo id -1: fromAccount skips it, so it comes only from
         * fromString, by key "my.com" or as the MY_COM account type's fallback.
         */
        MYCOM_DEFAULT("my.com", false, -1, ""),
        YEAH("LOGIN_TO_YEAH_DOMAIN", true, DrawableIds.logo_yeah, "@yeah.net"),
        MYNET("LOGIN_TO_MYNET_DOMAIN", true, DrawableIds.logo_mynet, "@mynet.com"),
        QIP("LOGIN_TO_QIP_DOMAIN", true, DrawableIds.logo_qip, "@qip.ru"),
        RAMBLER("LOGIN_TO_RAMBLER_DOMAIN", true, DrawableIds.logo_rambler, "@rambler.ru"),
        YANDEX("LOGIN_TO_YANDEX_DOMAIN", true, DrawableIds.logo_yandex, "@yandex.ru", ArrayIds.yandex_domains, ArrayIds.default_domains, true, new ColorScheme(ColorIds.yandex_theme_start, ColorIds.yandex_theme_center, ColorIds.yandex_theme_end)),
        SINA("LOGIN_TO_SINA_DOMAIN", true, DrawableIds.logo_sina, "@sina.com"),
        COM163("LOGIN_TO_163COM_DOMAIN", true, DrawableIds.logo_163com, "@163.com"),
        COM126("LOGIN_TO_126COM_DOMAIN", true, DrawableIds.logo_126com, "@126.com"),
        QQ("LOGIN_TO_QQ_DOMAIN", true, DrawableIds.logo_qq, "@qq.com"),
        VIRGILIO("LOGIN_TO_VIRGILIO_DOMAIN", true, DrawableIds.logo_virgilio, "@virgilio.it"),
        LAPOSTE("LOGIN_TO_LAPOSTE_DOMAIN", true, DrawableIds.logo_laposte, "@laposte.net"),
        FREE("LOGIN_TO_FREE_DOMAIN", true, DrawableIds.logo_free, "@free.fr"),
        ORANGE("LOGIN_TO_ORANGE_DOMAIN", true, DrawableIds.logo_orange, "@orange.com"),
        YAHOO_UK("LOGIN_TO_YAHOO_UK_DOMAIN", true, DrawableIds.logo_yahoo, "@yahoo.co.uk", new ColorScheme(ColorIds.yahoo_theme_start, ColorIds.yahoo_theme_center, ColorIds.yahoo_theme_end)),
        BTINTERNET("LOGIN_TO_BTINTERNET_DOMAIN", true, DrawableIds.logo_btinternet, "@btinternet.com"),
        YAHOO_JP("LOGIN_TO_YAHOO_JP_DOMAIN", true, DrawableIds.logo_yahoo_jp, "@yahoo.co.jp", new ColorScheme(ColorIds.yahoo_theme_start, ColorIds.yahoo_theme_center, ColorIds.yahoo_theme_end)),
        DOCOMO("LOGIN_TO_DOCOMO_DOMAIN", true, DrawableIds.logo_docomo, "@docomo.ne.jp"),
        IG("LOGIN_TO_IG_DOMAIN", true, DrawableIds.logo_ig, "@ig.com.br"),
        YAHOO_BR("LOGIN_TO_YAHOO_BR_DOMAIN", true, DrawableIds.logo_yahoo, "@yahoo.com.br", new ColorScheme(ColorIds.yahoo_theme_start, ColorIds.yahoo_theme_center, ColorIds.yahoo_theme_end)),
        BOL("LOGIN_TO_BOL_DOMAIN", true, DrawableIds.logo_bol, "@bol.com.br"),
        YAHOO_CA("LOGIN_TO_YAHOO_CA_DOMAIN", true, DrawableIds.logo_yahoo, "@yahoo.ca", new ColorScheme(ColorIds.yahoo_theme_start, ColorIds.yahoo_theme_center, ColorIds.yahoo_theme_end)),
        SHAW("LOGIN_TO_SHAW_DOMAIN", true, DrawableIds.logo_shaw, "@shaw.ca"),
        ROGERS("LOGIN_TO_ROGERS_DOMAIN", true, DrawableIds.logo_rogers, "@rogers.com"),
        GMX("LOGIN_TO_DMX_DOMAIN", true, DrawableIds.logo_gmx, "@gmx.de"),
        TONLINE("LOGIN_TO_TONLINE_DOMAIN", true, DrawableIds.logo_tonline, "@t-online.de"),
        WEBDE("LOGIN_TO_WEB_DOMAIN", true, DrawableIds.logo_webde, "@web.de"),
        ARCOR("LOGIN_TO_ARCOR_DOMAIN", true, DrawableIds.logo_arcor, "@arcor.de"),
        FREENET("LOGIN_TO_FREENET_DOMAIN", true, DrawableIds.logo_freenet, "@freenet.de"),
        YAHOO_MX("LOGIN_TO_YAHOO_MX_DOMAIN", true, DrawableIds.logo_yahoo, "@yahoo.com.mx", new ColorScheme(ColorIds.yahoo_theme_start, ColorIds.yahoo_theme_center, ColorIds.yahoo_theme_end)),
        WINDOWSLIVE("LOGIN_TO_LIVE_DOMAIN", true, DrawableIds.logo_live, "@windowslive.com"),
        YANDEX_COM("LOGIN_TO_YANDEX_DOMAIN", true, DrawableIds.logo_yandex, "@yandex.com", new ColorScheme(ColorIds.yandex_theme_start, ColorIds.yandex_theme_center, ColorIds.yandex_theme_end)),
        YAHOO_ID("LOGIN_TO_YAHOO_ID_DOMAIN", true, DrawableIds.logo_yahoo, "@yahoo.com.id", new ColorScheme(ColorIds.yahoo_theme_start, ColorIds.yahoo_theme_center, ColorIds.yahoo_theme_end)),
        UKRNET("LOGIN_TO_UKR_DOMAIN", true, DrawableIds.logo_ukrnet, "@ukr.net"),
        I_UA("LOGIN_TO_UA_DOMAIN", true, DrawableIds.logo_i_ua, "@i.ua"),
        TUTBY("LOGIN_TO_TUT_DOMAIN", true, DrawableIds.logo_tutby, "@tut.by"),
        /**
         * Full ten-argument form: primary_domains as stable array, and the libero error for both
         * the invalid-login and server error texts.
         */
        LIBERO("LOGIN_TO_LIBERO_DOMAIN", true, DrawableIds.logo_libero, "@libero.it", ArrayIds.primary_domains, ArrayIds.default_domains, true, StringIds.libero_login_error, StringIds.libero_login_error, ColorScheme.DefaultColorScheme),
        /**
         * No logo (-1) and domain panel hidden, with the libero error texts; the arrays and
         * colours stay default.
         */
        IOL("LOGIN_TO_IOL_DOMAIN", false, -1, "@iol.it", false, StringIds.libero_login_error, StringIds.libero_login_error),
        INWIND("LOGIN_TO_INWIND_DOMAIN", false, -1, "@inwind.it", false, StringIds.libero_login_error, StringIds.libero_login_error),
        BLU("LOGIN_TO_BLU_DOMAIN", false, -1, "@blu.it",false, StringIds.libero_login_error, StringIds.libero_login_error),
        GIALLO("LOGIN_TO_GIALLO_DOMAIN", false, -1, "@giallo.it", false, StringIds.libero_login_error, StringIds.libero_login_error),
        /**
         * Empty domain, so reachable only through fromString with its key.
         */
        EXCHANGE("LOGIN_TO_EXCHANGE_DOMAIN", true, DrawableIds.logo_exchange, ""),
        /**
         * Returned by fromAccount when no domain matches; its empty domain means it never matches
         * itself.
         */
        OTHER("LOGIN_TO_OTHER_DOMAIN", false, -1, ""),
        WPPL("LOGIN_TO_WP_PL_DOMAIN", true, DrawableIds.logo_wppl, "@wp.pl"),
        ALICE("LOGIN_TO_ALICEIT_DOMAIN", true, DrawableIds.logo_alice, "@tim.it", ArrayIds.alice_domains, ArrayIds.default_domains, true),
        /**
         * Not shown with a logo; fromAccount returns MAILRU for its domain, so it comes from
         * fromString("SIMPLE_LOGIN_TO_MAILRU", …).
         */
        MAILRU_SIMPLE_LOGIN("SIMPLE_LOGIN_TO_MAILRU", false, -1, "@pelraro.ru", ArrayIds.primary_domains, ArrayIds.primary_mutable_domains, true);

        /**
         * Key that fromString compares with equals; several entries share one.
         */
        private final String mService;
        /**
         * Suffix fromAccount matches, '@' included; empty for entries that have no domain of their
         * own.
         */
        private final String mDefaultDomain;
        /**
         * Drawable id; -1 on entries whose showLogo is false.
         */
        private final int mLogoResId;
        private final int mLoginErrorTextId;
        private final int mServerLoginErrorTextId;
        /**
         * Array resource ids, not the arrays themselves.
         */
        private final int mAdditionalStableDomains;
        private final int mAdditionalMutableDomains;
        /**
         * Whether the domain panel is shown for this service.
         */
        private final boolean mShowDomains;
        private final boolean mShowlogo;
        private final ColorScheme mTheme;

        /**
         * Defaults are default_domains for both arrays, the panel shown, the generic invalid-login and
         * server error texts, and ColorScheme.DefaultColorScheme.
         */
        MailServiceResources(String service, boolean showLogo, int logoResId, String defaultDomain) {
            // All defaults except the caller's four values are set here.
            this(service, showLogo, logoResId, defaultDomain, ArrayIds.default_domains, ArrayIds.default_domains, true, StringIds.invalid_login_error, StringIds.server_login_error, ColorScheme.DefaultColorScheme);
        }

        MailServiceResources(String service, boolean showLogo, int logoResId, String defaultDomain, ColorScheme theme) {
            this(service, showLogo, logoResId, defaultDomain, ArrayIds.default_domains, ArrayIds.default_domains, true, StringIds.invalid_login_error, StringIds.server_login_error, theme);
        }

        /**
         * For services with their own error texts and a chosen panel visibility; the arrays and
         * colour scheme stay default.
         */
        MailServiceResources(String service, boolean showLogo, int logoResId, String defaultDomain,
                             boolean showDomains, int loginErrorTextId, int serverLoginErrorTextId) {
            this(service, showLogo, logoResId, defaultDomain,
                    ArrayIds.default_domains, ArrayIds.default_domains, showDomains, loginErrorTextId, serverLoginErrorTextId, ColorScheme.DefaultColorScheme);
        }

        /**
         * Own domain arrays, generic error texts, default colour scheme.
         */
        MailServiceResources(String service, boolean showLogo, int logoResId, String defaultDomain,
                             int stableDomainArray, int mutableDomainArray, boolean showDomains) {
            this(service, showLogo, logoResId, defaultDomain, stableDomainArray,
                    mutableDomainArray, showDomains, StringIds.invalid_login_error, StringIds.server_login_error, ColorScheme.DefaultColorScheme);
        }

        MailServiceResources(String service, boolean showLogo, int logoResId, String defaultDomain,
                             int stableDomainArray, int mutableDomainArray, boolean showDomains, ColorScheme theme) {
            this(service, showLogo, logoResId, defaultDomain, stableDomainArray,
                    mutableDomainArray, showDomains, StringIds.invalid_login_error, StringIds.server_login_error, theme);
        }

        MailServiceResources(String service, boolean showLogo, int logoResId, String defaultDomain,
                             int stableDomainArray, int mutableDomainArray, boolean showDomains, int loginErrorTextId) {
            this(service, showLogo, logoResId, defaultDomain, stableDomainArray,
                    mutableDomainArray, showDomains, loginErrorTextId, StringIds.server_login_error, ColorScheme.DefaultColorScheme);
        }

        MailServiceResources(String service, boolean showLogo, int logoResId, String defaultDomain,
                             int stableDomainArray, int mutableDomainArray, boolean showDomains,
                             int loginErrorTextId, ColorScheme theme) {
            this(service, showLogo, logoResId, defaultDomain, stableDomainArray,
                    mutableDomainArray, showDomains, loginErrorTextId, StringIds.server_login_error, theme);
        }

        /**
         * The one constructor that assigns the fields; all the others end here.
         */
        MailServiceResources(String service, boolean showLogo, int logoResId, String defaultDomain,
                             int stableDomainArray, int mutableDomainArray, boolean showDomains,
                             int loginErrorTextId, int serverLoginErrorTextId, ColorScheme theme) {
            mService = service;
            mLogoResId = logoResId;
            mDefaultDomain = defaultDomain;
            mAdditionalStableDomains = stableDomainArray;
            mAdditionalMutableDomains = mutableDomainArray;
            mShowDomains = showDomains;
            mShowlogo = showLogo;
            mLoginErrorTextId = loginErrorTextId;
            mServerLoginErrorTextId = serverLoginErrorTextId;
            mTheme = theme;
        }

        public static MailServiceResources fromAccount(String account) {
            for (MailServiceResources mailServiceResources : values()) {
                String email = mailServiceResources.mDefaultDomain;
                if (account.endsWith(email) && !TextUtils.isEmpty(email)) {
                    return mailServiceResources;
                }
            }
            return OTHER;
        }

        /**
         * A null service equals no key and goes on to the account-type fallback.
         */
        public static MailServiceResources fromString(String service, String accountType) {
            for (MailServiceResources mailServiceResources : values()) {
                if (mailServiceResources.mService.equals(service)) {
                    return mailServiceResources;
                }
            }
            // The fallback covers only the MY_COM and MAIL_RU types.
            if (Authenticator.ValidAccountTypes.MY_COM.getValue().equals(accountType)) {
                return MYCOM_DEFAULT;
            } else if (Authenticator.ValidAccountTypes.MAIL_RU.getValue().equals(accountType)) {
                return MAILRU_DEFAULT;
            }
            // Any other account type, null included, throws instead of returning OTHER.
            throw new IllegalArgumentException("unknow account type=" + accountType);
        }

        /**
         * Returns the array resource id; callers load the strings themselves.
         */
        public int getAdditionalMutableDomains() {
            return mAdditionalMutableDomains;
        }

        public int getAdditionalStableDomains() {
            return mAdditionalStableDomains;
        }

        public String getDefaultDomain() {
            return mDefaultDomain;
        }

        /**
         * String resource id of the invalid-login text: the generic one unless the constant names
         * its own, as LIBERO and OUTLOOK_DIRECT do.
         */
        public int getInvalidLoginTextId() {
            return mLoginErrorTextId;
        }

        /**
         * -1 where no logo exists, so check showLogo before using it.
         */
        public int getLogoResourceId() {
            return mLogoResId;
        }

        public int getServerLoginErrorTextId() {
            return mServerLoginErrorTextId;
        }

        public String getService() {
            return mService;
        }

        public ColorScheme getTheme() {
            return mTheme;
        }

        public boolean isMailDomain() {
            return mDefaultDomain != null && mDefaultDomain.contains("@pelraro.ru");
        }

        /**
         * Reads the microsoft_domains resource each call. It is true only if that array holds the
         * exact default-domain string, '@' and all.
         */
        public boolean isMicrosoftDomain(Context context) {
            String[] microsoftDomains = context.getResources().getStringArray(ArrayIds.microsoft_domains);
            return Arrays.asList(microsoftDomains).contains(getDefaultDomain());
        }

        /**
         * Goes by constant name: YAHOO, YAHOO_UK, YAHOO_BR, YAHOO_CA, YAHOO_MX and YAHOO_ID count,
         * YAHOO_JP does not, so renaming a constant changes the answer.
         */
        public boolean isYahooDomain() {
            return name().contains("YAHOO") && this != YAHOO_JP;
        }

        /**
         * Goes by constant name: true for YANDEX and YANDEX_COM.
         */
        public boolean isYandexDomain() {
            return name().contains("YANDEX");
        }

        /**
         * False only for IOL, INWIND, BLU and GIALLO.
         */
        public boolean showDomainsPanel() {
            return mShowDomains;
        }

        /**
         * False for the entries built with logo id -1.
         */
        public boolean showLogo() {
            return mShowlogo;
        }
    }
}
