/*
 * Turns the application settings (an AppSettings and its Config) into the values the rest of the
 * app reads through the Configuration interface. The constructor fetches the Config once, runs a
 * mapper for most sections and stores the results in fields, which many getters return unchanged;
 * several getters are aliases that return the same field under another name. A second group of
 * getters ignores those fields, calls mailApp.getConfig() at each use and often maps the section
 * anew, so their answers follow whatever that call returns at that moment. The only setter is
 * setIssueTime, and equals, hashCode and toString each cover a fixed subset of the fields,
 * issueTime included.
 */
package ru.pelraro.config;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import ru.pelraro.callerid.CallerIdentificationConfig;
import ru.pelraro.calls.model.CallsConfig;
import ru.pelraro.config.dto.AccountDrawerConfigMapper;
import ru.pelraro.config.dto.AccountMapper;
import ru.pelraro.config.dto.AccountSettingsItemMapper;
import ru.pelraro.config.dto.AdsManagementMapper;
import ru.pelraro.config.dto.AmpConfigMapper;
import ru.pelraro.config.dto.AnalyticEventsFilterMapper;
import ru.pelraro.config.dto.AnalyticsConfigMapper;
import ru.pelraro.config.dto.AppUpdateInfoMapper;
import ru.pelraro.config.dto.AppendingQueryParamsRulesMapper;
import ru.pelraro.config.dto.AssistantConfigMapper;
import ru.pelraro.config.dto.AutocompleteMapper;
import ru.pelraro.config.dto.AttachLimitsConfigMapper;
import ru.pelraro.config.dto.PaymentConfigMapper;
import ru.pelraro.config.dto.BandwidthConstantsMapper;
import ru.pelraro.config.dto.BubbleActionSettingsMapper;
import ru.pelraro.config.dto.BarActionsMapper;
import ru.pelraro.config.dto.BundleConfigMapper;
import ru.pelraro.config.dto.CallerIdentificationConfigMapper;
import ru.pelraro.config.dto.CallsConfigMapper;
import ru.pelraro.config.dto.CategoryChangeBehaviorMapper;
import ru.pelraro.config.dto.CategoryConfigMapper;
import ru.pelraro.config.dto.CategoryFeedbackConfigMapper;
import ru.pelraro.config.dto.CategoryIdsMapper;
import ru.pelraro.config.dto.CleanupConfigMapper;
import ru.pelraro.config.dto.ClickerConfigMapper;
import ru.pelraro.config.dto.ConfigurationSettingsMapper;
import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.ContactsExportConfigMapper;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.config.dto.DarkThemeConfigMapper;
import ru.pelraro.config.dto.DistributorsMapper;
import ru.pelraro.config.dto.DkimWarningMapper;
import ru.pelraro.config.dto.DrawablesMapper;
import ru.pelraro.config.dto.DynamicStringsMapper;
import ru.pelraro.config.dto.EditModeTutorialMapper;
import ru.pelraro.config.dto.ExternalAppConfigMapper;
import ru.pelraro.config.dto.GibddPlateSkinMapper;
import ru.pelraro.config.dto.InternalApiUrlsMapper;
import ru.pelraro.config.dto.ItemMapper;
import ru.pelraro.config.dto.LicenseAgreementMapper;
import ru.pelraro.config.dto.LinksReplacementRulesMapper;
import ru.pelraro.config.dto.LocalPushedFetchPeriodMapper;
import ru.pelraro.config.dto.DeepLinkMapper;
import ru.pelraro.config.dto.MailViewSettingsMapper;
import ru.pelraro.config.dto.AttachPreviewsMapper;
import ru.pelraro.config.dto.MarusiaConfigMapper;
import ru.pelraro.config.dto.MetaThreadStatusResolverMapper;
import ru.pelraro.config.dto.SuggestConfigMapper;
import ru.pelraro.config.dto.NewsConfigMapper;
import ru.pelraro.config.dto.NotificationPromoRuleMapper;
import ru.pelraro.config.dto.NotificationSettingsManufacturersMapper;
import ru.pelraro.config.dto.NotificationSmartRepliesMapper;
import ru.pelraro.config.dto.PackageCheckerItemsMapper;
import ru.pelraro.config.dto.PatternMapper;
import ru.pelraro.config.dto.PayFromLetterPlatesMapper;
import ru.pelraro.config.dto.PaymentCenterSettingsMapper;
import ru.pelraro.config.dto.PaymentReceiptConfigMapper;
import ru.pelraro.config.dto.PlatesMapper;
import ru.pelraro.config.dto.PortalMapper;
import ru.pelraro.config.dto.PrefetcherDelayMapper;
import ru.pelraro.config.dto.PrivacyConfigMapper;
import ru.pelraro.config.dto.PromoDialogConfigMapper;
import ru.pelraro.config.dto.PromoFeatureMapper;
import ru.pelraro.config.dto.PromoteItemMapper;
import ru.pelraro.config.dto.PushConfigMapper;
import ru.pelraro.config.dto.QuickActionsTutorialMapper;
import ru.pelraro.config.dto.QuotationConfigMapper;
import ru.pelraro.config.dto.RedesignPaymentPlatesConfigMapper;
import ru.pelraro.config.dto.ReminderConfigMapper;
import ru.pelraro.config.dto.ScheduleMapper;
import ru.pelraro.config.dto.SearchConfigMapper;
import ru.pelraro.config.dto.SendingConfigMapper;
import ru.pelraro.config.dto.ServiceChooserConfigMapper;
import ru.pelraro.config.dto.SignatureConfigMapper;
import ru.pelraro.config.dto.SmartSortConfigMapper;
import ru.pelraro.config.dto.SoundKeysMapper;
import ru.pelraro.config.dto.StorageAnalyticsConfigMapper;
import ru.pelraro.config.dto.StickersMapper;
import ru.pelraro.config.dto.StringsMapper;
import ru.pelraro.config.dto.SyncIntervalsMapper;
import ru.pelraro.config.dto.SyncPromoDialogSource;
import ru.pelraro.config.dto.SyncPromoReminderSource;
import ru.pelraro.config.dto.TasksMapper;
import ru.pelraro.config.dto.TaxiPlateConfigMapper;
import ru.pelraro.config.dto.TechStatMapper;
import ru.pelraro.config.dto.ThemePromoDialogSource;
import ru.pelraro.config.dto.ThemePromoReminderSource;
import ru.pelraro.config.dto.ThemesMapper;
import ru.pelraro.config.dto.ThreadSubjectMapper;
import ru.pelraro.config.dto.ThreadViewActionModeMapper;
import ru.pelraro.config.dto.ToolbarConfigMapper;
import ru.pelraro.config.dto.TransactionCategoriesMapper;
import ru.pelraro.config.dto.TrustedUrlsMapper;
import ru.pelraro.config.dto.TwoStepAuthMapper;
import ru.pelraro.config.dto.VideoMessageConfigMapper;
import ru.pelraro.config.dto.VkConnectSettingsMapper;
import ru.pelraro.config.dto.WebAuthConfigMapper;
import ru.pelraro.config.dto.WebViewMapper;
import ru.pelraro.config.dto.WelcomeLoginScreenMapper;
import ru.pelraro.data.cache.LocalizedTextSource;
import ru.pelraro.logic.content.BarPlace;
import ru.pelraro.logic.content.Distributor;
import ru.pelraro.logic.content.DrawableResEntry;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.PayFromLetterPlate;
import ru.pelraro.logic.content.StringResEntry;
import ru.pelraro.logic.plates.NotificationPromoRule;
import ru.pelraro.logic.plates.StorageProvider;
import ru.pelraro.mailapp.AppSettings;
import ru.pelraro.mailapp.DefaultAppSettings;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.util.connection_class.BandwidthConstants;
import ru.pelraro.utils.TimeProvider2;
import ru.pelraro.utils.TimeUtils;

/**
 * Configuration
 * <p/>
 * Represents all configurable properties, built from the application settings.
 */
