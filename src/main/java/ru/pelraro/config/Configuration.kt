package ru.pelraro.config

import android.util.Pair
import java.util.Date
import java.util.regex.Pattern

import ru.pelraro.calls.model.CallsConfig
import ru.pelraro.config.dto.ConfigurationType
import ru.pelraro.config.dto.DTORawConfiguration
import ru.pelraro.logic.content.MailItemTransactionCategory
import ru.pelraro.logic.content.PayFromLetterPlate
import ru.pelraro.logic.content.StringResEntry
import ru.pelraro.logic.markdown.Condition
import ru.pelraro.logic.plates.NotificationPromoRule
import ru.pelraro.mailapp.AppSettings
import ru.pelraro.portal.kit.adapters.PulseUrlParam
import ru.pelraro.ui.auth.welcome.IconType

/**
 * The application's configuration as built from the settings (MailAppConfiguration). Callers
 * obtain it through ConfigurationRepository.getConfiguration().
 */
interface Configuration {
    val stickers: List<github.ankushsachdeva.emojicon.StickerPack>
    val categoryIds: CategoryIdsConfig
    val distributors: List<ru.pelraro.logic.content.Distributor>
    val barConfigs: Map<ru.pelraro.logic.content.BarPlace, BarActionsConfig>
    val webViewConfig: WebViewConfig
    val bandwidthConstants: ru.pelraro.util.connection_class.BandwidthConstants
    val pushConfigs: List<PushConfigurationType>
    val drawables: Collection<ru.pelraro.logic.content.DrawableResEntry>
    val dynamicStrings: ru.pelraro.data.cache.LocalizedTextSource
    val callerIdentificationConfig: ru.pelraro.callerid.CallerIdentificationConfig
    val isAccessBlocked: Boolean
    val accountDrawerConfig: AccountDrawerConfig
    val isAccountManagerEnabled: Boolean
    val accountManagerTypesForSignInSuggests: List<String>
    val accountSegments: String?
    val accountSettingsItems: List<AccountSettingsItem>
    val isAddContactFooterEnabled: Boolean
    val adsManagement: AdsManagement
    val agreementUrl: String
    val isAllowedRegistrationWithoutPhone: Boolean
    val ampConfig: AmpConfig
    val isAppCenterEnabled: Boolean
    val appendingRules: List<AppendingRule>
    val appUpdateInfo: AppUpdateInfo
    val assistantConfig: AssistantConfig

    /** The new-email popup's switches: the assistant's config. */
    val newEmailPopupConfig: AssistantConfig
    val attachLimitsConfig: AttachLimitsConfig
    val isAttachMenuEnabled: Boolean
    val isAuthPhoneLoginEnabled: Boolean
    val isAuthRedesignEnabled: Boolean
    val isAuthRegistrationEnabled: Boolean
    val isAuthSettingsEnabled: Boolean
    val isBackendQuoteEnabled: Boolean
    val isBarCustomizationEnabled: Boolean
    val behaviorName: String
    val bonusOfflineSettings: ConfigurationSettings
    val bundleConfig: BundleConfig
    val callsConfig: CallsConfig
    val isCallsPromoInContactsEnabled: Boolean
    val categoryChangeBehavior: CategoryChangeBehavior
    val categoryConfigList: CategoryConfigList
    val categoryFeedbackConfig: CategoryFeedbackConfig
    val cleanMasterUrl: String
    val cleanupConfig: CleanupConfig
    val clickerConfig: ClickerConfig
    val cloudSpaceSyncPeriodInSeconds: Long
    val isCloudUploadEnabled: Boolean
    val isCompactModeEnabled: Boolean
    val configPath: String
    val configUpdatePeriod: Long
    val connectionSamplingPeriodSeconds: Int
    val isContactCardEnabled: Boolean
    val contactsExportConfig: ContactsExportConfig
    val isCrashlyticsEnabled: Boolean
    val defaultDkimMoreUrl: String
    val dkimWarning: DKIMWarning
    val domainsForSignInSuggests: List<String>

    /** The domains a login being typed is completed with: the sign-in suggestion domains. */
    val domains: List<String>
    val isDynamicTranslationsEnabled: Boolean
    val editModeTutorial: EditModeTutorialConfiguration
    val isEditorRedesignEnabled: Boolean
    val enabledAssertions: Set<String>
    val existingLoginSuppressedOauth: Pattern

    /** Logins of accounts already on the device that sign in with their password, not OAuth. */
    val internalPattern: Pattern

    /** New logins that sign in with their password, not OAuth. */
    val externalPattern: Pattern

