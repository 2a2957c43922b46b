/*
 * Defines named feature conditions, each an immutable bundle of one or more ParamChecker objects
 * that answer yes or no from the current MailboxContext and caller parameters of type P. Many
 * conditions pair a transport check (HTTP or IMAP profile) with checks that read the Configuration
 * found through a Context, account user data from the account manager, device resources or device
 * support. The constants are built once during class initialization, partly in the static block,
 * and the alias fields reuse those same instances. A ConditionChecker only holds its checkers and
 * hands out a copy of the array, and no checker keeps per-call state.
 */
package ru.pelraro.logic.content;

import android.accounts.Account;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.webkit.WebView;

import com.my.mail.R;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.AccountType;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.AuthenticatorConfig;
import ru.pelraro.auth.util.EmailDomainUtils;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.payment.center.PaymentCenterManager;
import ru.pelraro.payments.ScannerFeatureHolder;
import ru.pelraro.util.CloudUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ConnectivityChecker;
import ru.pelraro.utils.DeviceUtils;
import ru.pelraro.utils.Locator;

/**
 * P is the parameter type every checker of a condition receives: Void where the checkers need
 * nothing, Context where they look up configuration, resources or account data, and ContextFlag,
 * ContentId or AuthTypeInfo for the checkers written for those types.
 */