public class MailAppConfiguration
		implements Configuration {

	/**
	 * Zero until setIssueTime is called, since the constructor never sets it. equals and hashCode
	 * both include it, so two instances built from identical settings stop being equal once their
	 * issue times differ.
	 */
	private long issueTime = 0L;
	/**
	 * Starts null. equals treats two nulls as equal, hashCode adds 0 for null, and toString wraps
	 * it in single quotes, so a null value prints as 'null'.
	 */
	private String jsonRepresentation = null;
	/**
	 * The source of every value here. The constructor reads its Config once, but the read-through
	 * getters near the end call getConfig() again on each use. Those getters follow whatever
	 * Config it returns at call time, while the mapped fields keep what was seen during
	 * construction.
	 */
	private final AppSettings mailApp;
	/**
	 * Stored as passed, without a copy. getRawConfigurations hands out this same list, so changes made
	 * through either reference are visible in both places.
	 */
	private List<Pair<ConfigurationType, DTORawConfiguration>> typedPairs;
	private AdsManagement adsManagement;
	private Collection<DrawableResEntry> drawables;
	private Collection<StringResEntry> strings;
	/**
	 * Server-sent localized texts. getDynamicStrings and getLocalizedStrings return this same
	 * object, and the unsubscribe and spam dialog getters look their texts up here by fixed keys
	 * on each call.
	 */
	private LocalizedTextSource dynamicStrings;
	private List<MailItemTransactionCategory> transactionCategoriesForSearch;
	private Map<String, Pattern> trustedUrls;
	private Map<String, InternalApiHandler> internalApiHandlers;
	private Map<String, String> settingsValues;
	private ScheduleConfig schedule;
	/**
	 * hasSoundKeys, and through it isSoundSettingsEnabled, test this set for emptiness. equals and
	 * hashCode also call into it, so all four depend on the mapper returning a set rather than
	 * null.
	 */
	private Set<SoundKey> soundKeys;
	private List<AccountSettingsItem> accountSettingsItems;
	private BandwidthConstants bandwidthConstants;
	private List<github.ankushsachdeva.emojicon.StickerPack> stickers;
	private List<NotificationSettingsManufacturer> notificationSettingsManufacturers;
	private DKIMWarning dkimWarning;
	/**
	 * A HashSet built in the constructor and handed out as is by getEnabledAssertions. A caller
	 * that adds or removes entries through that getter changes what this object's equals and
	 * hashCode return.
	 */
	private Set<String> enabledAssertions;
	private Collection<Plate> plates;
	private int localPushedFetchPeriodSeconds;
	private List<Distributor> distributors;
	/**
	 * isAuthCodeEnabled checks this for null before asking it anything. getTwoStepAuth and
	 * getDomainConfig hand the reference out unchecked, so their callers see null whenever the
	 * mapper produced null.
	 */
	private TwoStepAuth twoStepAuth;
	private boolean unsubscribeEnabled;
	private boolean checkFacebookInstalled;
	private boolean addContactFooterEnabled;
	private boolean libverifyEnabled;
	private boolean authSettingsEnabled;
	private boolean authRedesignEnabled;
	private boolean crashlyticsEnabled;
	private boolean appCenterEnabled;
	private boolean ratingDialogEnabled;
	private String behaviorName;
	private int connectionSamplingPeriodSeconds;
	private boolean logsInCrashReportEnabled;
	/**
	 * Returned both by isMsgBodyAdBlockEnabled and by isAdsBlocked, so the two answers always
	 * agree.
	 */
	private boolean msgBodyAdBlockEnabled;
	private boolean userDataRefreshEnabled;
	private boolean shrinkEnabled;
	private String minSupportedSbrowserVersion;
	private boolean cloudUploadEnabled;
	private boolean moneyTransferEnabled;
	/**
	 * Returned by isRealSelectAllEnabled and by isFolderSelectionEnabled alike. Trash-folder
	 * selection does not depend on it, because isTrashFolderSelectionEnabled returns true whatever
	 * this holds.
	 */
	private boolean realSelectAllEnabled;
	private boolean compactModeEnabled;
	private QrAuthConfig qrAuthConfig;
	/**
	 * Served under two names. getSocialLoginConfig returns it directly and getAccountBindingConfig
	 * reaches it through getSocialLoginConfig, so both yield the same object.
	 */
	private SocialLoginConfig vkConnectSettings;
	private List<TaxiPlateConfig> taxiPlateConfigs;
	private int drawerScrollAngle;
	private boolean firebasePerformanceEnabled;
	private int outDatePeriod;
	/**
	 * Returned by isPersonalDataProcessingDenialVisible and by isPersonalDataActivityEnabled, so
	 * the two can never disagree.
	 */
	private boolean personalDataProcessingDenialVisible;
	private AmpConfig ampConfig;
	/**
	 * The getter for this flag is isMixedContentAllowed; equals, hashCode and toString include it
	 * as well.
	 */
	private boolean webviewMixedSourcesEnabled;
	private List<String> adsSubscriptions;
	private String defaultDkimMoreUrl;
	private boolean backendQuoteEnabled;
	private QuotationConfig quotationConfig;
	private int serverQuotationThreshold;
	private boolean smartReplyEnabled;
	/**
	 * Backs both isOrderStatusEnabled and isOrderDetailsEnabled, so switching order status off in
	 * the settings switches order details off too.
	 */
	private boolean orderStatusEnabled;
	private boolean orderHistoryEnabled;
	private boolean smartlockEnabled;
	private boolean accountManagerEnabled;
	private boolean authRegistrationEnabled;
	private String codeAuthUrl;
	private boolean lightModeEnabled;
	/**
	 * Returned by both getDomains and getDomainsForSignInSuggests. The account types on the next
	 * line come from the same account-manager part of the auth settings.
	 */
	private List<String> accountManagerDomains;
	private List<String> accountTypesForSuggests;
	private String providersInfo;
	private boolean usingJsCalculatedHeight;
	private boolean submitFormEnabled;
	private boolean jsCalculatedHeightForced;
	private boolean mailViewZoomEnabled;
	private boolean allowedRegistrationWithoutPhone;
	private boolean internetRuRegistrationEnabled;
	private boolean internetRuSecurityEnabled;
	private String supportUrl;
	private boolean shortcutsEnabled;
	private boolean newsletterPromoEnabled;
	/**
	 * Resolver built from the meta-threads section. getMetaThreadStatus passes every status name
	 * straight to it, so it has to be set before that getter is used.
	 */
	private MetaThreadStatusMatcher metaThreadStatus;
	private List<Long> metaThreadsFolderIds;
	private boolean metaThreadsNewCounterEnabled;
	private boolean metaThreadsBoldDomainsEnabled;
	private boolean metaThreadsCollapsingEnabled;
	private boolean resourcesOverridden;
	private boolean widgetEnabled;
	private EditModeTutorialConfiguration editModeTutorial;
	private SyncIntervals syncIntervals;
	private ToolbarConfig toolbarConfig;
	private PrivacyConfig privacyConfig;
	/**
	 * getRegionalLegalUrls builds its result from this config's terms and privacy-policy links on
	 * every call.
	 */
	private LicenseAgreementConfig licenseAgreementConfig;
	private long configUpdatePeriod;
	private boolean removeAfterSpamEnabled;
	private boolean removeAfterSpamGrantedByDefault;
	private boolean removeAfterSpamNewslettersOnly;
	private String settingsHash;
	private String settingsVersion;
	private String settingsSource;
	private boolean mailsListRedesignEnabled;
	private String cleanMasterUrl;
	private String helpUrl;
	private String feedbackUrl;
	private String onlineBonusUrl;
	private PaymentCenterSettings paymentCenterSettings;
	/**
	 * Returned by getRestoreAccessUrl and getRestoreByCodeUrl. equals compares it null-safely and
	 * hashCode counts it as 0 when null.
	 */
	private String restoreAccessUrl;
	private boolean paymentPlatesEnabled;
	private List<PayFromLetterPlate> payFromLetterPlates;
	private List<PayFromLetterPlate> additionalPayFromLetterPlates;
	private RedesignPaymentPlatesConfig redesignPaymentPlatesConfig;
	private Configuration.GooglePayConfig googlePayPaymentPlatesConfig;
	private PaymentConfig mailsListPaymentPlatesConfig;
	private GibddPlateSkin gibddPlateSkin;
	private String finesPaymentUrl;
	private int paymentPlatesMaxCount;
	private PaymentReceiptConfig paymentReceiptConfig;
	private boolean safetyVerificationEnabled;
	private boolean recaptchaEnabled;
	private boolean removeDialogShownInMailView;
	/**
	 * Served as getExistingLoginSuppressedOauth, getInternalPattern and getAccountPattern. equals
	 * and hashCode use its pattern() string, so only the regex source text matters there, not the
	 * compiled object.
	 */
	private Pattern existingLoginSuppressedOauth;
	/**
	 * Counterpart of the field above, served as getNewLoginSuppressedOauth, getExternalPattern and
	 * getLoginPattern. equals and hashCode compare it the same way.
	 */
	private Pattern newLoginSuppressedOauth;
	/**
	 * Returned by both getPushConfigs and getPushTypes.
	 */
	private List<PushConfigurationType> pushConfigs;
	private CategoryFeedbackConfig categoryFeedbackConfig;
	private CategoryChangeBehavior categoryChangeBehavior;
	private boolean movePushSupported;
	private boolean authPhoneLoginEnabled;
	private Pattern internalLinkPattern;
	private boolean voiceInputEnabled;
	private boolean attachMenuEnabled;
	private List<ExternalAppConfig> externalAppConfigs;
	private ClickerConfig clickerConfig;
	private List<Pattern> sendHttpRequestAnalyticEventsFilter;
	private CategoryConfigList categoryConfigList;
	private boolean themePromoEnabled;
	private boolean threadsPromoEnabled;
	private boolean editorRedesignEnabled;
	private CleanupConfig cleanupConfig;
	private PromoDialogConfig themePromoDialog;
	private PromoDialogConfig themePromoReminder;
	private SmartSortConfig smartSortConfig;
	private boolean snoozeEnabled;
	private boolean requestPhonePermissions;
	/**
	 * Returned by both getNotificationSmartReplies and getNotificationSmartRepliesSettings.
	 */
	private NotificationSmartReplies notificationSmartReplies;
	private boolean syncPromoEnabled;
	private PromoDialogConfig syncPromoDialog;
	private PromoDialogConfig syncPromoReminder;
	private QuickActionsTutorial quickActionsTutorial;
	private ThreadViewActionMode threadViewActionMode;
	private Map<BarPlace, BarActionsConfig> barConfigs;
	private boolean barCustomizationEnabled;
	private int glideCacheSizeKb;
	private boolean metaThreadsEnabled;
	private int shrinkAttachmentsLimitSizeMb;
	private int prefetchAttachmentsLimitSizeMb;
	private int shrinkSoftModePeriodInDays;
	private NotificationPromoRule notificationPromoRule;
	private boolean notificationPromoEnabled;
	/**
	 * Declared final, as pushRegistrationEnabled is below, so Java allows exactly one assignment
	 * to it, and the constructor makes that assignment.
	 */
	private final ServiceChooserConfig serviceChooserConfig;
	private boolean libverifyPushesPassEnabled;
	private List<PackageCheckerItem> packageCheckerItems;
	/**
	 * Returned by both getAgreementUrl and getDefaultUserAgreementUrl.
	 */
	private String agreementUrl;
	private final boolean pushRegistrationEnabled;
	private ItemConfig itemsConfig;
	private boolean mailCloudSectionEnabled;
	private long cloudSpaceSyncPeriodInSeconds;
	private SearchConfig searchConfig;
	private ConfigurationSettings bonusOfflineSettings;
	private NewMailClipboardConfig newMailClipboardConfig;
	private CategoryIdsConfig categoryIds;
	private List<LinksReplacementRule> linksReplacementRules;
	private List<AppendingRule> appendingRules;
	private List<DeepLink> mailAppDeepLinks;
	private AppUpdateInfo appUpdateInfo;
	private BundleConfig bundleConfig;
	private WelcomeLoginScreen welcomeLoginScreen;
	private boolean okHttpNetworkServiceEnabled;
	private List<String> trustedDomains;
	private long pushTokenRefreshPeriod;
	private boolean fastReplyEnabled;
	private List<PromoFeatureConfig> promoFeatureConfigs;
	private ReminderConfig reminderConfig;
	/**
	 * getUserThemeData reads this config's themes and enabled flag on every call, so it has to be
	 * set before that method is used.
	 */
	private ThemesConfig themesConfig;
	private SignatureConfig signatureConfig;
	/**
	 * Returned by both getAssistantConfig and getNewEmailPopupConfig, so the two names give one
	 * object.
	 */
	private AssistantConfig assistantConfig;
	private AccountDrawerConfig accountDrawerConfig;
	private ThreadSubjectConfig threadSubjectConfig;
	private MailsListAttachPreviewsConfig mailsListAttachPreviewsConfig;
	private boolean contactCardEnabled;
	private ContactsExportConfig contactsExportConfig;
	private PrefetcherDelayConfig prefetcherDelayConfig;
	private CallsConfig callsConfig;
	private AnalyticsConfig analyticsConfig;
	private CallerIdentificationConfig callerIdentificationConfig;
	private SendingConfig sendingConfig;
	private int maxRecipientsCount;
	private Portal portal;
	private VideoMessageConfig videoMessageConfig;
	private AttachLimitsConfig attachLimitsConfig;
	private MarusiaConfig marusiaConfig;
	private boolean hmsMessageServicesEnabled;
	/**
	 * getWebViewConfig returns it and getWebEventsConfig reads its events interface. equals and
	 * hashCode call into it directly.
	 */
	private WebViewConfig webConfig;
	private boolean callsPromoInContactsEnabled;

	/**
	 * Fetches the Config once and fills the fields in the order written, so a mapper that throws
	 * stops construction and no half-built object is returned. storageProvider goes to the plates,
	 * external-app and notification-promo mappers. timeProvider goes only to PlatesMapper. Plain
	 * flags are copied with one getter call each, and nested sections such as getAuth() or
	 * getMetaThreads() are fetched again on each line that needs them.
	 */
	public MailAppConfiguration(AppSettings mailApp, List<Pair<ConfigurationType, DTORawConfiguration>> typedPairs, StorageProvider storageProvider, TimeProvider2 timeProvider) {
		this.mailApp = mailApp;
		this.typedPairs = typedPairs;
		// Every assignment below reads through this one reference. A null Config, or a nested
		// section such as getResources() that comes back null, makes the constructor throw
		// NullPointerException.
		AppSettings.Config config = mailApp.getConfig();
		adsManagement = new AdsManagementMapper().map(config);
		// Drawables and strings both come from the resources section; that section's isOverridden
		// flag is stored separately further down in resourcesOverridden.
		drawables = new DrawablesMapper().map(config.getResources().getDrawables());
		strings = new StringsMapper().map(config.getResources().getStrings());
		dynamicStrings = new DynamicStringsMapper().map(config.getDynamicStrings());
		transactionCategoriesForSearch = new TransactionCategoriesMapper().toTransactionCategories(config.getTransactionCategoriesForSearch());
		trustedUrls = new TrustedUrlsMapper().map(config.getTrustedUrls());
		internalApiHandlers = new InternalApiUrlsMapper().map(config.getInternalApiHandlers());
		// Taken from the AppSettings itself rather than from its Config, like the hash, version
		// and source read further down.
		settingsValues = mailApp.getValues();
		schedule = new ScheduleMapper().map(config.getSchedule());
		soundKeys = new SoundKeysMapper().map(config.getSoundKeys());
		// The account settings items are mapped from the domain patterns section of the Config.
		accountSettingsItems = new AccountSettingsItemMapper().mapAccountSettings(config.getDomainPatterns());
		bandwidthConstants = new BandwidthConstantsMapper().map(config);
		stickers = new StickersMapper().map(config.getGalleries());
		notificationSettingsManufacturers = new NotificationSettingsManufacturersMapper().map(config.getNotificationSettingsManufacturers());
		dkimWarning = new DkimWarningMapper().map(config.getDkimWarning());
		// Copied into a new HashSet, so repeated entries collapse and the field no longer follows
		// the Config's list. For example, a list of "a", "a", "b" becomes the two-element set {a,
		// b}.
		enabledAssertions = new HashSet<>(config.getEnabledAssertions());
		// The only mapper here that receives timeProvider; it gets storageProvider as well.
		plates = new PlatesMapper(storageProvider, timeProvider).map(config.getPlates());
		localPushedFetchPeriodSeconds = new LocalPushedFetchPeriodMapper().map(config.getLocalPushedFetchPeriod());
		distributors = new DistributorsMapper().map(config.getDistributors());
		new MailViewSettingsMapper().map(config.getMailViewSettings());
		// The two-step auth mapping also takes isLeelooDesignEnabled, the same flag that
		// getLeelooDesign later reads from the live Config at call time.
		twoStepAuth = new TwoStepAuthMapper().map(config.getAuth().getTwoStepAuth(), config.isLeelooDesignEnabled());
		unsubscribeEnabled = config.isUnsubscribeEnabled();
		checkFacebookInstalled = config.shouldCheckFacebookInstalled();
		addContactFooterEnabled = config.isAddContactFooterEnabled();
		libverifyEnabled = config.isLibverifyEnabled();
		authSettingsEnabled = config.getAuth().isSettingsEnabled();
		authRedesignEnabled = config.getAuth().isRedesignEnabled();
		crashlyticsEnabled = config.isCrashlyticsEnabled();
		appCenterEnabled = config.isAppCenterEnabled();
		ratingDialogEnabled = config.isRatingDialogEnabled();
		behaviorName = config.getBehaviorName();
		connectionSamplingPeriodSeconds = config.getConnectionSamplingPeriodSeconds();
		logsInCrashReportEnabled = config.isLogsInCrashReportEnabled();
		msgBodyAdBlockEnabled = config.isMsgBodyAdBlockEnabled();
		userDataRefreshEnabled = config.isUserDataRefreshEnabled();
		shrinkEnabled = config.isShrinkEnabled();
		minSupportedSbrowserVersion = config.getMinSupportedSbrowserVersion();
		cloudUploadEnabled = config.isCloudUploadEnabled();
		moneyTransferEnabled = config.isMoneyTransferEnabled();
		realSelectAllEnabled = config.isRealSelectAllEnabled();
		compactModeEnabled = config.isCompactModeEnabled();
		// This mapper and the social-login one on the next line take the whole Config rather than
		// a single section.
		qrAuthConfig = new WebAuthConfigMapper().toWebAuthConfig(config);
		vkConnectSettings = new VkConnectSettingsMapper().map(config);
		taxiPlateConfigs = new TaxiPlateConfigMapper().map(config.getTaxiPlateConfigs());
		drawerScrollAngle = config.getDrawerScrollAngle();
		firebasePerformanceEnabled = config.isFirebasePerformanceEnabled();
		outDatePeriod = config.getOutDatePeriod();
		personalDataProcessingDenialVisible = config.isPersonalDataProcessingDenialVisible();
		ampConfig = new AmpConfigMapper().map(config.getAmpConfig());
		webviewMixedSourcesEnabled = config.isWebviewMixedSourcesEnabled();
		// Stored as the list the Config returns. equals and hashCode call into it directly, and
		// toString prints it.
		adsSubscriptions = config.getAdsSubscriptions();
		defaultDkimMoreUrl = config.getDefaultDkimMoreUrl();
		backendQuoteEnabled = config.isBackendQuoteEnabled();
		quotationConfig = new QuotationConfigMapper().map(config.getQuotationConfig());
		serverQuotationThreshold = config.getServerQuotationThreshold();
		smartReplyEnabled = config.isSmartReplyEnabled();
		orderStatusEnabled = config.getOrderStatus().isEnabled();
		orderHistoryEnabled = config.isOrderHistoryEnabled();
		// The smart-lock and account-manager flags, the domain list and the account types all come
		// from the auth section, which getAuth() fetches again on each line.
		smartlockEnabled = config.getAuth().getSmartLock().isEnabled();
		accountManagerEnabled = config.getAuth().getAccountManager().isEnabled();
		authRegistrationEnabled = config.getAuth().isRegistrationEnabled();
		config.getAuth().getTwoStepAuth().isEnabled().booleanValue();
		codeAuthUrl = config.getAuth().getCodeAuthUrl();
		lightModeEnabled = config.isLightModeEnabled();
		accountManagerDomains = config.getAuth().getAccountManager().getDomains();
		accountTypesForSuggests = config.getAuth().getAccountManager().getAccountTypes();
		providersInfo = config.getProvidersInfo();
		usingJsCalculatedHeight = config.isUsingJsCalculatedHeight();
		submitFormEnabled = config.isSubmitFormEnabled();
		jsCalculatedHeightForced = config.isJsCalculatedHeightForced();
		mailViewZoomEnabled = config.isMailViewZoomEnabled();
		allowedRegistrationWithoutPhone = config.isAllowedRegistrationWithoutPhone();
		internetRuRegistrationEnabled = config.isInternetRuRegistrationEnabled();
		internetRuSecurityEnabled = config.isInternetRuSecurityEnabled();
		supportUrl = config.getSupportUrl();
		config.isOfflineModeEnabled().booleanValue();
		shortcutsEnabled = config.isShortcutsEnabled();
		newsletterPromoEnabled = config.isNewsletterPromoEnabled();
		// The status resolver and the four meta-thread fields after it all come from
		// getMetaThreads(). That section's own enabled flag is read much later, into
		// metaThreadsEnabled.
		metaThreadStatus = new MetaThreadStatusResolverMapper().map(config.getMetaThreads());
		metaThreadsFolderIds = config.getMetaThreads().getFolders();
		metaThreadsNewCounterEnabled = config.getMetaThreads().isNewCounterEnabled();
		metaThreadsBoldDomainsEnabled = config.getMetaThreads().isBoldDomainsEnabled();
		metaThreadsCollapsingEnabled = config.getMetaThreads().isCollapsingEnabled();
		resourcesOverridden = config.getResources().isOverridden();
		widgetEnabled = config.isWidgetEnabled();
		editModeTutorial = new EditModeTutorialMapper().mapEditModeTutorial(config.getEditModeTutorial());
		config.isBetaFeedbackEnabled().booleanValue();
		syncIntervals = new SyncIntervalsMapper().map(config.getSyncIntervals());
		toolbarConfig = new ToolbarConfigMapper().map(config.getToolbarConfig());
		privacyConfig = new PrivacyConfigMapper().map(config.getPrivacyConfig());
		Collections.unmodifiableList(config.getSystemFolders());
		Collections.unmodifiableList(config.getHiddenFolders());
		Collections.unmodifiableList(config.getIgnoredSenders());
		licenseAgreementConfig = new LicenseAgreementMapper().map(config);
		// Copied as the long the Config returns and handed back unchanged by
		// getConfigUpdatePeriod.
		configUpdatePeriod = config.getConfigUpdatePeriod();
		removeAfterSpamEnabled = config.isRemoveAfterSpamEnabled();
		removeAfterSpamGrantedByDefault = config.isRemoveAfterSpamGrantedByDefault();
		removeAfterSpamNewslettersOnly = config.isRemoveAfterSpamNewslettersOnly();
		// Hash, version and source describe the settings as a whole and come from the AppSettings,
		// not from its Config.
		settingsHash = mailApp.getHash();
		settingsVersion = mailApp.getVersion();
		settingsSource = mailApp.getSource();
		mailsListRedesignEnabled = config.isMailsListRedesignEnabled();
		cleanMasterUrl = config.getCleanMasterUrl();
		helpUrl = config.getHelpUrl();
		feedbackUrl = config.getFeedbackUrl();
		onlineBonusUrl = config.getOnlineBonusUrl();
		paymentCenterSettings = new PaymentCenterSettingsMapper().map(config.getLink());
		restoreAccessUrl = config.getRestoreAccessUrl();
		paymentPlatesEnabled = config.isPaymentPlatesEnabled();
		// One mapper class fills both plate lists; only the input list differs.
		payFromLetterPlates = new PayFromLetterPlatesMapper().map(config.getPayFromLetterPlates());
		additionalPayFromLetterPlates = new PayFromLetterPlatesMapper().map(config.getAdditionalPayFromLetterPlates());
		// The mails-list payment config is mapped from getProperty(), and the redesign and
		// pay-with-card configs after it from their own sections.
		mailsListPaymentPlatesConfig = new PaymentConfigMapper().toPaymentConfig(config.getProperty());
		redesignPaymentPlatesConfig = new RedesignPaymentPlatesConfigMapper().toRedesignPaymentPlatesConfig(config.getRedesignPaymentPlatesSettings());
		googlePayPaymentPlatesConfig = new ru.pelraro.config.dto.GooglePayPaymentPlatesMapper().map(config);
		gibddPlateSkin = new GibddPlateSkinMapper().map(config.getGibddPlateSkin());
		finesPaymentUrl = config.getFinesPaymentUrl();
		paymentPlatesMaxCount = config.getPaymentPlatesMaxCount();
		paymentReceiptConfig = new PaymentReceiptConfigMapper().map(config.getPaymentReceiptConfig());
		safetyVerificationEnabled = config.isSafetyVerificationEnabled();
		recaptchaEnabled = config.isRecaptchaEnabled();
		removeDialogShownInMailView = config.isRemoveDialogShownInMailView();
		// Both login patterns go through PatternMapper. equals and hashCode call pattern() on
		// them, so those methods depend on the mapper returning a Pattern object for each.
		existingLoginSuppressedOauth = new PatternMapper().map(config.getAuth().getExistingLoginSuppressedOauth());
		newLoginSuppressedOauth = new PatternMapper().map(config.getAuth().getNewLoginSuppressedOauth());
		pushConfigs = new PushConfigMapper().toPushConfigs(config.getPushConfigs());
		categoryFeedbackConfig = new CategoryFeedbackConfigMapper().map(config.getCategoryFeedbackConfig());
		categoryChangeBehavior = new CategoryChangeBehaviorMapper().map(config.getCategoryChangeBehavior());
		movePushSupported = config.isMovePushSupported();
		authPhoneLoginEnabled = config.getAuth().isPhoneLoginEnabled();
		internalLinkPattern = new PatternMapper().map(config.getInternalLinkPattern());
		voiceInputEnabled = config.isVoiceInputEnabled();
		attachMenuEnabled = config.isAttachMenuEnabled();
		// The second mapping that receives storageProvider.
		externalAppConfigs = new ExternalAppConfigMapper(storageProvider).map(config.getExternalAppConfigs());
		clickerConfig = new ClickerConfigMapper().map(config.getClickerConfig());
		sendHttpRequestAnalyticEventsFilter = new AnalyticEventsFilterMapper().map(config);
		categoryConfigList = new CategoryConfigMapper().toCategoryConfigList(config.getCategoryRules());
		themePromoEnabled = config.getThemePromo().isEnabled();
		threadsPromoEnabled = config.isThreadsPromoEnabled();
		editorRedesignEnabled = config.isEditorRedesignEnabled();
		cleanupConfig = new CleanupConfigMapper().map(config.getCleanupConfig());
		// Dialog and reminder are mapped by the same PromoDialogConfigMapper from two source
		// wrappers around one theme-promo section. The sync-promo pair further down follows the
		// same scheme.
		themePromoDialog = new PromoDialogConfigMapper().map(new ThemePromoDialogSource(config.getThemePromo()));
		themePromoReminder = new PromoDialogConfigMapper().map(new ThemePromoReminderSource(config.getThemePromo()));
		smartSortConfig = new SmartSortConfigMapper().map(config.getSmartSortConfig());
		snoozeEnabled = config.isSnoozeEnabled();
		requestPhonePermissions = config.shouldRequestPhonePermissions();
		notificationSmartReplies = new NotificationSmartRepliesMapper().map(config.getNotificationSmartReplies());
		syncPromoEnabled = config.getSyncPromo().isEnabled();
		syncPromoDialog = new PromoDialogConfigMapper().map(new SyncPromoDialogSource(config.getSyncPromo()));
		syncPromoReminder = new PromoDialogConfigMapper().map(new SyncPromoReminderSource(config.getSyncPromo()));
		quickActionsTutorial = new QuickActionsTutorialMapper().map(config.getQuickActionsTutorial());
		threadViewActionMode = new ThreadViewActionModeMapper().map(config.getThreadViewActionMode());
		barConfigs = new BarActionsMapper().map(config.getBarConfigs());
		barCustomizationEnabled = config.isBarCustomizationEnabled();
		glideCacheSizeKb = config.getGlideCacheSizeKb();
		metaThreadsEnabled = config.getMetaThreads().isEnabled();
		shrinkAttachmentsLimitSizeMb = config.getShrinkAttachmentsLimitSizeMb();
		prefetchAttachmentsLimitSizeMb = config.getPrefetchAttachmentsLimitSizeMb();
		shrinkSoftModePeriodInDays = config.getShrinkSoftModePeriodInDays();
		// Receives storageProvider but a newly made TimeUtils.Timer2 instead of the timeProvider
		// passed to this constructor, so a time source given to the constructor does not reach
		// this rule.
		notificationPromoRule = new NotificationPromoRuleMapper(storageProvider, new TimeUtils.Timer2()).map(config.getNotificationPromo());
		notificationPromoEnabled = config.getNotificationPromo().isEnabled();
		// Assigns one of the two final fields; pushRegistrationEnabled is the other.
		serviceChooserConfig = new ServiceChooserConfigMapper().toServiceChooserConfig(config.getServiceChooserSettings());
		libverifyPushesPassEnabled = config.isLibverifyPushesPassEnabled();
		packageCheckerItems = new PackageCheckerItemsMapper().map(config.getInstalledPackages());
		agreementUrl = config.getAgreementUrl();
		pushRegistrationEnabled = config.isPushRegistrationEnabled();
		itemsConfig = new ItemMapper().toItemConfig(config.getItem2());
		mailCloudSectionEnabled = config.isMailCloudSectionEnabled();
		cloudSpaceSyncPeriodInSeconds = config.getCloudSpaceSyncPeriodInSeconds();
		searchConfig = new SearchConfigMapper().map(config.getSearchConfig());
		bonusOfflineSettings = new ConfigurationSettingsMapper().map(config.getBonusOfflineSettings());
		// newMailClipboardConfig is mapped by SuggestConfigMapper from the sync section.
		newMailClipboardConfig = new SuggestConfigMapper().mapSuggestConfig(config.getSync());
		categoryIds = new CategoryIdsMapper().toCategoryMap(config.getCategoryIds());
		linksReplacementRules = new LinksReplacementRulesMapper().map(config.getLinksReplacementRules());
		appendingRules = new AppendingQueryParamsRulesMapper().map(config.getAppendingQueryParamsRules());
		mailAppDeepLinks = new DeepLinkMapper().toDeepLinks(config.getPatternRules());
		appUpdateInfo = new AppUpdateInfoMapper().map(config.getAppUpdateInfo());
		// bundleConfig is mapped from the retain settings section.
		bundleConfig = new BundleConfigMapper().map(config.getRetainSettings());
		welcomeLoginScreen = new WelcomeLoginScreenMapper().map(config.getWelcomeLoginScreen());
		okHttpNetworkServiceEnabled = config.isOkHttpNetworkServiceEnabled();
		trustedDomains = config.getTrustedDomains();
		config.isLegacyPushEnabled().booleanValue();
		pushTokenRefreshPeriod = config.getPushTokenRefreshPeriod();
		fastReplyEnabled = config.isFastReplyEnabled();
		promoFeatureConfigs = new PromoFeatureMapper().toPromoFeatureConfigs(config.getIconLocations());
		reminderConfig = new ReminderConfigMapper().map(config.getReminderConfig());
		themesConfig = new ThemesMapper().toThemesConfig(config.getMenu());
		// From here to the prefetcher delay, several mappers take the whole Config instead of a
		// single section.
		signatureConfig = new SignatureConfigMapper().map(config);
		assistantConfig = new AssistantConfigMapper().toAssistantConfig(config);
		accountDrawerConfig = new AccountDrawerConfigMapper().map(config);
		threadSubjectConfig = new ThreadSubjectMapper().map(config);
		mailsListAttachPreviewsConfig = new AttachPreviewsMapper().toAttachPreviewsConfig(config);
		contactCardEnabled = config.isContactCardEnabled();
		contactsExportConfig = new ContactsExportConfigMapper().toContactsExportConfig(config);
		prefetcherDelayConfig = new PrefetcherDelayMapper().map(config);
		// callsConfig is mapped from the quality config section.
		callsConfig = new CallsConfigMapper().toCallsConfig(config.getQualityConfig());
		callerIdentificationConfig = new CallerIdentificationConfigMapper().map(config.getCallerIdentificationConfig());
		sendingConfig = new SendingConfigMapper().map(config);
		maxRecipientsCount = config.getMaxRecipientsCount();
		portal = new PortalMapper().map(config.getPortalSettings());
		videoMessageConfig = new VideoMessageConfigMapper().map(config.getVideoMessageConfig());
		attachLimitsConfig = new AttachLimitsConfigMapper().map(config.getAttachLimitsConfig());
		marusiaConfig = new MarusiaConfigMapper().map(config.getMarusiaConfig());
		hmsMessageServicesEnabled = config.isHmsMessageServicesEnabled();
		webConfig = new WebViewMapper().toWebViewConfig(config.getWebConfig());
		callsPromoInContactsEnabled = config.isCallsPromoInContactsEnabled();
		new NewsConfigMapper().toNewsConfig(config.getNewsSettings());
		// The last field set. getAnalyticsLoggerConfig returns it, unlike the read-through getters
		// around that method.
		analyticsConfig = new AnalyticsConfigMapper().toAnalyticsConfig(config.getAnalyticsSettings());
	}

	/**
	 * Builds an instance from DefaultAppSettings with an empty ArrayList of raw configurations.
	 * That list is mutable and getRawConfigurations returns it as is, so callers can add pairs to
	 * it afterwards.
	 */
	public static MailAppConfiguration create(StorageProvider storageProvider, TimeProvider2 timeProvider) {
		return new MailAppConfiguration(new DefaultAppSettings(), new ArrayList<Pair<ConfigurationType, DTORawConfiguration>>(), storageProvider, timeProvider);
	}

	@Override
	public String getSupportUrl() {
		return supportUrl;
	}

	@Override
	public List<String> getTrustedDomains() {
		return trustedDomains;
	}

	@Override
	public AccountDrawerConfig getAccountDrawerConfig() {
		return accountDrawerConfig;
	}

	@Override
	public List<Pair<ConfigurationType, DTORawConfiguration>> getRawConfigurations() {
		return typedPairs;
	}

	@Override
	public Portal getPortal() {
		return portal;
	}

	@Override
	public boolean isFastReplyEnabled() {
		return fastReplyEnabled;
	}

	@Override
	public LicenseAgreementConfig getLicenseAgreementConfig() {
		return licenseAgreementConfig;
	}

	@Override
	public AssistantConfig getAssistantConfig() {
		return assistantConfig;
	}

	@Override
	public AssistantConfig getNewEmailPopupConfig() {
		// Returns assistantConfig, the same object as getAssistantConfig.
		return assistantConfig;
	}

	@Override
	public boolean isOrderHistoryEnabled() {
		return orderHistoryEnabled;
	}

	@Override
	public Collection<SoundKey> getSoundKeys() {
		return soundKeys;
	}

	@Override
	public List<github.ankushsachdeva.emojicon.StickerPack> getStickers() {
		return stickers;
	}

	@Override
	public CategoryIdsConfig getCategoryIds() {
		return categoryIds;
	}

	@Override
	public AppUpdateInfo getAppUpdateInfo() {
		return appUpdateInfo;
	}

	@Override
	public boolean isLibverifyPushesPassEnabled() {
		return libverifyPushesPassEnabled;
	}

	@Override
	public boolean isMetaThreadsCollapsingEnabled() {
		return metaThreadsCollapsingEnabled;
	}

	@Override
	public ThemesConfig getThemesConfig() {
		return themesConfig;
	}

	/**
	 * The configured themes as the theme manager reads them: an image's name is the place it is
	 * for, and its one url serves every screen size.
	 */
	@Override
	public UserThemeData getUserThemeData() {
		// Builds a fresh list on every call, so a caller may modify it without touching
		// themesConfig. Each theme keeps its name and has its light and dark image lists converted
		// separately.
		List<UserTheme> themes = new ArrayList<>();
		// Keeps the order of the themes list. An empty theme list yields an empty list, and the
		// enabled flag is still copied.
		for (Theme theme : themesConfig.getThemes()) {
			themes.add(new UserTheme(theme.getName(), toUserThemeImages(theme.getImagesLight()), toUserThemeImages(theme.getImagesDark())));
		}
		return new UserThemeData(themesConfig.isEnabled(), themes);
	}

	/**
	 * Converts one image list in its original order. Three input images give three UserThemeImage
	 * entries and an empty list gives an empty list; the name is copied unchanged.
	 */
	private static List<UserThemeImage> toUserThemeImages(List<ThemeImage> images) {
		List<UserThemeImage> result = new ArrayList<>();
		for (ThemeImage image : images) {
			result.add(new UserThemeImage(image.getName(), image.getUrl(), image.getUrl(), image.getUrl(), image.getUrl()));
		}
		return result;
	}

	@Override
	public boolean isEditorRedesignEnabled() {
		return editorRedesignEnabled;
	}

	@Override
	public NewMailClipboardConfig getNewMailClipboardConfig() {
		return newMailClipboardConfig;
	}

	@Override
	public Pattern getInternalPattern() {
		// Alias: returns existingLoginSuppressedOauth, the same object as
		// getExistingLoginSuppressedOauth and getAccountPattern.
		return existingLoginSuppressedOauth;
	}

	@Override
	public Pattern getExternalPattern() {
		// Alias: the same object as getNewLoginSuppressedOauth and getLoginPattern.
		return newLoginSuppressedOauth;
	}

	@Override
	public boolean isAuthCodeEnabled() {
		// With twoStepAuth null the && short-circuits and the result is false without
		// isImmediateCodeAuthEnabled being called.
		return twoStepAuth != null && twoStepAuth.isImmediateCodeAuthEnabled();
	}

	@Override
	public Pattern getNewLoginSuppressedOauth() {
		return newLoginSuppressedOauth;
	}

	@Override
	public int getGlideCacheSizeKb() {
		return glideCacheSizeKb;
	}

	@Override
	public boolean isThemePromoEnabled() {
		return themePromoEnabled;
	}

	@Override
	public List<AppendingRule> getAppendingRules() {
		return appendingRules;
	}

	/**
	 * Sets the issue time.
	 * @param issueTime the issue time
	 */
	public void setIssueTime(long issueTime) {
		// issueTime is part of equals and hashCode. Changing it after the object is stored in a
		// HashSet or used as a HashMap key leaves the object in the wrong bucket, so later lookups
		// may miss it.
		this.issueTime = issueTime;
	}

	@Override
	public boolean isMailCloudSectionEnabled() {
		return mailCloudSectionEnabled;
	}

	@Override
	public ItemConfig getItemsConfig() {
		return itemsConfig;
	}

	@Override
	public List<NotificationSettingsManufacturer> getNotificationSettingsManufacturers() {
		return notificationSettingsManufacturers;
	}

	@Override
	public boolean isRemoveAfterSpamNewslettersOnly() {
		return removeAfterSpamNewslettersOnly;
	}

	@Override
	public List<Distributor> getDistributors() {
		// Wraps the field in an unmodifiable view on each call. add or remove through the view
		// throws UnsupportedOperationException, but the view still reflects the underlying list.
		return Collections.unmodifiableList(distributors);
	}

	@Override
	public boolean isVoiceInputEnabled() {
		return voiceInputEnabled;
	}

	@Override
	public TwoStepAuth getDomainConfig() {
		// Delegates to getTwoStepAuth, so both return the same object, null included.
		return getTwoStepAuth();
	}

	@Override
	public SocialLoginConfig getAccountBindingConfig() {
		// Delegates to getSocialLoginConfig and so returns vkConnectSettings.
		return getSocialLoginConfig();
	}

	@Override
	public TwoStepAuth getTwoStepAuth() {
		return twoStepAuth;
	}

	@Override
	public BundleConfig getBundleConfig() {
		return bundleConfig;
	}

	@Override
	public String getProvidersInfo() {
		return providersInfo;
	}

	@Override
	public AmpConfig getAmpConfig() {
		return ampConfig;
	}

	@Override
	public Map<BarPlace, BarActionsConfig> getBarConfigs() {
		return barConfigs;
	}

	@Override
	public PromoDialogConfig getThemePromoDialog() {
		return themePromoDialog;
	}

	@Override
	public boolean isCallsPromoInContactsEnabled() {
		return callsPromoInContactsEnabled;
	}

	@Override
	public PrivacyConfig getPrivacyConfig() {
		return privacyConfig;
	}

	@Override
	public SmartSortConfig getSmartSortConfig() {
		return smartSortConfig;
	}

	@Override
	public boolean isAuthRegistrationEnabled() {
		return authRegistrationEnabled;
	}

	@Override
	public boolean isBackendQuoteEnabled() {
		return backendQuoteEnabled;
	}

	@Override
	public CleanupConfig getCleanupConfig() {
		return cleanupConfig;
	}

	@Override
	public boolean isUnsubscribeEnabled() {
		return unsubscribeEnabled;
	}

	@Override
	public boolean isPushRegistrationEnabled() {
		return pushRegistrationEnabled;
	}

	@Override
	public CategoryChangeBehavior getCategoryChangeBehavior() {
		return categoryChangeBehavior;
	}

	@Override
	public boolean isNewsletterPromoEnabled() {
		return newsletterPromoEnabled;
	}

	@Override
	public boolean isAllowedRegistrationWithoutPhone() {
		return allowedRegistrationWithoutPhone;
	}

	@Override
	public SocialLoginConfig getSocialLoginConfig() {
		return vkConnectSettings;
	}

	@Override
	public DKIMWarning getDkimWarning() {
		return dkimWarning;
	}

	@Override
	public boolean isSnoozeEnabled() {
		return snoozeEnabled;
	}

	@Override
	public WebViewConfig getWebViewConfig() {
		return webConfig;
	}

	@Override
	public boolean isRemoveAfterSpamGrantedByDefault() {
		return removeAfterSpamGrantedByDefault;
	}

	@Override
	public List<TaxiPlateConfig> getTaxiPlateConfigs() {
		return taxiPlateConfigs;
	}

	@Override
	public PaymentConfig getMailsListPaymentPlatesConfig() {
		return mailsListPaymentPlatesConfig;
	}

	@Override
	public RedesignPaymentPlatesConfig getRedesignPaymentPlatesConfig() {
		return redesignPaymentPlatesConfig;
	}

	/**
	 * The server sends no row limit for a payment plate's receipt, so it shows 5 rows.
	 */
	@Override
	public int getMonetaMaxLines() {
		return 5;
	}

	@Override
	public Configuration.GooglePayConfig getGooglePayPaymentPlatesConfig() {
		return googlePayPaymentPlatesConfig;
	}

	@Override
	public ThreadSubjectConfig getThreadSubjectConfig() {
		return threadSubjectConfig;
	}

	@Override
	public long getConfigUpdatePeriod() {
		return configUpdatePeriod;
	}

	@Override
	public boolean isJsCalculatedHeightForced() {
		return jsCalculatedHeightForced;
	}

	@Override
	public ReminderConfig getReminderConfig() {
		return reminderConfig;
	}

	@Override
	public PromoDialogConfig getSyncPromoReminder() {
		return syncPromoReminder;
	}

	@Override
	public BandwidthConstants getBandwidthConstants() {
		return bandwidthConstants;
	}

	@Override
	public boolean isUserDataRefreshEnabled() {
		return userDataRefreshEnabled;
	}

	@Override
	public SignatureConfig getSignatureConfig() {
		return signatureConfig;
	}

	@Override
	public ClickerConfig getClickerConfig() {
		return clickerConfig;
	}

	@Override
	public Set<String> getEnabledAssertions() {
		return enabledAssertions;
	}

	@Override
	public List<Pattern> getSendHttpRequestAnalyticEventsFilter() {
		return sendHttpRequestAnalyticEventsFilter;
	}

	@Override
	public boolean isMetaThreadsEnabled() {
		return metaThreadsEnabled;
	}

	@Override
	public boolean isSubmitFormEnabled() {
		return submitFormEnabled;
	}

	@Override
	public boolean isPaymentPlatesEnabled() {
		return paymentPlatesEnabled;
	}

	@Override
	public boolean isRatingDialogEnabled() {
		return ratingDialogEnabled;
	}

	@Override
	public boolean isCloudUploadEnabled() {
		return cloudUploadEnabled;
	}

	@Override
	public int getLocalPushedFetchPeriodSeconds() {
		return localPushedFetchPeriodSeconds;
	}

	@Override
	public MarusiaConfig getMarusiaConfig() {
		return marusiaConfig;
	}

	@Override
	public int getShrinkAttachmentsLimitSizeMb() {
		return shrinkAttachmentsLimitSizeMb;
	}

	@Override
	public boolean isRemoveDialogShownInMailView() {
		return removeDialogShownInMailView;
	}

	@Override
	public long getIssueTime() {
		return issueTime;
	}

	@Override
	public boolean isRealSelectAllEnabled() {
		return realSelectAllEnabled;
	}

	@Override
	public List<DeepLink> getMailAppDeepLinks() {
		return mailAppDeepLinks;
	}

	@Override
	public String getSettingsVersion() {
		return settingsVersion;
	}

	@Override
	public boolean isMsgBodyAdBlockEnabled() {
		return msgBodyAdBlockEnabled;
	}

	@Override
	public PromoDialogConfig getThemePromoReminder() {
		return themePromoReminder;
	}

	@Override
	public String getDefaultDkimMoreUrl() {
		return defaultDkimMoreUrl;
	}

	@Override
	public ServiceChooserConfig getServiceChooserConfig() {
		return serviceChooserConfig;
	}

	@Override
	public boolean isMovePushSupported() {
		return movePushSupported;
	}

	@Override
	public PaymentReceiptConfig getPaymentReceiptConfig() {
		return paymentReceiptConfig;
	}

	@Override
	public boolean isAuthRedesignEnabled() {
		return authRedesignEnabled;
	}

	@Override
	public boolean isPersonalDataProcessingDenialVisible() {
		return personalDataProcessingDenialVisible;
	}

	@Override
	public boolean isNotificationPromoEnabled() {
		return notificationPromoEnabled;
	}

	@Override
	public boolean isThreadsPromoEnabled() {
		return threadsPromoEnabled;
	}

	@Override
	public Map<String, String> getSettingsValues() {
		return settingsValues;
	}

	@Override
	public EditModeTutorialConfiguration getEditModeTutorial() {
		return editModeTutorial;
	}

	@Override
	public QuotationConfig getQuotationConfig() {
		return quotationConfig;
	}

	@Override
	public boolean isUsingJsCalculatedHeight() {
		return usingJsCalculatedHeight;
	}

	@Override
	public boolean isMailViewZoomEnabled() {
		return mailViewZoomEnabled;
	}

	@Override
	public String getFinesPaymentUrl() {
		return finesPaymentUrl;
	}

	@Override
	public AppSettings getMailApp() {
		return mailApp;
	}

	@Override
	public boolean shouldRequestPhonePermissions() {
		return requestPhonePermissions;
	}

	@Override
	public boolean isAuthPhoneLoginEnabled() {
		return authPhoneLoginEnabled;
	}

	@Override
	public boolean isAddContactFooterEnabled() {
		return addContactFooterEnabled;
	}

	@Override
	public Pattern getInternalLinkPattern() {
		return internalLinkPattern;
	}

	@Override
	public MailsListAttachPreviewsConfig getMailsListAttachPreviewsConfig() {
		return mailsListAttachPreviewsConfig;
	}

	@Override
	public CallsConfig getCallsConfig() {
		return callsConfig;
	}

	@Override
	public List<AccountSettingsItem> getAccountSettingsItems() {
		return accountSettingsItems;
	}

	@Override
	public boolean isSmartReplyEnabled() {
		return smartReplyEnabled;
	}

	@Override
	public QrAuthConfig getQrAuthConfig() {
		return qrAuthConfig;
	}

	/**
	 * Compares a fixed subset of fields one at a time and returns false at the first mismatch.
	 * Primitives use !=, most objects use equals, and adsManagement and dkimWarning use !=
	 * (reference identity). The two login patterns compare only their regex text. cleanMasterUrl,
	 * restoreAccessUrl, providersInfo, portal, videoMessageConfig and jsonRepresentation are
	 * compared null-safely. Fields that never appear below, such as mailApp, typedPairs and
	 * stickers, do not affect the result.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		// Uses getClass() rather than instanceof, so an instance of a subclass never equals a
		// MailAppConfiguration, even when every compared field matches.
		if (object == null || MailAppConfiguration.class != object.getClass()) {
			return false;
		}

		MailAppConfiguration that = (MailAppConfiguration) object;

		// The checks open with ints and flags; each one that differs ends the method at once with
		// false.
		if (localPushedFetchPeriodSeconds != that.localPushedFetchPeriodSeconds) {
			return false;
		}
		if (unsubscribeEnabled != that.unsubscribeEnabled) {
			return false;
		}
		if (checkFacebookInstalled != that.checkFacebookInstalled) {
			return false;
		}
		if (addContactFooterEnabled != that.addContactFooterEnabled) {
			return false;
		}
		if (libverifyEnabled != that.libverifyEnabled) {
			return false;
		}
		if (resourcesOverridden != that.resourcesOverridden) {
			return false;
		}
		if (connectionSamplingPeriodSeconds != that.connectionSamplingPeriodSeconds) {
			return false;
		}
		if (logsInCrashReportEnabled != that.logsInCrashReportEnabled) {
			return false;
		}
		if (msgBodyAdBlockEnabled != that.msgBodyAdBlockEnabled) {
			return false;
		}
		if (userDataRefreshEnabled != that.userDataRefreshEnabled) {
			return false;
		}
		if (shrinkEnabled != that.shrinkEnabled) {
			return false;
		}
		if (cloudUploadEnabled != that.cloudUploadEnabled) {
			return false;
		}
		if (moneyTransferEnabled != that.moneyTransferEnabled) {
			return false;
		}
		if (realSelectAllEnabled != that.realSelectAllEnabled) {
			return false;
		}
		if (drawerScrollAngle != that.drawerScrollAngle) {
			return false;
		}
		if (firebasePerformanceEnabled != that.firebasePerformanceEnabled) {
			return false;
		}
		if (outDatePeriod != that.outDatePeriod) {
			return false;
		}
		if (personalDataProcessingDenialVisible != that.personalDataProcessingDenialVisible) {
			return false;
		}
		// From here on most object fields are compared by calling equals on this instance's value,
		// which needs that value to be non-null. Only the explicit null-checking ternaries further
		// down accept null on both sides.
		if (!ampConfig.equals(that.ampConfig)) {
			return false;
		}
		if (webviewMixedSourcesEnabled != that.webviewMixedSourcesEnabled) {
			return false;
		}
		if (backendQuoteEnabled != that.backendQuoteEnabled) {
			return false;
		}
		if (serverQuotationThreshold != that.serverQuotationThreshold) {
			return false;
		}
		if (smartReplyEnabled != that.smartReplyEnabled) {
			return false;
		}
		if (smartlockEnabled != that.smartlockEnabled) {
			return false;
		}
		if (accountManagerEnabled != that.accountManagerEnabled) {
			return false;
		}
		if (lightModeEnabled != that.lightModeEnabled) {
			return false;
		}
		// issueTime takes part, so setIssueTime alone can change the outcome for configurations
		// that are otherwise identical.
		if (issueTime != that.issueTime) {
			return false;
		}
		if (submitFormEnabled != that.submitFormEnabled) {
			return false;
		}
		if (!plates.equals(that.plates)) {
			return false;
		}
		if (!strings.equals(that.strings)) {
			return false;
		}
		if (!drawables.equals(that.drawables)) {
			return false;
		}
		if (!dynamicStrings.equals(that.dynamicStrings)) {
			return false;
		}
		// Compared with !=, that is by reference rather than through equals; dkimWarning below is
		// compared the same way.
		if (adsManagement != that.adsManagement) {
			return false;
		}
		if (!bandwidthConstants.equals(that.bandwidthConstants)) {
			return false;
		}
		if (!transactionCategoriesForSearch.equals(that.transactionCategoriesForSearch)) {
			return false;
		}
		if (!schedule.equals(that.schedule)) {
			return false;
		}
		// enabledAssertions is the HashSet made in the constructor, so set equality applies and
		// the order or repetition of entries in the Config's list makes no difference. soundKeys
		// below is compared as a set too.
		if (!enabledAssertions.equals(that.enabledAssertions)) {
			return false;
		}
		if (!trustedUrls.equals(that.trustedUrls)) {
			return false;
		}
		if (dkimWarning != that.dkimWarning) {
			return false;
		}
		if (!soundKeys.equals(that.soundKeys)) {
			return false;
		}
		// distributors is a List, so unlike the set comparisons above, element order matters: [x,
		// y] does not equal [y, x].
		if (!distributors.equals(that.distributors)) {
			return false;
		}
		if (!behaviorName.equals(that.behaviorName)) {
			return false;
		}
		if (!minSupportedSbrowserVersion.equals(that.minSupportedSbrowserVersion)) {
			return false;
		}
		// Null-safe form: equal when both values are null, or when this value equals the other's.
		// A null on one side against a non-null on the other is a mismatch.
		if (cleanMasterUrl != null ? !cleanMasterUrl.equals(that.cleanMasterUrl) : that.cleanMasterUrl != null) {
			return false;
		}
		if (restoreAccessUrl != null ? !restoreAccessUrl.equals(that.restoreAccessUrl) : that.restoreAccessUrl != null) {
			return false;
		}
		if (!adsSubscriptions.equals(that.adsSubscriptions)) {
			return false;
		}
		if (!defaultDkimMoreUrl.equals(that.defaultDkimMoreUrl)) {
			return false;
		}
		if (!accountManagerDomains.equals(that.accountManagerDomains)) {
			return false;
		}
		if (!accountTypesForSuggests.equals(that.accountTypesForSuggests)) {
			return false;
		}
		if (usingJsCalculatedHeight != that.usingJsCalculatedHeight) {
			return false;
		}
		if (movePushSupported != that.movePushSupported) {
			return false;
		}
		if (jsCalculatedHeightForced != that.jsCalculatedHeightForced) {
			return false;
		}
		if (mailViewZoomEnabled != that.mailViewZoomEnabled) {
			return false;
		}
		if (!editModeTutorial.equals(that.editModeTutorial)) {
			return false;
		}
		if (allowedRegistrationWithoutPhone != that.allowedRegistrationWithoutPhone) {
			return false;
		}
		if (!metaThreadsFolderIds.equals(that.metaThreadsFolderIds)) {
			return false;
		}
		if (metaThreadsNewCounterEnabled != that.metaThreadsNewCounterEnabled) {
			return false;
		}
		if (metaThreadsBoldDomainsEnabled != that.metaThreadsBoldDomainsEnabled) {
			return false;
		}
		if (safetyVerificationEnabled != that.safetyVerificationEnabled) {
			return false;
		}
		if (removeDialogShownInMailView != that.removeDialogShownInMailView) {
			return false;
		}
		if (recaptchaEnabled != that.recaptchaEnabled) {
			return false;
		}
		// Pattern does not override equals, so the regex source strings are compared instead.
		// Flags are not part of the check, so Pattern.compile("a") and Pattern.compile("a",
		// Pattern.CASE_INSENSITIVE) count as equal here.
		if (!existingLoginSuppressedOauth.pattern().equals(that.existingLoginSuppressedOauth.pattern())) {
			return false;
		}
		if (!newLoginSuppressedOauth.pattern().equals(that.newLoginSuppressedOauth.pattern())) {
			return false;
		}
		if (!notificationSettingsManufacturers.equals(that.notificationSettingsManufacturers)) {
			return false;
		}
		if (requestPhonePermissions != that.requestPhonePermissions) {
			return false;
		}
		if (!quickActionsTutorial.equals(that.quickActionsTutorial)) {
			return false;
		}
		if (!packageCheckerItems.equals(that.packageCheckerItems)) {
			return false;
		}
		if (!sendHttpRequestAnalyticEventsFilter.equals(that.sendHttpRequestAnalyticEventsFilter)) {
			return false;
		}
		if (!payFromLetterPlates.equals(that.payFromLetterPlates)) {
			return false;
		}
		if (!gibddPlateSkin.equals(that.gibddPlateSkin)) {
			return false;
		}
		if (glideCacheSizeKb != that.glideCacheSizeKb) {
			return false;
		}
		if (shrinkAttachmentsLimitSizeMb != that.shrinkAttachmentsLimitSizeMb) {
			return false;
		}
		if (prefetchAttachmentsLimitSizeMb != that.prefetchAttachmentsLimitSizeMb) {
			return false;
		}
		if (shrinkSoftModePeriodInDays != that.shrinkSoftModePeriodInDays) {
			return false;
		}
		if (libverifyPushesPassEnabled != that.libverifyPushesPassEnabled) {
			return false;
		}
		if (okHttpNetworkServiceEnabled != that.okHttpNetworkServiceEnabled) {
			return false;
		}
		if (mailCloudSectionEnabled != that.mailCloudSectionEnabled) {
			return false;
		}
		if (cloudSpaceSyncPeriodInSeconds != that.cloudSpaceSyncPeriodInSeconds) {
			return false;
		}
		if (!linksReplacementRules.equals(that.linksReplacementRules)) {
			return false;
		}
		if (!mailAppDeepLinks.equals(that.mailAppDeepLinks)) {
			return false;
		}
		if (!bonusOfflineSettings.equals(that.bonusOfflineSettings)) {
			return false;
		}
		if (!appUpdateInfo.equals(that.appUpdateInfo)) {
			return false;
		}
		if (crashlyticsEnabled != that.crashlyticsEnabled) {
			return false;
		}
		if (appCenterEnabled != that.appCenterEnabled) {
			return false;
		}
		if (!promoFeatureConfigs.equals(that.promoFeatureConfigs)) {
			return false;
		}
		if (!callsConfig.equals(that.callsConfig)) {
			return false;
		}
		if (!contactsExportConfig.equals(that.contactsExportConfig)) {
			return false;
		}
		if (!callerIdentificationConfig.equals(that.callerIdentificationConfig)) {
			return false;
		}
		if (maxRecipientsCount != that.maxRecipientsCount) {
			return false;
		}
		if (!marusiaConfig.equals(that.marusiaConfig)) {
			return false;
		}
		if (hmsMessageServicesEnabled != that.hmsMessageServicesEnabled) {
			return false;
		}
		if (!webConfig.equals(that.webConfig)) {
			return false;
		}
		if (providersInfo != null ? !providersInfo.equals(that.providersInfo) : that.providersInfo != null) {
			return false;
		}
		if (portal != null ? !portal.equals(that.portal) : that.portal != null) {
			return false;
		}
		if (videoMessageConfig != null ? !videoMessageConfig.equals(that.videoMessageConfig) : that.videoMessageConfig != null) {
			return false;
		}
		if (callsPromoInContactsEnabled != that.callsPromoInContactsEnabled) {
			return false;
		}
		// The last check is also null-safe: with jsonRepresentation null on both sides this
		// returns true.
		return jsonRepresentation != null ? jsonRepresentation.equals(that.jsonRepresentation) : that.jsonRepresentation == null;

	}

	@Override
	public String getBehaviorName() {
		return behaviorName;
	}

	@Override
	public List<PayFromLetterPlate> getPayFromLetterPlates() {
		return payFromLetterPlates;
	}

	@Override
	public MetaThreadStatus getMetaThreadStatus(String statusName) {
		// Delegates to the resolver built from the meta-threads section. What an unknown status
		// name returns is decided by that resolver, not here.
		return metaThreadStatus.resolveStatus(statusName);
	}

	@Override
	public NotificationSmartReplies getNotificationSmartReplies() {
		return notificationSmartReplies;
	}

	@Override
	public List<PushConfigurationType> getPushConfigs() {
		return pushConfigs;
	}

	@Override
	public boolean isOkHttpNetworkServiceEnabled() {
		return okHttpNetworkServiceEnabled;
	}

	@Override
	public boolean isAttachMenuEnabled() {
		return attachMenuEnabled;
	}

	@Override
	public VideoMessageConfig getVideoMessageConfig() {
		return videoMessageConfig;
	}

	@Override
	public List<String> getAccountManagerTypesForSignInSuggests() {
		return accountTypesForSuggests;
	}

	@Override
	public List<String> getDomainsForSignInSuggests() {
		return accountManagerDomains;
	}

	/**
	 * The same list as getDomainsForSignInSuggests.
	 */
	@Override
	public List<String> getDomains() {
		return accountManagerDomains;
	}

	@Override
	public Map<String, Pattern> getTrustedUrls() {
		return trustedUrls;
	}

	@Override
	public List<PayFromLetterPlate> getAdditionalPayFromLetterPlates() {
		return additionalPayFromLetterPlates;
	}

	@Override
	public boolean isRecaptchaEnabled() {
		return recaptchaEnabled;
	}

	@Override
	public boolean isMetaThreadsBoldDomainsEnabled() {
		return metaThreadsBoldDomainsEnabled;
	}

	@Override
	public boolean isShortcutsEnabled() {
		return shortcutsEnabled;
	}

	@Override
	public int hashCode() {
		// Folds fields into one int in a fixed order, computing result = 31 * result + h for each
		// field. If plates hashes to 7 and strings to 2, the first step gives 31 * 7 + 2 = 219.
		// adsManagement, dkimWarning, providersInfo, portal and videoMessageConfig are hashed by
		// calling hashCode on them directly, so they must be non-null here; only cleanMasterUrl,
		// restoreAccessUrl and jsonRepresentation fall back to 0 when null.
		int result = plates.hashCode();
		result = 31 * result + strings.hashCode();
		result = 31 * result + drawables.hashCode();
		result = 31 * result + dynamicStrings.hashCode();
		result = 31 * result + adsManagement.hashCode();
		result = 31 * result + bandwidthConstants.hashCode();
		result = 31 * result + transactionCategoriesForSearch.hashCode();
		result = 31 * result + schedule.hashCode();
		result = 31 * result + enabledAssertions.hashCode();
		result = 31 * result + trustedUrls.hashCode();
		// adsManagement and dkimWarning are hashed through hashCode while equals compares them by
		// reference. Identical references always give identical hashes, so objects that equals
		// accepts still hash alike.
		result = 31 * result + dkimWarning.hashCode();
		result = 31 * result + soundKeys.hashCode();
		result = 31 * result + distributors.hashCode();
		result = 31 * result + localPushedFetchPeriodSeconds;
		// Booleans add 1 for true and 0 for false. With result at 219, a true flag gives 31 * 219
		// + 1 = 6790.
		result = 31 * result + (unsubscribeEnabled ? 1 : 0);
		result = 31 * result + (checkFacebookInstalled ? 1 : 0);
		result = 31 * result + (addContactFooterEnabled ? 1 : 0);
		result = 31 * result + (libverifyEnabled ? 1 : 0);
		result = 31 * result + (resourcesOverridden ? 1 : 0);
		result = 31 * result + behaviorName.hashCode();
		result = 31 * result + connectionSamplingPeriodSeconds;
		result = 31 * result + (logsInCrashReportEnabled ? 1 : 0);
		result = 31 * result + (msgBodyAdBlockEnabled ? 1 : 0);
		result = 31 * result + (userDataRefreshEnabled ? 1 : 0);
		result = 31 * result + (shrinkEnabled ? 1 : 0);
		result = 31 * result + minSupportedSbrowserVersion.hashCode();
		result = 31 * result + (cleanMasterUrl != null ? cleanMasterUrl.hashCode() : 0);
		result = 31 * result + (restoreAccessUrl != null ? restoreAccessUrl.hashCode() : 0);
		result = 31 * result + (cloudUploadEnabled ? 1 : 0);
		result = 31 * result + (moneyTransferEnabled ? 1 : 0);
		result = 31 * result + (realSelectAllEnabled ? 1 : 0);
		result = 31 * result + drawerScrollAngle;
		result = 31 * result + (firebasePerformanceEnabled ? 1 : 0);
		result = 31 * result + outDatePeriod;
		result = 31 * result + (personalDataProcessingDenialVisible ? 1 : 0);
		result = 31 * result + ampConfig.hashCode();
		result = 31 * result + (webviewMixedSourcesEnabled ? 1 : 0);
		result = 31 * result + adsSubscriptions.hashCode();
		result = 31 * result + defaultDkimMoreUrl.hashCode();
		result = 31 * result + (backendQuoteEnabled ? 1 : 0);
		result = 31 * result + serverQuotationThreshold;
		result = 31 * result + (smartReplyEnabled ? 1 : 0);
		result = 31 * result + (smartlockEnabled ? 1 : 0);
		result = 31 * result + (accountManagerEnabled ? 1 : 0);
		result = 31 * result + (lightModeEnabled ? 1 : 0);
		result = 31 * result + (movePushSupported ? 1 : 0);
		result = 31 * result + (submitFormEnabled ? 1 : 0);
		result = 31 * result + accountManagerDomains.hashCode();
		result = 31 * result + accountTypesForSuggests.hashCode();
		// Folds the long to an int: the high 32 bits are XORed into the low 32 and the cast keeps
		// the low half. For issueTime = 0x100000002, issueTime >>> 32 is 1, the XOR gives
		// 0x100000003, and the cast yields 3.
		result = 31 * result + (int) (issueTime ^ (issueTime >>> 32));
		result = 31 * result + (jsonRepresentation != null ? jsonRepresentation.hashCode() : 0);
		result = 31 * result + providersInfo.hashCode();
		result = 31 * result + (usingJsCalculatedHeight ? 1 : 0);
		result = 31 * result + (jsCalculatedHeightForced ? 1 : 0);
		result = 31 * result + (mailViewZoomEnabled ? 1 : 0);
		result = 31 * result + editModeTutorial.hashCode();
		result = 31 * result + (allowedRegistrationWithoutPhone ? 1 : 0);
		result = 31 * result + metaThreadsFolderIds.hashCode();
		result = 31 * result + (metaThreadsNewCounterEnabled ? 1 : 0);
		result = 31 * result + (metaThreadsBoldDomainsEnabled ? 1 : 0);
		result = 31 * result + (safetyVerificationEnabled ? 1 : 0);
		result = 31 * result + (removeDialogShownInMailView ? 1 : 0);
		result = 31 * result + (recaptchaEnabled ? 1 : 0);
		// Hashes the regex text rather than the Pattern object, in line with the pattern()
		// comparison in equals, so two configurations with the same regex source make the same
		// contribution.
		result = 31 * result + existingLoginSuppressedOauth.pattern().hashCode();
		result = 31 * result + newLoginSuppressedOauth.pattern().hashCode();
		result = 31 * result + notificationSettingsManufacturers.hashCode();
		result = 31 * result + (requestPhonePermissions ? 1 : 0);
		result = 31 * result + payFromLetterPlates.hashCode();
		result = 31 * result + gibddPlateSkin.hashCode();
		result = 31 * result + quickActionsTutorial.hashCode();
		result = 31 * result + packageCheckerItems.hashCode();
		result = 31 * result + sendHttpRequestAnalyticEventsFilter.hashCode();
		result = 31 * result + glideCacheSizeKb;
		result = 31 * result + shrinkAttachmentsLimitSizeMb;
		result = 31 * result + prefetchAttachmentsLimitSizeMb;
		result = 31 * result + shrinkSoftModePeriodInDays;
		result = 31 * result + (libverifyPushesPassEnabled ? 1 : 0);
		result = 31 * result + (mailCloudSectionEnabled ? 1 : 0);
		result = 31 * result + (okHttpNetworkServiceEnabled ? 1 : 0);
		result = 31 * result + (int) (cloudSpaceSyncPeriodInSeconds ^ (cloudSpaceSyncPeriodInSeconds >>> 32));
		result = 31 * result + linksReplacementRules.hashCode();
		result = 31 * result + mailAppDeepLinks.hashCode();
		result = 31 * result + bonusOfflineSettings.hashCode();
		result = 31 * result + appUpdateInfo.hashCode();
		result = 31 * result + (crashlyticsEnabled ? 1 : 0);
		result = 31 * result + (appCenterEnabled ? 1 : 0);
		result = 31 * result + promoFeatureConfigs.hashCode();
		result = 31 * result + contactsExportConfig.hashCode();
		result = 31 * result + callsConfig.hashCode();
		result = 31 * result + callerIdentificationConfig.hashCode();
		result = 31 * result + maxRecipientsCount;
		result = 31 * result + marusiaConfig.hashCode();
		result = 31 * result + portal.hashCode();
		result = 31 * result + videoMessageConfig.hashCode();
		result = 31 * result + (hmsMessageServicesEnabled ? 1 : 0);
		result = 31 * result + webConfig.hashCode();
		result = 31 * result + (callsPromoInContactsEnabled ? 1 : 0);
		return result;
	}

	@Override
	public long getPushTokenRefreshPeriod() {
		return pushTokenRefreshPeriod;
	}

	@Override
	public boolean isCrashlyticsEnabled() {
		return crashlyticsEnabled;
	}

	@Override
	public boolean isResourcesOverridden() {
		return resourcesOverridden;
	}

	@Override
	public Collection<DrawableResEntry> getDrawables() {
		return drawables;
	}

	@Override
	public boolean isAccountManagerEnabled() {
		return accountManagerEnabled;
	}

	@Override
	public boolean isInternetRuRegistrationEnabled() {
		return internetRuRegistrationEnabled;
	}

	@Override
	public boolean isInternetRuSecurityEnabled() {
		return internetRuSecurityEnabled;
	}

	@Override
	public boolean isSmartLockEnabled() {
		return smartlockEnabled;
	}

	@Override
	public int getPrefetchAttachmentsLimitSizeMb() {
		return prefetchAttachmentsLimitSizeMb;
	}

	@Override
	public boolean isMoneyTransferEnabled() {
		return moneyTransferEnabled;
	}

	@Override
	public SearchConfig getSearchConfig() {
		return searchConfig;
	}

	@Override
	public boolean isMetaThreadsNewCounterEnabled() {
		return metaThreadsNewCounterEnabled;
	}

	@Override
	public String getSettingsHash() {
		return settingsHash;
	}

	@Override
	public boolean isBarCustomizationEnabled() {
		return barCustomizationEnabled;
	}

	@Override
	public Collection<Plate> getPlates() {
		return plates;
	}

	@Override
	public PromoDialogConfig getSyncPromoDialog() {
		return syncPromoDialog;
	}

	@Override
	public boolean isCompactModeEnabled() {
		return compactModeEnabled;
	}

	@Override
	public ThreadViewActionMode getThreadViewActionMode() {
		return threadViewActionMode;
	}

	@Override
	public NotificationPromoRule getNotificationPromoRule() {
		return notificationPromoRule;
	}

	@Override
	public ContactsExportConfig getContactsExportConfig() {
		return contactsExportConfig;
	}

	@Override
	public Map<String, InternalApiHandler> getInternalApiUrlsHandlers() {
		return internalApiHandlers;
	}

	@Override
	public boolean isShrinkEnabled() {
		return shrinkEnabled;
	}

	@Override
	public boolean hasSoundKeys() {
		// True when at least one sound key was mapped; an empty set gives false.
		// isSoundSettingsEnabled returns this same result.
		return !soundKeys.isEmpty();
	}

	@Override
	public CategoryFeedbackConfig getCategoryFeedbackConfig() {
		return categoryFeedbackConfig;
	}

	@Override
	public boolean isRemoveAfterSpamEnabled() {
		return removeAfterSpamEnabled;
	}

	@Override
	public PaymentCenterSettings getPaymentCenterSettings() {
		return paymentCenterSettings;
	}

	@Override
	public ConfigurationSettings getBonusOfflineSettings() {
		return bonusOfflineSettings;
	}

	@Override
	public String getSettingsSource() {
		return settingsSource;
	}

	@Override
	public boolean isAppCenterEnabled() {
		return appCenterEnabled;
	}

	@Override
	public int getConnectionSamplingPeriodSeconds() {
		return connectionSamplingPeriodSeconds;
	}

	@Override
	public boolean isContactCardEnabled() {
		return contactCardEnabled;
	}

	@Override
	public List<PackageCheckerItem> getPackageCheckerItems() {
		return packageCheckerItems;
	}

	@Override
	public WelcomeLoginScreen getWelcomeLoginScreen() {
		return welcomeLoginScreen;
	}

	@Override
	public Collection<StringResEntry> getStrings() {
		return strings;
	}

	@Override
	public SyncIntervals getSyncIntervals() {
		return syncIntervals;
	}

	@Override
	public PrefetcherDelayConfig getPrefetcherDelayConfig() {
		return prefetcherDelayConfig;
	}

	@Override
	public String getFeedbackUrl() {
		return feedbackUrl;
	}

	@Override
	public boolean isAuthSettingsEnabled() {
		return authSettingsEnabled;
	}

	@Override
	public boolean isSyncPromoEnabled() {
		return syncPromoEnabled;
	}

	@Override
	public List<Long> getMetaThreadsFolderIds() {
		return metaThreadsFolderIds;
	}

	@Override
	public int getMaxRecipientsCount() {
		return maxRecipientsCount;
	}

	@Override
	public boolean isSafetyVerificationEnabled() {
		return safetyVerificationEnabled;
	}

	@Override
	public boolean isMailsListRedesignEnabled() {
		return mailsListRedesignEnabled;
	}

	@Override
	public boolean isOrderStatusEnabled() {
		return orderStatusEnabled;
	}

	// An order's details open wherever its status is shown
	@Override
	public boolean isOrderDetailsEnabled() {
		return orderStatusEnabled;
	}

	// The keys of the confirmation texts among the texts the server sends
	@Override
	public String getUnsubscribeDialogTitle() {
		// Looks the text up on every call with the system Resources configuration, so the
		// device-wide locale applies rather than one set only on the app's own Resources. For a
		// missing key the result is whatever the text source returns. The dialog getters below
		// work the same way with their own keys.
		return dynamicStrings.getString("unsubscribe_dialog_title", android.content.res.Resources.getSystem().getConfiguration());
	}

	@Override
	public String getUnsubscribeDialogText() {
		return dynamicStrings.getString("unsubscribe_dialog_text", android.content.res.Resources.getSystem().getConfiguration());
	}

	@Override
	public String getSpamTitle() {
		return dynamicStrings.getString("spam_dialog_title", android.content.res.Resources.getSystem().getConfiguration());
	}

	@Override
	public String getSpamMessage() {
		return dynamicStrings.getString("spam_dialog_message", android.content.res.Resources.getSystem().getConfiguration());
	}

	// the whole-folder selection is the served realSelectAllEnabled
	@Override
	public boolean isFolderSelectionEnabled() {
		return realSelectAllEnabled;
	}

	@Override
	public boolean isTrashFolderSelectionEnabled() {
		// Fixed at true; no setting changes it, unlike isFolderSelectionEnabled above.
		return true;
	}

	// Ads count as blocked when the configuration blocks ads in letters
	@Override
	public boolean isAdsBlocked() {
		return msgBodyAdBlockEnabled;
	}

	@Override
	public int getNestingIndent() {
		// A fixed value; no setting feeds it.
		return 1;
	}

	// No domain signs in through OAuth of its own but those the authenticator knows
	@Override
	public Collection<String> getLoginDomains() {
		return Collections.emptyList();
	}

	@Override
	public Collection<String> getAttachOnlyDomains() {
		// Returns the shared immutable empty list, so an add by a caller throws
		// UnsupportedOperationException. The same holds for getLoginDomains above.
		return Collections.emptyList();
	}

	@Override
	public WebEventsSettings getWebEventsConfig() {
		// Builds a new WebEventsSettings on each call from the events interface of the web view
		// config mapped in the constructor.
		return new WebEventsSettings(getWebViewConfig().getEventsInterface());
	}

	/**
	 * The edit mode tutorial is on when the server turns its quick actions tutorial on.
	 */
	@Override
	public Features getFeatures() {
		// Reads the live Config's quick actions tutorial flag, not the quickActionsTutorial field
		// mapped in the constructor, and freezes it in a final local. The returned object keeps
		// that value even if mailApp's Config changes later.
		final boolean tutorial = mailApp.getConfig().getQuickActionsTutorial().isEnabled();
		return new Features(new FeatureConfig() {
			@Override
			public boolean isEnabled() {
				return tutorial;
			}
		});
	}

	@Override
	public Pattern getExistingLoginSuppressedOauth() {
		return existingLoginSuppressedOauth;
	}

	@Override
	public boolean isHuaweiReceiversEnabled() {
		// Returns hmsMessageServicesEnabled, the same flag that equals, hashCode and toString
		// cover under that field name.
		return hmsMessageServicesEnabled;
	}

	@Override
	public String getMinSupportedSbrowserVersion() {
		return minSupportedSbrowserVersion;
	}

	@Override
	public List<MailItemTransactionCategory> getTransactionCategoriesForSearch() {
		return transactionCategoriesForSearch;
	}

	@Override
	public boolean shouldCheckFacebookInstalled() {
		return checkFacebookInstalled;
	}

	@Override
	public String getRestoreAccessUrl() {
		return restoreAccessUrl;
	}

	@Override
	public String getAgreementUrl() {
		return agreementUrl;
	}

	@Override
	public ScheduleConfig getScheduleConfig() {
		return schedule;
	}

	@Override
	public String toString() {
		// Builds one long line from many fields. Lists are printed with Arrays.toString and the
		// transaction categories with TextUtils.join, so two categories a and b show as a,b
		// without brackets. It calls toArray and join on those lists directly, so they must be
		// non-null for toString to succeed. A few entries go through getters such as
		// isSubmitFormEnabled, which return the same fields.
		return "MailAppConfiguration{" + "mPlates=" + plates + ", mStrings=" + strings + ", mDrawables=" + drawables + ", mDynamicStrings=" + dynamicStrings + ", mAllowedAdsManagement=" + adsManagement + ", mBandwidthConstants=" + bandwidthConstants + ", mTransactionCategoriesForSearch="
				+ TextUtils.join(",", transactionCategoriesForSearch) + ", " + "mSchedule=" + schedule + ", mEnabledAssertions=" + enabledAssertions + ", mTrustedUrls=" + trustedUrls + ", mStickers=" + stickers + ", mDKIMWarning=" + dkimWarning + ", mSoundKeys=" + soundKeys + ", mDistributors=" + distributors + ", "
				+ "mLocalPushedFetchPeriodSeconds=" + localPushedFetchPeriodSeconds + ", mUnsubscribeEnabled=" + unsubscribeEnabled + ", mCheckFacebookInstalled=" + checkFacebookInstalled + ", mAddContactFooterEnabled=" + addContactFooterEnabled + ", mLibverifyEnabled=" + libverifyEnabled + ", "
				+ "mIsResourcesOverridden="
				+ resourcesOverridden + ", mBehaviorName='" + behaviorName + '\'' + ", mConnectionSamplingPeriodSeconds=" + connectionSamplingPeriodSeconds + ", mLogsInCrashReportEnabled=" + logsInCrashReportEnabled + ", mMsgBodyAdBlockEnabled=" + msgBodyAdBlockEnabled + ", " + "mUserDataRefreshEnabled="
				+ userDataRefreshEnabled + ", mShrinkEnabled=" + shrinkEnabled + ", mMinSupportedSbrowserVersion='" + minSupportedSbrowserVersion + '\'' + ", mCloudUploadEnabled=" + cloudUploadEnabled + ", mMoneyTransferEnabled=" + moneyTransferEnabled + ", mRealSelectAllEnabled=" + realSelectAllEnabled + ", "
				+ "mDrawerScrollAngle=" + drawerScrollAngle + ", mFirebasePerformanceEnabled=" + firebasePerformanceEnabled + ", mOutDatePeriod=" + outDatePeriod + ", mPersonalDataProcessingDenialVisible=" + personalDataProcessingDenialVisible + ", mAmpConfig=" + ampConfig
				+ ", mWebviewMixedSourcesEnabled=" + webviewMixedSourcesEnabled + ", mAdsSubscriptions=" + adsSubscriptions + ", mDefaultDkimMoreUrl='" + defaultDkimMoreUrl + '\'' + ", mBackendQuoteEnabled=" + backendQuoteEnabled + ", mServerQuotationTrashold=" + serverQuotationThreshold
				+ ", mSmartReplyEnabled=" + smartReplyEnabled + ", mSmartlockEnabled=" + smartlockEnabled + ", " + "mAmEnabled=" + accountManagerEnabled + ", mIsLightModeEnabled=" + lightModeEnabled + ", mAccountManagerDomains=" + accountManagerDomains + ", mAccountTypesForSuggests=" + accountTypesForSuggests + "" + ", "
				+ "mIssueTime=" + issueTime + ", mJsonRepresentation='" + jsonRepresentation + '\'' + ", mProvidersInfo='" + providersInfo + '\'' + ", mMetaThreadStatus=" + metaThreadStatus + ", mMetaThreadsFolderId" + metaThreadsFolderIds + ", "
				+ "mIsMetaThreadsNewCounterEnabled=" + metaThreadsNewCounterEnabled + ", mEditModeTutorial=" + editModeTutorial + ", mIsMetaThreadsBoldDomainsEnabled=" + metaThreadsBoldDomainsEnabled + ", submitFormEnabled=" + isSubmitFormEnabled() + ", "
				+ "mIsUsingJsCalculatedHeight=" + isUsingJsCalculatedHeight() + ", mIsUsingJsCalculatedHeight=" + isJsCalculatedHeightForced() + ", mIsAllowedRegistrationWithoutPhone=" + isAllowedRegistrationWithoutPhone() + ", isRemoveAfterSpamEnabled=" + isRemoveAfterSpamEnabled() + ", "
				+ "isRemoveAfterSpamGrantedByDefault=" + isRemoveAfterSpamGrantedByDefault() + ", isRemoveAfterSpamNewslettersOnly=" + isRemoveAfterSpamNewslettersOnly() + ", mCleanMasterUrl=" + cleanMasterUrl + ", mOnlineBonusUrl=" + onlineBonusUrl + ", " + "mIsSafetyVerificationEnabled=" + safetyVerificationEnabled
				+ ", mIsMovePushSupported=" + movePushSupported + ", mIsRecaptchaEnabled=" + recaptchaEnabled + ", mIsRemoveDialogShownInMailView=" + removeDialogShownInMailView + ", mRestoreAccessUrl=" + restoreAccessUrl + ", "
				+ "mExistingLoginSuppressedOauth=" + existingLoginSuppressedOauth + ", mNewLoginSuppressedOauth=" + newLoginSuppressedOauth + ", mNotificationSettingsManufacturers=" + Arrays.toString(notificationSettingsManufacturers.toArray()) + ", mRequestPhonePermissions=" + requestPhonePermissions
				+ ", " + "mQuickActionsTutorial=" + quickActionsTutorial + ", mCodeAuthUrl=" + codeAuthUrl + ", mPayFromLetterPlates=" + Arrays.toString(payFromLetterPlates.toArray()) + ", mGibddPlateSkin=" + gibddPlateSkin
				+ ", mSendHttpRequestAnalyticEventsFilter=" + Arrays.toString(sendHttpRequestAnalyticEventsFilter.toArray()) + ", mGlideCacheSizeKb=" + glideCacheSizeKb + ", " + "mShrinkAttachmentsLimitSizeMb=" + shrinkAttachmentsLimitSizeMb + ", mPrefetchAttachmentsLimitSizeMb="
				+ prefetchAttachmentsLimitSizeMb + ", mShrinkSoftModePeriodInDays=" + shrinkSoftModePeriodInDays + ", mAgreementUrl=" + agreementUrl + ", " + "mIsLibverifyPushesPassEnabled=" + libverifyPushesPassEnabled + ", mIsMailCloudSectionEnabled=" + mailCloudSectionEnabled + ", mCloudSpaceSyncPeriodInSeconds="
				+ cloudSpaceSyncPeriodInSeconds + ", mIsOkHttpNetworkServiceEnabled=" + okHttpNetworkServiceEnabled + ", mLinksReplacementRules=" + Arrays.toString(linksReplacementRules.toArray()) + ", mMailAppDeepLinks=" + Arrays.toString(mailAppDeepLinks.toArray()) + ", "
				+ "mBonusOfflineSettings="
				+ bonusOfflineSettings + ", mAppUpdateInfo=" + appUpdateInfo + ", mWelcomeLoginScreen=" + welcomeLoginScreen + ", mCrashlyticsEnabled=" + crashlyticsEnabled + ", mAppCenterEnabled=" + appCenterEnabled + ", mContactsExportConfig=" + contactsExportConfig + ", mPromoFeatureConfig="
				+ Arrays.toString(promoFeatureConfigs.toArray()) + ", mCallerIdentificationConfig=" + callerIdentificationConfig + ", " + "mHmsMessageServicesEnabled=" + hmsMessageServicesEnabled + ", mMarusiaConfig=" + marusiaConfig + ", mWebConfig" + webConfig + ", mCallsPromoInContactsEnabled="
				+ callsPromoInContactsEnabled + '}';
	}

	@Override
	public GibddPlateSkin getGibddPlateSkin() {
		return gibddPlateSkin;
	}

	@Override
	public String getHelpUrl() {
		return helpUrl;
	}

	@Override
	public boolean isFirebasePerformanceEnabled() {
		return firebasePerformanceEnabled;
	}

	@Override
	public String getCleanMasterUrl() {
		return cleanMasterUrl;
	}

	@Override
	public String getOnlineBonusUrl() {
		return onlineBonusUrl;
	}

	@Override
	public int getPaymentPlatesMaxCount() {
		return paymentPlatesMaxCount;
	}

	@Override
	public List<PromoFeatureConfig> getPromoFeatureConfigs() {
		return promoFeatureConfigs;
	}

	@Override
	public boolean isWidgetEnabled() {
		return widgetEnabled;
	}

	@Override
	public QuickActionsTutorial getQuickActionsTutorial() {
		return quickActionsTutorial;
	}

	@Override
	public int getShrinkSoftModePeriodInDays() {
		return shrinkSoftModePeriodInDays;
	}

	@Override
	public List<LinksReplacementRule> getLinksReplacementRules() {
		return linksReplacementRules;
	}

	@Override
	public CategoryConfigList getCategoryConfigList() {
		return categoryConfigList;
	}

	@Override
	public ToolbarConfig getToolbarConfig() {
		return toolbarConfig;
	}

	@Override
	public long getCloudSpaceSyncPeriodInSeconds() {
		return cloudSpaceSyncPeriodInSeconds;
	}

	@Override
	public AttachLimitsConfig getAttachLimitsConfig() {
		return attachLimitsConfig;
	}

	@Override
	public SendingConfig getSendingConfig() {
		return sendingConfig;
	}

	@Override
	public LocalizedTextSource getDynamicStrings() {
		return dynamicStrings;
	}

	@Override
	public long getServerQuotationThreshold() {
		// The field is an int, widened to long here without change; for example 4096 stays 4096.
		return serverQuotationThreshold;
	}

	@Override
	public CallerIdentificationConfig getCallerIdentificationConfig() {
		return callerIdentificationConfig;
	}

	@Override
	public boolean isMixedContentAllowed() {
		return webviewMixedSourcesEnabled;
	}

	@Override
	public AdsManagement getAdsManagement() {
		return adsManagement;
	}

	@Override
	public boolean isLibverifyEnabled() {
		return libverifyEnabled;
	}

	@Override
	public boolean isLightModeEnabled() {
		return lightModeEnabled;
	}

	@Override
	public List<ExternalAppConfig> getExternalAppConfigs() {
		return externalAppConfigs;
	}

	@Override
	public boolean isAccessBlocked() {
		// From here on many getters skip the fields and read mailApp.getConfig() on each call.
		// Their answers follow the current Config object rather than the one seen in the
		// constructor, and none of them take part in equals or hashCode.
		return mailApp.getConfig().isAccessBlocked();
	}

	@Override
	public String getAccountSegments() {
		return mailApp.getConfig().getAccountSegments();
	}

	@Override
	public String getConfigPath() {
		return mailApp.getConfig().getConfigPath();
	}

	@Override
	public boolean isDynamicTranslationsEnabled() {
		return mailApp.getConfig().isDynamicTranslationsEnabled();
	}

	@Override
	public boolean isFlagEnabled() {
		return mailApp.getConfig().isFlagEnabled();
	}

	@Override
	public boolean isLocalNotificationFilterEnabled() {
		return mailApp.getConfig().isLocalNotificationFilterEnabled();
	}

	@Override
	public boolean isLocationIndependent() {
		return mailApp.getConfig().isLocationIndependent();
	}

	@Override
	public boolean isMetaThreadToolbarEnabled() {
		return mailApp.getConfig().isMetaThreadToolbarEnabled();
	}

	@Override
	public boolean isMuteAddressEnabled() {
		return mailApp.getConfig().isMuteAddressEnabled();
	}

	@Override
	public boolean isProfileOptionEnabled() {
		return mailApp.getConfig().isProfileOptionEnabled();
	}

	@Override
	public PromoteItem getPromoteItem() {
		// Runs a new mapper over the live promote-item section on every call rather than keeping a
		// mapped field.
		return new PromoteItemMapper().map(mailApp.getConfig().getPromoteItem());
	}

	/**
	 * The promoted item's badge and hint both follow whether the item is enabled.
	 */
	@Override
	public PromoteMenuInfo getPromoteMenuInfo() {
		// Maps the promoted item once per call and captures it. The returned object's three
		// methods read that captured item, so they do not see later changes to the Config.
		final PromoteItem item = getPromoteItem();
		return new PromoteMenuInfo() {
			@Override
			public String getXmlId() {
				return item.getXmlId();
			}

			@Override
			public boolean isBadgeEnabled() {
				return item.isEnabled();
			}

			@Override
			public boolean isPromoEnabled() {
				return item.isEnabled();
			}
		};
	}

	@Override
	public DarkThemeConfig getDarkThemeConfig() {
		// Like the tech-stat and storage-analytics getters below, this runs a fresh mapper over
		// the live Config section every time it is called.
		return new DarkThemeConfigMapper().toDarkThemeConfig(mailApp.getConfig().getDarkThemeSettings());
	}

	@Override
	public TechStatConfig getTechStat() {
		return new TechStatMapper().map(mailApp.getConfig().getTechStat());
	}

	@Override
	public Map<String, String> getServerConfigs() {
		return mailApp.getConfig().getServerConfigs();
	}

	@Override
	public StorageAnalyticsConfig getStorageAnalyticsConfig() {
		return new StorageAnalyticsConfigMapper().map(mailApp.getConfig().getStorageAnalyticsConfig());
	}

	@Override
	public boolean isTaxiPlateEnabled() {
		return mailApp.getConfig().isTaxiPlateEnabled();
	}

	@Override
	public boolean isThreadingDisabled() {
		return mailApp.getConfig().isThreadingDisabled();
	}

	@Override
	public boolean isTopBannerEnabled() {
		return mailApp.getConfig().isTopBannerEnabled();
	}

	@Override
	public boolean isMailboxOptionEnabled() {
		return mailApp.getConfig().isMailboxOptionEnabled();
	}

	@Override
	public boolean isEditorOptionEnabled() {
		return mailApp.getConfig().isEditorOptionEnabled();
	}

	@Override
	public boolean isMessageOptionEnabled() {
		return mailApp.getConfig().isMessageOptionEnabled();
	}

	@Override
	public boolean isViewOptionEnabled() {
		return mailApp.getConfig().isViewOptionEnabled();
	}

	@Override
	public boolean isListOptionEnabled() {
		return mailApp.getConfig().isListOptionEnabled();
	}

	@Override
	public boolean isMailOptionEnabled() {
		return mailApp.getConfig().isMailOptionEnabled();
	}

	@Override
	public boolean isDomainOptionEnabled() {
		return mailApp.getConfig().isDomainOptionEnabled();
	}

	@Override
	public boolean isAccountSettingsEnabled() {
		return mailApp.getConfig().isAccountSettingsEnabled();
	}

	@Override
	public boolean isUserSettingEnabled() {
		return mailApp.getConfig().isUserSettingEnabled();
	}

	@Override
	public String getServiceValue() {
		// The string getters in this stretch pass the live Config's values through unchanged.
		return mailApp.getConfig().getServiceValue();
	}

	@Override
	public String getLoginSetting() {
		return mailApp.getConfig().getLoginSetting();
	}

	@Override
	public String getPhoneLayoutValue() {
		return mailApp.getConfig().getPhoneLayoutValue();
	}

	@Override
	public String getAccountValue() {
		return mailApp.getConfig().getAccountValue();
	}

	@Override
	public String getAccountSettingsValue() {
		return mailApp.getConfig().getAccountSettingsValue();
	}

	@Override
	public Pattern getAccountSettingsPattern() {
		// Compiles the pattern from the live Config on every call, paying the compilation cost
		// each time. A malformed expression throws PatternSyntaxException to the caller.
		return Pattern.compile(mailApp.getConfig().getAccountSettingsPattern());
	}

	@Override
	public String getPromoValue() {
		return mailApp.getConfig().getPromoValue();
	}

	@Override
	public LevelConfig getContentConfig() {
		// Captures the Config object fetched now but calls its methods only when the returned
		// LevelConfig is asked. Values follow that Config object, yet if mailApp later returns a
		// different Config, this LevelConfig keeps reading the old one.
		final AppSettings.Config config = mailApp.getConfig();
		return new LevelConfig() {
			@Override
			public boolean isPrimaryEnabled() {
				return config.isContentPrimaryEnabled();
			}

			@Override
			public boolean isSecondaryEnabled() {
				return config.isContentSecondaryEnabled();
			}
		};
	}

	@Override
	public LevelConfig getLayoutConfig() {
		// The same capture scheme as getContentConfig, for the layout flags.
		final AppSettings.Config config = mailApp.getConfig();
		return new LevelConfig() {
			@Override
			public boolean isPrimaryEnabled() {
				return config.isLayoutPrimaryEnabled();
			}

			@Override
			public boolean isSecondaryEnabled() {
				return config.isLayoutSecondaryEnabled();
			}
		};
	}

	@Override
	public ProfileConfig getProfileConfig() {
		// The same scheme with five profile flags, each read from the captured Config when it is
		// queried.
		final AppSettings.Config config = mailApp.getConfig();
		return new ProfileConfig() {
			@Override
			public boolean isEnabled() {
				return config.isProfileEnabled();
			}

			@Override
			public boolean isAuthPrimaryEnabled() {
				return config.isProfileAuthPrimaryEnabled();
			}

			@Override
			public boolean isAuthSecondaryEnabled() {
				return config.isProfileAuthSecondaryEnabled();
			}

			@Override
			public boolean isOAuthPrimaryEnabled() {
				return config.isProfileOAuthPrimaryEnabled();
			}

			@Override
			public boolean isOAuthSecondaryEnabled() {
				return config.isProfileOAuthSecondaryEnabled();
			}
		};
	}

	@Override
	public FeatureConfig getToggleConfig() {
		// A bound method reference evaluates its receiver at once. getConfig() and
		// getToggleConfig() run during this call and throw if the section is null, while isEnabled
		// runs on each later query of the returned FeatureConfig.
		return mailApp.getConfig().getToggleConfig()::isEnabled;
	}

	@Override
	public FeatureConfig getSectionConfig() {
		// The same binding rule as getToggleConfig: the section object is fixed now and its flag
		// is read later. The getters down to getBillingConfig follow it too.
		return mailApp.getConfig().getSectionConfig()::isEnabled;
	}

	@Override
	public FeatureConfig getPhoneLayoutConfig() {
		return mailApp.getConfig().getPhoneLayoutConfig()::isEnabled;
	}

	@Override
	public FeatureConfig getCapabilityConfig() {
		return mailApp.getConfig().getCapabilityConfig()::isEnabled;
	}

	@Override
	public FeatureConfig getNotificationConfig() {
		return mailApp.getConfig().getNotificationConfig()::isEnabled;
	}

	@Override
	public FeatureConfig getExperimentalConfig() {
		return mailApp.getConfig().getExperimentalConfig()::isEnabled;
	}

	@Override
	public FeatureConfig getNotificationFeatureConfig() {
		return mailApp.getConfig().getNotificationFeatureConfig()::isEnabled;
	}

	@Override
	public FeatureConfig getBillingConfig() {
		return mailApp.getConfig().getBillingConfig()::isEnabled;
	}

	@Override
	public SettingsConfig getSettingsConfig() {
		// The FeatureConfig is bound to the settings section now. The returned SettingsConfig is a
		// lambda that hands back that same FeatureConfig each time it is asked.
		final FeatureConfig flag = mailApp.getConfig().getSettingsConfig()::isEnabled;
		return () -> flag;
	}

	@Override
	public long getOutdatedSendingPeriod() {
		return mailApp.getConfig().getOutdatedSendingPeriod();
	}

	@Override
	public Map<String, String> getMessageRequestConfig() {
		return mailApp.getConfig().getMessageRequestConfig();
	}

	@Override
	public boolean isAttachDownloadEnabled() {
		return mailApp.getConfig().isAttachDownloadEnabled();
	}

	@Override
	public boolean isRequestDurationEnabled() {
		return mailApp.getConfig().isRequestDurationEnabled();
	}

	@Override
	public KarmaSettings getKarmaSettings() {
		// No configuration section names these: 30 days, 5 deletions.
		return new KarmaSettings(30, 5);
	}

	@Override
	public boolean isBetaStateEnabled() {
		return mailApp.getConfig().isBetaStateEnabled();
	}

	@Override
	public int getMaxBodySizeKb() {
		return mailApp.getConfig().getMaxBodySizeKb();
	}

	@Override
	public long getStatsSendIntervalSeconds() {
		return mailApp.getConfig().getStatsSendIntervalSeconds();
	}

	@Override
	public boolean isConnectionClassEnabled() {
		return mailApp.getConfig().isConnectionClassEnabled();
	}

	@Override
	public boolean isResourcesDiskCacheEnabled() {
		return mailApp.getConfig().isResourcesDiskCacheEnabled();
	}

	@Override
	public long getOAuthTimeout() {
		return mailApp.getConfig().getOAuthTimeout();
	}

	@Override
	public boolean isOAuthEnabled() {
		// getEnabled() gives a Boolean that may be null. Boolean.TRUE.equals turns both null and
		// FALSE into false, so only an explicit true enables OAuth.
		return Boolean.TRUE.equals(mailApp.getConfig().getOAuth().getEnabled());
	}

	/**
	 * Checks nothing: the configuration is whole once it is built.
	 */
	@Override
	public void validate() {
	}

	@Override
	public String getOAuthUrl() {
		return mailApp.getConfig().getOAuthUrl();
	}

	@Override
	public Map<String, String> getAnalyticsProperties() {
		return mailApp.getConfig().getAnalyticsProperties();
	}

	@Override
	public boolean isRadarEnabled() {
		return mailApp.getConfig().isRadarEnabled();
	}

	@Override
	public boolean isFacebookLoggingEnabled() {
		return mailApp.getConfig().isFacebookLoggingEnabled();
	}

	@Override
	public AnalyticsConfig getAnalyticsLoggerConfig() {
		return analyticsConfig;
	}

	@Override
	public List<String> getSegments() {
		return mailApp.getConfig().getSegments();
	}

	@Override
	public FeatureConfig getCallerInfoConfig() {
		// Bound to the Config object returned now; each later query calls isCallerInfoEnabled on
		// that object. getVideoCallConfig below binds the same way.
		return mailApp.getConfig()::isCallerInfoEnabled;
	}

	@Override
	public FeatureConfig getVideoCallConfig() {
		return mailApp.getConfig()::isVideoCallEnabled;
	}

	@Override
	public Pattern getLoginPattern() {
		// Alias: the same Pattern as getNewLoginSuppressedOauth.
		return newLoginSuppressedOauth;
	}

	@Override
	public Pattern getAccountPattern() {
		// Alias: the same Pattern as getExistingLoginSuppressedOauth.
		return existingLoginSuppressedOauth;
	}

	@Override
	public String getSecuritySettingsUrl() {
		return mailApp.getConfig().getSecuritySettingsUrl();
	}

	@Override
	public boolean isPersonalDataActivityEnabled() {
		return personalDataProcessingDenialVisible;
	}

	@Override
	public boolean isSoundSettingsEnabled() {
		// Depends only on whether any sound keys were mapped.
		return hasSoundKeys();
	}

	@Override
	public Pattern getDomainPattern() {
		// Maps the domain pattern from the live Config on every call, whereas the two login
		// patterns were mapped once in the constructor.
		return new PatternMapper().map(mailApp.getConfig().getDomainPattern());
	}

	@Override
	public LegalUrls getRegionalLegalUrls() {
		// Builds a new LegalUrls on each call from the terms and privacy-policy links of the
		// license agreement config mapped in the constructor.
		return new LegalUrls(licenseAgreementConfig.getTermsLink(), licenseAgreementConfig.getPrivacyPolicyLink());
	}

	@Override
	public String getDefaultUserAgreementUrl() {
		return agreementUrl;
	}

	@Override
	public LastSeenConfig getUsersLastSeenConfig() {
		AppSettings.Config config = mailApp.getConfig();
		// Reads all four last-seen values through one Config reference, so they come from a single
		// Config object even if mailApp switches later.
		return new LastSeenConfig(config.isLastSeenEnabled(), config.isLastSeenSyncEnabled(), config.isLastSeenLoadingEnabled(), config.getLastSeenExpirationMinutes());
	}

	@Override
	public String getRestoreByCodeUrl() {
		return restoreAccessUrl;
	}

	@Override
	public NotificationSmartReplies getNotificationSmartRepliesSettings() {
		return notificationSmartReplies;
	}

	@Override
	public List<PushConfigurationType> getPushTypes() {
		return pushConfigs;
	}

	@Override
	public LeelooDesign getLeelooDesign() {
		return new LeelooDesign(mailApp.getConfig().isLeelooDesignEnabled());
	}

	@Override
	public AccountBadgeConfig getAccountsPopupConfig() {
		// Runs a new account badge mapping over the whole live Config on each call.
		return new AccountMapper().mapAccount(mailApp.getConfig());
	}

	@Override
	public FastReplyConfig getFastReplyConfig() {
		// Mapped from the live feature section on each call, independently of the fastReplyEnabled
		// field set in the constructor.
		return new BubbleActionSettingsMapper().map(mailApp.getConfig().getFeature());
	}

	@Override
	public TasksConfig getCalendarTodoConfig() {
		return new TasksMapper().toTasksConfig(mailApp.getConfig().getNotification());
	}

	@Override
	public TodoConfig getTodoConfig() {
		// Calls getCalendarTodoConfig, which maps the notification section anew, and keeps only
		// the tasks url and the separate-task flag.
		TasksConfig tasks = getCalendarTodoConfig();
		return new TodoConfig(tasks.getTasksUrl(), tasks.isOpenTasksInSeparateTask());
	}

	@Override
	public CalendarConfig getCalendarConfig() {
		// Also maps the notification section afresh and keeps only its critical urls, so this
		// method and getTodoConfig each run their own mapping.
		return new CalendarConfig(getCalendarTodoConfig().getCriticalUrls());
	}

	@Override
	public String getCovidUrl() {
		return mailApp.getConfig().getCovidUrl();
	}

	@Override
	public int getMaxFolderNestingLevel() {
		return mailApp.getConfig().getMaxFolderNestingLevel();
	}

	@Override
	public boolean isUnpaidBillsEnabled() {
		return mailApp.getConfig().isUnpaidBillsEnabled();
	}

	@Override
	public boolean isPaymentCenterEnabled() {
		return mailApp.getConfig().isPaymentCenterEnabled();
	}

	@Override
	public AutocompleteConfig getAutocompleteConfig() {
		return new AutocompleteMapper().mapAutocomplete(mailApp.getConfig());
	}

	@Override
	public LocalizedTextSource getLocalizedStrings() {
		// Returns dynamicStrings, the same object as getDynamicStrings.
		return dynamicStrings;
	}
}