    /** Whether a login screen offers the SMS code sign-in at once: the two-step immediate code switch. */
    val isAuthCodeEnabled: Boolean
    val externalAppConfigs: List<ExternalAppConfig>
    val isFastReplyEnabled: Boolean
    val feedbackUrl: String
    val finesPaymentUrl: String
    val isFirebasePerformanceEnabled: Boolean
    val isFlagEnabled: Boolean
    fun getMetaThreadStatus(statusName: String): MetaThreadStatus
    val gibddPlateSkin: GibddPlateSkin
    val glideCacheSizeKb: Int
    fun hasSoundKeys(): Boolean
    val helpUrl: String
    val isHuaweiReceiversEnabled: Boolean
    val internalApiUrlsHandlers: Map<String, InternalApiHandler>
    val rawConfigurations: List<Pair<ConfigurationType, DTORawConfiguration>>
    val payFromLetterPlates: List<PayFromLetterPlate>
    val additionalPayFromLetterPlates: List<PayFromLetterPlate>
    val notificationPromoRule: NotificationPromoRule
    val transactionCategoriesForSearch: List<MailItemTransactionCategory>
    val internalLinkPattern: Pattern
    val isInternetRuRegistrationEnabled: Boolean
    val isInternetRuSecurityEnabled: Boolean
    val itemsConfig: ItemConfig
    val isJsCalculatedHeightForced: Boolean
    val isLibverifyEnabled: Boolean
    val isLibverifyPushesPassEnabled: Boolean
    val licenseAgreementConfig: LicenseAgreementConfig
    val isLightModeEnabled: Boolean
    val linksReplacementRules: List<LinksReplacementRule>
    val isLocalNotificationFilterEnabled: Boolean
    val localPushedFetchPeriodSeconds: Int
    val isLocationIndependent: Boolean
    val mailApp: AppSettings
    val mailAppDeepLinks: List<DeepLink>
    val isMailCloudSectionEnabled: Boolean
    val mailsListAttachPreviewsConfig: MailsListAttachPreviewsConfig
    val isMailsListRedesignEnabled: Boolean
    val isMailViewZoomEnabled: Boolean
    val marusiaConfig: MarusiaConfig
    val maxRecipientsCount: Int
    val isMetaThreadsBoldDomainsEnabled: Boolean
    val isMetaThreadsCollapsingEnabled: Boolean
    val isMetaThreadsEnabled: Boolean
    val metaThreadsFolderIds: List<Long>
    val isMetaThreadsNewCounterEnabled: Boolean
    val isMetaThreadToolbarEnabled: Boolean
    val minSupportedSbrowserVersion: String
    val isMixedContentAllowed: Boolean
    val isMoneyTransferEnabled: Boolean
    val isMovePushSupported: Boolean
    val isMsgBodyAdBlockEnabled: Boolean
    val isMuteAddressEnabled: Boolean
    val newLoginSuppressedOauth: Pattern
    val newMailClipboardConfig: NewMailClipboardConfig
    val isNewsletterPromoEnabled: Boolean
    val isNotificationPromoEnabled: Boolean
    val notificationSettingsManufacturers: List<NotificationSettingsManufacturer>
    val notificationSmartReplies: NotificationSmartReplies
    val isOkHttpNetworkServiceEnabled: Boolean
    val onlineBonusUrl: String
    val isOrderHistoryEnabled: Boolean
    val isOrderStatusEnabled: Boolean
    val packageCheckerItems: List<PackageCheckerItem>
    val paymentCenterSettings: PaymentCenterSettings
    val isPaymentPlatesEnabled: Boolean
    val paymentPlatesMaxCount: Int
    val paymentReceiptConfig: PaymentReceiptConfig
    val isPersonalDataProcessingDenialVisible: Boolean
    val portal: Portal
    val prefetchAttachmentsLimitSizeMb: Int
    val prefetcherDelayConfig: PrefetcherDelayConfig
    val privacyConfig: PrivacyConfig
    val isProfileOptionEnabled: Boolean
    /** Seconds after which a message still in the outbox counts as outdated. */
    val outdatedSendingPeriod: Long
    /** Whether the connection class is measured even without a sampling period. */
    val isConnectionClassEnabled: Boolean
    /** Whether the strings of the configuration and translations are kept on disk (ResourcesSetup). */
    val isResourcesDiskCacheEnabled: Boolean
    /** Seconds between network stats sends (StatsAlarmSetup); 0 or less stops them. */
    val statsSendIntervalSeconds: Long
    /** Extra query values a message request carries. */
    val messageRequestConfig: Map<String, String>
    /** Whether attachments may be downloaded. */
    val isAttachDownloadEnabled: Boolean
    /** Whether the durations of server requests go to the analytics (RequestDurationAnalytics). */
    val isRequestDurationEnabled: Boolean
    /** Whether the beta state is asked of the server (BetaStateKeeperImpl). */
    val isBetaStateEnabled: Boolean
    /** Which senders the karma offers to unsubscribe from (KarmaManager). */
    val karmaSettings: KarmaSettings
    /** Size in kilobytes from which a reply's quoted body is sent as a block quote. */
    val maxBodySizeKb: Int
    val isMailboxOptionEnabled: Boolean
    val isEditorOptionEnabled: Boolean
    val isMessageOptionEnabled: Boolean
    val isViewOptionEnabled: Boolean
    val isListOptionEnabled: Boolean
    val isMailOptionEnabled: Boolean
    val isDomainOptionEnabled: Boolean
    val isAccountSettingsEnabled: Boolean
    val isUserSettingEnabled: Boolean
    val serviceValue: String?
    val loginSetting: String?
    val phoneLayoutValue: String?
    val accountValue: String?
    val accountSettingsValue: String?
    val accountSettingsPattern: Pattern
    val promoValue: String?
    val contentConfig: LevelConfig
    val layoutConfig: LevelConfig
    val profileConfig: ProfileConfig
    val toggleConfig: FeatureConfig
    val sectionConfig: FeatureConfig
    val phoneLayoutConfig: FeatureConfig
    val capabilityConfig: FeatureConfig
    val notificationConfig: FeatureConfig
    val experimentalConfig: FeatureConfig
    val notificationFeatureConfig: FeatureConfig
    val billingConfig: FeatureConfig
    val settingsConfig: SettingsConfig
    val promoFeatureConfigs: List<PromoFeatureConfig>
    val promoteItem: PromoteItem
    val providersInfo: String
    val isPushRegistrationEnabled: Boolean
    val pushTokenRefreshPeriod: Long
    val qrAuthConfig: QrAuthConfig
    val darkThemeConfig: DarkThemeConfig
    val techStat: TechStatConfig
    val quickActionsTutorial: QuickActionsTutorial
    val quotationConfig: QuotationConfig
    val isRatingDialogEnabled: Boolean
    val isRealSelectAllEnabled: Boolean
    val isRecaptchaEnabled: Boolean
    val redesignPaymentPlatesConfig: RedesignPaymentPlatesConfig
    val googlePayPaymentPlatesConfig: GooglePayConfig