public class ConditionChecker<P> {
    /**
     * Each Void constant in this group whose name starts with HTTP_ holds one HTTP transport check
     * and nothing else, yet each is a separate instance. ConditionChecker does not override
     * equals, so an instance equals only itself and the aliases that point at it, and two
     * constants with identical checkers are still different conditions.
     */
    public static final ConditionChecker<Void> HTTP_ACCOUNT =
            new ConditionChecker<>(new HttpChecker<Void>());
    public static final ConditionChecker<Void> HTTP_PROFILE =
            new ConditionChecker<>(new HttpChecker<Void>());
    public static final ConditionChecker<Void> HTTP_MAIL =
            new ConditionChecker<>(new HttpChecker<Void>());
    public static final ConditionChecker<Void> HTTP_DEVICE =
            new ConditionChecker<>(new HttpChecker<Void>());
    public static final ConditionChecker<Void> HTTP_CONFIG =
            new ConditionChecker<>(new HttpChecker<Void>());
    public static final ConditionChecker<Void> HTTP_FEATURE =
            new ConditionChecker<>(new HttpChecker<Void>());
    public static final ConditionChecker<Void> HTTP_NOTIFICATION =
            new ConditionChecker<>(new HttpChecker<Void>());
    /**
     * Same HTTP-only test as the Void constants but typed for Context, so callers can pass a
     * Context, which the transport check ignores.
     */
    public static final ConditionChecker<Context> CONTEXT_ONLY =
            new ConditionChecker<>(new HttpChecker<Context>());
    public static final ConditionChecker<Void> HTTP_PAYMENT =
            new ConditionChecker<>(new HttpChecker<Void>());
    public static final ConditionChecker<Void> HTTP_PROFILE_FLAG =
            new ConditionChecker<>(new HttpChecker<Void>());
    public static final ConditionChecker<Void> HTTP_LEGACY =
            new ConditionChecker<>(new HttpChecker<Void>());
    /**
     * Passes only for profiles whose transport type is IMAP; IMAP_ALT is a second, distinct
     * instance of the same test.
     */
    public static final ConditionChecker<Void> IMAP_ONLY =
            new ConditionChecker<>(new ImapChecker<Void>());
    public static final ConditionChecker<Void> IMAP_ALT =
            new ConditionChecker<>(new ImapChecker<Void>());
    public static final ConditionChecker<Void> HTTP_SUBSCRIPTION =
            new ConditionChecker<>(new HttpChecker<Void>());
    public static final ConditionChecker<Void> HTTP_PROMO =
            new ConditionChecker<>(new HttpChecker<Void>());
    public static final ConditionChecker<Void> HTTP_SYNC =
            new ConditionChecker<>(new HttpChecker<Void>());
    public static final ConditionChecker<Void> HTTP_CAPABILITY =
            new ConditionChecker<>(new HttpChecker<Void>());
    /**
     * Most conditions from here on put the HTTP transport check first and add feature checkers;
     * the single Context the caller passes is what those checkers use to reach configuration,
     * resources or the account manager.
     */
    public static final ConditionChecker<Context> PATTERN_ACCOUNT =
            new ConditionChecker<>(new HttpChecker<Context>(), new AccountPatternChecker());
    public static final ConditionChecker<Context> GARAGE_ACCOUNT =
            new ConditionChecker<>(new HttpChecker<Context>(), new GarageAccountChecker());
    public static final ConditionChecker<Context> RECOVERY_ACCOUNT =
            new ConditionChecker<>(new HttpChecker<Context>(), new RecoveryAccountChecker());
    public static final ConditionChecker<Context> PASSWORD_ACCOUNT =
            new ConditionChecker<>(new HttpChecker<Context>(), new PasswordAccountChecker());
    public static final ConditionChecker<Context> OAUTH_ACCOUNT =
            new ConditionChecker<>(new HttpChecker<Context>(), new OAuthAccountChecker());
    public static final ConditionChecker<Context> TRANSACTION_CATEGORY =
            new ConditionChecker<>(new HttpChecker<Context>(), new TransactionCategoryChecker());
    public static final ConditionChecker<Context> ANY_PATTERN_ACCOUNT =
            new ConditionChecker<>(new HttpChecker<Context>(), new AnyAccountPatternChecker());
    public static final ConditionChecker<Context> MAIL_OPTION =
            new ConditionChecker<>(new HttpChecker<Context>(), new MailOptionChecker());
    public static final ConditionChecker<Context> MAILBOX_OPTION =
            new ConditionChecker<>(new HttpChecker<Context>(), new MailboxOptionChecker());
    /**
     * Typed for AuthTypeInfo rather than Context: OAuthTypeChecker reads both of its fields, so
     * callers must pass exactly one.
     */
    public static final ConditionChecker<AuthTypeInfo> OAUTH_TYPE =
            new ConditionChecker<>(new HttpChecker<AuthTypeInfo>(), new OAuthTypeChecker());
    public static final ConditionChecker<Context> TOGGLE_CONFIG =
            new ConditionChecker<>(new HttpChecker<Context>(), new ToggleConfigChecker());
    public static final ConditionChecker<Context> VIEW_OPTION =
            new ConditionChecker<>(new HttpChecker<Context>(), new ViewOptionChecker());
    public static final ConditionChecker<Context> MESSAGE_OPTION =
            new ConditionChecker<>(new HttpChecker<Context>(), new MessageOptionChecker());
    /**
     * No transport checker, so the view option alone decides, whatever the profile's transport
     * type; LIST_OPTION below is built the same way.
     */
    public static final ConditionChecker<Context> VIEW_OPTION_ANY_TRANSPORT =
            new ConditionChecker<>(new ViewOptionChecker());
    public static final ConditionChecker<Context> LIST_OPTION =
            new ConditionChecker<>(new ListOptionChecker());
    public static final ConditionChecker<Context> EDITOR_OPTION =
            new ConditionChecker<>(new HttpChecker<Context>(), new EditorOptionChecker());
    public static final ConditionChecker<Context> CONTENT_PRIMARY =
            new ConditionChecker<>(new HttpChecker<Context>(), new ContentPrimaryChecker());
    public static final ConditionChecker<Context> CONTENT_SECONDARY =
            new ConditionChecker<>(new HttpChecker<Context>(), new ContentSecondaryChecker());
    /**
     * The parameter is a ContextFlag, and the caller's own flag is one of the three facts
     * LocatorProfileChecker requires.
     */
    public static final ConditionChecker<ContextFlag> LOCATOR_PROFILE =
            new ConditionChecker<>(new HttpChecker<ContextFlag>(), new LocatorProfileChecker());
    public static final ConditionChecker<Context> SERVICE_VALUE_HTTP =
            new ConditionChecker<>(new ServiceValueChecker(), new HttpChecker<Context>());
    public static final ConditionChecker<Context> CONTACT_INFO_HTTP =
            new ConditionChecker<>(new AccountValueChecker(), new HttpChecker<Context>());
    public static final ConditionChecker<Context> CONTEXT_HTTP =
            new ConditionChecker<>(new HttpChecker<Context>());
    public static final ConditionChecker<Context> PROMO_HIDDEN =
            new ConditionChecker<>(new HttpChecker<Context>(), new PromoHiddenChecker());
    public static final ConditionChecker<Context> LAYOUT_SECONDARY =
            new ConditionChecker<>(new HttpChecker<Context>(), new LayoutSecondaryChecker());
    public static final ConditionChecker<Context> PROMO_SHOWN =
            new ConditionChecker<>(new HttpChecker<Context>(), new PromoShownCheckerContext());
    /**
     * The caller wraps the id in a ContentId; ContentIdValidChecker rejects four fixed ids and
     * passes every other.
     */
    public static final ConditionChecker<ContentId> CONTENT_ID_VALID =
            new ConditionChecker<>(new HttpChecker<ContentId>(), new ContentIdValidChecker());
    public static final ConditionChecker<Context> SECTION_CONFIG =
            new ConditionChecker<>(new HttpChecker<Context>(), new SectionConfigChecker());
    /**
     * Adds LoginValidCheckerHelper, which tests the profile login's domain through
     * EmailDomainUtils.isSupportedDomain, to the domain option from configuration.
     */
    public static final ConditionChecker<Context> DOMAIN_OPTION =
            new ConditionChecker<>(new HttpChecker<Context>(), new DomainOptionChecker(), new LoginValidCheckerHelper());
    public static final ConditionChecker<Context> LOGIN_VALID =
            new ConditionChecker<>(new HttpChecker<Context>(), new LoginValidCheckerHelper(), new NotificationEnabledChecker());
    public static final ConditionChecker<Context> CAPABILITY =
            new ConditionChecker<>(new HttpChecker<Context>(), new CapabilityChecker());
    /**
     * Has no transport checker: only the supported-domain test on the login and a non-empty promo
     * value from configuration.
     */
    public static final ConditionChecker<Context> ACCOUNT_VALUE =
            new ConditionChecker<>(new LoginValidCheckerHelper(), new PromoShownChecker());
    public static final ConditionChecker<Context> LAYOUT_PRIMARY =
            new ConditionChecker<>(new HttpChecker<Context>(), new LayoutPrimaryChecker());
    /**
     * Four checkers: HTTP transport, the is_tablet resource being false, a non-empty phone layout
     * value and the phone layout config flag.
     */
    public static final ConditionChecker<Context> PHONE_LAYOUT =
            new ConditionChecker<>(new HttpChecker<Context>(), new PhoneLayoutChecker(), new PhoneLayoutValueChecker(), new PhoneLayoutFeatureChecker());
    public static final ConditionChecker<Context> USER_SETTING =
            new ConditionChecker<>(new HttpChecker<Context>(), new UserSettingChecker());
    public static final ConditionChecker<Context> HAS_SETTING =
            new ConditionChecker<>(new HttpChecker<Context>(), new HasSettingChecker());
    public static final ConditionChecker<Context> EXTERNAL_ACCOUNT =
            new ConditionChecker<>(new HttpChecker<Context>(), new ExternalAccountChecker());
    public static final ConditionChecker<Context> ACCOUNT_USER_TYPE =
            new ConditionChecker<>(new HttpChecker<Context>(), new AccountUserTypeChecker());
    /**
     * Built from PaymentFeatureChecker alone, which needs cloud enabled, the billing config
     * enabled and device support; the profile's transport is not checked.
     */
    public static final ConditionChecker<Context> EXPERIMENTAL =
            new ConditionChecker<>(new PaymentFeatureChecker());
    /**
     * These blank finals get their values in the static block below, not at their declarations.
     */
    public static final ConditionChecker<Context> PROFILE_AUTH_SECONDARY;
    public static final ConditionChecker<Context> PROFILE_AUTH_PRIMARY;
    public static final ConditionChecker<Context> PROFILE_OAUTH_SECONDARY;
    public static final ConditionChecker<Context> LOGIN_SETTING;
    public static final ConditionChecker<Context> NOTIFICATION_FEATURE;
    public static final ConditionChecker<Context> PAYMENT_FEATURE;
    public static final ConditionChecker<Context> MAIL_APP;
    public static final ConditionChecker<Context> PHONE_LAYOUT_DEVICE;
    public static final ConditionChecker<Context> WEBVIEW_VERSION_SETTINGS;

