/*
 * Turns a configuration JSON document into an AppSettings2 object for the app's settings. parse
 * checks the two required root keys, builds one gallery per sticker pack with parseGallery, hands
 * the "config" object to parseValues and then copies the optional root "values" map. parseValues
 * reads each known key only when it is present, so an absent key leaves whatever the Config object
 * already holds. Nested sections go to small static helpers that build fresh objects, while some
 * sections edit in place the objects that Config's getters return. A missing required key throws
 * RequiredFieldException and a present value of the wrong shape throws JSONException; nothing here
 * catches either, so parse then ends without a result.
 */
package ru.pelraro.mailapp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds AppSettings2 from a configuration document. The root must hold "config" and "stickers";
 * the sticker packs become the galleries of the config.
 */
public class DTOConfigurationJsonParser {

    private final ParsingConfigErrorListener errorListener;

    public DTOConfigurationJsonParser(ParsingConfigErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    /**
     * Reads the root in a fixed order. Both required keys are checked before any object is built,
     * so a document without "stickers" fails before the config is parsed. Packs are parsed in
     * array order and the galleries list keeps that order; an empty "stickers" array gives a
     * config with no galleries. The galleries are stored before parseValues runs, and parseValues
     * calls no gallery setter, so they are not overwritten.
     */
    public AppSettings2 parse(JSONObject json) throws JSONException, RequiredFieldException {
        // required only proves that the key exists; getJSONObject still throws JSONException if
        // "config" holds something other than an object.
        JSONObject configJson = required(json, "config").getJSONObject("config");
        JSONArray packs = required(json, "stickers").getJSONArray("stickers");
        AppSettings2 settings = new AppSettings2();
        AppSettings2.Config config = new AppSettings2.Config();
        List<AppSettings.Config.Gallery> galleries = new ArrayList<>();
        for (int i = 0; i < packs.length(); i++) {
            // getJSONObject throws for an element that is not an object, so one malformed pack
            // fails the whole parse rather than being skipped.
            galleries.add(parseGallery(packs.getJSONObject(i)));
        }
        config.setGalleries(galleries);
        parseValues(configJson, config);
        settings.setConfig(config);
        // Unlike the two keys above, "values" may be absent, and the settings then keep whatever
        // values AppSettings2 starts with. When it is present, every member must be readable with
        // getString, because stringMap reads each one that way.
        if (json.has("values")) {
            settings.setValues(stringMap(json.getJSONObject("values")));
        }
        return settings;
    }

    /**
     * One sticker pack becomes one gallery. The pack's name is required, while the thumbnail
     * address is read with optString and stored as the gallery's id, so a pack without one still
     * parses. Every entry under "stickers" must be an object holding "imageUrl"; one entry without
     * it throws RequiredFieldException and aborts the whole parse, not just this pack. The images
     * keep the array's order.
     */
    private AppSettings.Config.Gallery parseGallery(JSONObject pack) throws JSONException, RequiredFieldException {
        AppSettings2.Config.Group2 gallery = new AppSettings2.Config.Group2();
        gallery.setName(required(pack, "name").getString("name"));
        gallery.setId(pack.optString("thumbnailUrl"));
        JSONArray stickers = required(pack, "stickers").getJSONArray("stickers");
        List<AppSettings.Config.Gallery.GalleryImage> images = new ArrayList<>();
        for (int i = 0; i < stickers.length(); i++) {
            AppSettings2.Config.Group2.ImageEntry image = new AppSettings2.Config.Group2.ImageEntry();
            // required returns the same sticker object it was given, so the chained getString
            // reads imageUrl from the object that was just checked.
            image.setImageUrl(required(stickers.getJSONObject(i), "imageUrl").getString("imageUrl"));
            images.add(image);
        }
        gallery.setImages(images);
        return gallery;
    }

    /**
     * Plain values are read under their own names; a key that is absent keeps the default.
     */
    private void parseValues(JSONObject configJson, AppSettings2.Config config) throws JSONException {
        // Every block below follows the same two steps: has() first, then a typed getter. has() is
        // also true for a key mapped to JSON null, and a typed getter such as getBoolean or getInt
        // throws JSONException for null or for a value it cannot coerce. That exception leaves
        // parse without a result; it does not skip the single key.
        if (configJson.has("adsSubscriptions")) {
            // The list replaces any earlier one as a whole; an empty array still replaces it, with
            // an empty list.
            config.setAdsSubscriptions(strings(configJson.getJSONArray("adsSubscriptions")));
        }
        if (configJson.has("agreementUrl")) {
            config.setAgreementUrl(configJson.getString("agreementUrl"));
        }
        // The license agreement's pages (the keys are the setting's own getter names).
        if (configJson.has("licenseAgreement")) {
            // The agreement object that config already holds is edited in place rather than
            // replaced, so keys left out of the JSON keep the values that object had. termsUrl and
            // privacyUrl are read with getString and must be present whenever licenseAgreement is;
            // the other six keys are optional.
            JSONObject json = configJson.getJSONObject("licenseAgreement");
            AppSettings2.Config.ShareSetting license = (AppSettings2.Config.ShareSetting) config.getLicenseAgreement();
            // The setter names do not match the keys: termsUrl goes to the target and privacyUrl
            // to the body, and further down the date goes to the title, licenseUrl to the subject,
            // the two newsletter checkboxes to mode and hint, and the two accept checkboxes to
            // enabled and fallback.
            license.setTarget(json.getString("termsUrl"));
            license.setBody(json.getString("privacyUrl"));
            // The agreement's date (dd.MM.yyyy), its summary page and the checkboxes of its dialogs.
            if (json.has("agreementDate")) {
                license.setTitle(json.getString("agreementDate"));
            }
            if (json.has("licenseUrl")) {
                license.setSubject(json.getString("licenseUrl"));
            }
            // The two newsletter checkbox values are stored as strings, while the two accept
            // checkbox values below are read as booleans.
            if (json.has("newslettersCheckboxInitialDialog")) {
                license.setMode(json.getString("newslettersCheckboxInitialDialog"));
            }
            if (json.has("newslettersCheckboxAgreementUpdatedDialog")) {
                license.setHint(json.getString("newslettersCheckboxAgreementUpdatedDialog"));
            }
            if (json.has("acceptCheckboxInitialDialog")) {
                license.setEnabled(json.getBoolean("acceptCheckboxInitialDialog"));
            }
            if (json.has("acceptCheckboxAgreementUpdatedDialog")) {
                license.setFallback(json.getBoolean("acceptCheckboxAgreementUpdatedDialog"));
            }
        }
        if (configJson.has("behaviorName")) {
            config.setBehaviorName(configJson.getString("behaviorName"));
        }
        if (configJson.has("cleanMasterUrl")) {
            config.setCleanMasterUrl(configJson.getString("cleanMasterUrl"));
        }
        if (configJson.has("cloudSpaceSyncPeriodInSeconds")) {
            // getLong, like the getInt calls below, accepts any value the library can coerce to
            // that type, including a string that holds a number; the periods here use long and
            // most counts and sizes use int.
            config.setCloudSpaceSyncPeriodInSeconds(configJson.getLong("cloudSpaceSyncPeriodInSeconds"));
        }
        if (configJson.has("configUpdatePeriod")) {
            // configUpdatePeriod is read as a long but outDatePeriod further down as an int, so a
            // change to either key's type must match its setter.
            config.setConfigUpdatePeriod(configJson.getLong("configUpdatePeriod"));
        }
        if (configJson.has("connectionSamplingPeriodSeconds")) {
            config.setConnectionSamplingPeriodSeconds(configJson.getInt("connectionSamplingPeriodSeconds"));
        }
        if (configJson.has("defaultDkimMoreUrl")) {
            config.setDefaultDkimMoreUrl(configJson.getString("defaultDkimMoreUrl"));
        }
        if (configJson.has("drawerScrollAngle")) {
            config.setDrawerScrollAngle(configJson.getInt("drawerScrollAngle"));
        }
        if (configJson.has("feedbackUrl")) {
            config.setFeedbackUrl(configJson.getString("feedbackUrl"));
        }
        if (configJson.has("glideCacheSizeKb")) {
            config.setGlideCacheSizeKb(configJson.getInt("glideCacheSizeKb"));
        }
        if (configJson.has("minSupportedSbrowserVersion")) {
            config.setMinSupportedSbrowserVersion(configJson.getString("minSupportedSbrowserVersion"));
        }
        if (configJson.has("onlineBonusUrl")) {
            config.setOnlineBonusUrl(configJson.getString("onlineBonusUrl"));
        }
        if (configJson.has("outDatePeriod")) {
            config.setOutDatePeriod(configJson.getInt("outDatePeriod"));
        }
        if (configJson.has("paymentPlatesMaxCount")) {
            config.setPaymentPlatesMaxCount(configJson.getInt("paymentPlatesMaxCount"));
        }
        if (configJson.has("prefetchAttachmentsLimitSizeMb")) {
            config.setPrefetchAttachmentsLimitSizeMb(configJson.getInt("prefetchAttachmentsLimitSizeMb"));
        }
        if (configJson.has("providersInfo")) {
            config.setProvidersInfo(configJson.getString("providersInfo"));
        }
        if (configJson.has("pushTokenRefreshPeriod")) {
            config.setPushTokenRefreshPeriod(configJson.getLong("pushTokenRefreshPeriod"));
        }
        if (configJson.has("restoreAccessUrl")) {
            config.setRestoreAccessUrl(configJson.getString("restoreAccessUrl"));
        }
        if (configJson.has("serverQuotationThreshold")) {
            config.setServerQuotationThreshold(configJson.getInt("serverQuotationThreshold"));
        }
        if (configJson.has("shrinkAttachmentsLimitSizeMb")) {
            config.setShrinkAttachmentsLimitSizeMb(configJson.getInt("shrinkAttachmentsLimitSizeMb"));
        }
        if (configJson.has("shrinkSoftModePeriodInDays")) {
            config.setShrinkSoftModePeriodInDays(configJson.getInt("shrinkSoftModePeriodInDays"));
        }
        if (configJson.has("supportUrl")) {
            config.setSupportUrl(configJson.getString("supportUrl"));
        }
        if (configJson.has("trustedDomains")) {
            // This is the config-level domain list; callsConfig's p2pOutgoingDomains goes to a
            // setter of the same name on the calls object, not here.
            config.setTrustedDomains(strings(configJson.getJSONArray("trustedDomains")));
        }
        if (configJson.has("addContactFooterEnabled")) {
            config.setAddContactFooterEnabled(configJson.getBoolean("addContactFooterEnabled"));
        }
        if (configJson.has("allowedRegistrationWithoutPhone")) {
            config.setAllowedRegistrationWithoutPhone(configJson.getBoolean("allowedRegistrationWithoutPhone"));
        }
        if (configJson.has("appCenterEnabled")) {
            config.setAppCenterEnabled(configJson.getBoolean("appCenterEnabled"));
        }
        if (configJson.has("attachMenuEnabled")) {
            config.setAttachMenuEnabled(configJson.getBoolean("attachMenuEnabled"));
        }
        if (configJson.has("backendQuoteEnabled")) {
            config.setBackendQuoteEnabled(configJson.getBoolean("backendQuoteEnabled"));
        }
        if (configJson.has("barCustomizationEnabled")) {
            config.setBarCustomizationEnabled(configJson.getBoolean("barCustomizationEnabled"));
        }
        if (configJson.has("callsPromoInContactsEnabled")) {
            config.setCallsPromoInContactsEnabled(configJson.getBoolean("callsPromoInContactsEnabled"));
        }
        if (configJson.has("cloudUploadEnabled")) {
            config.setCloudUploadEnabled(configJson.getBoolean("cloudUploadEnabled"));
        }
        if (configJson.has("compactModeEnabled")) {
            config.setCompactModeEnabled(configJson.getBoolean("compactModeEnabled"));
        }
        if (configJson.has("contactCardEnabled")) {
            config.setContactCardEnabled(configJson.getBoolean("contactCardEnabled"));
        }
        if (configJson.has("crashlyticsEnabled")) {
            config.setCrashlyticsEnabled(configJson.getBoolean("crashlyticsEnabled"));
        }
        if (configJson.has("editorRedesignEnabled")) {
            config.setEditorRedesignEnabled(configJson.getBoolean("editorRedesignEnabled"));
        }
        if (configJson.has("fastReplyEnabled")) {
            config.setFastReplyEnabled(configJson.getBoolean("fastReplyEnabled"));
        }
        if (configJson.has("firebasePerformanceEnabled")) {
            config.setFirebasePerformanceEnabled(configJson.getBoolean("firebasePerformanceEnabled"));
        }
        if (configJson.has("hmsMessageServicesEnabled")) {
            config.setHmsMessageServicesEnabled(configJson.getBoolean("hmsMessageServicesEnabled"));
        }
        if (configJson.has("internetRuRegistrationEnabled")) {
            config.setInternetRuRegistrationEnabled(configJson.getBoolean("internetRuRegistrationEnabled"));
        }
        if (configJson.has("internetRuSecurityEnabled")) {
            config.setInternetRuSecurityEnabled(configJson.getBoolean("internetRuSecurityEnabled"));
        }
        if (configJson.has("jsCalculatedHeightForced")) {
            config.setJsCalculatedHeightForced(configJson.getBoolean("jsCalculatedHeightForced"));
        }
        if (configJson.has("libverifyEnabled")) {
            config.setLibverifyEnabled(configJson.getBoolean("libverifyEnabled"));
        }
        if (configJson.has("libverifyPushesPassEnabled")) {
            config.setLibverifyPushesPassEnabled(configJson.getBoolean("libverifyPushesPassEnabled"));
        }
        if (configJson.has("lightModeEnabled")) {
            config.setLightModeEnabled(configJson.getBoolean("lightModeEnabled"));
        }
        if (configJson.has("localNotificationFilterEnabled")) {
            config.setLocalNotificationFilterEnabled(configJson.getBoolean("localNotificationFilterEnabled"));
        }
        if (configJson.has("logsInCrashReportEnabled")) {
            config.setLogsInCrashReportEnabled(configJson.getBoolean("logsInCrashReportEnabled"));
        }
        if (configJson.has("mailCloudSectionEnabled")) {
            config.setMailCloudSectionEnabled(configJson.getBoolean("mailCloudSectionEnabled"));
        }
        if (configJson.has("mailViewZoomEnabled")) {
            config.setMailViewZoomEnabled(configJson.getBoolean("mailViewZoomEnabled"));
        }
        if (configJson.has("mailsListRedesignEnabled")) {
            config.setMailsListRedesignEnabled(configJson.getBoolean("mailsListRedesignEnabled"));
        }
        if (configJson.has("moneyTransferEnabled")) {
            config.setMoneyTransferEnabled(configJson.getBoolean("moneyTransferEnabled"));
        }
        if (configJson.has("movePushSupported")) {
            config.setMovePushSupported(configJson.getBoolean("movePushSupported"));
        }
        if (configJson.has("msgBodyAdBlockEnabled")) {
            config.setMsgBodyAdBlockEnabled(configJson.getBoolean("msgBodyAdBlockEnabled"));
        }
        if (configJson.has("newsletterPromoEnabled")) {
            config.setNewsletterPromoEnabled(configJson.getBoolean("newsletterPromoEnabled"));
        }
        if (configJson.has("okHttpNetworkServiceEnabled")) {
            config.setOkHttpNetworkServiceEnabled(configJson.getBoolean("okHttpNetworkServiceEnabled"));
        }
        if (configJson.has("orderHistoryEnabled")) {
            config.setOrderHistoryEnabled(configJson.getBoolean("orderHistoryEnabled"));
        }
        if (configJson.has("paymentPlatesEnabled")) {
            config.setPaymentPlatesEnabled(configJson.getBoolean("paymentPlatesEnabled"));
        }
        if (configJson.has("personalDataProcessingDenialVisible")) {
            config.setPersonalDataProcessingDenialVisible(configJson.getBoolean("personalDataProcessingDenialVisible"));
        }
        if (configJson.has("pushRegistrationEnabled")) {
            config.setPushRegistrationEnabled(configJson.getBoolean("pushRegistrationEnabled"));
        }
        if (configJson.has("ratingDialogEnabled")) {
            config.setRatingDialogEnabled(configJson.getBoolean("ratingDialogEnabled"));
        }
        if (configJson.has("realSelectAllEnabled")) {
            config.setRealSelectAllEnabled(configJson.getBoolean("realSelectAllEnabled"));
        }
        if (configJson.has("recaptchaEnabled")) {
            config.setRecaptchaEnabled(configJson.getBoolean("recaptchaEnabled"));
        }
        if (configJson.has("removeAfterSpamEnabled")) {
            config.setRemoveAfterSpamEnabled(configJson.getBoolean("removeAfterSpamEnabled"));
        }
        if (configJson.has("removeAfterSpamGrantedByDefault")) {
            config.setRemoveAfterSpamGrantedByDefault(configJson.getBoolean("removeAfterSpamGrantedByDefault"));
        }
        if (configJson.has("removeAfterSpamNewslettersOnly")) {
            config.setRemoveAfterSpamNewslettersOnly(configJson.getBoolean("removeAfterSpamNewslettersOnly"));
        }
        if (configJson.has("removeDialogShownInMailView")) {
            config.setRemoveDialogShownInMailView(configJson.getBoolean("removeDialogShownInMailView"));
        }
        if (configJson.has("safetyVerificationEnabled")) {
            config.setSafetyVerificationEnabled(configJson.getBoolean("safetyVerificationEnabled"));
        }
        if (configJson.has("shortcutsEnabled")) {
            config.setShortcutsEnabled(configJson.getBoolean("shortcutsEnabled"));
        }
        if (configJson.has("shrinkEnabled")) {
            config.setShrinkEnabled(configJson.getBoolean("shrinkEnabled"));
        }
        if (configJson.has("snoozeEnabled")) {
            config.setSnoozeEnabled(configJson.getBoolean("snoozeEnabled"));
        }
        if (configJson.has("submitFormEnabled")) {
            config.setSubmitFormEnabled(configJson.getBoolean("submitFormEnabled"));
        }
        if (configJson.has("taxiPlateEnabled")) {
            config.setTaxiPlateEnabled(configJson.getBoolean("taxiPlateEnabled"));
        }
        if (configJson.has("threadsPromoEnabled")) {
            config.setThreadsPromoEnabled(configJson.getBoolean("threadsPromoEnabled"));
        }
        if (configJson.has("unsubscribeEnabled")) {
            config.setUnsubscribeEnabled(configJson.getBoolean("unsubscribeEnabled"));
        }
        if (configJson.has("userDataRefreshEnabled")) {
            config.setUserDataRefreshEnabled(configJson.getBoolean("userDataRefreshEnabled"));
        }
        if (configJson.has("usingJsCalculatedHeight")) {
            config.setUsingJsCalculatedHeight(configJson.getBoolean("usingJsCalculatedHeight"));
        }
        if (configJson.has("voiceInputEnabled")) {
            config.setVoiceInputEnabled(configJson.getBoolean("voiceInputEnabled"));
        }
        if (configJson.has("webviewMixedSourcesEnabled")) {
            config.setWebviewMixedSourcesEnabled(configJson.getBoolean("webviewMixedSourcesEnabled"));
        }
        if (configJson.has("widgetEnabled")) {
            config.setWidgetEnabled(configJson.getBoolean("widgetEnabled"));
        }
        if (configJson.has("checkFacebookInstalled")) {
            config.setCheckFacebookInstalled(configJson.getBoolean("checkFacebookInstalled"));
        }
        if (configJson.has("requestPhonePermissions")) {
            config.setRequestPhonePermissions(configJson.getBoolean("requestPhonePermissions"));
        }
        if (configJson.has("legacyPushEnabled")) {
            config.setLegacyPushEnabled(configJson.getBoolean("legacyPushEnabled"));
        }
        // systemFolders, ignoredSenders, enabledAssertions and the other string-array keys all go
        // through strings, which keeps the array order.
        if (configJson.has("systemFolders")) {
            config.setSystemFolders(strings(configJson.getJSONArray("systemFolders")));
        }
        if (configJson.has("ignoredSenders")) {
            config.setIgnoredSenders(strings(configJson.getJSONArray("ignoredSenders")));
        }
        if (configJson.has("enabledAssertions")) {
            config.setEnabledAssertions(strings(configJson.getJSONArray("enabledAssertions")));
        }
        if (configJson.has("transactionCategoriesForSearch")) {
            config.setTransactionCategoriesForSearch(strings(configJson.getJSONArray("transactionCategoriesForSearch")));
        }
        // internalApiHandlers, like analyticsProperties and dynamicStrings further down, becomes a
        // HashMap through stringMap, so the JSON key order is not kept.
        if (configJson.has("internalApiHandlers")) {
            config.setInternalApiHandlers(stringMap(configJson.getJSONObject("internalApiHandlers")));
        }
        if (configJson.has("internalLinkPattern")) {
            config.setInternalLinkPattern(configJson.getString("internalLinkPattern"));
        }
        if (configJson.has("oauthTimeout")) {
            // The keys are spelled oauthTimeout and oauthUrl, while their setters capitalise
            // OAuth.
            config.setOAuthTimeout(configJson.getLong("oauthTimeout"));
        }
        if (configJson.has("analyticsProperties")) {
            config.setAnalyticsProperties(stringMap(configJson.getJSONObject("analyticsProperties")));
        }
        if (configJson.has("radarEnabled")) {
            config.setRadarEnabled(configJson.getBoolean("radarEnabled"));
        }
        if (configJson.has("facebookLoggingEnabled")) {
            config.setFacebookLoggingEnabled(configJson.getBoolean("facebookLoggingEnabled"));
        }
        if (configJson.has("segments")) {
            config.setSegments(strings(configJson.getJSONArray("segments")));
        }
        if (configJson.has("callerInfoEnabled")) {
            config.setCallerInfoEnabled(configJson.getBoolean("callerInfoEnabled"));
        }
        if (configJson.has("videoCallEnabled")) {
            config.setVideoCallEnabled(configJson.getBoolean("videoCallEnabled"));
        }
        if (configJson.has("securitySettingsUrl")) {
            config.setSecuritySettingsUrl(configJson.getString("securitySettingsUrl"));
        }
        if (configJson.has("domainPattern")) {
            config.setDomainPattern(configJson.getString("domainPattern"));
        }
        if (configJson.has("lastSeenEnabled")) {
            config.setLastSeenEnabled(configJson.getBoolean("lastSeenEnabled"));
        }
        if (configJson.has("lastSeenSyncEnabled")) {
            config.setLastSeenSyncEnabled(configJson.getBoolean("lastSeenSyncEnabled"));
        }
        if (configJson.has("lastSeenLoadingEnabled")) {
            config.setLastSeenLoadingEnabled(configJson.getBoolean("lastSeenLoadingEnabled"));
        }
        if (configJson.has("lastSeenExpirationMinutes")) {
            config.setLastSeenExpirationMinutes(configJson.getLong("lastSeenExpirationMinutes"));
        }
        if (configJson.has("oauthUrl")) {
            config.setOAuthUrl(configJson.getString("oauthUrl"));
        }
        if (configJson.has("leelooDesignEnabled")) {
            config.setLeelooDesignEnabled(configJson.getBoolean("leelooDesignEnabled"));
        }
        if (configJson.has("covidUrl")) {
            config.setCovidUrl(configJson.getString("covidUrl"));
        }
        if (configJson.has("maxFolderNestingLevel")) {
            config.setMaxFolderNestingLevel(configJson.getInt("maxFolderNestingLevel"));
        }
        if (configJson.has("pushConfigs")) {
            // Each entry must be an object with a "type", and its three lists are optional. The
            // new list replaces the typed lists as a whole, in array order.
            JSONArray pushConfigs = configJson.getJSONArray("pushConfigs");
            List<AppSettings.Config.TypedList> groups = new ArrayList<>();
            for (int i = 0; i < pushConfigs.length(); i++) {
                groups.add(parsePushConfig(pushConfigs.getJSONObject(i)));
            }
            config.setTypedLists(groups);
        }
        if (configJson.has("darkTheme")) {
            JSONObject darkTheme = configJson.getJSONObject("darkTheme");
            // A fresh object is built, so earlier dark theme settings are dropped. Each field
            // falls back to its opt default when its key is missing: false for both flags and
            // "light" for the theme. Example: {"enabled":true} gives enabled true, autoAllowed
            // false and theme "light".
            AppSettings2.Config.DarkThemeSettings settings = new AppSettings2.Config.DarkThemeSettings();
            settings.setEnabled(darkTheme.optBoolean("enabled"));
            settings.setAutoAllowed(darkTheme.optBoolean("autoAllowed"));
            settings.setTheme(darkTheme.optString("theme", "light"));
            config.setDarkThemeSettings(settings);
        }
        if (configJson.has("metaThreads")) {
            JSONObject metaThreads = configJson.getJSONObject("metaThreads");
            // Unlike darkTheme, the meta-thread setting is the object that config already holds,
            // edited in place; even so, its folder list and status are replaced whenever
            // metaThreads is present.
            AppSettings2.Config.FolderSetting setting = (AppSettings2.Config.FolderSetting) config.getMetaThreads();
            setting.setEnabled(metaThreads.optBoolean("enabled"));
            List<Long> folders = new ArrayList<>();
            // optJSONArray yields null when "folders" is absent or is not an array, and the null
            // check in the loop condition then leaves an empty list; each present id must be
            // coercible to a long.
            JSONArray ids = metaThreads.optJSONArray("folders");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                folders.add(ids.getLong(i));
            }
            setting.setFolders(folders);
            JSONObject statusJson = metaThreads.optJSONObject("status");
            // A new status object is set even when "status" is absent; it then keeps the defaults
            // it was constructed with.
            AppSettings2.Config.FolderSetting.StatusSetting status = new AppSettings2.Config.FolderSetting.StatusSetting();
            if (statusJson != null) {
                status.setForceEnabledPattern(statusJson.optString("forceEnabledPattern"));
                status.setForceDisabledPattern(statusJson.optString("forceDisabledPattern"));
                status.setUseUiFlagPattern(statusJson.optString("useUiFlagPattern"));
                // The three patterns fall back to optString's default when missing, but
                // defaultStatus falls back to the status object's current value, so leaving that
                // key out keeps the constructor's default instead of replacing it.
                status.setDefaultStatus(statusJson.optString("defaultStatus", status.getDefaultStatus()));
            }
            setting.setStatus(status);
        }
        if (configJson.has("resources")) {
            // resources and translations go through the same helper, so both take the same shape:
            // optional strings and drawables arrays of name/value objects, plus an overridden
            // flag.
            config.setResources(parseResources(configJson.getJSONObject("resources")));
        }
        if (configJson.has("translations")) {
            config.setTranslations(parseResources(configJson.getJSONObject("translations")));
        }
        if (configJson.has("socialLoginSettings")) {
            // parseSocialLogin throws nothing itself; only a "socialLoginSettings" value that is
            // not an object fails here.
            config.setSocialLoginSettings(parseSocialLogin(configJson.getJSONObject("socialLoginSettings")));
        }
        if (configJson.has("domainPatterns")) {
            // The domain patterns are stored through setItems; parseDomainPatterns requires an id
            // and a pattern in each entry.
            config.setItems(parseDomainPatterns(configJson.getJSONArray("domainPatterns")));
        }
        if (configJson.has("loginSetting")) {
            config.setLoginSetting(configJson.getString("loginSetting"));
        }
        if (configJson.has("filterSetting")) {
            // The attachment preview settings are read by parseAttachPreviews and stored through
            // setFilterSetting.
            config.setFilterSetting(parseAttachPreviews(configJson.getJSONObject("filterSetting")));
        }
        // The flags object is edited in place and must hold an "enabled" array; only that array is
        // read, and it becomes the options list.
        if (configJson.has("property")) {
            ((AppSettings2.Config.ConfigFlags) config.getProperty()).setOptions(strings(configJson.getJSONObject("property").getJSONArray("enabled")));
        }
        if (configJson.has("payFromLetterPlates")) {
            config.setPayFromLetterPlates(strings(configJson.getJSONArray("payFromLetterPlates")));
        }
        // The message list's plates, each under the names its getters give.
        if (configJson.has("plates")) {
            // Plates are not copied into fields: each one is wrapped in a PlateEntry that reads
            // its JSON object whenever a getter is called. So a plate with odd values does not
            // fail the parse here; only an array element that is not an object does.
            JSONArray plates = configJson.getJSONArray("plates");
            List<AppSettings.Config.Plate> list = new ArrayList<>();
            for (int i = 0; i < plates.length(); i++) {
                list.add(new PlateEntry(plates.getJSONObject(i)));
            }
            config.setPlates(list);
        }
        // Once accountManager is present, its nested "enabled" boolean is required.
        if (configJson.has("accountManager")) {
            // Whether the sign-in offers the device's accounts (the account picker).
            ((AppSettings2.Config.AuthSettings.ConsentSettings) config.getAuth().getAccountManager())
                    .setConsent(configJson.getJSONObject("accountManager").getBoolean("enabled"));
        }
        if (configJson.has("googlePay")) {
            // googlePay must hold a "settings" object, and only that inner object is passed on.
            config.setGooglePay(parseGooglePay(configJson.getJSONObject("googlePay").getJSONObject("settings")));
        }
        if (configJson.has("dynamicTranslationsEnabled")) {
            config.setDynamicTranslationsEnabled(configJson.getBoolean("dynamicTranslationsEnabled"));
        }
        if (configJson.has("unpaidBillsEnabled")) {
            config.setUnpaidBillsEnabled(configJson.getBoolean("unpaidBillsEnabled"));
        }
        if (configJson.has("paymentCenterEnabled")) {
            config.setPaymentCenterEnabled(configJson.getBoolean("paymentCenterEnabled"));
        }
        // The url inside paymentCenterSettings is required, and it is written onto the object that
        // config.getLink returns.
        if (configJson.has("paymentCenterSettings")) {
            ((AppSettings2.Config.PaymentSettings) config.getLink())
                    .setUrl(configJson.getJSONObject("paymentCenterSettings").getString("url"));
        }
        if (configJson.has("soundKeys")) {
            config.setSoundKeys(strings(configJson.getJSONArray("soundKeys")));
        }
        if (configJson.has("contentSecondaryEnabled")) {
            config.setContentSecondaryEnabled(configJson.getBoolean("contentSecondaryEnabled"));
        }
        if (configJson.has("experimentalConfig")) {
            // This builds the same result as the featureToggle helper, inline: a new toggle whose
            // "enabled" boolean is required.
            AppSettings2.Config.FeatureToggle experimental = new AppSettings2.Config.FeatureToggle();
            experimental.setEnabled(configJson.getJSONObject("experimentalConfig").getBoolean("enabled"));
            config.setExperimentalConfig(experimental);
        }
        if (configJson.has("contactsExport")) {
            // All four keys of contactsExport are required, and a missing one throws
            // JSONException; uploadPeriodInHours is stored as the export's hour limit.
            JSONObject json = configJson.getJSONObject("contactsExport");
            AppSettings2.Config.ToggleSetting export = (AppSettings2.Config.ToggleSetting) config.getContactsExport();
            export.setEnabled(json.getBoolean("enabled"));
            export.setHasMenuItem(json.getBoolean("hasMenuItem"));
            export.setForceExport(json.getBoolean("forceExport"));
            export.setLimitHours(json.getInt("uploadPeriodInHours"));
        }
        if (configJson.has("auth")) {
            // Once "auth" is present, "twoStepAuth" inside it is required, along with its enabled
            // and loginButtonPosition values; universalScreenEnabled and defaultDomain are
            // optional.
            JSONObject json = configJson.getJSONObject("auth").getJSONObject("twoStepAuth");
            AppSettings2.Config.AuthSettings.WebViewSettings twoStep =
                    (AppSettings2.Config.AuthSettings.WebViewSettings) config.getAuth().getTwoStepAuth();
            twoStep.setEnabled(json.getBoolean("enabled"));
            twoStep.setLoginButtonPosition(json.getString("loginButtonPosition"));
            if (json.has("universalScreenEnabled")) {
                twoStep.setUniversalScreenEnabled(json.getBoolean("universalScreenEnabled"));
            }
            if (json.has("defaultDomain")) {
                twoStep.setDefaultDomain(json.getString("defaultDomain"));
            }
            // The saved device credential offered at sign-in (Smart Lock).
            JSONObject smartLock = configJson.getJSONObject("auth").optJSONObject("smartLock");
            // optJSONObject returns null when smartLock is missing or is not an object, so this
            // part of auth is optional; an object without "enabled", however, throws.
            if (smartLock != null) {
                ((AppSettings2.Config.AuthSettings.FlagSettings) config.getAuth().getSmartLock()).setEnabled(smartLock.getBoolean("enabled"));
            }
        }
        // The account drawer's service rows (the keys are the configuration's own getter names).
        if (configJson.has("capabilityConfig")) {
            // Each of these sections goes through featureToggle, which builds a new toggle and
            // requires its "enabled" boolean; any other members of the object are ignored.
            config.setCapabilityConfig(featureToggle(configJson.getJSONObject("capabilityConfig")));
        }
        if (configJson.has("sectionConfig")) {
            config.setSectionConfig(featureToggle(configJson.getJSONObject("sectionConfig")));
        }
        if (configJson.has("toggleConfig")) {
            config.setToggleConfig(featureToggle(configJson.getJSONObject("toggleConfig")));
        }
        // The payments section's unpaid bills, asked of the server by the sync (the key as above).
        if (configJson.has("billingConfig")) {
            config.setBillingConfig(featureToggle(configJson.getJSONObject("billingConfig")));
        }
        if (configJson.has("layoutPrimaryEnabled")) {
            config.setLayoutPrimaryEnabled(configJson.getBoolean("layoutPrimaryEnabled"));
        }
        if (configJson.has("layoutSecondaryEnabled")) {
            config.setLayoutSecondaryEnabled(configJson.getBoolean("layoutSecondaryEnabled"));
        }
        if (configJson.has("userSettingEnabled")) {
            config.setUserSettingEnabled(configJson.getBoolean("userSettingEnabled"));
        }
        if (configJson.has("serviceValue")) {
            config.setServiceValue(configJson.getString("serviceValue"));
        }
        // The services mode's switches (the keys are the Portal configuration's own field names).
        if (configJson.has("portalSettings")) {
            // The portal settings are edited in place. Only enterButtonEnabled is required; the
            // two other switches keep their prior values when left out.
            JSONObject json = configJson.getJSONObject("portalSettings");
            AppSettings2.Config.ProfileSettings portal = (AppSettings2.Config.ProfileSettings) config.getPortalSettings();
            portal.setEnterButtonEnabled(json.getBoolean("enterButtonEnabled"));
            if (json.has("leaveButtonEnabled")) {
                portal.setLeaveButtonEnabled(json.getBoolean("leaveButtonEnabled"));
            }
            if (json.has("appsChooserInSettingsEnabled")) {
                portal.setAppsChooserInSettingsEnabled(json.getBoolean("appsChooserInSettingsEnabled"));
            }
        }
        // The account drawer header's Restore key (ConditionChecker.RESTORE_KEY).
        if (configJson.has("profileEnabled")) {
            config.setProfileEnabled(configJson.getBoolean("profileEnabled"));
        }
        if (configJson.has("profileAuthPrimaryEnabled")) {
            config.setProfileAuthPrimaryEnabled(configJson.getBoolean("profileAuthPrimaryEnabled"));
        }
        // The bonus programme (ConditionChecker.BONUS_OFFLINE: the promo value) and its promotion and pages.
        if (configJson.has("promoValue")) {
            // The promo value is a plain string, read apart from the bonusOfflineSettings object
            // that follows.
            config.setPromoValue(configJson.getString("promoValue"));
        }
        if (configJson.has("bonusOfflineSettings")) {
            JSONObject json = configJson.getJSONObject("bonusOfflineSettings");
            // Every field here uses an opt getter, so an empty object still yields settings, with
            // false flags and the library's default strings. The new object replaces any earlier
            // one.
            AppSettings2.Config.BonusOfflineSettings bonus = new AppSettings2.Config.BonusOfflineSettings();
            bonus.setAgreementUrl(json.optString("agreementUrl"));
            bonus.setHelpUrl(json.optString("helpUrl"));
            bonus.setToolbarPromoEnabled(json.optBoolean("toolbarPromoEnabled"));
            bonus.setPromoViewEnabled(json.optBoolean("promoViewEnabled"));
            bonus.setSidebarStarEnabled(json.optBoolean("sidebarStarEnabled"));
            config.setBonusOfflineSettings(bonus);
        }
        // The letter view's option (ConditionChecker.VIEW_OPTION: Unsubscribe); the key is the configuration's getter name.
        if (configJson.has("viewOptionEnabled")) {
            config.setViewOptionEnabled(configJson.getBoolean("viewOptionEnabled"));
        }
        // The write screen's aliases (ConditionChecker.ALIASES = DOMAIN_OPTION); the key is the configuration's getter name.
        if (configJson.has("domainOptionEnabled")) {
            config.setDomainOptionEnabled(configJson.getBoolean("domainOptionEnabled"));
        }
        // The letter's category change on the read screen (its plate and menu item); the key is the configuration's getter name.
        if (configJson.has("categoryChangeBehavior")) {
            // This goes through featureToggle like the drawer sections above, so a present key
            // needs its "enabled" boolean.
            config.setCategoryChangeBehavior(featureToggle(configJson.getJSONObject("categoryChangeBehavior")));
        }
        // Calls (CallsConfigMapper): the links, pop-up, account menu and join switches and the call settings, under the mapper's getter names.
        if (configJson.has("callsConfig")) {
            JSONObject json = configJson.getJSONObject("callsConfig");
            // Every calls key is optional, and the object that config already holds is edited in
            // place, so keys left out keep their values. Three keys map to setters with other
            // names: accountMenuEnabled to setEnabledFlag, p2pOutgoingDomains to setTrustedDomains
            // and p2pRingingTimeout to setTimeoutSeconds.
            AppSettings2.Config.QualityConfig calls = (AppSettings2.Config.QualityConfig) config.getQualityConfig();
            if (json.has("linkEnabled")) {
                calls.setLinkEnabled(json.getBoolean("linkEnabled"));
            }
            if (json.has("popupEnabled")) {
                calls.setPopupEnabled(json.getBoolean("popupEnabled"));
            }
            if (json.has("accountMenuEnabled")) {
                calls.setEnabledFlag(json.getBoolean("accountMenuEnabled"));
            }
            if (json.has("viewfinderEnabled")) {
                calls.setViewfinderEnabled(json.getBoolean("viewfinderEnabled"));
            }
            if (json.has("videoPriority")) {
                calls.setVideoPriority(json.getString("videoPriority"));
            }
            if (json.has("joinEnabled")) {
                calls.setJoinEnabled(json.getBoolean("joinEnabled"));
            }
            if (json.has("chatEnabled")) {
                calls.setChatEnabled(json.getBoolean("chatEnabled"));
            }
            if (json.has("qualitySurveyEnabled")) {
                calls.setQualitySurveyEnabled(json.getBoolean("qualitySurveyEnabled"));
            }
            if (json.has("p2pEnabled")) {
                calls.setP2pEnabled(json.getBoolean("p2pEnabled"));
            }
            if (json.has("p2pOutgoingEnabled")) {
                calls.setP2pOutgoingEnabled(json.getBoolean("p2pOutgoingEnabled"));
            }
            if (json.has("p2pOutgoingDomains")) {
                calls.setTrustedDomains(strings(json.getJSONArray("p2pOutgoingDomains")));
            }
            if (json.has("p2pRingingTimeout")) {
                calls.setTimeoutSeconds(json.getInt("p2pRingingTimeout"));
            }
        }
        // The parameters that a letter's link marked with a rule's name gets (AppendingQueryParamsProcessor);
        // the keys are the getters' names.
        if (configJson.has("appendingQueryParamsRules")) {
            // The rules are stored through setEntries; parseAppendingQueryParamsRules lists the
            // keys each rule must hold.
            config.setEntries(parseAppendingQueryParamsRules(configJson.getJSONArray("appendingQueryParamsRules")));
        }
        // The read screen's address popup offers Mute address (EmailActionPopupWindow).
        if (configJson.has("muteAddressEnabled")) {
            config.setMuteAddressEnabled(configJson.getBoolean("muteAddressEnabled"));
        }
        // Links to the app's own screens (MailAppDeepLinkSegue): each rule's URL pattern and the screen it opens.
        if (configJson.has("mailAppDeepLinks")) {
            // The deep link rules are stored through setPatternRules, each one needing only its
            // pattern.
            config.setPatternRules(parseDeepLinks(configJson.getJSONArray("mailAppDeepLinks")));
        }
        // The new letter's clipboard suggestions (NewMailClipboardDelegate); the keys are the setting's own getter names.
        if (configJson.has("newMailClipboardConfig")) {
            // The clipboard settings are stored through setSyncSettings, wrapped as
            // parseClipboardSuggests builds them.
            config.setSyncSettings(parseClipboardSuggests(configJson.getJSONObject("newMailClipboardConfig")));
        }
        // The newsletter confirmations: Unsubscribe and Spam ask first (CheckSenderInAddressBookCompleteDialog,
        // ConditionChecker.NEWSLETTERS / UNSUBSCRIBE_CONFIRM), with the texts the server sends (dynamicStrings).
        if (configJson.has("flagEnabled")) {
            // flagEnabled, profileOptionEnabled and dynamicStrings are read independently, so any
            // one of them may appear without the others.
            config.setFlagEnabled(configJson.getBoolean("flagEnabled"));
        }
        if (configJson.has("profileOptionEnabled")) {
            config.setProfileOptionEnabled(configJson.getBoolean("profileOptionEnabled"));
        }
        if (configJson.has("dynamicStrings")) {
            // Every dynamic string must be readable with getString, and the new map replaces
            // earlier strings as a whole.
            config.setDynamicStrings(stringMap(configJson.getJSONObject("dynamicStrings")));
        }
        // The whole-group toolbar under the search results (SearchMailsFragment).
        if (configJson.has("metaThreadToolbarEnabled")) {
            config.setMetaThreadToolbarEnabled(configJson.getBoolean("metaThreadToolbarEnabled"));
        }
        // The taxi plate's services (TaxiPlateConfigMapper); the keys are the section's getter names.
        if (configJson.has("taxiPlateConfigs")) {
            // The taxi plate sections are stored through setSections.
            config.setSections(parseTaxiPlateConfigs(configJson.getJSONArray("taxiPlateConfigs")));
        }
        // A letter's interactive (AMP) version shows instead of its HTML body (MailViewFragment).
        if (configJson.has("ampConfig")) {
            config.setAmpConfig(featureToggle(configJson.getJSONObject("ampConfig")));
        }
        // An order's delivery status in the conversation's header (ThreadHeaderAdapter's OrderBinder).
        if (configJson.has("orderStatus")) {
            ((AppSettings2.Config.ToggleSetting3) config.getOrderStatus())
                    .setEnabled(configJson.getJSONObject("orderStatus").getBoolean("enabled"));
        }
        // The accounts' themes (ThemesMapper); the keys are the theme configuration's getter names.
        if (configJson.has("themesConfig")) {
            // Both "enabled" and "themes" are required; setPanelEnabled and setTabs write onto the
            // object that config.getMenu returns.
            JSONObject json = configJson.getJSONObject("themesConfig");
            AppSettings2.Config.Panel themes = (AppSettings2.Config.Panel) config.getMenu();
            themes.setPanelEnabled(json.getBoolean("enabled"));
            themes.setTabs(parseThemes(json.getJSONArray("themes")));
        }
    }