    /** How many receipt rows a payment plate shows before it is expanded. */
    fun getMonetaMaxLines(): Int
    val mailsListPaymentPlatesConfig: PaymentConfig
    val reminderConfig: ReminderConfig
    val isRemoveAfterSpamEnabled: Boolean
    val isRemoveAfterSpamGrantedByDefault: Boolean
    val isRemoveAfterSpamNewslettersOnly: Boolean
    val isRemoveDialogShownInMailView: Boolean
    val isResourcesOverridden: Boolean
    val restoreAccessUrl: String
    val isSafetyVerificationEnabled: Boolean
    val scheduleConfig: ScheduleConfig
    val searchConfig: SearchConfig
    val sendHttpRequestAnalyticEventsFilter: List<Pattern>
    val sendingConfig: SendingConfig
    val serverConfigs: Map<String, String>
    val serverQuotationThreshold: Long
    val serviceChooserConfig: ServiceChooserConfig
    val settingsHash: String
    val settingsSource: String
    val settingsValues: Map<String, String>
    val settingsVersion: String
    val isShortcutsEnabled: Boolean
    fun shouldCheckFacebookInstalled(): Boolean
    fun shouldRequestPhonePermissions(): Boolean
    val shrinkAttachmentsLimitSizeMb: Int
    val isShrinkEnabled: Boolean
    val shrinkSoftModePeriodInDays: Int
    val signatureConfig: SignatureConfig
    val isSmartLockEnabled: Boolean
    val isSmartReplyEnabled: Boolean
    val smartSortConfig: SmartSortConfig
    val isSnoozeEnabled: Boolean
    val socialLoginConfig: SocialLoginConfig
    val soundKeys: Collection<SoundKey>
    val storageAnalyticsConfig: StorageAnalyticsConfig
    val strings: Collection<StringResEntry>
    val isSubmitFormEnabled: Boolean
    val issueTime: Long
    val supportUrl: String
    val syncIntervals: SyncIntervals
    val syncPromoDialog: PromoDialogConfig
    val isSyncPromoEnabled: Boolean
    val syncPromoReminder: PromoDialogConfig
    val taxiPlateConfigs: List<TaxiPlateConfig>
    val plates: Collection<ru.pelraro.ui.presentation.Plate>
    val isTaxiPlateEnabled: Boolean
    val themePromoDialog: PromoDialogConfig
    val isThemePromoEnabled: Boolean
    val themePromoReminder: PromoDialogConfig
    val themesConfig: ThemesConfig

    /** The account themes as the theme manager picks them: per place, an image url or colour for each screen size. */
    val userThemeData: UserThemeData

    /** The menu item that a letter's screen promotes with a badge and a hint. */
    val promoteMenuInfo: PromoteMenuInfo

    /** Whether an order's plate in a thread header opens its details. */
    fun isOrderDetailsEnabled(): Boolean

    /**
     * The texts of the confirmations of unsubscribing from a newsletter and of marking a letter
     * spam, as the server sends them; null when it sends none.
     */
    fun getUnsubscribeDialogTitle(): String?
    fun getUnsubscribeDialogText(): String?
    fun getSpamTitle(): String?
    fun getSpamMessage(): String?

    /** Whether the whole folder may be selected (in the trash, by the second). */
    fun isFolderSelectionEnabled(): Boolean
    fun isTrashFolderSelectionEnabled(): Boolean

    /** Whether ad blocking is on: the configuration's one ad-block switch (msgBodyAdBlockEnabled). */
    fun isAdsBlocked(): Boolean

    /** The indent unit of one nesting level in the folder lists. */
    fun getNestingIndent(): Int

    /** The domains whose logins sign in through their own OAuth: on the login screen, and on the screen that attaches another account. */
    fun getLoginDomains(): Collection<String>
    fun getAttachOnlyDomains(): Collection<String>

    /** The events a letter's page may report to the app. */
    fun getWebEventsConfig(): WebEventsSettings

    fun getFeatures(): Features
    val isThreadingDisabled: Boolean
    val isThreadsPromoEnabled: Boolean
    val threadSubjectConfig: ThreadSubjectConfig
    val threadViewActionMode: ThreadViewActionMode
    val toolbarConfig: ToolbarConfig
    val isTopBannerEnabled: Boolean
    val trustedDomains: List<String>
    val trustedUrls: Map<String, Pattern>
    val twoStepAuth: TwoStepAuth

    /** The login screens' domain settings (the default domain): the two-step auth settings. */
    val domainConfig: TwoStepAuth

    /** Binding a mailbox to a VK Connect account (isEnabled): the social login settings. */
    val accountBindingConfig: SocialLoginConfig
    val isUnsubscribeEnabled: Boolean
    val isUserDataRefreshEnabled: Boolean
    val isUsingJsCalculatedHeight: Boolean
    val videoMessageConfig: VideoMessageConfig
    val isVoiceInputEnabled: Boolean
    val welcomeLoginScreen: WelcomeLoginScreen
    val isWidgetEnabled: Boolean

