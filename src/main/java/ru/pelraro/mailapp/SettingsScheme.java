package ru.pelraro.mailapp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.flexsettings.model.FlexSettings;

/**
 * The scheme of the local settings document (the SETTINGS configuration) as the settings screen
 * edits it: its named values, the plain settings of its config with their default values, and its
 * sticker packs. A saved scheme is a document that the configuration parser reads back.
 */
public final class SettingsScheme {

    static final String VALUES = "values";
    static final String CONFIG = "config";
    static final String STICKERS = "stickers";

    /**
     * The plain (text, number and switch) settings of the config that the parser reads.
     */
    static final String[] CONFIG_KEYS = {
            "agreementUrl", "behaviorName", "cleanMasterUrl", "cloudSpaceSyncPeriodInSeconds",
            "configUpdatePeriod", "connectionSamplingPeriodSeconds", "defaultDkimMoreUrl",
            "drawerScrollAngle", "feedbackUrl", "glideCacheSizeKb", "minSupportedSbrowserVersion",
            "onlineBonusUrl", "outDatePeriod", "paymentPlatesMaxCount", "prefetchAttachmentsLimitSizeMb",
            "providersInfo", "pushTokenRefreshPeriod", "restoreAccessUrl", "serverQuotationThreshold",
            "shrinkAttachmentsLimitSizeMb", "shrinkSoftModePeriodInDays", "supportUrl",
            "internalLinkPattern", "addContactFooterEnabled", "allowedRegistrationWithoutPhone",
            "appCenterEnabled", "attachMenuEnabled", "backendQuoteEnabled", "barCustomizationEnabled",
            "callsPromoInContactsEnabled", "cloudUploadEnabled", "compactModeEnabled",
            "contactCardEnabled", "crashlyticsEnabled", "editorRedesignEnabled", "fastReplyEnabled",
            "firebasePerformanceEnabled", "hmsMessageServicesEnabled", "internetRuRegistrationEnabled",
            "internetRuSecurityEnabled", "jsCalculatedHeightForced", "libverifyEnabled",
            "libverifyPushesPassEnabled", "lightModeEnabled", "logsInCrashReportEnabled",
            "mailCloudSectionEnabled", "mailViewZoomEnabled", "mailsListRedesignEnabled",
            "moneyTransferEnabled", "movePushSupported", "msgBodyAdBlockEnabled",
            "newsletterPromoEnabled", "okHttpNetworkServiceEnabled", "orderHistoryEnabled",
            "paymentPlatesEnabled", "personalDataProcessingDenialVisible", "pushRegistrationEnabled",
            "ratingDialogEnabled", "realSelectAllEnabled", "recaptchaEnabled", "removeAfterSpamEnabled",
            "removeAfterSpamGrantedByDefault", "removeAfterSpamNewslettersOnly",
            "removeDialogShownInMailView", "safetyVerificationEnabled", "shortcutsEnabled",
            "shrinkEnabled", "snoozeEnabled", "submitFormEnabled", "taxiPlateEnabled", "threadsPromoEnabled",
            "unsubscribeEnabled", "userDataRefreshEnabled", "usingJsCalculatedHeight",
            "voiceInputEnabled", "webviewMixedSourcesEnabled", "widgetEnabled",
            "checkFacebookInstalled", "requestPhonePermissions", "legacyPushEnabled"
    };

    private SettingsScheme() {
    }

    /**
     * A scheme with no named values, every plain setting at its default and no sticker packs.
     */
    public static FlexSettings create() {
        try {
            JSONObject root = new JSONObject();
            root.put(VALUES, new JSONObject());
            root.put(CONFIG, new JSONObject());
            root.put(STICKERS, new JSONArray());
            SettingsFiller.fillConfig(root.getJSONObject(CONFIG), new AppSettings2.Config());
            return new FlexSettings(root);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