    /**
     * Each theme's name and its images for the light and the dark theme: an image's name is the
     * place it is for (e.g. "background") and its url is an image's address or a colour.
     */
    private static List<AppSettings.Config.Menu2.MenuItem> parseThemes(JSONArray array) throws JSONException {
        List<AppSettings.Config.Menu2.MenuItem> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each theme object must hold "name"; both image arrays are optional, and an absent
            // one leaves an empty list on that side.
            JSONObject json = array.getJSONObject(i);
            AppSettings2.Config.Panel.Tab theme = new AppSettings2.Config.Panel.Tab();
            theme.setTabName(json.getString("name"));
            List<AppSettings.Config.Menu2.MenuItem.Primary.Entry> light = new ArrayList<>();
            JSONArray images = json.optJSONArray("imagesLight");
            // The null check sits in the loop condition, so a missing imagesLight ends the loop at
            // once; every present image needs both name and url.
            for (int j = 0; images != null && j < images.length(); j++) {
                // Light images are Layout2 options and dark images are Action2 entries, but both
                // read the same name and url keys.
                AppSettings2.Config.Panel.Tab.Layout2.Option image = new AppSettings2.Config.Panel.Tab.Layout2.Option();
                image.setName(images.getJSONObject(j).getString("name"));
                image.setUrl(images.getJSONObject(j).getString("url"));
                light.add(image);
            }
            ((AppSettings2.Config.Panel.Tab.Layout2) theme.getLight()).setOptions(light);
            List<AppSettings.Config.Menu2.MenuItem.Secondary.Entry> dark = new ArrayList<>();
            images = json.optJSONArray("imagesDark");
            for (int j = 0; images != null && j < images.length(); j++) {
                AppSettings2.Config.Panel.Tab.Actions.Action2 image = new AppSettings2.Config.Panel.Tab.Actions.Action2();
                image.setName(images.getJSONObject(j).getString("name"));
                image.setUrl(images.getJSONObject(j).getString("url"));
                dark.add(image);
            }
            ((AppSettings2.Config.Panel.Tab.Actions) theme.getDark()).setActionList(dark);
            // Themes keep the array's order in the result.
            result.add(theme);
        }
        return result;
    }

    /**
     * A plate as served: a value left out is null (no close button when closeButtonVisible is).
     */
    private static class PlateEntry implements AppSettings.Config.Plate, AppSettings.Config.Plate.Button {
        /**
         * The plate's raw JSON, kept and read on each getter call rather than copied at parse
         * time.
         */
        private final JSONObject json;

        PlateEntry(JSONObject json) {
            this.json = json;
        }

        private String get(String key) {
            // isNull is true both for a missing key and for an explicit JSON null, and both give
            // null; any other value goes through optString, which turns numbers and booleans into
            // text. Example: "id": 7 gives "7", and "id": null gives null.
            return json.isNull(key) ? null : json.optString(key);
        }

        /**
         * A button is another PlateEntry over the nested object, which is why this class also
         * implements Button: getTitle, getFillColor and getAction then read from that nested
         * object. A missing or null key gives no button.
         */
        private PlateEntry button(String key) {
            return json.isNull(key) ? null : new PlateEntry(json.optJSONObject(key));
        }

        public String getId() { return get("id"); }
        public String getLocation() { return get("location"); }
        public String getTheme() { return get("theme"); }
        public String getImageUrl() { return get("imageUrl"); }
        public String getAvatar() { return get("avatar"); }
        public String getBackgroundImage() { return get("backgroundImage"); }
        public String getBackgroundColor() { return get("backgroundColor"); }
        public String getHeader() { return get("header"); }
        public String getText() { return get("text"); }
        public String getTextAccent() { return get("textAccent"); }
        public Button getPrimaryButton() { return button("primaryButton"); }
        public Button getSecondaryButton() { return button("secondaryButton"); }
        /**
         * optBoolean cannot return null, so unlike the string getters this one falls back to
         * false.
         */
        public boolean isCloseButtonVisible() { return json.optBoolean("closeButtonVisible"); }
        public String getExpression() { return get("expression"); }
        /**
         * These three are the button fields; on a plate's own object they read whatever the plate
         * holds under the same keys.
         */
        public String getTitle() { return get("title"); }
        public String getFillColor() { return get("fillColor"); }
        public String getAction() { return get("action"); }
    }

    /**
     * Builds a new toggle on each call, so every caller stores its own object; the "enabled"
     * boolean is required and other members are ignored.
     */
    private static AppSettings.Config.FeatureToggle featureToggle(JSONObject json) throws JSONException {
        AppSettings2.Config.FeatureToggle toggle = new AppSettings2.Config.FeatureToggle();
        toggle.setEnabled(json.getBoolean("enabled"));
        return toggle;
    }

    /**
     * Google Pay on the payment plates: the places it is offered at (enabledForPlates), the
     * gateway's merchant id it is started with and whether its total offers a bank card
     * (allowCreditCardFallback).
     */
    private static AppSettings.Config.GooglePay parseGooglePay(JSONObject json) throws JSONException {
        // The nested settings object comes from the new GooglePaySettings itself and is filled in
        // place. enabledForPlates and gateway are required, and the fallback flag defaults to
        // false.
        AppSettings2.Config.GooglePaySettings googlePay = new AppSettings2.Config.GooglePaySettings();
        AppSettings2.Config.GooglePaySettings.Settings settings =
                (AppSettings2.Config.GooglePaySettings.Settings) googlePay.getSettings();
        settings.setEnabledForPlates(strings(json.getJSONArray("enabledForPlates")));
        settings.setGateway(json.getString("gateway"));
        settings.setAllowCreditCardFallback(json.optBoolean("allowCreditCardFallback"));
        return googlePay;
    }

    /**
     * The folders whose letters show attachment previews in the list: enabledInFolder ("all",
     * "custom_folders" or "none") and the ids of the custom folders.
     */
    private static AppSettings.Config.GalleryView parseAttachPreviews(JSONObject json) throws JSONException {
        // Both keys are optional, and a missing one leaves the new setting's own default; every
        // custom folder id must be coercible to a long. Example:
        // {"enabledInFolder":"custom_folders","attachPreviewsCustomFolders":[3,5]} gives mode
        // "custom_folders" and ids [3, 5].
        AppSettings2.Config.FilterSetting setting = new AppSettings2.Config.FilterSetting();
        if (json.has("enabledInFolder")) {
            setting.setMode(json.getString("enabledInFolder"));
        }
        if (json.has("attachPreviewsCustomFolders")) {
            JSONArray folders = json.getJSONArray("attachPreviewsCustomFolders");
            List<Long> ids = new ArrayList<>();
            for (int i = 0; i < folders.length(); i++) {
                ids.add(folders.getLong(i));
            }
            setting.setIds(ids);
        }
        return setting;
    }

    /**
     * A missing strings or drawables array gives an empty list and a missing overridden flag gives
     * false, so even an empty object yields a complete Resources.
     */
    private AppSettings2.Config.Resources parseResources(JSONObject json) throws JSONException {
        AppSettings2.Config.Resources resources = new AppSettings2.Config.Resources();
        resources.setStrings(resEntries(json.optJSONArray("strings")));
        resources.setDrawables(resEntries(json.optJSONArray("drawables")));
        resources.setOverridden(json.optBoolean("overridden"));
        return resources;
    }

    /**
     * Each entry is an object with a name and a value.
     */
    private static List<AppSettings.Config.Resources.ResEntry> resEntries(JSONArray array) throws JSONException {
        List<AppSettings.Config.Resources.ResEntry> result = new ArrayList<>();
        // The null check in the loop condition covers optJSONArray's result for a missing key;
        // each present entry needs both name and value, read with getString.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject entry = array.getJSONObject(i);
            result.add(new AppSettings2.Config.Resources.ResEntry(entry.getString("name"), entry.getString("value")));
        }
        return result;
    }

    private AppSettings.Config.TypedList parsePushConfig(JSONObject json) throws JSONException {
        // "type" is required. The three string lists default to new empty lists, so the typed list
        // never holds a null list.
        AppSettings2.Config.TypedList group = new AppSettings2.Config.TypedList();
        group.setType(json.getString("type"));
        group.setCategories(json.has("categories") ? strings(json.getJSONArray("categories")) : new ArrayList<String>());
        group.setButtons(json.has("buttons") ? strings(json.getJSONArray("buttons")) : new ArrayList<String>());
        group.setButtonsForWear(json.has("buttonsForWear") ? strings(json.getJSONArray("buttonsForWear")) : new ArrayList<String>());
        return group;
    }

    private AppSettings2.Config.SocialLoginSettings parseSocialLogin(JSONObject json) {
        // Every key uses an opt getter, so this method throws no JSONException and declares none;
        // the flags default to false.
        AppSettings2.Config.SocialLoginSettings settings = new AppSettings2.Config.SocialLoginSettings();
        settings.setVkconnectSignupEnabled(json.optBoolean("vkconnectSignupEnabled"));
        settings.setVkconnectLoginEnabled(json.optBoolean("vkconnectLoginEnabled"));
        settings.setVkconnectBindSignupEnabled(json.optBoolean("vkconnectBindSignupEnabled"));
        settings.setVkconnectClientId(json.optString("vkconnectClientId"));
        settings.setTwoFaBindEnabled(json.optBoolean("twoFaBindEnabled"));
        settings.setSuperAppKitEnabled(json.optBoolean("superAppKitEnabled"));
        settings.setVkconnectScopes(json.optString("vkconnectScopes"));
        return settings;
    }

    /**
     * The account settings pages: each entry names its page (id), the page's url and the pattern
     * of the logins it is offered to.
     */
    private static List<AppSettings.Config.DomainPattern> parseDomainPatterns(JSONArray array) throws JSONException {
        // id and pattern are required in every entry, while url is optional; the entries keep the
        // array's order.
        List<AppSettings.Config.DomainPattern> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            AppSettings2.Config.DomainPattern item = new AppSettings2.Config.DomainPattern();
            item.setId(json.getString("id"));
            item.setUrl(json.optString("url"));
            item.setPattern(json.getString("pattern"));
            result.add(item);
        }
        return result;
    }

    private static List<AppSettings.Config.AppendingQueryParamsRule> parseAppendingQueryParamsRules(JSONArray array) throws JSONException {
        // name, urlValidationPattern and queryParams are required in each rule, and
        // targetUrlLocation is optional; queryParams becomes a HashMap, so its order is not kept.
        List<AppSettings.Config.AppendingQueryParamsRule> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            AppSettings2.Config.Descriptor rule = new AppSettings2.Config.Descriptor();
            rule.setName(json.getString("name"));
            rule.setUrlValidationPattern(json.getString("urlValidationPattern"));
            rule.setTargetUrlLocation(json.optString("targetUrlLocation"));
            rule.setQueryParams(stringMap(json.getJSONObject("queryParams")));
            result.add(rule);
        }
        return result;
    }

    /**
     * Whether a copied text and a copied address are offered, how long each suggestion shows
     * (seconds, 0 for no end), how long a copy stays fresh and the keyboards it is offered with
     * (patterns of the default input method).
     */
    private static AppSettings.Config.Sync parseClipboardSuggests(JSONObject json) throws JSONException {
        // Both enabledForText and enabledForEmail are required. The three durations and the
        // keyboard list are set only when present, leaving the entry's defaults otherwise. The
        // entry is then wrapped in a new WrapperSetting.
        AppSettings2.Config.WrapperSetting.EntrySetting entry = new AppSettings2.Config.WrapperSetting.EntrySetting();
        entry.setEnabledForText(json.getBoolean("enabledForText"));
        entry.setEnabledForEmail(json.getBoolean("enabledForEmail"));
        if (json.has("emailSuggestTtlInSeconds")) {
            entry.setEmailSuggestTtlInSeconds(json.getInt("emailSuggestTtlInSeconds"));
        }
        if (json.has("textSuggestTtlInSeconds")) {
            entry.setTextSuggestTtlInSeconds(json.getInt("textSuggestTtlInSeconds"));
        }
        if (json.has("clipboardExpiryTime")) {
            entry.setClipboardExpiryTime(json.getInt("clipboardExpiryTime"));
        }
        if (json.has("keyboardsWhiteList")) {
            entry.setKeyboardsWhiteList(strings(json.getJSONArray("keyboardsWhiteList")));
        }
        AppSettings2.Config.WrapperSetting suggests = new AppSettings2.Config.WrapperSetting();
        suggests.setEntry(entry);
        return suggests;
    }

    /**
     * The links to the app's own screens: each entry's URL pattern, the intent's action and/or
     * component, the query parameters it hands on as extras (paramsMapping) and its segue (extra).
     */
    private static List<AppSettings.Config.PatternRule> parseDeepLinks(JSONArray array) throws JSONException {
        List<AppSettings.Config.PatternRule> result = new ArrayList<>();
        // Only pattern is required. action, component and extra use optString, and a missing
        // paramsMapping gives an empty map rather than null.
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            AppSettings2.Config.Filter2 rule = new AppSettings2.Config.Filter2();
            rule.setPattern(json.getString("pattern"));
            rule.setAction(json.optString("action"));
            rule.setComponent(json.optString("component"));
            rule.setParamsMapping(json.has("paramsMapping") ? stringMap(json.getJSONObject("paramsMapping")) : new HashMap<String, String>());
            rule.setExtra(json.optString("extra"));
            result.add(rule);
        }
        return result;
    }

    /**
     * androidServices and the three string arrays are required. previewTemplate and deepLink
     * differ when absent: previewTemplate gets optString's default, while deepLink is given null
     * explicitly, so a missing deep link stays null.
     */
    private static List<AppSettings.Config.Section> parseTaxiPlateConfigs(JSONArray array) throws JSONException {
        List<AppSettings.Config.Section> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject json = array.getJSONObject(i);
            AppSettings2.Config.Labels section = new AppSettings2.Config.Labels();
            section.setAndroidServices(json.getString("androidServices"));
            section.setPreviewTemplate(json.optString("previewTemplate"));
            section.setTemplateParamsOrder(strings(json.getJSONArray("templateParamsOrder")));
            section.setServiceSettingsActivity(strings(json.getJSONArray("serviceSettingsActivity")));
            section.setDeepLink(json.optString("deepLink", null));
            section.setTemplateParamsOpen(strings(json.getJSONArray("templateParamsOpen")));
            result.add(section);
        }
        return result;
    }

    /**
     * Copies a JSON array into a new list in array order, reading each element with getString; an
     * empty array gives an empty list.
     */
    private static List<String> strings(JSONArray array) throws JSONException {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            result.add(array.getString(i));
        }
        return result;
    }

    /**
     * Copies every member into a new HashMap, reading each value with getString; the map does not
     * keep the JSON key order, and an empty object gives an empty map.
     */
    private static Map<String, String> stringMap(JSONObject json) throws JSONException {
        Map<String, String> result = new HashMap<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            result.put(key, json.getString(key));
        }
        return result;
    }

    /**
     * Checks only that the key exists, then returns the same object so the caller can chain the
     * typed getter; the value's type is checked by that getter, not here. A missing key throws
     * RequiredFieldException carrying the key.
     */
    private JSONObject required(JSONObject json, String key) throws RequiredFieldException {
        if (!json.has(key)) {
            throw new RequiredFieldException(key);
        }
        return json;
    }
}