    /** The OAuth token timeout (seconds) the accounts are told about; 0 leaves their stored flag. */
    fun getOAuthTimeout(): Long

    /** Whether accounts sign in through OAuth: the OAuth settings' switch. */
    fun isOAuthEnabled(): Boolean

    /** The OAuth sign-in page of the OAuth settings. */
    fun getOAuthUrl(): String?

    /**
     * Asked by the security screen before it lists its items.
     */
    fun validate()
    val analyticsProperties: Map<String, String>
    val isRadarEnabled: Boolean
    val isFacebookLoggingEnabled: Boolean

    /** The analytics logger's settings (the analytics section). */
    val analyticsLoggerConfig: AnalyticsConfig?
    val segments: List<String>
    val callerInfoConfig: FeatureConfig
    val videoCallConfig: FeatureConfig

    /** Logins a login screen takes with their password: the new-login suppressed-OAuth pattern. */
    val loginPattern: Pattern

    /** Logins of accounts on the device that sign in with their password: the existing-login pattern. */
    val accountPattern: Pattern
    val securitySettingsUrl: String

    /** Whether the personal data screen is offered: the personal data processing denial switch. */
    fun isPersonalDataActivityEnabled(): Boolean

    /** Whether the sound settings are offered: the configuration names notification sounds. */
    fun isSoundSettingsEnabled(): Boolean
    val domainPattern: Pattern

    /** The legal pages: the license agreement's terms and privacy policy links. */
    val regionalLegalUrls: LegalUrls

    /** The user agreement page outside the regional builds: the agreement URL. */
    val defaultUserAgreementUrl: String
    val usersLastSeenConfig: LastSeenConfig

    /** The page where access is restored by a code: the restore access page. */
    val restoreByCodeUrl: String
    val notificationSmartRepliesSettings: NotificationSmartReplies
    val pushTypes: List<PushConfigurationType>

    /** The redesigned look: its switch. */
    val leelooDesign: LeelooDesign

    /** The accounts popup's settings (the badge settings). */
    val accountsPopupConfig: AccountBadgeConfig

    /** The fast reply's settings (where it is on, its lines, clean button, what a bubble does): the feature section. */
    val fastReplyConfig: ru.pelraro.config.FastReplyConfig

    /** The tasks and calendar services' pages and apps (the notification section). */
    val calendarTodoConfig: TasksConfig

    /** The tasks service's page and whether it opens in a task of its own (from calendarTodoConfig). */
    val todoConfig: TodoConfig

    /** The calendar's pages that must not leave it (from calendarTodoConfig's critical urls). */
    val calendarConfig: CalendarConfig
    val covidUrl: String
    val maxFolderNestingLevel: Int
    /** Whether the payments section shows the unpaid bills (FeatureFlags.isUnpaidBillsEnabled). */
    fun isUnpaidBillsEnabled(): Boolean
    /** Whether the payments section offers the payment center (FeatureFlags.isPaymentCenterEnabled). */
    fun isPaymentCenterEnabled(): Boolean

    /** The address completion and the address book's e-mail lines (the four-flag set). */
    val autocompleteConfig: AutocompleteConfig

    /** Texts the server sends by key (the dynamic strings). */
    val localizedStrings: ru.pelraro.data.cache.LocalizedTextSource

    data class TodoConfig(val url: String, val isSeparateTask: Boolean)

    data class CalendarConfig(val criticalUrlRegexps: List<Pattern>)

    data class LeelooDesign(val enabled: Boolean)

    data class LegalUrls(val userAgreementUrl: String, val privacyPolicyUrl: String)

    /** The accounts popup: shown when enabled and at least accountsCount accounts are on the device. */
    data class AccountBadgeConfig(val isEnabled: Boolean, val accountsCount: Int) {
        val minAccountsCount: Int get() = accountsCount
    }

    data class AccountSettingsItem(val type: Type, val url: String, val pattern: Pattern) {
        enum class Type {
            PASSWORD, RECOVERY, OAUTH, GARAGE
        }
    }

    data class AccountsChooserConfig(val isAccountsChooserCycleEnabled: Boolean)

    data class AnalyticsConfig(val isRequestAnalyticsEnabled: Boolean)

    interface AppendingRule {
        val name: String
        fun urlLocation(): String
        fun pattern(): Pattern
        fun requiredAttributes(): Set<String>
        fun queryParams(): Map<String, String?>
    }

    /** Its switches are also read as calls (the new-email popup reads isEmailToMyselfEnabled() and getContactsLimit()). */
    data class AssistantConfig(
        val isEnabled: Boolean,
        @get:JvmName("emailToMyselfEnabled") val isEmailToMyselfEnabled: Boolean,
        private val createTaskEnabled: Boolean,
        private val createEventEnabled: Boolean,
        private val contactsLimit: Int
    ) {
        fun isEmailToMyselfEnabled() = isEmailToMyselfEnabled
        fun isCreateTaskEnabled() = createTaskEnabled
        fun isCreateEventEnabled() = createEventEnabled
        fun getContactsLimit() = contactsLimit
    }

    data class MailsListAttachPreviewsConfig(val enabledFoldersState: EnabledFoldersState, val customFolders: Set<Long>) {
        enum class EnabledFoldersState {
            ALL, CUSTOM_FOLDERS, NONE
        }

        /**
         * Whether the letter list of the folder shows attachment previews.
         */
        fun isEnabled(folderId: Long): Boolean = when (enabledFoldersState) {
            EnabledFoldersState.ALL -> true
            EnabledFoldersState.CUSTOM_FOLDERS -> folderId in customFolders
            EnabledFoldersState.NONE -> false
        }
    }