    private final ParamChecker<P>[] checkers;

    static {
        new ConditionChecker<>(new ProfileFeatureChecker());
        // Static initializers run in textual order, so every field above is set before this block
        // and these fields are set before the alias fields that follow read them. Moving an alias
        // that reads one of these above the block would not compile, as the field would not yet be
        // definitely assigned.
        PROFILE_AUTH_SECONDARY =
                new ConditionChecker<>(new HttpChecker<Context>(), new ProfileAuthSecondaryChecker(), new ProfileFeatureChecker());
        PROFILE_AUTH_PRIMARY =
                new ConditionChecker<>(new HttpChecker<Context>(), new ProfileAuthPrimaryChecker(), new ProfileFeatureChecker());
        new ConditionChecker<>(new ProfileOAuthPrimaryChecker(), new HttpChecker<Context>(), new OAuthAccountDataChecker(), new ProfileFeatureChecker());
        // Needs the profile's OAuth-secondary config flag, HTTP transport, the account's stored
        // oauth_enabled value being "true", and the profile feature with device support;
        // AUTH_TYPE_CHANGE reuses this instance.
        PROFILE_OAUTH_SECONDARY =
                new ConditionChecker<>(new ProfileOAuthSecondaryChecker(), new HttpChecker<Context>(), new OAuthAccountDataChecker(), new ProfileFeatureChecker());
        LOGIN_SETTING =
                new ConditionChecker<>(new HttpChecker<Context>(), new LoginValidChecker());
        NOTIFICATION_FEATURE =
                new ConditionChecker<>(new HttpChecker<Context>(), new NotificationFeatureChecker());
        // Experimental config flag plus device support only; the profile's transport is not
        // checked.
        PAYMENT_FEATURE =
                new ConditionChecker<>(new ExperimentalFeatureChecker());
        // Reads the scanner feature through Locator from the Context, with no transport or
        // configuration check.
        MAIL_APP =
                new ConditionChecker<>(new MailAppChecker());
        // Passes when the is_tablet resource is false and the device is supported.
        PHONE_LAYOUT_DEVICE =
                new ConditionChecker<>(new PhoneLayoutChecker(), new DeviceCapabilityChecker());
        // Needs a WebView whose major version is at least 76 and the settings flag from
        // configuration, with no transport check.
        WEBVIEW_VERSION_SETTINGS =
                new ConditionChecker<>(new WebViewVersionChecker(76), new SettingsFlagChecker());
    }

    /*
     * The names the screens check their features by. Each is one of the conditions above (the
     * choice by the parameter the caller passes and by what the condition reads), or,
     * where a caller names a checker kind, a condition made of that checker alone.
     */
    public static final ConditionChecker<Void> NULL_WEBVIEW_HOST = IMAP_ONLY;
    /**
     * Aliases share the instance they name: NULL_WEBVIEW_HOST and this field are the same object
     * as IMAP_ONLY, so identity comparisons between them succeed.
     */
    public static final ConditionChecker<Void> PROFILE_FLAG_DAUTH = IMAP_ONLY;
    public static final ConditionChecker<Void> ProfileFlagFChecker = IMAP_ALT;
    public static final ConditionChecker<Void> ProfileFlagBChecker = HTTP_LEGACY;
    public static final ConditionChecker<Void> SEARCH_AVAILABLE = HTTP_FEATURE;
    public static final ConditionChecker<Void> PROFILE_FLAG_C_AUTH = HTTP_PROFILE_FLAG;
    public static final ConditionChecker<Void> profileFlagCAuthChecker = HTTP_PROFILE_FLAG;
    public static final ConditionChecker<Void> NEEDS_REFRESH = HTTP_PROFILE;
    public static final ConditionChecker<Void> REDIRECT = HTTP_MAIL;
    public static final ConditionChecker<Void> SAVE_TO_CLOUD = HTTP_ACCOUNT;
    public static final ConditionChecker<Void> SYNC = HTTP_SYNC;
    public static final ConditionChecker<ContextFlag> NEWSLETTERS = LOCATOR_PROFILE;
    public static final ConditionChecker<ContextFlag> UNSUBSCRIBE_CONFIRM = LOCATOR_PROFILE;
    public static final ConditionChecker<ContentId> CHANGE_CATEGORY = CONTENT_ID_VALID;
    public static final ConditionChecker<ContentId> FOLDER_ACCESS_CONDITION = CONTENT_ID_VALID;
    public static final ConditionChecker<Context> RECOVERY = RECOVERY_ACCOUNT;
    public static final ConditionChecker<Context> GARAGE = GARAGE_ACCOUNT;
    public static final ConditionChecker<Context> OAUTH = OAUTH_ACCOUNT;
    public static final ConditionChecker<Context> PASSWORD = PASSWORD_ACCOUNT;
    public static final ConditionChecker<Context> ADD_PHONE = PATTERN_ACCOUNT;
    public static final ConditionChecker<Context> MANAGE_SUBSCRIPTIONS = ANY_PATTERN_ACCOUNT;
    public static final ConditionChecker<Context> AUTH_TYPE_CHANGE = PROFILE_OAUTH_SECONDARY;
    public static final ConditionChecker<Context> RESTORE_KEY = PROFILE_AUTH_PRIMARY;
    public static final ConditionChecker<Context> PAYMENTS = PROMO_SHOWN;
    public static final ConditionChecker<Context> CAN_SEND_MONEY = PROMO_SHOWN;
    public static final ConditionChecker<Context> CLOUD_SECTION = EXPERIMENTAL;
    public static final ConditionChecker<Context> BARCODE_SCANNER = MAIL_APP;
    public static final ConditionChecker<Context> COOKIE_SANITIZE = WEBVIEW_VERSION_SETTINGS;
    public static final ConditionChecker<Context> COOKIE_SANITIZING = WEBVIEW_VERSION_SETTINGS;
    public static final ConditionChecker<Context> ALIASES = DOMAIN_OPTION;
    public static final ConditionChecker<Context> LARGE_ATTACHMENTS = LOGIN_VALID;
    public static final ConditionChecker<Context> SCHEDULE_SEND = LOGIN_SETTING;
    /**
     * Built here rather than with the conditions above, then aliased as FAST_REPLY; SMART_REPLY is
     * likewise built in place, with no alias.
     */
    public static final ConditionChecker<Context> FAST_REPLY_ENABLED =
            new ConditionChecker<>(new HttpChecker<Context>(), new FastReplyEnabledChecker());
    public static final ConditionChecker<Context> FAST_REPLY = FAST_REPLY_ENABLED;
    public static final ConditionChecker<Context> SMART_REPLY =
            new ConditionChecker<>(new HttpChecker<Context>(), new SmartReplyEnabledChecker());
    public static final ConditionChecker<Context> THEMES_AVAILABLE = CONTENT_SECONDARY;
    public static final ConditionChecker<Context> ThemePickerChecker = CONTENT_SECONDARY;
    public static final ConditionChecker<Context> EDIT_FOLDERS = MAILBOX_OPTION;
    public static final ConditionChecker<Context> FILTERS = MAIL_OPTION;
    public static final ConditionChecker<Context> UNSUBSCRIBE = VIEW_OPTION;
    public static final ConditionChecker<Context> REMIND = VIEW_OPTION_ANY_TRANSPORT;
    public static final ConditionChecker<Context> STORAGE_AVAILABLE = EXTERNAL_ACCOUNT;
    public static final ConditionChecker<Context> BONUS_OFFLINE = ACCOUNT_VALUE;
    public static final ConditionChecker<Context> CALENDAR = SECTION_CONFIG;
    public static final ConditionChecker<Context> VIDEO_CALLS = CAPABILITY;
    public static final ConditionChecker<Context> SUBSCRIPTIONS = SERVICE_VALUE_HTTP;
    public static final ConditionChecker<Context> COVID = LAYOUT_PRIMARY;
    public static final ConditionChecker<Context> FINES = LAYOUT_SECONDARY;
    public static final ConditionChecker<Context> ONLINE_BONUS = TOGGLE_CONFIG;
    public static final ConditionChecker<Context> TODO = USER_SETTING;
    public static final ConditionChecker<Context> UNUSED = HAS_SETTING;
    /**
     * These fields share names with nested checker classes. Java keeps fields and types in
     * separate namespaces, so new HttpChecker<Context>() still builds the class, while HttpChecker
     * used alone in an expression means this field, as a variable obscures a type of the same
     * name.
     */
    public static final ConditionChecker<Context> HttpChecker = CONTEXT_ONLY;
    public static final ConditionChecker<Context> httpChecker = CONTEXT_ONLY;
    public static final ConditionChecker<Context> TransportTypeChecker = CONTEXT_HTTP;
    /**
     * Unlike the aliases, this line and the next create new instances: an IMAP-only test typed for
     * Context, and a device-support test with no transport check.
     */
    public static final ConditionChecker<Context> ImapChecker = new ConditionChecker<>(new ImapChecker<Context>());
    public static final ConditionChecker<Context> DeviceCapabilityChecker = new ConditionChecker<>(new DeviceCapabilityChecker());
    public static final ConditionChecker<Context> ExperimentalFeatureChecker = PAYMENT_FEATURE;
    public static final ConditionChecker<Context> AccountFeatureChecker = CONTACT_INFO_HTTP;
    public static final ConditionChecker<Context> ServiceFeatureChecker = SERVICE_VALUE_HTTP;
    public static final ConditionChecker<Context> DomainFeatureChecker = DOMAIN_OPTION;

    /**
     * Keeps the passed array itself; every call site here passes separate arguments, so each
     * constant gets its own fresh array. Null or empty input throws, so every condition has at
     * least one checker.
     */
    private ConditionChecker(ParamChecker<P>... checkers) {
        if (checkers == null || checkers.length <= 0) {
            throw new IllegalArgumentException("please put checkers into params");
        }

        this.checkers = checkers;
    }