    data class AutocompleteConfig(
        val isDropDownListEnabled: Boolean,
        val isAddressBookEnabled: Boolean,
        val isForceShowingEmailInDropDown: Boolean,
        val isShowingEmailInAddressBook: Boolean
    )

    data class BundleConfig(
        val activityBundleConsiderableSize: Int,
        val fragmentBundleConsiderableSize: Int,
        val forbiddenBundleKeys: List<Pattern>
    )

    data class BarActionsConfig(
        val alwaysShown: List<ru.pelraro.ui.fragments.mailbox.ActionMenu.Action>,
        val ifRoom: List<ru.pelraro.ui.fragments.mailbox.ActionMenu.Action>,
        val alwaysHidden: List<ru.pelraro.ui.fragments.mailbox.ActionMenu.Action>
    )

    data class CategoryConfig(val categories: List<String>, val values: Any?, val extras: Any?)

    data class CategoryIdsConfig(val categories: android.util.SparseArray<MailItemTransactionCategory>)

    data class CategoryConfigList(val configs: List<CategoryConfig>)

    data class DataConfig(val data: Any?, val tabs: Any?)

    /**
     * A sender whose letters were deleted at least minDeleteAmount times within the last
     * sinceDays days is offered for unsubscribing.
     */
    data class KarmaSettings(val sinceDays: Int, val minDeleteAmount: Int)

    data class ContactsExportConfig(
        private val enabled: Boolean,
        val interval: Int,
        val isForced: Boolean,
        private val allowed: Boolean
    ) {
        fun isEnabled(): Boolean = enabled

        /** Whether the settings offer the contacts backup (the export's menu item). */
        fun isAllowed(): Boolean = allowed
    }

    /** The contacts' last-seen times: the feature, its address book sync, its loading on a card, their freshness. */
    data class LastSeenConfig(
        val isFeatureEnabled: Boolean,
        val isSyncEnabled: Boolean,
        val isLoadingEnabled: Boolean,
        val expirationMinutes: Long
    )

    interface DeepLink {
        val pattern: Pattern
        val action: String?
        val component: String?
        val paramsMapping: Map<String, String>
        val extra: String?
    }

    interface EditModeTutorialConfiguration {
        fun getEditModeTutorialType(): EditModeTutorialType
        fun getSlideConfig(): SlideConfiguration
        fun getListConfig(): ListConfiguration
    }

    enum class EditModeTutorialType {
        SLIDE, LIST
    }

    interface SlideConfiguration {
        fun isAddPulsarOnEditModeTutorialSlide(): Boolean
        fun isAddCloseOnEditModeTutorialSlide(): Boolean
        fun isCloseOnClickEverywhereInEditModeTutorialSlide(): Boolean
    }

    interface ListConfiguration {
        fun getListType(): EditModeTutorialListType
    }

    enum class EditModeTutorialListType {
        PULSAR, ICON
    }

    data class PaymentConfig(
        val enabledPlates: Set<PayFromLetterPlate>,
        val isPreviewImageEnabled: Boolean,
        val isMapEnabled: Boolean,
        val mapZoom: Int,
        val mapCaption: String,
        val isCloseButtonEnabled: Boolean,
        val allowedMerchants: Set<String>,
        val excludedMerchants: Set<String>,
        private val buttonColorEnabled: Boolean = true
    ) {
        fun isEnabled(): Boolean = enabledPlates.isNotEmpty()

        fun isButtonColorEnabled(): Boolean = buttonColorEnabled

        fun isPlateEnabled(plate: PayFromLetterPlate): Boolean = plate in enabledPlates

        // An empty allow list allows every merchant.
        fun isMerchantAllowed(merchant: String): Boolean = allowedMerchants.isEmpty() || merchant in allowedMerchants

        fun isMerchantExcluded(merchant: String): Boolean = merchant in excludedMerchants
    }

    enum class PlateLocation {
        INSIDE_THREAD, MAILS_LIST, MAIL_READ
    }

    enum class MerchantsFilter {
        ALL, BLACK_LIST, WHITE_LIST
    }

    data class GooglePayConfig(
        val plateLocations: Set<PlateLocation>,
        val isForceGooglePayButtonOnPlate: Boolean,
        val isAllowCreditCardFallback: Boolean,
        val gateway: String,
        val merchantsFilter: MerchantsFilter,
        val customFilter: Set<Pattern>,
        val merchantsWithVisaSupport: Set<Pattern>,
        val merchantsRequiredSubject: Set<Pattern>,
        val fees: List<Fee>
    ) {
        data class Fee(val merchant: String, val feePercentage: Double, val minFeeAmount: Double)

        /** The gateway's merchant id that Google Pay is started with. */
        val gatewayMerchantId: String
            get() = gateway

        /** Whether the plate shows the Google Pay button. */
        val isGooglePayButtonEnabled: Boolean
            get() = isForceGooglePayButtonOnPlate

        /** Whether a payment may fall back to a card form. */
        val requestPaymentOptions: Boolean
            get() = isAllowCreditCardFallback

        /**
         * Google Pay is offered on a plate at one of the configured places, for a merchant that
         * the merchants filter lets through.
         */
        fun isEnabled(merchant: String, location: PlateLocation): Boolean {
            if (location !in plateLocations) {
                return false
            }
            val listed = customFilter.any { it.matcher(merchant).matches() }
            return when (merchantsFilter) {
                MerchantsFilter.ALL -> true
                MerchantsFilter.BLACK_LIST -> !listed
                MerchantsFilter.WHITE_LIST -> listed
            }
        }

        fun isVisaEnabled(merchant: String): Boolean =
            merchantsWithVisaSupport.any { it.matcher(merchant).matches() }
    }

    enum class InternalApiHandler {
        CALENDAR, PAYMENTS
    }

    data class ItemConfig(val itemId: String, val titleId: String)

    data class LicenseAgreementConfig(
        val agreementDate: Date?,
        val summaryLink: String?,
        val privacyPolicyLink: String,
        val termsLink: String,
        val newslettersCheckboxInitialDialog: NewslettersCheckbox,
        val newslettersCheckboxAgreementUpdatedDialog: NewslettersCheckbox,
        val isAcceptCheckboxInitialDialog: Boolean,
        val isAcceptCheckboxAgreementUpdatedDialog: Boolean
    ) {
        enum class NewslettersCheckbox {
            ALWAYS, ONLY_FIRST_TIME, DISABLED
        }
    }

    interface LinksReplacementRule {
        val name: String
        val url: String
        fun conditions(): List<Condition>
        fun attributesMapping(): Map<String, String?>
    }

    data class NewsConfig(val newsUrl: String, val newsLimit: Int, val urlParams: List<PulseUrlParam>)

    data class PaymentCenterSettings(
        val isEnabled: Boolean,
        val isUnpaidBillsCounterEnabled: Boolean,
        val url: String,
        val maxFinesCount: Int,
        val maxBillsCount: Int,
        val isScannerEnabled: Boolean,
        val refreshWebViewConfig: RefreshWebViewConfig
    ) {
        enum class RefreshWebViewConfig {
            ALL, POST_MESSAGE_ONLY, NATIVE_ONLY, NONE
        }

        /** Whether a paid bill's page is refreshed by a message to the page. */
        val isPostMessageRefreshEnabled: Boolean
            get() = refreshWebViewConfig == RefreshWebViewConfig.ALL || refreshWebViewConfig == RefreshWebViewConfig.POST_MESSAGE_ONLY

        /** Whether a paid bill's page is loaded again. */
        val isFullReloadEnabled: Boolean
            get() = refreshWebViewConfig == RefreshWebViewConfig.ALL || refreshWebViewConfig == RefreshWebViewConfig.NATIVE_ONLY
    }

    data class Portal(
        val isPortalModeEnabled: Boolean,
        val isPortalEnabledForNew: Boolean,
        val maxFragmentsCount: Int,
        private val withPromoDialog: Boolean,
        private val leaveButtonEnabled: Boolean,
        private val enterButtonEnabled: Boolean,
        private val appsChooserInSettingsEnabled: Boolean,
        val switcherMode: SwitcherMode,
        val defaultService: String,
        val servicesOrder: List<String>,
        val startService: String,
        val disabledServices: List<String>,
        val isUseLayerTypeRefresh: Boolean,
        val isCloudDomainsFilteringEnabled: Boolean,
        val cloudDomains: List<String>,
        val isShowDisabledServiceInMenu: Boolean,
        /** The phrase that, searched for, offers the portal mode; none when unset. */
        private val secretPhrase: String? = null
    ) {
        val isPortalActivationForce: Boolean get() = switcherMode == SwitcherMode.FORCE
        val isPortalActivationSoft: Boolean get() = switcherMode == SwitcherMode.SOFT
        fun isPromoDialogEnabled(): Boolean = withPromoDialog
        fun isLeaveButtonEnabled(): Boolean = leaveButtonEnabled
        fun isEnterButtonEnabled(): Boolean = enterButtonEnabled
        fun isChooseAppsFromSettingsEnabled(): Boolean = appsChooserInSettingsEnabled

        /** The accounts menu offers entering the portal mode where the enter button is on. */
        fun isAccountsMenuOptionEnabled(): Boolean = enterButtonEnabled

        /** Services filtered out in the portal mode are looked up among all apps where disabled ones stay in the menu. */
        fun useFullServiceMap(): Boolean = isShowDisabledServiceInMenu
        fun matchesSecretPhrase(phrase: String?): Boolean = secretPhrase != null && secretPhrase.equals(phrase?.trim(), ignoreCase = true)

        enum class SwitcherMode {
            FORCE, SOFT, MANUAL
        }
    }

    data class PrefetcherDelayConfig(val defaultDelay: Long, val customFolderDelays: Map<Long, Long>) {
        fun getDelayFor(folderId: Long): Long = customFolderDelays[folderId] ?: defaultDelay
    }

    /**
     * A feature the letter view points out: the key of its text among the localized strings, the
     * name of the promoted view's id, and whether the dialog points at the view (dialogOptions).
     * The view name comes from the setting's url, the pointing switch from its enabled.
     */
    data class PromoFeatureConfig(
        val name: String,
        val location: Location,
        val textKey: String,
        val promotedViewId: String,
        val iconUrl: String,
        val dialogOptions: Boolean,
        val conditions: List<Condition>
    ) {
        enum class Location {
            MAILVIEW_FRAGMENT;

            companion object {
                @JvmStatic
                fun findByName(name: String): Location? = values().firstOrNull { it.name.equals(name, ignoreCase = true) }
            }
        }
    }

    data class QuietHoursConfig(
        val isEnabled: Boolean,
        val morning: Int,
        val afternoon: Int,
        val evening: Int,
        val diffInMinutes: Int,
        val delay: Long,
        val interval: Long
    )