    /**
     * Returns a copy of the array in constructor order, so callers cannot replace or reorder this
     * condition's checkers; the checker objects themselves are shared.
     */
    public ParamChecker<P>[] getCheckers() {
        return Arrays.copyOf(checkers, checkers.length);
    }

    /**
     * Parameter for CONTENT_ID_VALID and its aliases; only the id is kept and read.
     */
    public static class ContentId {
        private final long id;

        public ContentId(Context context, long id) {
            this.id = id;
        }

        public long getId() {
            return id;
        }
    }

    /**
     * Read only by OAuthTypeChecker, which reaches the private fields directly, as the nested
     * classes of one outer class may.
     */
    public static final class AuthTypeInfo {
        private final boolean enabled;
        private final String authType;

        public AuthTypeInfo(boolean enabled, String authType) {
            this.enabled = enabled;
            this.authType = authType;
        }
    }

    /**
     * Carries the Context used for the configuration and connectivity lookups together with the
     * caller's flag; LocatorProfileChecker needs the option, connectivity and this flag all true.
     */
    public static final class ContextFlag {
        private final Context context;
        private final boolean enabled;

        public ContextFlag(Context context, boolean enabled) {
            this.context = context;
            this.enabled = enabled;
        }

        public Context getContext() {
            return context;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * One yes/no test. The authority gives the current profile, and the params are the condition's
     * P values; checkers that use a value fetch it through requireSingle.
     */
    public static abstract class ParamChecker<T> {
        public abstract boolean match(MailboxContext authority, T... params);

        /**
         * Varargs of exactly one: calling with no params, with a null array or with two values
         * throws IllegalArgumentException before any lookup happens.
         */
        protected T requireSingle(T... params) throws IllegalArgumentException {
            if (params == null || params.length != 1) {
                throw new IllegalArgumentException("put one param");
            }
            return params[0];
        }
    }

    /**
     * Base for checkers that decide from Configuration: match takes the single Context, locates
     * the ConfigurationRepository through Locator and passes its current configuration, so
     * subclasses only implement matchesConfiguration.
     */
    private abstract static class ConfigurationChecker extends ParamChecker<Context> {
        @Override
        public boolean match(MailboxContext authority, Context... params) {
            return matchesConfiguration(authority, Locator.from(requireSingle(params))
                    .locate(ConfigurationRepository.class).getConfiguration());
        }

        public abstract boolean matchesConfiguration(MailboxContext authority, Configuration configuration);
    }

    /**
     * Ignores the params and reads the login straight from the profile, so it needs a signed-in
     * profile; the answer comes from EmailDomainUtils.isSupportedDomain.
     */
    private static class LoginValidCheckerHelper extends ParamChecker<Context> {

        @Override
        public boolean match(MailboxContext authority, Context... params) {
            String login = authority.getProfile().getLogin();
            return EmailDomainUtils.isSupportedDomain(login);
        }
    }

    /**
     * Fixes the transport to HTTP, and ImapChecker below does the same for IMAP; the private
     * constructors remain usable by the outer class's constants.
     */
    private static class HttpChecker<P> extends TransportTypeChecker<P> {
        private HttpChecker() {
            super(MailboxProfile.TransportType.HTTP);
        }
    }

    private static class ImapChecker<P> extends TransportTypeChecker<P> {
        private ImapChecker() {
            super(MailboxProfile.TransportType.IMAP);
        }
    }

    /**
     * Compares the profile's transport type with the one fixed at construction; the params are
     * ignored, so it fits any P.
     */
    private static class TransportTypeChecker<P> extends ParamChecker<P> {
        private final MailboxProfile.TransportType transportType;

        private TransportTypeChecker(MailboxProfile.TransportType transportType) {
            this.transportType = transportType;
        }

        @Override
        public boolean match(MailboxContext authority, P... params) {
            // The enums are compared by identity. With no account signed in (no profile) nothing
            // matches, as a null transport type never does.
            MailboxProfile profile = authority.getProfile();
            return profile != null && transportType == profile.getTransportType();
        }
    }

    private static class OAuthTypeChecker extends ParamChecker<AuthTypeInfo> {
        @Override
        public boolean match(MailboxContext authority, AuthTypeInfo... params) {
            AuthTypeInfo authTypeInfo = requireSingle(params);
            // The OAuth name sits on the left of equals, so a null authType gives false rather
            // than throwing; enabled must also be true.
            return Authenticator.Type.OAUTH.toString().equals(authTypeInfo.authType)
                    && authTypeInfo.enabled;
        }
    }

    /**
     * Like most ConfigurationChecker subclasses below, this one reduces the configuration to a
     * single flag, with the Context used only for the lookup.
     */
    private static class MailboxOptionChecker extends ConfigurationChecker {

        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.isMailboxOptionEnabled();
        }
    }

    private static class ServiceValueChecker extends ConfigurationChecker {

        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            // TextUtils.isEmpty treats null and "" alike, so a missing service value fails the
            // same way as an empty one.
            return !TextUtils.isEmpty(configuration.getServiceValue());
        }
    }

    private static class LocatorProfileChecker extends ParamChecker<ContextFlag> {
        @Override
        public boolean match(MailboxContext authority, ContextFlag... params) {
            ContextFlag contextFlag = requireSingle(params);
            ConfigurationRepository repository = Locator.from(contextFlag.getContext())
                    .locate(ConfigurationRepository.class);
            // The three tests short-circuit in order: connectivity is queried only when the
            // profile option is on, and the caller's flag is read last.
            return repository.getConfiguration().isProfileOptionEnabled()
                    && ConnectivityChecker.isConnected(contextFlag.getContext())
                    && contextFlag.isEnabled();
        }
    }