    data class RedesignPaymentPlatesConfig(
        val enabledPaymentPlates: Set<PlateLocation>,
        val isMapEnabled: Boolean,
        val mapZoom: Int,
        val mapKey: String,
        val photosConfig: PhotosConfig
    ) {
        fun isEnabled(location: PlateLocation): Boolean = enabledPaymentPlates.contains(location)

        /** The static map service that draws a plate's map (one on this machine). */
        val mapUrl: String
            get() = "http://localhost/map"

        /** The map service's own parameters: the zoom and the key. */
        val mapParams: Map<String, String>
            get() = mapOf("z" to mapZoom.toString(), "key" to mapKey)

        enum class PhotosConfig {
            WITH_AUTH, NO_AUTH, DISABLED
        }
    }

    data class ServiceChooserConfig(
        val delayMinutes: Int,
        val timePoints: List<Int>,
        val isEnabled: Boolean,
        val isForceServiceChooser: Boolean,
        val usageLimit: Int
    )

    data class SkillsConfig(
        val isMarusiaEnabled: Boolean,
        val isAnonSessionEnabled: Boolean,
        val isMailRuSkillEnabled: Boolean,
        val isWelcomeLogoEnabled: Boolean
    )

    data class NewMailClipboardConfig(
        val isTextSuggestEnabled: Boolean,
        val isEmailSuggestEnabled: Boolean,
        val emailSuggestAutoHideTime: Int,
        val textSuggestAutoHideTime: Int,
        val contentRelevanceTime: Int,
        val supportedKeyboards: List<Pattern>
    )

    data class TasksConfig(
        val isTasksEnabled: Boolean,
        val tasksUrl: String,
        val tasksPackage: String,
        val isOpenTasksInSeparateTask: Boolean,
        val isCalendarEnabled: Boolean,
        val calendarUrl: String,
        val calendarPackage: String,
        val calendarAppUrl: String,
        val isOpenCalendarInSeparateTask: Boolean,
        val criticalUrls: List<Pattern>,
        val portalCriticalUrls: List<Pattern>,
        val extraUrls: List<String>
    )

    data class TaxiPlateConfig(
        val packageName: String,
        val templateUrlOrderTaxi: String,
        val templateOrderParams: List<TemplateParam>,
        /** The letter locales the service takes rides in (the section's serviceSettingsActivity). */
        val locales: List<String>,
        val templateUrlOpenMarket: String?,
        val templateOpenMarketParams: List<TemplateParam>
    ) {
        enum class TemplateParam {
            LATITUDE, LONGITUDE, ADDRESS
        }
    }

    data class ThemeImage(val name: String, val previewUrl: String, val thumbUrl: String, val url: String, val hint: String)

    data class Theme(val name: String, val imagesLight: List<ThemeImage>, val imagesDark: List<ThemeImage>)

    data class ThemesConfig(val isEnabled: Boolean, val themes: List<Theme>)

    data class WebEventsSettings(val enabledEvents: ru.pelraro.config.WebViewEventsConfig)

    /** The features the server turns on: the edit mode tutorial. */
    data class Features(val tutorial: FeatureConfig)

    data class UserThemeData(val themesEnabled: Boolean, val themes: List<UserTheme>?)

    data class UserTheme(val name: String, val lightImages: List<UserThemeImage>?, val darkImages: List<UserThemeImage>?)

    /** An image of a theme for one place (ThemePlace's name), by screen size class. */
    data class UserThemeImage(val placeName: String, val small: String?, val normal: String?, val large: String?, val xlarge: String?)

    interface PromoteMenuInfo {
        val xmlId: String
        val isBadgeEnabled: Boolean
        val isPromoEnabled: Boolean
    }

    data class ThreadSubjectConfig(val isEnabledInSettings: Boolean, val subjectLimitInSymbols: Int, val subjectsMaxLines: Int)

    data class TwoStepAuth(
        val isEnabled: Boolean,
        val isSkipDomainChooser: Boolean,
        val loginButtonPosition: LoginButtonPosition,
        val isImmediateCodeAuthEnabled: Boolean,
        val isTwoStepCodeAuthEnabled: Boolean,
        val isUseProviderInfo: Boolean,
        val defaultDomain: String,
        /** The redesigned (gradient) sign-in and registration screens: the configuration's leelooDesignEnabled. */
        val isLeelooDesignEnabled: Boolean = false,
        /** The one sign-in screen for every mail domain: twoStepAuth's universalScreenEnabled. */
        val isUniversalScreenEnabled: Boolean = false
    ) {
        enum class LoginButtonPosition {
            TOP, BOTTOM
        }
    }

    data class WebViewConfig(
        val eventsInterface: ru.pelraro.config.WebViewEventsConfig,
        val isAccountChangeEnabled: Boolean,
        val isThirdPartyCookiesEnabled: Boolean,
        val isDomStorageEnabled: Boolean,
        val isServiceWorkerResetEnabled: Boolean,
        val urlSchemesForWebview: List<String>,
        val prefixesByKey: Map<String, List<String>>,
        val darkoshaConfig: DarkoshaConfig
    )

    data class SocialLoginConfig(
        val isVkconnectSignupEnabled: Boolean,
        val isVkconnectLoginEnabled: Boolean,
        val isVkconnectBindSignupEnabled: Boolean,
        val vkconnectClientId: String,
        val isTwoFaBindEnabled: Boolean,
        val isSuperAppKitEnabled: Boolean,
        val vkConnectScopes: String
    ) {
        /** Sign-in through VK Connect offered on the login screen. */
        val isEnabled: Boolean
            get() = isVkconnectLoginEnabled

        /** The VK Connect button shown: it comes with the super app kit. */
        val isVisible: Boolean
            get() = isSuperAppKitEnabled

        /** Sign-up offered when an email is bound to a VK Connect account. */
        val isSignupEnabled: Boolean
            get() = isVkconnectBindSignupEnabled
    }

    data class DarkThemeConfig(
        val isEnabled: Boolean,
        val isAutoAllowed: Boolean,
        val defaultState: ru.pelraro.util.DarkThemeUtils.DarkThemeSetting
    ) {
        fun isActivityRecreationEnabled() = isEnabled

        fun isExtendedMode() = isAutoAllowed

        /** Whether the automatic (system) setting may be kept. */
        val isAuthAllowed: Boolean get() = isAutoAllowed

        /** Whether the theme settings stay: false resets the dark theme. */
        val isLightThemeOnly: Boolean get() = isEnabled
        val defaultSetting: ru.pelraro.util.DarkThemeUtils.DarkThemeSetting get() = defaultState
    }

    data class TechStatConfig(
        val activityEnabled: Boolean,
        val fragmentEnabled: Boolean,
        val activityThreshold: Int,
        val fragmentThreshold: Int,
        val forbiddenKeys: Collection<String>
    )

    data class QrAuthConfig(
        val isEnabled: Boolean,
        val isWarningEnabled: Boolean,
        val isDomainWarningEnabled: Boolean,
        val helpUrl: String
    )

    enum class MetaThreadStatus {
        FORCE_ENABLED, FORCE_DISABLED, USE_UI_FLAG
    }

    interface PromoteItem {
        val xmlId: String
        val isEnabled: Boolean
    }

    interface StorageAnalyticsConfig {
        val cacheFolders: List<String>
        val dataFolders: List<String>
    }

    interface AccountDrawerConfig

    enum class AdsManagement {
        CAN_DISABLE
    }

    interface AmpConfig {
        val isEnabled: Boolean
    }

    interface AppUpdateInfo {
        val isEnabled: Boolean
    }

    interface AttachLimitsConfig

    interface CategoryChangeBehavior {
        /** Where a letter with a category offers to change it. */
        fun categoryViewTypes(): Set<ViewType>

        /** Where a letter without a category offers to give it one. */
        fun noCategoryViewTypes(): Set<ViewType>

        /** The categories a letter may be given, in the order they are offered. */
        fun getTransactionCategories(): List<MailItemTransactionCategory>

        /** Whether a chosen category is first confirmed in a dialog before it is applied. */
        fun requiresConfirmation(): Boolean

        enum class ViewType {
            PLATE, DOTS
        }
    }

    interface CategoryFeedbackConfig

    interface CleanupConfig

    interface ClickerConfig

    interface ConfigurationSettings {
        val agreementURL: String
        val helpUrl: String
        val isToolbarPromoEnabled: Boolean
        val isPromoViewEnabled: Boolean
        val isSidebarStarEnabled: Boolean
    }

    enum class DKIMWarning {
        FAIL_ONLY, NOT_PASS
    }

    interface ExternalAppConfig

    enum class GibddPlateSkin {
        COMPACT, EXTENDED
    }

    interface MarusiaConfig

    interface NotificationSettingsManufacturer

    interface NotificationSmartReplies {
        val isEnabled: Boolean
        /** How long a letter waits before its smart replies are asked for again. */
        val intervalSeconds: Int
        /** How many times the smart replies of one letter are asked for at most. */
        val requestsAmountLimit: Int
    }

    interface PackageCheckerItem {
        val name: String
        val packageName: String
    }

    interface PaymentReceiptConfig

    interface PrivacyConfig

    interface PromoDialogConfig

    interface QuickActionsTutorial

    interface QuotationConfig

    interface ReminderConfig {
        val minTimeOffset: Long
        /** The hours of the day (0-23) that the reminder periods fall on, and the hours that "later" adds. */
        val morningHour: Int
        val dayHour: Int
        val eveningHour: Int
        val nightHour: Int
        val laterOffset: Int
    }

    interface ScheduleConfig {
        val delayMinutes: Long
        val defaultTabName: String
    }

    interface SearchConfig

    interface SendingConfig

    interface SignatureConfig

    interface SmartSortConfig

    interface SoundKey

    interface SyncIntervals {
        val mailboxSyncInterval: Int
        val serverSyncInterval: Int
        val metaThreadsInterval: Int
        val helpersInterval: Int
        val aliasesInterval: Int
        val unpaidBillsInterval: Int
    }

    enum class ThreadViewActionMode(private val showFlag: Boolean, private val showFunction: Boolean) {
        NOTHING(false, false);

        fun needShowFlagOnToolbar(): Boolean = showFlag

        fun needShowFunctionOnToolbar(): Boolean = showFunction
    }

    interface ToolbarConfig

    interface VideoMessageConfig

    interface WelcomeLoginScreen {
        val iconType: IconType
    }

    /** A feature the server turns on or off. */
    interface FeatureConfig {
        val isEnabled: Boolean
    }

    /** A feature with a primary and a secondary variant, each turned on by the server. */
    interface LevelConfig {
        val isPrimaryEnabled: Boolean
        val isSecondaryEnabled: Boolean
    }

    interface ProfileConfig {
        val isEnabled: Boolean
        val isAuthPrimaryEnabled: Boolean
        val isAuthSecondaryEnabled: Boolean
        val isOAuthPrimaryEnabled: Boolean
        val isOAuthSecondaryEnabled: Boolean
    }

    interface SettingsConfig {
        val flag: FeatureConfig
    }
}