    private static class ContentSecondaryChecker extends ConfigurationChecker {

        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.getContentConfig().isSecondaryEnabled();
        }
    }

    private static class ContentPrimaryChecker extends ConfigurationChecker {

        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.getContentConfig().isPrimaryEnabled();
        }
    }

    private static class FastReplyEnabledChecker extends ConfigurationChecker {

        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.isFastReplyEnabled();
        }
    }

    private static class SmartReplyEnabledChecker extends ConfigurationChecker {

        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.isSmartReplyEnabled();
        }
    }

    private static class EditorOptionChecker extends ConfigurationChecker {

        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.isEditorOptionEnabled();
        }
    }

    private static class MessageOptionChecker extends ConfigurationChecker {

        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.isMessageOptionEnabled();
        }
    }

    /**
     * Shared by VIEW_OPTION, which adds the HTTP check, and VIEW_OPTION_ANY_TRANSPORT, which does
     * not.
     */
    private static class ViewOptionChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.isViewOptionEnabled();
        }
    }

    private static class ListOptionChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.isListOptionEnabled();
        }
    }

    private static class PhoneLayoutChecker extends ParamChecker<Context> {
        @Override
        public boolean match(MailboxContext authority,
                             Context... params) {
            Context context = requireSingle(params);
            // Negated: the check passes when the is_tablet resource is false.
            return !context.getResources().getBoolean(R.bool.is_tablet);
        }
    }

    private static class LoginValidChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            // Unlike LoginValidCheckerHelper, this one tests the configuration's login setting for
            // being non-empty, not the profile login's domain.
            return !TextUtils.isEmpty(configuration.getLoginSetting());
        }
    }

    private static class ToggleConfigChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.getToggleConfig().isEnabled();
        }
    }

    private static class MailOptionChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.isMailOptionEnabled();
        }
    }

    private static class LayoutSecondaryChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.getLayoutConfig().isSecondaryEnabled();
        }
    }

    private static class SectionConfigChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.getSectionConfig().isEnabled();
        }
    }

    private static class DomainOptionChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.isDomainOptionEnabled();
        }
    }

    private static class LayoutPrimaryChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.getLayoutConfig().isPrimaryEnabled();
        }
    }

    private static class PhoneLayoutFeatureChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.getPhoneLayoutConfig().isEnabled();
        }
    }

    private static class PhoneLayoutValueChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return !TextUtils.isEmpty(configuration.getPhoneLayoutValue());
        }
    }

    private static class AccountValueChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            // Either value suffices: for example, an empty account value with a non-empty settings
            // value passes.
            return !TextUtils.isEmpty(configuration.getAccountValue())
                    || !TextUtils.isEmpty(configuration.getAccountSettingsValue());
        }
    }

    private static class CapabilityChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.getCapabilityConfig().isEnabled();
        }
    }

    private static class NotificationEnabledChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.getNotificationConfig().isEnabled();
        }
    }

    private static class PromoShownChecker extends ConfigurationChecker {

        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            // Configuration-based, unlike PromoShownCheckerContext, which asks the payment center;
            // only ACCOUNT_VALUE uses this one.
            return !TextUtils.isEmpty(configuration.getPromoValue());
        }
    }

    private static class PromoShownCheckerContext extends ParamChecker<Context> {
        @Override
        public boolean match(MailboxContext authority, Context... params) {
            Context context = requireSingle(params);
            // Passes when the payment center for this Context reports it is available;
            // PromoHiddenChecker below is its negation.
            return PaymentCenterManager.Companion.from(context).isAvailable();
        }
    }

    private static class PromoHiddenChecker extends ParamChecker<Context> {

        @Override
        public boolean match(MailboxContext authority, Context... params) {
            Context context = requireSingle(params);
            return !PaymentCenterManager.Companion.from(context).isAvailable();
        }
    }

    private static class ContentIdValidChecker extends ParamChecker<ContentId> {
        @Override
        public boolean match(MailboxContext authority, ContentId... params) {
            // Exactly one ContentId is accepted; for example, an id of 950 fails while 951, or any
            // id outside the four, passes.
            ContentId contentId = requireSingle(params);
            long id = contentId.getId();
            // These ids never satisfy the condition
            return id != 500002 && id != 950 && id != 500000 && id != 500014;
        }
    }

    private static class ExperimentalFeatureChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            // The config flag is read first, and device support is checked only when that flag is
            // on.
            return configuration.getExperimentalConfig().isEnabled() && DeviceUtils.isDeviceSupported();
        }
    }

    private static class HasSettingChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            // The same isAccountSettingsEnabled flag is also the last fallback in
            // AnyAccountPatternChecker.
            return configuration.isAccountSettingsEnabled();
        }
    }

    private static class UserSettingChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.isUserSettingEnabled();
        }
    }

    private static class ExternalAccountChecker extends ParamChecker<Context> {
        @Override
        public boolean match(MailboxContext authority, Context... params) {
            Context context = requireSingle(params);
            // The account is rebuilt from the profile login and a fixed account type, and its
            // "account_key_user_type" user data is mapped through AccountType.from; the check
            // passes unless the result is EXTERNAL, and cloud must be enabled too.
            Account account = new Account(authority.getProfile().getLogin(), "com.my.mail");
            AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
            return AccountType.from(accountManager.getUserData(account, "account_key_user_type")) != AccountType.EXTERNAL
                    && CloudUtils.isEnabled();
        }
    }

    private static class AccountUserTypeChecker extends ParamChecker<Context> {
        @Override
        public boolean match(MailboxContext authority, Context... params) {
            Context context = requireSingle(params);
            Account account = new Account(authority.getProfile().getLogin(), "com.my.mail");
            AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
            String userType = accountManager.getUserData(account, "account_key_user_type");
            // AccountType.from gets REGULAR as its second argument here; the check passes only
            // when the result is REGULAR.
            return AccountType.from(userType, AccountType.REGULAR) == AccountType.REGULAR;
        }
    }

    private static class ProfileFeatureChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            // The profile config flag comes first, and device support is checked only if that flag
            // is on; used by PROFILE_AUTH_SECONDARY, PROFILE_AUTH_PRIMARY and
            // PROFILE_OAUTH_SECONDARY.
            return configuration.getProfileConfig().isEnabled() && DeviceUtils.isDeviceSupported();
        }
    }

    private static class ProfileAuthSecondaryChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            // Both the profile's auth-secondary flag and the AuthenticatorConfig singleton must be
            // enabled; ProfileAuthPrimaryChecker below does the same with the primary flag.
            return configuration.getProfileConfig().isAuthSecondaryEnabled() && AuthenticatorConfig.getInstance().isEnabled();
        }
    }

    private static class ProfileAuthPrimaryChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.getProfileConfig().isAuthPrimaryEnabled() && AuthenticatorConfig.getInstance().isEnabled();
        }
    }

    private static class ProfileOAuthPrimaryChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.getProfileConfig().isOAuthPrimaryEnabled();
        }
    }

    private static class ProfileOAuthSecondaryChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.getProfileConfig().isOAuthSecondaryEnabled();
        }
    }

    private static class OAuthAccountDataChecker extends ParamChecker<Context> {
        @Override
        public boolean match(MailboxContext authority, Context... params) {
            // Takes params[0] without requireSingle, so extra params are ignored and an empty
            // array throws ArrayIndexOutOfBoundsException.
            Account account = new Account(authority.getProfile().getLogin(), "com.my.mail");
            AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(params[0]);
            return account.type.equals("com.my.mail")
                    && readOAuthFlag(account, accountManager);
        }

        private boolean readOAuthFlag(Account account, AccountManagerWrapper accountManager) {
            // Passes only for the exact string "true": a missing value (null) or "TRUE" fails, as
            // TextUtils.equals is null-safe and case-sensitive.
            return TextUtils.equals(Boolean.TRUE.toString(),
                    accountManager.getUserData(account, "oauth_enabled"));
        }
    }

    private static class NotificationFeatureChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration.getNotificationFeatureConfig().isEnabled();
        }
    }

    private static class PaymentFeatureChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            // Billing is read before the && chain, so it is queried even when cloud is disabled;
            // the result needs cloud, billing and device support all true.
            boolean billingEnabled = configuration.getBillingConfig().isEnabled();
            return CloudUtils.isEnabled()
                    && billingEnabled
                    && DeviceUtils.isDeviceSupported();
        }
    }

    private static class MailAppChecker extends ParamChecker<Context> {
        @Override
        public boolean match(MailboxContext authority, Context... params) {
            // Like OAuthAccountDataChecker, this takes params[0] directly, so an empty array
            // throws ArrayIndexOutOfBoundsException and extra values are ignored.
            Context context = params[0];
            ScannerFeatureHolder scannerFeatureHolder = Locator.from(context)
                    .locate(ScannerFeatureHolder.class);
            return scannerFeatureHolder.getScannerFeature().isPaymentsEnabled() && DeviceUtils.isDeviceSupported();
        }

    }

    private static class DeviceCapabilityChecker extends ParamChecker<Context> {
        @Override
        public boolean match(MailboxContext authority, Context... params) {
            // Ignores both the profile and the params; only device support decides.
            return DeviceUtils.isDeviceSupported();
        }
    }

    private static class SettingsFlagChecker extends ConfigurationChecker {
        @Override
        public boolean matchesConfiguration(MailboxContext authority, Configuration configuration) {
            return configuration
                    .getSettingsConfig()
                    .getFlag()
                    .isEnabled();
        }
    }

    @LogConfig(logTag = "HasWebViewVersion")
    private static class WebViewVersionChecker extends ParamChecker<Context> {
        private static final Log LOG = Log.getLog(WebViewVersionChecker.class);

        /**
         * Lowest accepted major version, set to 76 by WEBVIEW_VERSION_SETTINGS.
         */
        private final int minVersion;

        public WebViewVersionChecker(int minVersion) {
            this.minVersion = minVersion;
        }

        @Override
        public boolean match(MailboxContext authority, Context... params) {
            // Every failure to read the version yields -1, which is below any non-negative
            // minimum, so an unreadable version fails the check.
            return readMajorVersion(-1) >= minVersion;
        }

        // Major version is the part of the version name before the first dot
        private int readMajorVersion(int defaultVersion) {
            if (!DeviceUtils.canGetWebViewPackage()) {
                return defaultVersion;
            }

            final PackageInfo currentWebViewPackage = WebView.getCurrentWebViewPackage();
            if (currentWebViewPackage == null) {
                return defaultVersion;
            }

            final String versionName = currentWebViewPackage.versionName;
            if (versionName == null || versionName.isEmpty()) {
                return defaultVersion;
            }

            final String[] parts = versionName.split("\\.");
            // A name made only of dots, such as "...", splits into an empty array because split
            // drops trailing empty strings, so this guard can be reached.
            if (parts.length == 0) {
                return defaultVersion;
            }

            try {
                LOG.d("Current webview version is " + versionName);
                // For example, "83.0.1" gives 83, which passes a minimum of 76, and "75.2" gives
                // 75, which fails; a non-numeric lead such as "dev.1" throws NumberFormatException
                // and falls back to the default.
                return Integer.parseInt(parts[0]);
            } catch (NumberFormatException nfe) {
                LOG.e("Can't parse webview version", nfe);
                return defaultVersion;
            }
        }
    }

    private static class TransactionCategoryChecker extends ParamChecker<Context> {
        @Override
        public boolean match(MailboxContext authority, Context... params) {
            // Reads the is_transaction_category_enabled resource of the single Context, with no
            // configuration lookup.
            return requireSingle(params)
                    .getResources()
                    .getBoolean(R.bool.is_transaction_category_enabled);
        }
    }

    private static class AccountPatternChecker extends AccountSettingsItemChecker {

        /**
         * The null type is never compared, because matchesSettingsType is overridden to test the
         * top-level settings value and pattern instead of the item list.
         */
        @Override
        Configuration.AccountSettingsItem.Type settingsType() {
            return null;
        }

        @Override
        protected boolean matchesSettingsType(MailboxContext authority, Configuration configuration) {
            return matchesPattern(authority, configuration.getAccountSettingsValue(),
                    configuration.getAccountSettingsPattern());
        }
    }

    private static class AnyAccountPatternChecker extends AccountSettingsItemChecker {
        /**
         * Not read either, for the same reason as in AccountPatternChecker.
         */
        @Override
        Configuration.AccountSettingsItem.Type settingsType() {
            return null;
        }

        @Override
        protected boolean matchesSettingsType(MailboxContext authority, Configuration configuration) {
            // The first item whose pattern matches wins, whatever its type. As with the typed
            // checkers, a later non-match cannot undo it.
            boolean matchAny = false;
            List<Configuration.AccountSettingsItem> settingsItems = configuration.getAccountSettingsItems();
            if (!settingsItems.isEmpty()) {
                for (Configuration.AccountSettingsItem item : settingsItems) {
                    matchAny = matchesPattern(authority,
                            item.getUrl(),
                            item.getPattern());
                    if (matchAny) {
                        break;
                    }
                }
            }

            // If no item matched, this falls back to the top-level value and pattern, and then to
            // isAccountSettingsEnabled alone. For example, an empty item list with no top-level
            // match and the flag on gives true.
            return matchAny || matchesPattern(authority,
                    configuration.getAccountSettingsValue(),
                    configuration.getAccountSettingsPattern()) || configuration.isAccountSettingsEnabled();
        }
    }

    private static class GarageAccountChecker extends AccountSettingsItemChecker {
        @Override
        Configuration.AccountSettingsItem.Type settingsType() {
            // Only items of type GARAGE are tried; the OAuth, Recovery and Password checkers below
            // differ only in the type they return.
            return Configuration.AccountSettingsItem.Type.GARAGE;
        }
    }

    private static class OAuthAccountChecker extends AccountSettingsItemChecker {
        @Override
        Configuration.AccountSettingsItem.Type settingsType() {
            return Configuration.AccountSettingsItem.Type.OAUTH;
        }
    }

    private static class RecoveryAccountChecker extends AccountSettingsItemChecker {
        @Override
        Configuration.AccountSettingsItem.Type settingsType() {
            return Configuration.AccountSettingsItem.Type.RECOVERY;
        }
    }

    private static class PasswordAccountChecker extends AccountSettingsItemChecker {
        @Override
        Configuration.AccountSettingsItem.Type settingsType() {
            return Configuration.AccountSettingsItem.Type.PASSWORD;
        }
    }

    /**
     * Subclasses pick an item type through settingsType. match reads the configuration through
     * ConfigurationRepository.from rather than the Locator lookup that ConfigurationChecker uses.
     */
    private static abstract class AccountSettingsItemChecker extends ParamChecker<Context> {
        abstract Configuration.AccountSettingsItem.Type settingsType();

        @Override
        public boolean match(MailboxContext authority, Context... params) {
            Context context = requireSingle(params);
            ConfigurationRepository config = ConfigurationRepository.from(context);
            return matchesSettingsType(authority, config.getConfiguration());
        }

        // The first matching item of the wanted type decides the result
        protected boolean matchesSettingsType(MailboxContext authority, Configuration configuration) {
            // With no items of the wanted type the result stays false. For example, with GARAGE
            // items [match, no-match], the result is true.
            boolean matchAny = false;
            // The list must be non-null, since isEmpty is called on it; an empty list leaves the
            // result false.
            List<Configuration.AccountSettingsItem> settingsItems = configuration.getAccountSettingsItems();
            if (!settingsItems.isEmpty()) {
                for (Configuration.AccountSettingsItem item : settingsItems) {
                    // Enums are compared by identity; items of other types are skipped and do not
                    // reset matchAny.
                    if (item.getType() != settingsType()) {
                        continue;
                    }
                    matchAny = matchesPattern(authority,
                            item.getUrl(),
                            item.getPattern());
                    if (matchAny) {
                        break;
                    }
                }
            }

            return matchAny;
        }

        /**
         * The regex must match the whole normalized login (matches, not find), and
         * settingsPattern, which receives an item URL or the top-level value, must be non-empty.
         * The regex runs before the emptiness test, so it is evaluated even when the value is
         * empty. For example, pattern "a.*" with normalized login "abc" and a non-empty URL gives
         * true; with an empty URL, false.
         */
        protected boolean matchesPattern(MailboxContext authority, String settingsPattern, Pattern specificPattern) {
            boolean patternMatches = specificPattern
                    .matcher(LoginNormalizer.normalize(authority.getProfile().getLogin()))
                    .matches();
            boolean transportMatches = !TextUtils.isEmpty(settingsPattern);
            return transportMatches && patternMatches;
        }
    }
}
