/*
 * Declares a read-only configuration tree with no behaviour of its own. AppSettings wraps a string
 * map, a source, a version, a hash and one Config. Config declares dozens of nested group
 * interfaces and returns many of them as scalars, lists, maps and further groups. Presence is
 * signalled by separate isXSet or hasX checks and by boxed return types that may be null, so a
 * reader checks presence before unboxing. Many groups declare a void merge over their own type.
 * Dialog2 adds two visitor hierarchies so callers can handle each block or handler kind through
 * accept instead of casts.
 */
package ru.pelraro.mailapp;

import java.util.List;
import java.util.Map;

/**
 * Each of the five getters here has a matching is...Set check, so a value that was never supplied
 * can be told apart from one supplied as empty. Read the check first: nothing in this interface
 * states what a getter returns when its check is false.
 */
public interface AppSettings {
    /**
     * Short names such as flaga, textc and flagd recur in the nested types that have no
     * implementation yet, as unrelated members. Check the receiver type before assuming two calls
     * read the same value.
     */
    boolean isConfigSet();

    /**
     * Keys and values are both strings, so numeric or boolean entries must be parsed by the
     * reader. Integer.parseInt("12") gives 12, but "12a" throws NumberFormatException, and
     * Boolean.parseBoolean treats anything other than a case-insensitive "true" as false. Map.get
     * returns null for an absent key, which is a separate matter from isValuesSet.
     */
    Map<String, String> getValues();

    /**
     * Config has its own getSource and hasSource on a different receiver. Nothing here ties that
     * value to this one, so read the source from the same object whose presence check you tested.
     */
    String getSource();

    boolean isSourceSet();

    boolean isValuesSet();

    boolean isVersionSet();

    /**
     * Returned as a String, whereas Config.getVersion returns an Integer, so the two cannot be
     * compared without converting one of them. Integer.parseInt on a string such as "3.1" throws
     * NumberFormatException.
     */
    String getVersion();

    /**
     * Root of the nested tree; guard it with isConfigSet. A Config obtained here can still hold
     * groups whose own presence checks are false, so each level needs its own check.
     */
    Config getConfig();

    boolean isHashSet();

    /**
     * Compare hash strings with equals. The == operator tests reference identity and can be false
     * for two strings with the same characters.
     */
    String getHash();


    /**
     * How absence shows depends on the return type. Primitive boolean, int and long getters can
     * never return null. Boolean, Integer, Long and group getters may return null, and are often
     * paired with an isXSet or hasX method. Writing if (cfg.getAutoplay()) unboxes the result and
     * throws NullPointerException when it is null, while Boolean.TRUE.equals(cfg.getAutoplay())
     * reads null as false.
     */
    interface Config {
        boolean isAccessBlocked();

        String getAccountSegments();

        String getConfigPath();

        boolean isDynamicTranslationsEnabled();

        boolean isFlagEnabled();

        boolean isLocalNotificationFilterEnabled();

        boolean isLocationIndependent();

        boolean isMetaThreadToolbarEnabled();

        boolean isMuteAddressEnabled();

        boolean isProfileOptionEnabled();

        boolean isTaxiPlateEnabled();

        boolean isThreadingDisabled();

        boolean isTopBannerEnabled();

        Map<String, String> getServerConfigs();

        AppSettings.Config.TechStatSettings getTechStat();

        AppSettings.Config.StorageAnalyticsSettings getStorageAnalyticsConfig();

        AppSettings.Config.PromoteItemSettings getPromoteItem();

        /**
         * FeatureToggle carries only a primitive isEnabled, with no presence check and no merge,
         * so the group answers on or off and nothing finer. The reference this getter returns is
         * not declared non-null, so guard it before calling isEnabled.
         */
        AppSettings.Config.FeatureToggle getSignatureConfig();

        AppSettings.Config.FeatureToggle getSendingConfig();

        AppSettings.Config.FeatureToggle getAccountDrawerConfig();

        /**
         * A long with no unit in its name. Settle the unit with the producer before converting:
         * read as milliseconds when seconds were meant, a value of 60 becomes 0.06 seconds, a
         * factor of 1000 off.
         */
        long getOutdatedSendingPeriod();

        boolean isConnectionClassEnabled();

        boolean isResourcesDiskCacheEnabled();

        String getCovidUrl();

        /**
         * A primitive int with no presence check in this interface, so the caller always receives
         * a number. Nothing here bounds it to be positive.
         */
        int getMaxFolderNestingLevel();

        boolean isUnpaidBillsEnabled();

        boolean isPaymentCenterEnabled();

        boolean isLeelooDesignEnabled();

        String getOAuthUrl();

        /**
         * Another long whose unit is not named here, like getOutdatedSendingPeriod. Pair it with
         * getOAuthUrl only by convention: this interface declares no link between the two.
         */
        long getOAuthTimeout();

        Map<String, String> getAnalyticsProperties();

        boolean isRadarEnabled();

        boolean isFacebookLoggingEnabled();

        /**
         * Returns the segments as a list, while getAccountSegments returns a single String. The
         * two getters are independent, and nothing declares how one relates to the other.
         */
        List<String> getSegments();

        boolean isCallerInfoEnabled();

        boolean isVideoCallEnabled();

        String getSecuritySettingsUrl();

        /**
         * A single pattern string, separate from the structured list returned by
         * getDomainPatterns. Nothing here states the pattern syntax.
         */
        String getDomainPattern();

        boolean isLastSeenEnabled();

        boolean isLastSeenSyncEnabled();

        boolean isLastSeenLoadingEnabled();

        /**
         * The name gives minutes: TimeUnit.MINUTES.toMillis(30) is 1_800_000. Keep the result in a
         * long, because an int product of minutes and 60_000 overflows above 35_791 minutes.
         */
        long getLastSeenExpirationMinutes();

        /**
         * The name gives seconds: TimeUnit.SECONDS.toMillis(90) is 90_000. Converting into int
         * milliseconds overflows above 2_147_483 seconds, so keep the product as a long.
         */
        long getStatsSendIntervalSeconds();

        Map<String, String> getMessageRequestConfig();

        boolean isAttachDownloadEnabled();

        boolean isRequestDurationEnabled();

        boolean isBetaStateEnabled();

        /**
         * The name gives kilobytes; multiply by 1024L to get bytes. 2048 * 1024L is 2_097_152, but
         * in int arithmetic 2_097_152 * 1024 wraps to Integer.MIN_VALUE, so any value above
         * 2_097_151 overflows an int byte count.
         */
        int getMaxBodySizeKb();

        boolean isMailboxOptionEnabled();

        boolean isEditorOptionEnabled();

        boolean isMessageOptionEnabled();

        boolean isViewOptionEnabled();

        boolean isListOptionEnabled();

        boolean isMailOptionEnabled();

        boolean isDomainOptionEnabled();

        boolean isAccountSettingsEnabled();

        boolean isUserSettingEnabled();

        boolean isContentPrimaryEnabled();

        boolean isContentSecondaryEnabled();

        boolean isLayoutPrimaryEnabled();

        boolean isLayoutSecondaryEnabled();

        boolean isProfileEnabled();

        boolean isProfileAuthPrimaryEnabled();

        boolean isProfileAuthSecondaryEnabled();

        boolean isProfileOAuthPrimaryEnabled();

        boolean isProfileOAuthSecondaryEnabled();

        String getServiceValue();

        String getLoginSetting();

        String getPhoneLayoutValue();

        String getAccountValue();

        String getAccountSettingsValue();

        String getAccountSettingsPattern();

        String getPromoValue();

        AppSettings.Config.FeatureToggle getToggleConfig();

        AppSettings.Config.FeatureToggle getSectionConfig();

        AppSettings.Config.FeatureToggle getPhoneLayoutConfig();

        AppSettings.Config.FeatureToggle getCapabilityConfig();

        AppSettings.Config.FeatureToggle getNotificationConfig();

        AppSettings.Config.FeatureToggle getExperimentalConfig();

        AppSettings.Config.FeatureToggle getNotificationFeatureConfig();

        AppSettings.Config.FeatureToggle getBillingConfig();

        AppSettings.Config.FeatureToggle getSettingsConfig();

        String getAdsMode();

        AppSettings.Config.FeatureToggle getAmpConfig();

        AppSettings.Config.FeatureToggle getAppUpdateInfo();

        AppSettings.Config.FeatureToggle getAttachLimitsConfig();

        AppSettings.Config.FeatureToggle getCategoryFeedbackConfig();

        AppSettings.Config.FeatureToggle getCleanupConfig();

        AppSettings.Config.FeatureToggle getClickerConfig();

        AppSettings.Config.FeatureToggle getMarusiaConfig();

        AppSettings.Config.FeatureToggle getPaymentReceiptConfig();

        AppSettings.Config.FeatureToggle getPrivacyConfig();

        AppSettings.Config.FeatureToggle getQuickActionsTutorial();

        AppSettings.Config.FeatureToggle getQuotationConfig();

        AppSettings.Config.FeatureToggle getSearchConfig();

        AppSettings.Config.FeatureToggle getSmartSortConfig();

        AppSettings.Config.FeatureToggle getToolbarConfig();

        AppSettings.Config.FeatureToggle getVideoMessageConfig();

        AppSettings.Config.FeatureToggle getCategoryChangeBehavior();

        AppSettings.Config.FeatureToggle getMailViewSettings();

        AppSettings.Config.FeatureToggle getNotificationSmartReplies();

        AppSettings.Config.FeatureToggle getThemePromo();

        AppSettings.Config.FeatureToggle getSyncPromo();

        AppSettings.Config.FeatureToggle getNotificationPromo();

        AppSettings.Config.Schedule getSchedule();

        AppSettings.Config.SyncIntervals getSyncIntervals();

        AppSettings.Config.ReminderSettings getReminderConfig();

        AppSettings.Config.BonusOfflineSettings getBonusOfflineSettings();

        AppSettings.Config.WelcomeLoginScreen getWelcomeLoginScreen();

        AppSettings.Config.CallerIdentificationSettings getCallerIdentificationConfig();

        String getDkimWarning();

        String getThreadViewActionMode();

        int getLocalPushedFetchPeriod();

        /**
         * A plain string map, separate from the Resources groups returned by getResources and
         * getTranslations. Nothing here says which source wins when more than one holds the same
         * name.
         */
        Map<String, String> getDynamicStrings();

        List<String> getSoundKeys();

        List<String> getNotificationSettingsManufacturers();

        List<String> getExternalAppConfigs();

        List<String> getDistributors();

        List<String> getPayFromLetterPlates();

        List<String> getAdditionalPayFromLetterPlates();

        /**
         * The three bandwidth getters return separate ints, and nothing here keeps them ordered. A
         * caller that buckets a measured rate relies on poor ≤ moderate ≤ good: with 150, 550 and
         * 2000, a 400 Kbps sample lies above poor and below moderate. Unordered thresholds give
         * overlapping buckets.
         */
        int getBandwidthPoorKbps();

        int getBandwidthModerateKbps();

        int getBandwidthGoodKbps();

        List<String> getSendHttpRequestAnalyticEventsFilter();

        /**
         * ActionBars exposes a single BarActions group through getMessagesInThread, whose action
         * names are plain strings split across three lists.
         */
        AppSettings.Config.ActionBars getBarConfigs();

        AppSettings.Config.Tab getEditModeTutorial();

        /**
         * getResources and getTranslations share the Resources type, so a method that takes
         * Resources cannot tell which one it was given. Pass that distinction separately when it
         * matters.
         */
        AppSettings.Config.Resources getResources();

        AppSettings.Config.Resources getTranslations();

        List<String> getAdsSubscriptions();

        String getAgreementUrl();

        String getBehaviorName();

        String getCleanMasterUrl();

        /**
         * The name gives seconds and the value is a long. Duration.ofSeconds(value) turns it into
         * a Duration without the int overflow that the int-returning period getters invite.
         */
        long getCloudSpaceSyncPeriodInSeconds();

        long getConfigUpdatePeriod();

        int getConnectionSamplingPeriodSeconds();

        String getDefaultDkimMoreUrl();

        int getDrawerScrollAngle();

        String getFeedbackUrl();

        /**
         * The name gives kilobytes, as with getMaxBodySizeKb. Use 1024L when converting to bytes,
         * so that values above 2_097_151 do not wrap an int.
         */
        int getGlideCacheSizeKb();

        /**
         * The version comes as a String, and compareTo orders strings character by character:
         * "10.0".compareTo("9.0") is negative although 10 is the higher major number. Split on the
         * dots and compare the parts as integers.
         */
        String getMinSupportedSbrowserVersion();

        String getOnlineBonusUrl();

        int getOutDatePeriod();

        int getPaymentPlatesMaxCount();

        /**
         * The name gives megabytes, so bytes are value * 1024L * 1024. In int arithmetic, 2048 *
         * 1024 * 1024 wraps to Integer.MIN_VALUE, so values from 2048 upward overflow an int byte
         * count. The same holds for getShrinkAttachmentsLimitSizeMb.
         */
        int getPrefetchAttachmentsLimitSizeMb();

        String getProvidersInfo();

        long getPushTokenRefreshPeriod();

        String getRestoreAccessUrl();

        int getServerQuotationThreshold();

        int getShrinkAttachmentsLimitSizeMb();

        /**
         * The name gives days. In int milliseconds, 24 days is 2_073_600_000, but 25 days is
         * 2_160_000_000, which exceeds Integer.MAX_VALUE. TimeUnit.DAYS.toMillis returns a long
         * and avoids this.
         */
        int getShrinkSoftModePeriodInDays();

        String getSupportUrl();

        /**
         * A list of strings, distinct from the map returned by getTrustedUrls and from the list
         * returned by Attachment.getTrustedUrls. The three are separate getters with no declared
         * relationship.
         */
        List<String> getTrustedDomains();

        boolean isAddContactFooterEnabled();

        boolean isAllowedRegistrationWithoutPhone();

        boolean isAppCenterEnabled();

        boolean isAttachMenuEnabled();

        boolean isBackendQuoteEnabled();

        boolean isBarCustomizationEnabled();

        boolean isCallsPromoInContactsEnabled();

        boolean isCloudUploadEnabled();

        boolean isCompactModeEnabled();

        boolean isContactCardEnabled();

        boolean isCrashlyticsEnabled();

        boolean isEditorRedesignEnabled();

        boolean isFastReplyEnabled();

        boolean isFirebasePerformanceEnabled();

        boolean isHmsMessageServicesEnabled();

        boolean isInternetRuRegistrationEnabled();

        boolean isInternetRuSecurityEnabled();

        boolean isJsCalculatedHeightForced();

        boolean isLibverifyEnabled();

        boolean isLibverifyPushesPassEnabled();

        boolean isLightModeEnabled();

        boolean isLogsInCrashReportEnabled();

        boolean isMailCloudSectionEnabled();

        boolean isMailViewZoomEnabled();

        boolean isMailsListRedesignEnabled();

        boolean isMoneyTransferEnabled();

        boolean isMovePushSupported();

        boolean isMsgBodyAdBlockEnabled();

        boolean isNewsletterPromoEnabled();

        boolean isOkHttpNetworkServiceEnabled();

        boolean isOrderHistoryEnabled();

        boolean isPaymentPlatesEnabled();

        boolean isPersonalDataProcessingDenialVisible();

        boolean isPushRegistrationEnabled();

        boolean isRatingDialogEnabled();

        boolean isRealSelectAllEnabled();

        boolean isRecaptchaEnabled();

        boolean isRemoveAfterSpamEnabled();

        /**
         * The three remove-after-spam getters here are independent primitive booleans. Nothing
         * makes one depend on another, so a reader who needs a combined rule must build it from
         * all three.
         */
        boolean isRemoveAfterSpamGrantedByDefault();

        boolean isRemoveAfterSpamNewslettersOnly();

        boolean isRemoveDialogShownInMailView();

        boolean isSafetyVerificationEnabled();

        boolean isShortcutsEnabled();

        boolean isShrinkEnabled();

        boolean isSnoozeEnabled();

        boolean isSubmitFormEnabled();

        boolean isThreadsPromoEnabled();

        boolean isUnsubscribeEnabled();

        boolean isUserDataRefreshEnabled();

        boolean isUsingJsCalculatedHeight();

        boolean isVoiceInputEnabled();

        boolean isWebviewMixedSourcesEnabled();

        boolean isWidgetEnabled();

        boolean shouldCheckFacebookInstalled();

        boolean shouldRequestPhonePermissions();

        /**
         * Unlike the primitive is...Enabled getters around it, this returns Boolean and may be
         * null. Boolean.TRUE.equals(isLegacyPushEnabled()) reads null as false without the
         * NullPointerException that unboxing would raise.
         */
        Boolean isLegacyPushEnabled();

        List<String> getSystemFolders();

        List<String> getIgnoredSenders();

        List<String> getEnabledAssertions();

        List<String> getTransactionCategoriesForSearch();

        Map<String, String> getInternalApiHandlers();

        String getInternalLinkPattern();

        AppSettings.Config.SocialLoginSettings getSocialLoginSettings();

        String getIconUrl();

        List<String> getTags();

        boolean isHiddenFoldersSet();

        boolean isEditorSettingsSet();

        AssistantSettings getAssistantSettings();

        boolean isProvidersSet();

        boolean isDocumentsUrlSet();

        PortalSettings getPortalSettings();

        /**
         * getVisible and getVisibleFlag both return Boolean and are separate members. Neither is
         * declared to mirror the other, and either may be null.
         */
        Boolean getVisible();

        String getHelpUrl();

        boolean isThemeSet();

        boolean isQrLoginSet();

        boolean isPinnedFoldersSet();

        boolean isExportSettingsSet();

        Boolean getNightModeEnabled();

        List<String> getExcludes();

        boolean isCompactFlagSet();

        /**
         * The name gives milliseconds in an Integer, so the largest value is 2_147_483_647 ms,
         * about 24.8 days. It may be null, so unbox it only after a null check.
         */
        Integer getUpdateIntervalMillis();

        boolean isFallbackNameSet();

        /**
         * Returns Notification2, the same type as getNotification. The two getters may hand back
         * different objects, and nothing here ties them together.
         */
        Notification2 getLoggingSettings();

        boolean isViewerSettingsSet();

        Feature getWidgetSettings();

        Boolean getAutoloadImages();

        boolean isBadgeEnabledSet();

        boolean isTranslateEnabledSet();

        boolean isCalendarSettingsSet();

        Dialog2 getDialog();

        Boolean getQuickRepliesEnabled();

        Boolean isSmartReplyEnabled();

        Boolean isOfflineModeEnabled();

        Boolean isBetaFeedbackEnabled();

        /**
         * Compare two of these Integer values with equals or intValue, not with ==.
         * Integer.valueOf is guaranteed to cache only -128 to 127, so two Integers holding 200 can
         * be distinct objects, and == then returns false.
         */
        Integer getMaxRecipientsCount();

        List<String> getHiddenFolders();

        boolean isActionsSet2();

        Integer getSnippetLength();

        boolean isHiddenFlagSet();

        boolean isWidgetSettingsSet();

        boolean isMaxBodySizeSet();

        boolean isInboxSettingsSet();

        /**
         * A boxed Integer, while getMaxBodySizeKb returns a primitive int. These are two getters
         * with different types and no declared link, so do not assume one is the other converted.
         */
        Integer getMaxBodySize();

        /**
         * The full slot list; getSlot further down returns a single Slot, and nothing here states
         * which element, if any, it corresponds to.
         */
        List<Slot> getSlots();

        boolean isRatingThresholdSet();

        boolean isHintSet();

        ShortcutSettings getEmptyStateSettings();

        boolean isBackupSettingsSet();

        boolean isDarkThemeEnabledSet();

        Boolean getInAppReviewEnabled();

        boolean isDraftSetFlag();

        Boolean getVisibleFlag();

        boolean isDraftFlagSet();

        boolean isSmartReplyEnabledSet();

        LimitFlag getQuotaSettings();

        Banner getBanner();

        Boolean getTranslateEnabled();

        Boolean getCardDefault();

        Menu2 getSignatureSettings();

        boolean isCategoryApiSet();

        boolean isStyleSet();

        Boolean getTrialEnabled();

        QrLoginSettingsApi getQrLoginSettings();

        boolean isPreviewEnabledSet();

        boolean isPageSizeSet();

        DataList getCalendarSettings();

        boolean isEmptyStateSettingsSet();

        /**
         * Each Plate carries its own id, location and expression. The interface neither sorts the
         * list nor removes duplicate ids, so a reader keyed by id must decide how to handle a
         * repeated one.
         */
        List<Plate> getPlates();

        boolean isVideoSettingsSet();

        Boolean getBadgeEnabled();

        Proxy2 getDebugSettings();

        Boolean getBiometryEnabled();

        Boolean getAnalyticsEnabled();

        ContactsExportSettings getContactsExport();

        boolean isDebugSettingsSet();

        boolean isItems2Set();

        boolean isPlatesSet();

        Boolean getAutoplay();

        boolean hasHeader();

        boolean isRetained();

        Boolean getHidden();

        /**
         * Returns DeviceRule entries, not Range groups. Config.getRange returns Config.Range, an
         * unrelated type.
         */
        List<DeviceRule> getRanges();

        boolean isNotified();

        boolean isEditable();

        boolean isLocked();

        List<String> getIds();

        /**
         * A boxed Long with no unit in its name. Passing it to a parameter of type long unboxes it
         * and throws NullPointerException when it is null.
         */
        Long getTimestamp();

        boolean isCompact();

        Boolean getArchived();

        PrefetcherDelay getMailsListPrefetcherDelay();

        Account2 getLicenseAgreement();

        /**
         * isFlagM and isFlagN return Boolean despite the is prefix, whereas isFlagO just below
         * returns a primitive boolean. Check the declared return type before unboxing.
         */
        Boolean isFlagM();

        Boolean isFlagN();

        boolean isFlagO();

        String getTitle();

        Folder getMetaThreads();

        boolean isFlagP();

        boolean isFlagQ();

        Boolean getFlagR();

        boolean isFlagS();

        boolean isFlagT();

        boolean isFlagU();

        List<String> getNames();

        boolean isFlagV();

        String getSecret();

        boolean isFlagW();

        boolean isFlagX();

        Boolean getFlagY();

        boolean isFlagZ();

        boolean isFlagAa();

        Integer getLimitValue();

        Boolean getFlagAb();

        boolean isFlagAc();

        /**
         * Returns Config.Range, the group of seven limits declared below. Inside Dialog2 the
         * simple name Range means Dialog2.Range, and inside Dialog2.Screen it means Screen.Range,
         * because the nearest enclosing declaration shadows outer ones.
         */
        Range getRange();

        boolean isFlagAd();

        boolean isFlagAe();

        boolean isFlagAf();

        boolean isFlagAg();

        CounterSettings getThreadSubject();

        GalleryView getModeSettings();

        List<String> getCopies();

        boolean isFlagAh();

        boolean isFlagAi();

        boolean isFlagAj();

        List<AppendingQueryParamsRule> getAppendingQueryParamsRules();

        OptionSettings getColors();

        boolean isFlagAk();

        boolean isFlagAl();

        RangeRule getRangeRule();

        boolean isFlagAm();

        ColorSchemeApi getColorScheme();

        RetainSettingsApi getRetainSettings();

        Boolean getFlagAn();

        List<PatternRule> getPatternRules();

        boolean isFlagAo();

        Item2 getItem2();

        boolean isFlagAp();

        boolean isFlagAq();

        boolean isFlagAr();

        boolean isFlagAs();

        boolean isFlagAt();

        boolean isFlagAu();

        BoolSettings getSwitchSetting();

        OAuthSettingsApi getOAuth();

        Badge getToggle();

        TimeSettingsApi getTimeSettings();

        Boolean getFlagAv();

        boolean isFlagAw();

        /**
         * Returns Item2, the same type as getItem2. The PaymentSettings interface is what
         * getProperty returns, not this getter.
         */
        Item2 getPaymentSettings();

        boolean isFlagAx();

        boolean isFlagAy();

        boolean isFlagAz();

        Boolean getFlagBa();

        boolean isFlagBb();

        Boolean getFlagBc();

        /**
         * getLimitBd and getLimitF are boxed Integers on Config. Config.Range also declares a
         * getLimitF, which is a separate member, and nothing links the two values.
         */
        Integer getLimitBd();

        /**
         * getRuleSettings and getCategoryRules both return List<CategoryRuleSettings>, but they
         * are separate getters and may return different lists.
         */
        List<CategoryRuleSettings> getRuleSettings();

        boolean isFlagBe();

        Integer getLimitF();

        boolean isFlagBf();

        boolean isFlagBg();

        Sync getSync();

        Authorization getAuth();

        boolean isFlagBh();

        Boolean getFlagBi();

        boolean isFlagBj();

        Boolean getFlagBk();

        boolean isFlagBl();

        boolean isFlagBm();

        boolean isFlagBn();

        Boolean getFlagBo();

        boolean isFlagBp();

        boolean isFlagBq();

        boolean isFlagBr();

        String getKey();

        boolean isFlagBs();

        ServiceChooserSettings getServiceChooserSettings();

        boolean isFlagBt();

        Boolean getFlagBu();

        Boolean getFlagBv();

        boolean isFlagBw();

        boolean isFlagBx();

        /**
         * getIntervals and getIntervalSetting both return IntervalSetting, while getInterval
         * returns a bare Integer. These are three members with related names and unrelated values.
         */
        IntervalSetting getIntervals();

        Boolean getFlagBy();

        boolean isFlagBz();

        boolean isFlagCa();

        AnalyticsSettings getAnalytics();

        boolean isFlagCb();

        Boolean getFlagCc();

        /**
         * getWebConfig and getIntervalsRef both return Attachment. Nothing here says they share
         * one instance, so read from the getter the caller actually means.
         */
        Attachment getWebConfig();

        boolean isFlagCd();

        Boolean isFlagCe();

        boolean isFlagCf();

        Boolean isFlagCg();

        boolean isFlagCh();

        Boolean getFlagCi();

        String getFinesPaymentUrl();

        boolean isFlagCj();

        boolean isFlagCk();

        Attachment getIntervalsRef();

        /**
         * getWidgetRef and getEditorSettings both return ThresholdSettings, and each may be a
         * separate object.
         */
        ThresholdSettings getWidgetRef();

        Boolean getFlagCl();

        Boolean getFlagCm();

        String getCurrentCode();

        boolean isFlagCn();

        boolean isFlagCo();

        boolean isFlagCp();

        boolean isFlagCq();

        boolean isFlagCr();

        /**
         * getDomainPatterns and getItems both return List<DomainPattern>, but they are separate
         * getters with no declared link.
         */
        List<DomainPattern> getDomainPatterns();

        Boolean getFlagCs();

        Integer getLimitCt();

        boolean isFlagCu();

        boolean isFlagCv();

        /**
         * getLinkRef and getQualityConfig both return QualityConfig. hasQualityConfig is a plain
         * boolean, and its signature does not say which of the two it guards.
         */
        QualityConfig getLinkRef();

        boolean isFlagCw();

        List<String> getBridgeValues();

        List<String> getLedgerValues();

        boolean isMarginSet();

        boolean isCrestSet();

        BadgeConfig getBadgeConfig();

        boolean isTemplateSet();

        /**
         * getTypedValueLists and getPushConfigs both return List<TypedList>, but they are separate
         * getters.
         */
        List<TypedList> getTypedValueLists();

        Boolean getAnchor();

        /**
         * getScheme and getPanel both return Panel, each with its own merge through the Panel
         * type.
         */
        Panel getScheme();

        boolean isLumenSet();

        /**
         * getTaxiPlateConfigs and getCriteria both return List<Section>, and either list may hold
         * different entries.
         */
        List<Section> getTaxiPlateConfigs();

        boolean isBlockSet();

        boolean isPolicySet();

        List<InstalledPackage> getInstalledPackages();

        OrderStatus getOrderStatus();

        /**
         * A string-to-string map. isTrustedUrlsSet and hasTrustedUrls are two separate presence
         * methods, and nothing declares that they agree, so use one of them consistently.
         */
        Map<String, String> getTrustedUrls();

        List<String> getSentinelValues();

        Boolean getDune();

        QuietHours getQuietHours();

        boolean isTargetSet();

        boolean isGlyphSet();

        boolean isSavannaSet();

        boolean isFiltersSet();

        Long getOrbit();

        Boolean getPulse();

        boolean isQuasarSet();

        Boolean getBloom();

        boolean isGalaxyValuesSet();

        /**
         * getRules and getIconLocations both return List<IconLocation>, but they are separate
         * getters.
         */
        List<IconLocation> getRules();

        boolean isSummitSet();

        Integer getNebula();

        Boolean getValley();

        boolean isPrismSet();

        boolean isAccentSet();

        boolean isRiverSet();

        boolean isChannelSet();

        boolean isCometSet();

        Boolean getMeteor();

        List<String> getWaveValues();

        /**
         * Returns DarkThemeSettings, the same type as getDarkThemeSettings. isTargetSet is a
         * separate boolean whose link to this getter is not declared.
         */
        DarkThemeSettings getTarget();

        boolean isVectorSet();

        Boolean getEstuary();

        boolean isFjordSet();

        Boolean getPlateau();

        String getEclipse();

        boolean isLagoonSet();

        /**
         * getComponent and getCache both return ToggleSettings.
         */
        ToggleSettings getComponent();

        Boolean getRelay();

        List<String> getGalaxyValues();

        boolean isQuartzSet();

        Map<String, String> getSpireMap();

        Boolean getGlyph();

        Panel getPanel();

        boolean isEquinoxSet();

        /**
         * Returns a LabelSettings group of title, message, sound, vibrate and LED values, not a
         * list of segments.
         */
        LabelSettings getSegment();

        boolean isTrustedUrlsSet();

        String getVertex();

        Boolean getAurora();

        /**
         * getDetail and getLink both return Link2, so either may be the one a caller needs.
         */
        Link2 getDetail();

        boolean isShoreSet();

        boolean isPulsarSet();

        boolean isVistaSet();

        ListSettings getListSettings();

        List<String> getPeakValues();

        Boolean getQuasar();

        Integer getGlacier();

        /**
         * FlagSet and FourFlagSet report presence through ordinal checks, isFirstSet to
         * isFourthSet, rather than through names that match their getters.
         */
        FlagSet getFlagSet();

        FourFlagSet getFourFlagSet();

        boolean isStarSet();

        boolean isGlacierSet();

        /**
         * Returns PaymentSettings, whose getEnabled yields a List<String> rather than a Boolean.
         */
        PaymentSettings getProperty();

        boolean isExtensionSet();

        Slot getSlot();

        boolean isAnchorSet();

        boolean isTempestSet();

        boolean isTandemSet();

        List<Section> getCriteria();

        boolean isIslandSet();

        boolean isPrairieSet();

        String getZenith();

        Boolean getDelta();

        boolean isCanopySet();

        boolean isEclipseSet();

        boolean isFiberSet();

        boolean isPulseSet();

        /**
         * getGroups and getGalleries both return List<Gallery>.
         */
        List<Gallery> getGroups();

        Integer getGeyser();

        Boolean getOasis();

        boolean isOasisSet();

        Boolean getEmber();

        boolean isTideSet();

        Boolean getBrook();

        Integer getRidge();

        Boolean getSolstice();

        /**
         * merge takes another Config and returns nothing. Its effect is therefore on the
         * receiver or the argument, never a new Config. Most nested settings types declare their
         * own mergeFrom method taking their own type.
         */
        void merge(Config other);

        boolean hasEnabled();

        boolean hasTimeout();

        boolean hasVisible();

        boolean hasActive();

        Boolean getActive();

        boolean hasClosable();

        boolean hasAutoplay();

        boolean hasPinned();

        Boolean getPinned();

        boolean hasArchived();

        boolean hasCategories();

        boolean hasCaption();

        boolean hasCount();

        boolean hasAppMode();

        boolean hasTrustedUrls();
        List<String> getActions();

        List<String> getAllowList();

        AnalyticsSettings getAnalyticsSettings();

        Boolean getAutosave();

        /**
         * Returns ModeApi, a group of client id, secret and enabled values. The Badge type is what
         * getToggle returns.
         */
        ModeApi getBadge();

        Boolean getBeta();

        /**
         * getBooleanValue and getColors both return OptionSettings, a single Boolean with its set
         * check.
         */
        OptionSettings getBooleanValue();

        ToggleSettings getCache();

        Boolean getCached();

        String getCampaign();

        List<String> getCategories();

        List<CategoryRuleSettings> getCategoryRules();

        Boolean getCollapsible();

        Boolean getCompact();

        String getCountry();

        DarkThemeSettings getDarkThemeSettings();

        DataList getDataList();

        Boolean getDebug();

        Integer getDelay();

        List<String> getDenyList();

        Boolean getDismissible();

        Boolean getDraggable();

        ThresholdSettings getEditorSettings();

        String getEmail();

        Boolean getEnabled();

        Boolean getEncrypted();

        Boolean getEnforced();

        Boolean getExpanded();

        Boolean getExperimental();

        Boolean getFallbackEnabled();

        String getFallbackName();

        Feature getFeature();

        List<String> getFolders();

        Boolean getFullscreen();

        List<Gallery> getGalleries();

        Boolean getGrouped();

        /**
         * Holds one string value per header name. Attachment.getUrlHeaders maps a name to a
         * List<String>, so moving from that shape to this one means choosing or joining values,
         * for example with String.join(",", list).
         */
        Map<String, String> getHeaders();

        /**
         * getHeight and getWidth are Integers here, while Size and BannerSize return them as
         * Strings. Integer.parseInt("480") gives 480, but "480px" throws NumberFormatException.
         */
        Integer getHeight();

        Boolean getHighlighted();

        String getHint();

        List<IconLocation> getIconLocations();

        Boolean getInline();

        /**
         * Each CategoryEntry holds Integer ids. Widening them to long never loses information, but
         * moving Long ids the other way does.
         */
        List<CategoryEntry> getCategoryIds();

        IntervalSetting getIntervalSetting();

        List<DomainPattern> getItems();

        List<String> getKeywords();

        List<String> getLabels();

        Boolean getLazy();

        /**
         * A boxed Long whose unit is not named. Like getTimestamp, it may be null.
         */
        Long getLifetime();

        Link2 getLink();

        Boolean getLocked();

        Boolean getLogging();

        SimpleFeature getMailboxInfo();

        /**
         * getMaxCount and getMinCount are separate Integers. Nothing enforces min ≤ max, and
         * either may be null, so a range check needs both null tests before comparing.
         */
        Integer getMaxCount();

        String getMedium();

        Menu2 getMenu();

        Integer getMinCount();

        Boolean getMuted();

        Notification2 getNotification();

        Boolean getOffline();

        Boolean getPaginated();

        String getPattern();

        Boolean getPersistent();

        String getPlaceholder();

        List<String> getPrefixes();

        Boolean getPreload();

        Boolean getPremium();

        Integer getPriority();

        PortalSettings getProfileSettings();

        Proxy2 getProxy();

        QualityConfig getQualityConfig();

        RedesignPaymentPlatesSettings getRedesignPaymentPlatesSettings();

        Boolean getRememberMe();

        Boolean getRemovable();

        Boolean getRequired();

        Boolean getRestricted();

        Integer getRetryCount();

        Boolean getRounded();

        List<String> getScopes();

        Boolean getScrollable();

        Boolean getSearchable();

        Boolean getSelectable();

        Boolean getShared();

        Boolean getSilent();

        Boolean getSortable();

        Boolean getSticky();

        String getSubtitle();

        List<String> getSuffixes();

        Boolean getSynced();

        Integer getThreshold();

        /**
         * getTimeout (Long) and getTimeoutSeconds (Integer) are separate members with different
         * types. Only the second names a unit, so do not substitute one for the other.
         */
        Long getTimeout();

        Integer getTimeoutSeconds();

        Boolean getTracking();

        Boolean getTrusted();

        List<TypedList> getPushConfigs();

        String getUrl();

        Boolean getVerified();

        /**
         * An Integer here, unlike AppSettings.getVersion, which returns a String. hasVersion is a
         * plain boolean check.
         */
        Integer getVersion();

        Boolean getVibration();

        Integer getWidth();


        boolean hasIntegerLists();

        boolean hasTypedLists();

        boolean hasSizes();

        boolean hasGalleries();

        boolean hasMuted();

        boolean hasCompact();

        boolean hasExpanded();

        boolean hasTitle();

        boolean hasSubtitle();

        boolean hasDescription();

        boolean hasLanguage();

        boolean hasLocked();

        boolean hasSilent();

        boolean hasShared();

        boolean hasEmail();

        boolean hasScrollable();

        boolean hasResizable();

        boolean hasSelectable();

        boolean hasEntries();

        boolean hasPatternRules();

        boolean hasHighlighted();

        boolean hasEditable();

        boolean hasRemovable();

        boolean hasDraggable();

        boolean hasLimit();

        Integer getLimit();

        boolean hasDomains();

        boolean hasFolders();

        boolean hasCollapsible();

        boolean hasSortable();

        boolean hasSearchable();

        boolean hasNotifiable();

        Boolean getNotifiable();

        boolean hasPrefixes();

        boolean hasSuffixes();

        boolean hasOffline();

        boolean hasEncrypted();

        boolean hasVerified();

        boolean hasPattern();

        boolean hasPremium();

        boolean hasExperimental();

        boolean hasRestricted();

        boolean hasPlaceholder();

        boolean hasRounded();

        boolean hasGrouped();

        boolean hasInterval();

        boolean hasDelay();

        boolean hasFullscreen();

        boolean hasInline();

        boolean hasSticky();

        boolean hasSlots();

        boolean hasMinCount();

        boolean hasLifetime();

        boolean hasWidth();

        boolean hasHeight();

        boolean hasPriority();

        boolean hasVersion();

        boolean hasSource();

        String getSource();

        boolean hasAutoload();

        boolean hasAllowList();

        boolean hasDenyList();

        boolean hasActions();

        boolean hasLinks();

        boolean hasVibration();

        boolean hasSound();

        Boolean getSound();

        boolean hasDarkMode();

        Boolean getDarkMode();

        boolean hasCampaign();

        boolean hasTracking();

        boolean hasLogging();

        boolean hasMedium();

        boolean hasScopes();

        boolean hasAutosave();

        boolean hasRetryCount();

        boolean hasTimeoutSeconds();

        boolean hasPaginated();

        boolean hasRememberMe();

        boolean hasIconLocations();

        boolean hasInstalledPackages();

        boolean hasThrottled();

        Boolean getThrottled();

        boolean hasSections();

        boolean hasEnforced();

        boolean hasBeta();

        boolean hasThreshold();

        boolean hasFallbackEnabled();

        boolean hasUrl();

        boolean hasDialog();

        Boolean getAutoload();

        Boolean getClosable();

        Boolean getResizable();

        boolean hasCategoryRules();

        boolean hasAnimated();

        boolean hasHidden();

        boolean hasDismissible();

        String getCaption();

        Boolean getAnimated();

        boolean hasQualityConfig();

        boolean hasMaxCount();

        boolean hasLabels();

        boolean hasPersistent();

        String getDescription();

        Integer getCount();

        boolean hasKeywords();

        boolean hasTab();

        boolean hasItems();

        boolean hasHeaders();

        ValueFeature getLocation();

        Integer getPageSize();

        boolean hasDebug();

        boolean hasCacheSize();

        boolean hasPreference();

        boolean hasContactsExportSettings();

        String getLanguage();

        CountSettings getFilterConfig();

        Integer getCacheSize();

        /**
         * Rules come in list order. Nothing here says whether the first matching rule wins or all
         * matching rules apply.
         */
        List<LinksReplacement> getLinksReplacementRules();

        GooglePay getGooglePay();

        NewsSettings getNewsSettings();

        boolean hasAnalyticsSettings();

        boolean hasCountry();

        boolean hasAccount();

        List<Size> getSizes();

        Integer getInterval();

        boolean hasPreload();

        boolean hasRequired();

        List<String> getDomains();

        boolean hasSynced();

        boolean hasLazy();

        Boolean getEditable();

        boolean hasCached();

        String getGibddPlateSkin();

        boolean hasTags();

        boolean hasTrusted();

        /**
         * getFilterSetting and getModeSettings both return GalleryView.
         */
        GalleryView getFilterSetting();


        /**
         * Holds only strings and lists, with no merge method and no presence checks. An absent
         * list shows as null, if at all, so test for null before iterating. Both
         * getTaxiPlateConfigs and getCriteria return this type.
         */
        interface Section {
            String getAndroidServices();

            String getPreviewTemplate();

            List<String> getTemplateParamsOrder();

            List<String> getServiceSettingsActivity();

            String getDeepLink();

            List<String> getTemplateParamsOpen();

            String getSecondaryName();

            List<String> getAliases();

            String getPrimaryName();

            String getLabel();

            List<String> getTags();

            List<String> getKeywords();
        }


        /**
         * Pairs two strings, getName and getPackageName, with no presence checks; either may be
         * null.
         */
        interface InstalledPackage {
            String getName();

            String getPackageName();
        }


        /**
         * isEnabled is boxed and may be null. PromoCondition carries its own string value alongside
         * getField and getType.
         */
        interface IconLocation {
            /**
             * Returns a list of conditions. Nothing here states whether they combine as
             * all-must-hold or any-may-hold, so that rule lives with the reader.
             */
            List<PromoCondition> getPromoFeatureConditions();

            Boolean isEnabled();

            String getText();

            String getUrl();

            String getIconUrl();

            String getLocation();

            String getName();


            /**
             * All three parts are strings, so a numeric condition value such as "5" must be parsed
             * before any numeric comparison. Compared as text, "10" sorts before "5".
             */
            interface PromoCondition {
                String getField();

                String getType();

                String getValue();
            }
        }


        interface CategoryRuleSettings {
            RuleEntry getActionGroup();

            List<String> getCategories();

            /**
             * These ids are Long. CategoryEntry.getIds and ServiceChooserSettings.getHours hold Integer, so
             * moving ids between them needs a narrowing check, because a Long above
             * Integer.MAX_VALUE does not fit.
             */
            List<Long> getIds();


            /**
             * RuleKeys and RuleValues both expose getOptions but differ in their other getter,
             * getText versus getMode, so they cannot be handled through a shared type.
             */
            interface RuleEntry {
                RuleKeys getTextAction();

                RuleValues getEditAction();


                interface RuleKeys {
                    String getText();

                    List<String> getOptions();
                }


                interface RuleValues {
                    String getMode();

                    List<String> getOptions();
                }
            }
        }


        /**
         * Combines a list of name-and-pattern entries with a header of device details. The pattern
         * syntax is not declared here.
         */
        interface DeviceRule {
            List<DeviceRulePattern> getEntries();

            DeviceRuleDetails getHeader();

            String getName();


            interface DeviceRulePattern {
                String getName();

                String getPattern();
            }


            /**
             * Every detail is a String, including getOsVersion and getAppVersion. Ordering
             * versions needs numeric comparison of the parts, since "10" sorts before "9" as text.
             */
            interface DeviceRuleDetails {
                String getToken();

                String getBuildId();

                String getOsVersion();

                String getLocale();

                String getBrand();

                String getCarrier();

                String getManufacturer();

                String getDevice();

                String getModel();

                String getAppVersion();

                String getScreen();
            }
        }


        /**
         * getCount is boxed and may be null.
         */
        interface Slot {
            Integer getCount();

            String getColor();

            String getName();
        }


        /**
         * getParamsMapping is a string-to-string map alongside a single pattern string. Nothing
         * here declares how map keys refer into the pattern.
         */
        interface PatternRule {
            String getAction();

            String getComponent();

            Map<String, String> getParamsMapping();

            String getExtra();

            String getPattern();
        }


        /**
         * If getQueryParams values are appended to a URL, they need encoding: URLEncoder.encode("a
         * b", StandardCharsets.UTF_8) gives "a+b". getRequiredAttributes is a plain list with no
         * check that its entries appear in the map.
         */
        interface AppendingQueryParamsRule {
            String getUrlValidationPattern();

            String getTargetUrlLocation();

            List<String> getRequiredAttributes();

            Map<String, String> getQueryParams();

            String getName();
        }


        /**
         * Parameters are reachable both as the ReplacementCondition list and as the getAttributesMapping map. These are
         * separate getters, and nothing in this type keeps them in step.
         */
        interface LinksReplacement {
            List<ReplacementCondition> getLinksReplacementRuleConditions();

            Map<String, String> getAttributesMapping();

            String getName();

            String getUrl();


            /**
             * The operator is free text, and nothing here restricts it to a fixed set of values.
             * Unknown operators have to be handled by whoever evaluates the condition.
             */
            interface ReplacementCondition {
                String getAttribute();

                String getOperator();

                String getValue();
            }
        }


        /**
         * getNewsLimit is a boxed Integer and isEmptyUrlParamsAllowed a boxed Boolean, so both may
         * be null independently of getNewsUrl.
         */
        interface NewsSettings {
            String getNewsUrl();

            Integer getNewsLimit();

            Boolean isEmptyUrlParamsAllowed();

            List<UrlParam> getUrlParam();


            /**
             * Key, value and type are all strings, so a typed value must be converted by the
             * reader according to getType.
             */
            interface UrlParam {
                String getKey();

                String getValue();

                String getType();
            }
        }


        interface GooglePay {
            Settings getSettings();


            /**
             * getFilterMerchants is a single String, while getCustomFilter and the merchant
             * getters are lists. The two Boolean flags may be null.
             */
            interface Settings {
                List<String> getEnabledForPlates();

                Boolean isForceGooglePayButtonOnPlate();

                Boolean isAllowCreditCardFallback();

                String getGateway();

                String getFilterMerchants();

                List<String> getCustomFilter();

                List<String> getMerchantsWithVisaSupport();

                List<String> getMerchantsRequiredSubject();

                List<Fee> getFee();


                /**
                 * getPercent and getMinAmount are boxed Doubles that may be null. Double
                 * arithmetic is inexact: 0.1 + 0.2 gives 0.30000000000000004.
                 * BigDecimal.valueOf(getPercent()) keeps the decimal text for money calculations.
                 */
                interface Fee {
                    String getMerchant();

                    Double getPercent();

                    Double getMinAmount();
                }
            }
        }


        /**
         * Each image carries only a URL, so the id and name on the gallery are the only
         * identifying data.
         */
        interface Gallery {
            String getId();

            List<GalleryImage> getImages();

            String getName();


            interface GalleryImage {
                String getImageUrl();
            }
        }


        /**
         * Height and width are strings here, and getParams is a string map, so any numeric use
         * needs parsing.
         */
        interface Size {
            Map<String, String> getParams();

            String getUrl();

            List<String> getValues();

            String getHeight();

            String getWidth();
        }


        /**
         * getButtons and getButtonsForWear are separate lists. Nothing here derives one from the
         * other.
         */
        interface TypedList {
            List<String> getCategories();

            List<String> getButtons();

            List<String> getButtonsForWear();

            String getType();
        }


        /**
         * The ids are Integer, unlike the Long ids of CategoryRuleSettings, Folder and
         * GalleryView.
         */
        interface CategoryEntry {
            String getCategoryName();

            List<Integer> getIds();
        }


        interface DomainPattern {
            String getPattern();

            String getId();

            String getUrl();
        }


        /**
         * hasEnabled is a plain boolean, while isRequestAnalyticsEnabled is boxed and may be null.
         * The two are separate members.
         */
        interface AnalyticsSettings {
            void merge(AnalyticsSettings other);

            Boolean isRequestAnalyticsEnabled();

            boolean hasEnabled();
        }


        /**
         * Uses has... checks instead of is...Set. getDensity is an Integer that may be null, and
         * each AttributeApi carries its own type string alongside key and value.
         */
        interface ShortcutSettings {
            void merge(ShortcutSettings other);

            boolean hasAttributes();

            String getTheme();

            List<AttributeApi> getAttributes();

            boolean hasDensity();

            Integer getDensity();

            boolean hasTheme();


            interface AttributeApi {
                String getKey();

                String getType();

                String getValue();
            }
        }


        /**
         * getUrlHeaders maps one header name to a list of values, so a name can carry several
         * values. The Boolean toggles here may each be null.
         */
        interface Attachment {
            Map<String, List<String>> getUrlHeaders();

            List<String> getTrustedUrls();

            Boolean isThirdPartyCookiesEnabled();

            Boolean isDisableServiceWorker();

            boolean isSecondarySet();

            Boolean isWebviewDomStorageEnabled();

            boolean isPrimarySet();

            boolean isMappingSet();

            boolean isQuaternarySet();

            /**
             * DarkoshaSettings has its own merge, separate from the enclosing merge.
             */
            DarkoshaSettings getDarkosha();

            boolean isFolderRuleSet();

            boolean isAutoModeSet();

            void merge(Attachment other);

            boolean isGroupsSet();

            boolean isTertiarySet();

            Boolean isTrustedUrlsLoadingViewEnabled();

            /**
             * AttachmentOption has its own merge, separate from the enclosing merge.
             */
            AttachmentOption getWebViewEvents();


            /**
             * getDarkModeAsync returns a String, while its sibling values are Booleans. Do not
             * treat it as a flag without parsing.
             */
            interface DarkoshaSettings {
                Boolean isDarkModeMediaQuery();

                boolean isModeSet();

                void merge(DarkoshaSettings other);

                boolean isActiveSet();

                String getDarkModeAsync();

                boolean isFallbackSet();

                Boolean isDarkModeSneaky();
            }


            /**
             * If getLogTagRegex is compiled with Pattern.compile, a malformed value such as "("
             * throws PatternSyntaxException. Compile it once and keep the Pattern, rather than
             * recompiling for each log line.
             */
            interface AttachmentOption {
                List<String> getAmpFallbackLogTags();

                void merge(AttachmentOption other);

                String getLogTagRegex();

                Boolean isLoggingEnabled();

                boolean isAmpFallbackLogTagsSet();

                boolean isLogTagRegexSet();

                boolean isEnabledSet();
            }
        }


        /**
         * getLastSeenUpdateTtl is a Long with no unit in its name. The three Boolean getters may
         * be null.
         */
        interface ContactsSettings {
            boolean isEnabledSet();

            void merge(ContactsSettings other);

            boolean isDebugSet();

            boolean isTimeoutSecondsSet();

            Boolean isInAddressBookEnabled();

            Long getLastSeenUpdateTtl();

            boolean isRetrySet();

            Boolean isInContactInfoEnabled();

            Boolean isEnabled();
        }


        /**
         * getTabs and getData are separate lists, each possibly null. isExtraItemsSet and
         * isDataSet are plain booleans beside them.
         */
        interface DataList {
            boolean isExtraItemsSet();

            List<String> getTabs();

            boolean isDataSet();

            void merge(DataList other);

            List<String> getData();
        }


        /**
         * Most getters here come with a matching ...Set check, and the Boolean ones may be null.
         * Read the check before unboxing, since an unset Boolean used in a condition throws
         * NullPointerException.
         */
        interface PortalSettings {
            Boolean isPortalModeEnabled();

            Boolean isEnabledForNew();

            boolean isPortalModeEnabledSet();

            Boolean isWithPromoDialog();

            boolean isEnabledForNewSet();

            boolean isMaxFragmentsCountSet();

            Boolean isLeaveButtonEnabled();

            Integer getMaxFragmentsCount();

            /**
             * getServicesOrder, getDisabledServices and getCloudDomains are independent lists.
             * Nothing prevents one service from appearing in both the order list and the disabled
             * list.
             */
            List<String> getServicesOrder();

            Boolean isEnterButtonEnabled();

            void merge(PortalSettings other);

            List<String> getDisabledServices();

            String getSwitcherMode();

            boolean isWithPromoDialogSet();

            boolean isLeaveButtonEnabledSet();

            Boolean isAppsChooserInSettingsEnabled();

            boolean isEnterButtonEnabledSet();

            boolean isSwitcherModeSet();

            boolean isAppsChooserInSettingsEnabledSet();

            boolean isDefaultServiceSet();

            boolean isServicesSet();

            String getDefaultService();

            Boolean isUseLayerTypeRefresh();

            List<String> getCloudDomains();

            Boolean isCloudDomainsFilteringEnabled();

            boolean isStartServiceSet();

            boolean isDisabledServicesSet();

            boolean isUseLayerTypeRefreshSet();

            Boolean isShowDisabledServiceInMenu();

            String getStartService();

            boolean isEnabledSet();

            boolean isCloudDomainsSet();

            boolean isShowDisabledServiceInMenuSet();
        }


        /**
         * Wraps a single Details group, reached through getServiceConfig and guarded by
         * isServiceConfigSet.
         */
        interface Panel {
            Details getServiceConfig();

            boolean isServiceConfigSet();

            void merge(Panel other);


            /**
             * Details has its own merge, apart from Panel.merge. Its CountEntryApi is unrelated
             * to the Entry types under Menu2.
             */
            interface Details {
                boolean isTargetsSet();

                boolean isProvidersSet();

                List<String> getProviders();

                boolean isClientNameSet();

                boolean isEnabledSet();

                String getClientName();

                Boolean getActive();

                List<String> getExcluded();

                List<String> getIncluded();

                boolean isExcludedSet();

                boolean isEntriesSet();

                boolean isIncludedSet();

                boolean isActiveSet();

                boolean isScopeSet();

                List<CountEntryApi> getEntries();

                Boolean getEnabled();

                List<String> getTargets();

                String getScope();

                void merge(Details other);


                /**
                 * All three values are strings, including getCount, so Integer.parseInt is needed
                 * for arithmetic and throws NumberFormatException on non-digits.
                 */
                interface CountEntryApi {
                    String getCount();

                    String getValue();

                    String getLabel();
                }
            }
        }


        /**
         * getUpdatePeriod is an Integer with no unit in its name. isNotificationEnabled may be
         * null.
         */
        interface IntervalSetting {
            Integer getUpdatePeriod();

            void merge(IntervalSetting other);

            boolean isEnabledSet();

            Boolean isNotificationEnabled();

            boolean hasLimit();
        }


        /**
         * Nearly every Boolean getter here has a matching ...Set check. getP2pOutgoingDomains is a
         * list that may be null.
         */
        interface QualityConfig {
            boolean isP2pEnabledSet();

            String getVideoPriority();

            boolean isViewfinderEnabledSet();

            void merge(QualityConfig other);

            boolean isEnabledFlagSet();

            boolean isP2pOutgoingEnabledSet();

            Boolean isViewfinderEnabled();

            Boolean isJoinEnabled();

            Boolean isQualitySurveyEnabled();

            Boolean isPopupEnabled();

            boolean isPopupEnabledSet();

            boolean isJoinEnabledSet();

            boolean isTimeoutSecondsSet();

            boolean isTrustedDomainsSet();

            List<String> getP2pOutgoingDomains();

            Boolean isP2pEnabled();

            Boolean isAccountMenuEnabled();

            Boolean isLinkEnabled();

            boolean isLinkEnabledSet();

            Boolean isChatEnabled();

            boolean isQualitySurveyEnabledSet();

            /**
             * A boxed Integer with no unit in its name. Unbox it only after a null check.
             */
            Integer getP2pRingingTimeout();

            Boolean isP2pOutgoingEnabled();

            boolean isVideoPrioritySet();

            boolean isChatEnabledSet();
        }


        /**
         * Four Boolean getters sit beside four ordinal checks, isFirstSet to isFourthSet. Which
         * check belongs to which getter is not stated here.
         */
        interface FlagSet {
            Boolean isAnonSessionEnabled();

            boolean isSecondSet();

            Boolean isMailRuSkillEnabled();

            boolean isThirdSet();

            boolean isFourthSet();

            boolean isFirstSet();

            Boolean isWelcomeLogoEnabled();

            Boolean isMarusiaEnabled();

            void merge(FlagSet other);
        }


        /**
         * Same layout as FlagSet: four Boolean getters and four ordinal checks, with no declared
         * mapping between them.
         */
        interface FourFlagSet {
            boolean isSecondSet();

            boolean isFirstSet();

            Boolean isAddressBookEnabled();

            Boolean isForceShowingEmailInDropDown();

            Boolean isShowingEmailInAddressBook();

            Boolean isDropDownListEnabled();

            boolean isFourthSet();

            boolean isThirdSet();

            void merge(FourFlagSet other);
        }


        /**
         * The name gives hours: TimeUnit.HOURS.toMillis(48) is 172_800_000. It is an Integer, so
         * it may be null.
         */
        interface ContactsExportSettings {
            boolean isEnabledSet();

            Boolean isForceExport();

            Boolean isHasMenuItem();

            boolean isLimitHoursSet();

            boolean isHasMenuItemSet();

            void merge(ContactsExportSettings other);

            boolean isForceExportSet();

            Integer getUploadPeriodInHours();

            Boolean isEnabled();
        }


        /**
         * getCustomFolders maps strings to strings, so a delay stored there must be parsed,
         * whereas getDefaultDelay already returns an Integer.
         */
        interface PrefetcherDelay {
            Integer getDefaultDelay();

            boolean isLimitSet();

            Map<String, String> getCustomFolders();

            void merge(PrefetcherDelay other);

            boolean isLimitsSet();
        }


        /**
         * The ids are Long. On a List<Long>, list.contains(5) returns false because 5 autoboxes to
         * Integer, and Integer never equals Long. Use contains(5L).
         */
        interface GalleryView {
            List<Long> getAttachPreviewsCustomFolders();

            String getEnabledInFolder();

            boolean isIdsSet();

            void merge(GalleryView other);

            boolean isModeSet();
        }


        interface Sync {
            boolean isEntrySet();

            void merge(Sync other);

            /**
             * Options carries its own merge, separate from Sync.merge.
             */
            Options getEntrySetting();


            /**
             * The two suggestion TTLs are Integers whose names give seconds; 86_400 is one day.
             * getClipboardExpiryTime names no unit.
             */
            interface Options {
                boolean isKeyboardsWhiteListSet();

                Integer getTextSuggestTtlInSeconds();

                boolean isClipboardExpiryTimeSet();

                Integer getClipboardExpiryTime();

                Boolean isEnabledForEmail();

                Boolean isEnabledForText();

                void merge(Options other);

                boolean isEnabledForTextSet();

                boolean isTextSuggestTtlInSecondsSet();

                List<String> getKeyboardsWhiteList();

                Integer getEmailSuggestTtlInSeconds();

                boolean isEnabledForEmailSet();

                boolean isEmailSuggestTtlInSecondsSet();
            }
        }


        /**
         * getAccountsCount is an Integer with its own isCountSet check, and isEnabled may be null.
         */
        interface BadgeConfig {
            boolean isEnabledSet();

            void merge(BadgeConfig other);

            boolean isCountSet();

            Integer getAccountsCount();

            Boolean isEnabled();
        }


        /**
         * The four Boolean options and getContactsCount each have a separate ...Set check.
         */
        interface AssistantSettings {
            boolean isEnabledSet();

            boolean isCreateNewTaskEnabledSet();

            Boolean isEmailToMyselfEnabled();

            boolean isContactsCountSet();

            Boolean isCreateNewTaskEnabled();

            boolean isCreateNewEventEnabledSet();

            void merge(AssistantSettings other);

            Boolean isCreateNewEventEnabled();

            boolean isEmailToMyselfEnabledSet();

            Boolean isEnabled();

            Integer getContactsCount();
        }


        /**
         * Mixes primitive and boxed members: flaga, flagb, flagg and flagi return boolean, while
         * flagc, flagd, flage and flagf return Boolean and may be null. Its merge method is
         * spelled mergeFromh.
         */
        interface SwitchSettings {
            boolean flaga();

            boolean flagb();

            Boolean flagc();

            Boolean flagd();

            Boolean flage();

            Boolean flagf();

            boolean flagg();

            void mergeFromh(SwitchSettings other);

            boolean flagi();
        }


        /**
         * getThemesData returns MenuItem entries, each holding a light image list and a dark image
         * list.
         */
        interface Menu2 {
            boolean isPanelEnabledSet();

            void merge(Menu2 other);

            List<MenuItem> getThemesData();

            boolean isTabsSet();

            Boolean isEnabled();


            /**
             * Primary.Entry and Secondary.Entry declare the same five getters but are distinct
             * types. A helper that handles both must either be written twice or take the five
             * strings.
             */
            interface MenuItem {
                Primary getLight();

                Secondary getDark();

                String getName();


                interface Primary {
                    List<Entry> getImagesLight();


                    interface Entry {
                        String getThumbUrl();

                        String getPreviewUrl();

                        String getHint();

                        String getUrl();

                        String getName();
                    }
                }


                interface Secondary {
                    List<Entry> getImagesDark();


                    interface Entry {
                        String getThumbUrl();

                        String getPreviewUrl();

                        String getHint();

                        String getUrl();

                        String getName();
                    }
                }
            }
        }


        /**
         * Holds a single Boolean with its set check, which makes it the smallest group that
         * declares a merge.
         */
        interface OptionSettings {
            Boolean getFlag();

            boolean isFlagSet();

            void merge(OptionSettings other);
        }


        /**
         * getCompactLevel returns a Boolean, not a number, and getCompactMode returns a String.
         * Each has its own ...Set check.
         */
        interface SimpleFeature {
            boolean isCompactEnabledSet();

            boolean isCompactLevelSet();

            boolean isCompactModeSet();

            void merge(SimpleFeature other);

            String getCompactMode();

            Boolean getCompactLevel();

            Boolean isEnabled();
        }


        interface RangeRule {
            boolean isSwipeEnabledSet();

            boolean isSwipeOptionsSet();

            List<RangeEntry> getSwipeOptions();

            void merge(RangeRule other);

            Boolean isEnabled();


            /**
             * getMin and getMax are separate Integers with no enforced order, and getMinutes and
             * getCount may be null. A bounded check needs all the relevant nulls handled first.
             */
            interface RangeEntry {
                Integer getMinutes();

                String getKind();

                Integer getCount();

                String getMode();

                Integer getMax();

                Integer getMin();

                String getName();
            }
        }


        /**
         * Retry count and timeout seconds are Integers, each with its own ...Set check.
         */
        interface CountSettings {
            Integer getTimeoutSeconds();

            boolean isRetryCountSet();

            Integer getRetryCount();

            boolean isTimeoutSecondsSet();

            void merge(CountSettings other);
        }


        /**
         * Pairs Boolean flags, URLs and an Integer cache size with ...Set checks. getHelpFlag and
         * getHelpUrl are separate values.
         */
        interface ToggleSettings {
            boolean isEnabledFlagSet();

            Boolean getOfflineEnabled();

            Boolean getSyncEnabled();

            Boolean getHelpFlag();

            boolean isSupportUrlSet();

            boolean isSyncEnabledSet();

            String getSupportUrl();

            String getHelpUrl();

            boolean isOfflineEnabledSet();

            Boolean isEnabled();

            boolean isCacheSizeSet();

            boolean isHelpFlagSet();

            Integer getCacheSize();

            boolean isHelpUrlSet();

            void merge(ToggleSettings other);
        }


        /**
         * getTitleId and getItemId are strings. Its checks are named for selection state, and
         * their link to the two getters is not declared.
         */
        interface Item2 {
            boolean isSelectedItemIdSet();

            void merge(Item2 other);

            boolean isSelectionModeSet();

            String getTitleId();

            String getItemId();
        }


        /**
         * getMorning, getAfternoon and getEvening are Integers whose unit is not named. The other
         * three Integers carry minutes in their names. All six may be null.
         */
        interface QuietHours {
            boolean isEnabledFlagSet();

            boolean isIntervalInMinutesSet();

            boolean isMorningSet();

            boolean isMinDelaySet();

            void merge(QuietHours other);

            Integer getMorning();

            Integer getAfternoon();

            Integer getEvening();

            Integer getDiffInMinutes();

            Boolean isEnabled();

            boolean isEveningSet();

            Integer getDelayInMinutes();

            boolean isDiffInMinutesSet();

            boolean isAfternoonSet();

            Integer getIntervalInMinutes();
        }


        /**
         * getRetryDelay and getRetryLimit are Integers with separate ...Set checks. A loop bounded
         * by getRetryLimit needs a null check first, or the unboxing throws.
         */
        interface LimitFlag {
            boolean isEnabledSet();

            Integer getRetryDelay();

            Integer getRetryLimit();

            boolean isRetryDelaySet();

            void merge(LimitFlag other);

            boolean isRetryLimitSet();

            Boolean isEnabled();
        }


        /**
         * getStyleLevel is an Integer and getStyleName a String, each with its own ...Set check.
         */
        interface ValueFeature {
            boolean isStyleEnabledSet();

            Integer getStyleLevel();

            void merge(ValueFeature other);

            String getStyleName();

            boolean isStyleLevelSet();

            boolean isStyleNameSet();

            Boolean isEnabled();
        }


        interface Badge {
            /**
             * Lists has its own merge, separate from Badge.merge.
             */
            Lists getRules();

            boolean isRulesSet();

            void merge(Badge other);


            /**
             * Inbox, sent and drafts are independent string lists, each with its own ...Set check.
             * Nothing prevents an entry from appearing in more than one of them.
             */
            interface Lists {
                boolean isInboxSet();

                List<String> getInbox();

                List<String> getSent();

                void merge(Lists other);

                boolean isSentSet();

                List<String> getDrafts();

                boolean isDraftsSet();
            }
        }


        /**
         * The title is read through getTitle3 rather than getTitle. The Boolean values may be
         * null.
         */
        interface LabelSettings {
            boolean isTitleSet();

            boolean isSoundSet();

            Boolean getSound();

            boolean isVibrateSet();

            String getTitle3();

            String getMessage();

            void merge(LabelSettings other);

            boolean isMessageSet();

            Boolean getVibrate();

            Boolean getLed();

            boolean isLedSet();
        }


        /**
         * The four minimum-launch counts are separate Integers. Nothing orders the first-showing
         * count below the second-showing count, and any of them may be null.
         */
        interface Tab {
            boolean isEnabledSet();

            String getEditModeTutorialType();

            Integer getMinLaunchesBeforeFirstShowing();

            void merge(Tab other);

            boolean isStartDurationSet();

            boolean isEndDurationSet();

            boolean isFrameRateSet();

            boolean isDelaySet();

            boolean isTypeSet();

            Boolean isEnabled();

            boolean isScrollSet();

            Integer getMinLaunchesBeforeSecondShowing();

            /**
             * FlagOptions and TextOption each declare their own merge method, apart from
             * Tab.merge.
             */
            FlagOptions getSlideConfig();

            TextOption getListConfig();

            Integer getMinLaunchesWithoutUserInteractionBeforeFirstShowing();

            boolean isTransitionSet();

            Integer getMinLaunchesWithoutUserInteractionBeforeSecondShowing();


            /**
             * Tab.TextOption is unrelated to ViewMode.ViewOptions.TextOption, despite the shared
             * simple name.
             */
            interface TextOption {
                String getAnimationType();

                boolean isNameSet();

                void merge(TextOption other);
            }


            /**
             * All three slide flags are Booleans that may be null. The set checks are named
             * enabled, vertical and horizontal, and none matches a getter name.
             */
            interface FlagOptions {
                Boolean isAddPulsarOnEditModeTutorialSlide();

                Boolean isAddCloseOnEditModeTutorialSlide();

                Boolean isCloseOnClickEverywhereInEditModeTutorialSlide();

                boolean isEnabledSet();

                void merge(FlagOptions other);

                boolean isVerticalSet();

                boolean isHorizontalSet();
            }
        }


        /**
         * Wraps one SelectionOptions group, reached through getOptions, with its own presence
         * check.
         */
        interface SelectionMode {
            boolean isEnabledSet();

            void merge(SelectionMode other);

            SelectionOptions getOptions();

            boolean isOptionsSet();

            Boolean isEnabled();


            /**
             * This SelectionOptions, First and Second share simple names with ViewMode.SelectionOptions
             * and Panel.SelectionOptions, yet all are distinct types. Qualify the outer
             * type when importing or declaring variables.
             */
            interface SelectionOptions {
                void merge(SelectionOptions other);

                SelectAllLabel getSelectAll();

                boolean isSelectAllSet();

                boolean isTextSet();

                TextLabel getText3();


                /**
                 * Carries a label and a value list, each with a ...Set check. The same shape
                 * appears in SelectAllLabel and in the ViewOptions types.
                 */
                interface TextLabel {
                    String getLabel();

                    boolean isLabelSet();

                    List<String> getValues();

                    void merge(TextLabel other);

                    boolean isValuesSet();
                }


                interface SelectAllLabel {
                    String getLabel();

                    boolean isLabelSet();

                    boolean isValuesSet();

                    List<String> getValues();

                    void merge(SelectAllLabel other);
                }
            }
        }


        /**
         * Same outline as SelectionMode, with an enabled flag and an options group, but the types
         * are unrelated.
         */
        interface ViewMode {
            boolean isEnabledSet();

            void merge(ViewMode other);

            boolean isOptionsSet();

            ViewOptions getOptions();

            Boolean isEnabled();


            /**
             * getTextOption returns TextOption and getSelectAll returns SelectAllOption.
             * SelectionMode.SelectionOptions has getSelectAll for SelectAllLabel and getText3 for
             * TextLabel.
             */
            interface ViewOptions {
                TextOption getTextOption();

                void merge(ViewOptions other);

                boolean isSelectAllSet();

                SelectAllOption getSelectAll();

                boolean isTextOptionSet();


                /**
                 * Resolves inside ViewOptions, so getTextOption above returns this type and not
                 * Tab.TextOption.
                 */
                interface TextOption {
                    String getLabel();

                    boolean isLabelSet();

                    List<String> getValues();

                    boolean isValuesSet();

                    void merge(TextOption other);
                }


                interface SelectAllOption {
                    String getLabel();

                    boolean isLabelSet();

                    void merge(SelectAllOption other);

                    boolean isValuesSet();

                    List<String> getValues();
                }
            }
        }


        /**
         * If getSubjectLimitInSymbols is compared with String.length, note that length counts
         * UTF-16 code units, so one emoji can count as 2. codePointCount counts it as 1.
         */
        interface CounterSettings {
            boolean isSubjectLimitInSymbolsSet();

            void merge(CounterSettings other);

            Boolean isEnabledInSettings();

            Integer getSubjectLimitInSymbols();

            boolean isSubjectsMaxLinesSet();

            boolean isEnabledSet();

            Integer getSubjectsMaxLines();
        }


        /**
         * The Boolean getters may be null, and the folder ids are a Long list.
         */
        interface Folder {
            Boolean isEnabled();

            Boolean isNewCounterEnabled();

            boolean isCollapsingEnabledSet();

            boolean isNewCounterEnabledSet();

            boolean isStatusSet();

            boolean isFoldersSet();

            boolean isEnabledSet();

            /**
             * Folder ids are Long. getStatus returns a nested type with its own merge.
             */
            List<Long> getFolders();

            Status getStatus();

            boolean isBoldDomainsEnabledSet();

            Boolean isBoldDomainsEnabled();

            Boolean isCollapsingEnabled();

            void merge(Folder other);


            /**
             * Three pattern strings, each with a ...Set check. Their syntax is not declared here.
             */
            interface Status {
                String getDefaultStatus();

                boolean isForceDisabledPatternSet();

                boolean isDefaultStatusSet();

                void merge(Status other);

                boolean isUseUiFlagPatternSet();

                String getForceDisabledPattern();

                String getUseUiFlagPattern();

                String getForceEnabledPattern();

                boolean isForceEnabledPatternSet();
            }
        }


        /**
         * Uses has... checks instead of is...Set for its two Boolean values.
         */
        interface BoolSettings {
            Boolean getPrimaryValue();

            boolean hasPrimaryValue();

            Boolean getSecondaryValue();

            boolean hasSecondaryValue();

            void merge(BoolSettings other);
        }


        /**
         * getLibPath, getIframeUrl and getName are strings, each with its own ...Set check.
         * getProxyEnabled and isEnabled are separate Booleans.
         */
        interface Proxy2 {
            boolean isEnabledSet();

            Integer getTimeout();

            String getLibPath();

            String getIframeUrl();

            Boolean getProxyEnabled();

            boolean isLibPathSet();

            boolean isProxyEnabledSet();

            /**
             * getProxyHost is a plain String. getTimeout is boxed and may be null.
             */
            String getProxyHost();

            boolean isNameSet();

            boolean isTimeoutSet();

            Boolean isEnabled();

            boolean isProxyHostSet();

            boolean isIframeUrlSet();

            void merge(Proxy2 other);

            String getName();
        }


        /**
         * getAgreementDate is a String whose format is not declared. Parse it only when the
         * producer's format is known.
         */
        interface Account2 {
            boolean isSubjectSet();

            boolean isTargetSet();

            boolean isFallbackSet();

            Boolean isAcceptCheckboxInitialDialog();

            String getPrivacyUrl();

            boolean isTitleSet();

            String getAgreementDate();

            boolean isModeSet();

            String getNewslettersCheckboxInitialDialog();

            boolean isEnabledSet();

            boolean isBodySet();

            String getTermsUrl();

            String getLicenseUrl();

            String getNewslettersCheckboxAgreementUpdatedDialog();

            boolean isHintSet();

            Boolean isAcceptCheckboxAgreementUpdatedDialog();

            void merge(Account2 other);
        }


        /**
         * Holds many URL and package strings plus Boolean toggles. The URL lists may be null
         * independently.
         */
        interface Notification2 {
            boolean isCalendarUrlSet();

            boolean isShowNotesSet();

            Boolean isOpenCalendarInSeparateTask();

            boolean isAllowPatternsSet();

            Boolean isOpenTasksInSeparateTask();

            String getTasksPackage();

            boolean isCreateUrlSet();

            boolean isVisibleSet();

            String getCalendarUrl();

            void merge(Notification2 other);

            String getCalendarPackage();

            List<String> getCriticalUrls();

            List<String> getExtraUrls();

            boolean isViewsSet();

            List<String> getPortalCriticalUrls();

            Boolean isTasksEnabled();

            boolean isDenyPatternsSet();

            boolean isEnabledSet();

            Boolean isCalendarEnabled();

            boolean isOfflineSet();

            String getCalendarAppUrl();

            boolean isTodoSuperappUrlSet();

            boolean isTouchUrlSet();

            String getTasksUrl();

            boolean isTodoUrlSet();
        }


        /**
         * getMaxEditLines is an Integer, and the Booleans may be null. The check names do not all
         * match getter names.
         */
        interface Feature {
            boolean isAppendModeSet();

            String getBubbleAction();

            boolean isEnabledSet();

            boolean isShowHintSet();

            Boolean isEnabledInMail();

            void merge(Feature other);

            Integer getMaxEditLines();

            boolean isLimitSet();

            boolean isAutoAppendSet();

            Boolean isCleanBtnEnabled();

            Boolean isEnabledInThread();
        }


        /**
         * Seven Integer limits, A to G, each with its own ...Set check. Nothing here orders one
         * limit relative to another.
         */
        interface Range {
            Integer getLimitE();

            boolean isLimitGSet();

            boolean isLimitDSet();

            Integer getLimitD();

            Integer getLimitA();

            boolean isLimitESet();

            boolean isLimitFSet();

            Integer getLimitG();

            Integer getLimitF();

            Integer getLimitB();

            Integer getLimitC();

            boolean isLimitBSet();

            boolean isLimitASet();

            void merge(Range other);

            boolean isLimitCSet();
        }


        /**
         * getUnit is free text that gives meaning to getInterval. An interval without its unit
         * cannot be converted to time.
         */
        interface TimeSettingsApi {
            String getUnit();

            Integer getInterval();

            Boolean getEnabled();

            void merge(TimeSettingsApi other);

            boolean isEnabledSet();

            boolean isUnitSet();

            boolean isIntervalSet();
        }


        /**
         * The default, extra and item lists are separate. isCategoriesSet is a presence check with
         * no getter of the same name here.
         */
        interface ListSettings {
            Boolean getVisible();

            List<String> getItems();

            void merge(ListSettings other);

            boolean isVisibleSet();

            boolean isDefaultCategoriesSet();

            List<String> getDefaultCategories();

            List<String> getExtraCategories();

            boolean isExtraCategoriesSet();

            boolean isCategoriesSet();
        }


        /**
         * getBillsLimit and getFinesLimit are separate Integers, and the Boolean toggles may be
         * null.
         */
        interface Link2 {
            Boolean isUnpaidBillsCounterEnabled();

            boolean isLimitSet();

            String getRefreshWebviewAfterScanner();

            boolean isUrlSet();

            boolean isAutoRenewSet();

            void merge(Link2 other);

            Integer getBillsLimit();

            String getUrl();

            boolean isMaxLimitSet();

            Integer getFinesLimit();

            boolean isTrialSet();

            boolean isFallbackSet();

            Boolean isQrScannerEnabled();

            boolean isCardSavedSet();

            Boolean isEnabledInAccountMenu();
        }


        /**
         * getItems returns SizeEntry values and getExtras returns BannerSize values, two unrelated
         * shapes guarded by separate ...Set checks.
         */
        interface Banner {
            boolean isPremiumSet();

            boolean isItemsSet();

            void merge(Banner other);

            Boolean getPremium();

            boolean isExtrasSet();

            List<SizeEntry> getItems();

            List<BannerSize> getExtras();


            /**
             * Height and width are strings, and getAttributes is a string map. Numeric use needs
             * parsing.
             */
            interface BannerSize {
                List<String> getTags();

                String getLabel();

                Map<String, String> getAttributes();

                String getHeight();

                String getWidth();
            }


            interface SizeEntry {
                List<KeyValuePairApi> getEntries();

                String getSize();


                /**
                 * Held in a list rather than a map, so a key can repeat. Choose whether the first
                 * or the last occurrence wins when building a lookup.
                 */
                interface KeyValuePairApi {
                    String getKey();

                    String getValue();
                }
            }
        }


        /**
         * getBlocks holds Block values and getContents holds Screen values. Block kinds are told apart
         * through accept rather than instanceof.
         */
        interface Dialog2 {
            /**
             * Blocks come in list order, and each one is handled by passing a Block.Visitor to
             * accept.
             */
            List<Block> getBlocks();

            boolean isBlocksSet();

            void merge(Dialog2 other);

            boolean isContentsSet();

            List<Screen> getContents();


            /**
             * x, y and index are Integers, any of which may be null.
             */
            interface Position extends Block {
                Integer getX();

                Integer getY();

                Integer getIndex();
            }


            /**
             * Dialog2.Block is the same interface the sibling types extend as Block;
             * qualifying it changes nothing.
             */
            interface Group extends Dialog2.Block {
                /**
                 * The Item nested here is separate from Screen.Items.Item, despite identical
                 * getters.
                 */
                List<Item> getItems();


                interface Item {
                    String getTitle();

                    String getSubtitle();

                    String getValue();
                }
            }


            interface Text extends Block {
                String getValue();
            }


            /**
             * Shadows Config.Range inside Dialog2. Nothing enforces that getValues lie between
             * getMin and getMax.
             */
            interface Range extends Block {
                Integer getMin();

                Integer getMax();

                List<Integer> getValues();
            }


            interface Link extends Block {
                String getUrl();

                String getLabel();
            }


            /**
             * getMin and getMax may be null independently of each other. getKey and getPrefix are
             * separate strings with no link to the bounds in this type.
             */
            interface Limit extends Block {
                String getKey();

                String getPrefix();

                Integer getMax();

                Integer getMin();
            }


            /**
             * Block has six subtypes with one Visitor method each. Adding a subtype means adding
             * a Visitor method, and every existing Visitor implementation then stops compiling
             * until it handles the new kind.
             */
            interface Block {
                // Dispatches to the visitor method matching the block kind.
                <T> T accept(Visitor<T> visitor);


                /**
                 * The method order here differs from Screen.ContentHandler.Visitor. The two are unrelated
                 * generic interfaces, so one class must implement both explicitly to serve
                 * blocks and handlers.
                 */
                interface Visitor<T> {
                    /**
                     * Usage example: a Visitor<String> whose visitText returns element.getValue()
                     * makes block.accept(visitor) yield that text for a Text block. For side
                     * effects only, use Visitor<Void> and return null from each method.
                     */
                    T visitText(Text element);

                    T visitGroup(Group element);

                    T visitLimit(Limit element);

                    T visitPosition(Position element);

                    T visitLink(Link element);

                    T visitRange(Range element);
                }
            }


            /**
             * getCloseAction is the ContentAction2 and getHeaderAction the ContentAction. The close button comes
             * from getCloseButton. Each button nests its own Action, Intent and Fallback
             * types.
             */
            interface Screen {
                /**
                 * Most of the screen's content is plain strings. Actions, the close button,
                 * statistics links and handler fields are typed members.
                 */
                String getLayout();

                String getAction();

                String getColor();

                String getFooterText();

                String getSubtitle();

                ContentAction getHeaderAction();

                CloseButton getCloseButton();

                String getHeader();

                String getId();

                String getImage();

                List<ContentLink> getStatistics();

                String getText();

                String getType();

                String getFooter();

                ContentAction2 getCloseAction();

                List<ContentHandler> getHandlers();


                /**
                 * Mirrors Dialog2.Position, with boxed x, y and index, and is reached through
                 * visitIndex.
                 */
                interface ContentIndex extends ContentHandler {
                    Integer getX();

                    Integer getY();

                    Integer getIndex();
                }


                /**
                 * Items.Item is declared here, and getItems names it as Items.Item to avoid
                 * confusion with Dialog2.Group.Item.
                 */
                interface Items extends ContentHandler {
                    List<Items.Item> getItems();


                    interface Item {
                        String getTitle();

                        String getSubtitle();

                        String getValue();
                    }
                }


                interface Text extends ContentHandler {
                    String getValue();
                }


                interface Range extends ContentHandler {
                    Integer getMin();

                    Integer getMax();

                    List<Integer> getValues();
                }


                interface Link extends ContentHandler {
                    String getUrl();

                    String getLabel();
                }


                /**
                 * Same shape as Dialog2.Limit but a separate type. Bounds are boxed
                 * Integers that may be null.
                 */
                interface Limit extends ContentHandler {
                    String getKey();

                    String getPrefix();

                    Integer getMax();

                    Integer getMin();
                }


                /**
                 * ContentHandler mirrors Dialog2.Block with the same six kinds, but every type is
                 * independent, and its Visitor names the list kind visitList where Block.Visitor
                 * says visitGroup.
                 */
                interface ContentHandler {
                    // Dispatches to the visitor method matching the field kind.
                    <T> T accept(Visitor<T> visitor);


                    /**
                     * Every ContentHandler kind has its own method here. A new handler kind means
                     * a new method, which every implementation must then supply.
                     */
                    interface Visitor<T> {
                        T visitText(Text field);

                        T visitLink(Link field);

                        T visitLimit(Limit field);

                        T visitList(Items field);

                        T visitRange(Range field);

                        T visitIndex(ContentIndex field);
                    }
                }


                /**
                 * Type and URL are both strings, and nothing here constrains the type values.
                 */
                interface ContentLink {
                    String getType();

                    String getUrl();
                }


                /**
                 * The close button carries only an Action, whose Intent and Fallback are declared
                 * inside it.
                 */
                interface CloseButton {
                    Action getAction();


                    /**
                     * Same getters as ContentAction2.Action and ContentAction.Action, but the three
                     * are separate nested types.
                     */
                    interface Action {
                        Fallback getFallback();

                        Intent getIntent();

                        String getAction();


                        interface Intent {
                            String getMimeTypeHolder();

                            String getPackageHolder();

                            /**
                             * Each list element is its own string map, and the list may hold
                             * several of them. The same shape appears in all three Intent
                             * types.
                             */
                            List<Map<String, String>> getExtras();

                            String getAction();

                            String getMimeType();

                            String getPackageName();

                            String getUri();
                        }


                        /**
                         * getEnabled is a Boolean that may be null, beside a fallback URL string.
                         */
                        interface Fallback {
                            Boolean getEnabled();

                            String getUrl();
                        }
                    }
                }


                /**
                 * Color and title are strings. The nested Action duplicates the shape of
                 * ContentAction.Action.
                 */
                interface ContentAction2 {
                    Action getAction();

                    String getColor();

                    String getTitle();


                    /**
                     * getIntent returns Intent and getFallback returns Fallback, the same as
                     * ContentAction.Action.
                     */
                    interface Action {
                        Intent getIntent();

                        Fallback getFallback();

                        String getAction();


                        interface Intent {
                            String getMimeTypeHolder();

                            String getPackageHolder();

                            List<Map<String, String>> getExtras();

                            String getAction();

                            String getMimeType();

                            String getPackageName();

                            String getUri();
                        }


                        interface Fallback {
                            Boolean getEnabled();

                            String getUrl();
                        }
                    }
                }


                /**
                 * Its Action, Intent and Fallback are separate from those under ContentAction2 and
                 * CloseButton.
                 */
                interface ContentAction {
                    Action getAction();

                    String getColor();

                    String getTitle();


                    /**
                     * getIntent returns Intent and getFallback returns Fallback, the same as
                     * ContentAction2.Action. These are still separate nested types, so a value of
                     * one cannot be passed where another is expected.
                     */
                    interface Action {
                        Intent getIntent();

                        Fallback getFallback();

                        String getAction();


                        interface Intent {
                            String getMimeTypeHolder();

                            String getPackageHolder();

                            List<Map<String, String>> getExtras();

                            String getAction();

                            String getMimeType();

                            String getPackageName();

                            String getUri();
                        }


                        interface Fallback {
                            Boolean getEnabled();

                            String getUrl();
                        }
                    }
                }
            }
        }


        /**
         * TwoStepAuthSettings, ListOptions and FlagSettingsApi each carry their own merge
         * method.
         */
        interface Authorization {
            /**
             * Groups login toggles and URLs with three nested groups, each with its own presence
             * check.
             */
            TwoStepAuthSettings getTwoStepAuth();

            Boolean isSettingsEnabled();

            Boolean isRedesignEnabled();

            ListOptions getAccountManager();

            void merge(Authorization other);

            boolean isFlagsSet();

            boolean isSettingsEnabledSet();

            boolean isRedesignEnabledSet();

            String getExistingLoginSuppressedOauth();

            boolean isEnabledSet();

            boolean isPhoneLoginEnabledSet();

            boolean isExcludePatternSet();

            Boolean isRegistrationEnabled();

            String getNewLoginSuppressedOauth();

            boolean isIncludePatternSet();

            String getCodeAuthUrl();

            boolean isLoginUrlSet();

            boolean isTwoStepAuthSet();

            Boolean isPhoneLoginEnabled();

            boolean isConsentSet();

            FlagSettingsApi getSmartLock();


            /**
             * getDomains and getAccountTypes are lists, and isEnabled may be null.
             */
            interface ListOptions {
                boolean isScopesSet();

                Boolean isEnabled();

                boolean isExtraScopesSet();

                List<String> getDomains();

                void merge(ListOptions other);

                List<String> getAccountTypes();

                boolean isConsentSet();
            }


            /**
             * A single Boolean with its set check.
             */
            interface FlagSettingsApi {
                boolean isEnabledSet();

                Boolean isEnabled();

                void merge(FlagSettingsApi other);
            }


            /**
             * The Boolean getters here each have a ...Set check, and getLoginButtonPosition and
             * getDefaultDomain are strings.
             */
            interface TwoStepAuthSettings {
                boolean isSkipDomainChooserSet();

                boolean isEnabledSet();

                boolean isUseProviderInfoSet();

                Boolean isSkipDomainChooser();

                boolean isLoginButtonPositionSet();

                Boolean isUseProviderInfo();

                boolean isDefaultDomainSet();

                boolean isImmediateCodeAuthEnabledSet();

                Boolean isImmediateCodeAuthEnabled();

                Boolean isEnabled();

                void merge(TwoStepAuthSettings other);

                String getLoginButtonPosition();

                String getDefaultDomain();

                Boolean isTwoStepCodeAuthEnabled();

                boolean isTwoStepCodeAuthEnabledSet();

                Boolean isUniversalScreenEnabled();

                boolean isUniversalScreenSet();
            }
        }


        /**
         * getScopes returns one String rather than a list, so separate scope names must be split
         * by the reader.
         */
        interface OAuthSettingsApi {
            Boolean getSilentLogin();

            boolean isWebLoginSet();

            Boolean getAutoRefresh();

            boolean isSilentLoginSet();

            boolean isNativeLoginSet();

            Boolean getEnabled();

            void merge(OAuthSettingsApi other);

            String getScopes();

            boolean isAutoRefreshSet();

            boolean isEnabledSet();

            Boolean getNativeLogin();

            Boolean getWebLogin();

            boolean isScopesSet();
        }


        /**
         * The three warning and auth flags are Booleans with matching ...Set checks, next to a
         * help URL string.
         */
        interface QrLoginSettingsApi {
            boolean isHelpUrlSet();

            boolean isWebAuthEnabledSet();

            void merge(QrLoginSettingsApi other);

            Boolean isWebAuthEnabled();

            String getHelpUrl();

            boolean isShowConfirmWarningSet();

            Boolean isShowConfirmWarning();

            Boolean isShowDomainWarning();

            boolean isShowDomainWarningSet();
        }


        /**
         * Two bundle sizes are Integers whose unit is not named, next to a list of forbidden keys.
         * Each has its own ...Set check.
         */
        interface RetainSettingsApi {
            boolean isForbiddenBundleKeysSet();

            Integer getActivityBundleConsiderableSize();

            Integer getFragmentBundleConsiderableSize();

            List<String> getForbiddenBundleKeys();

            boolean isActivityBundleConsiderableSizeSet();

            void merge(RetainSettingsApi other);

            boolean isFragmentBundleConsiderableSizeSet();
        }


        /**
         * getTimeoutMillis is a Long, while getRetryDelay and getRetryCount are Integers. Only the
         * first names a unit.
         */
        interface ThresholdSettings {
            boolean isEditModeSet();

            String getEditMode();

            Integer getRetryCount();

            boolean isTimeoutMillisSet();

            boolean isEditEnabledSet();

            Boolean getRetryEnabled();

            boolean isRetryEnabledSet();

            Long getTimeoutMillis();

            boolean isRetryCountSet();

            Boolean isEnabled();

            void merge(ThresholdSettings other);

            Integer getRetryDelay();

            boolean isRetryDelaySet();
        }


        /**
         * getEnabled returns a List<String>, not a Boolean. The merchant allow and exclude lists
         * are independent, and nothing prevents overlap.
         */
        interface PaymentSettings {
            boolean isFlagBSet();

            Integer getMapZoom();

            Boolean isPreviewImageEnabled();

            Boolean isCloseButtonEnabled();

            boolean isLimitSet();

            String getMapCaption();

            boolean isGmapUrlSet();

            Boolean isMapEnabled();

            boolean isOptionsSet();

            List<String> getEnabled();

            boolean isFeatureEnabledSet();

            boolean isFlagASet();

            void merge(PaymentSettings other);

            List<String> getAllowedMerchants();

            boolean isLabelsSet();

            boolean isExtraOptionsSet();

            List<String> getExcludedMerchants();
        }


        /**
         * A plate of the message list: where it shows, its look, its buttons with their actions
         * (CustomPlateButtonAction names) and the expression that must hold for it.
         */
        interface Plate {
            /**
             * The id is a plain String. Plates in the list returned by getPlates are not checked
             * for unique ids here.
             */
            String getId();

            String getLocation();

            String getTheme();

            String getImageUrl();

            String getAvatar();

            String getBackgroundImage();

            String getBackgroundColor();

            String getHeader();

            String getText();

            String getTextAccent();

            Button getPrimaryButton();

            Button getSecondaryButton();

            /**
             * A primitive boolean, so it always answers, unlike the boxed flags elsewhere.
             */
            boolean isCloseButtonVisible();

            String getExpression();

            /**
             * Title, fill color and action are strings, and the action is not a typed value.
             */
            interface Button {
                String getTitle();

                String getFillColor();

                String getAction();
            }
        }


        /**
         * getMapZoom is an Integer and getMapKey and getPhotos are strings. The ...Set checks here
         * do not all match getter names.
         */
        interface RedesignPaymentPlatesSettings {
            boolean isEnabledSet();

            Integer getMapZoom();

            boolean isStateSet();

            Boolean isMapEnabled();

            boolean isLimitSet();

            String getMapKey();

            boolean isUrlSet();

            boolean isNamesSet();

            String getPhotos();

            List<String> getEnabledPaymentPlates();

            void merge(RedesignPaymentPlatesSettings other);
        }


        /**
         * getTimePoints is a List<Integer>, while getMaxShowLimit and getMinimumDelay are single
         * Integers that may be null.
         */
        interface ServiceChooserSettings {
            boolean isEnabledSet();

            Integer getMaxShowLimit();

            boolean isMaxShowLimitSet();

            Boolean isForceServiceChooser();

            boolean isMinutesSet();

            List<Integer> getTimePoints();

            Integer getMinimumDelay();

            boolean isForceServiceChooserSet();

            void merge(ServiceChooserSettings other);

            Boolean isEnabled();

            boolean isHoursSet();
        }


        /**
         * Holds a single Boolean, checked through hasEnabled.
         */
        interface OrderStatus {
            boolean hasEnabled();

            void merge(OrderStatus other);

            Boolean isEnabled();
        }


        /**
         * getTheme is a String and isAutoAllowed a Boolean. The dark and light checks have no
         * getter of the same name here.
         */
        interface DarkThemeSettings {
            void merge(DarkThemeSettings other);

            boolean isThemeSet();

            Boolean isEnabled();

            String getTheme();

            boolean isDarkSet();

            Boolean isAutoAllowed();

            boolean isLightSet();
        }


        /**
         * The endpoint and pattern strings each have their own ...Set check.
         */
        interface ColorSchemeApi {
            boolean isEnabledSet();

            boolean isPatternSet();

            void merge(ColorSchemeApi other);

            String getEndpoint();

            boolean isEndpointSet();

            String getPattern();

            Boolean isEnabled();
        }


        /**
         * Client id and secret are strings, each with its own ...Set check.
         */
        interface ModeApi {
            boolean isEnabledSet();

            void merge(ModeApi other);

            String getClientId();

            boolean isClientIdSet();

            String getSecret();

            boolean isSecretSet();

            Boolean isEnabled();
        }
    


        /**
         * A single primitive flag, with no presence check and no merge.
         */
        interface AccountsChooser {
            boolean isAccountsChooserCycleEnabled();
        }


        interface ActionBars {
            BarActions getMessagesInThread();


            /**
             * An action name may appear in more than one of the three lists, since nothing here
             * prevents that. Readers must choose a precedence.
             */
            interface BarActions {
                boolean isEnabledForPhone();

                boolean isEnabledForTablet();

                boolean isEnabledForLandscape();

                List<String> getAlwaysShown();

                List<String> getIfRoom();

                List<String> getAlwaysHidden();
            }
        }


        /**
         * Both values are primitive ints, so they cannot be absent and are not bounded here.
         */
        interface MuteSettings {
            int getPeriodInDays();

            int getImpressionsLimit();
        }
    


        /**
         * getVkconnectScopes returns one String rather than a list. The flags are primitive
         * booleans.
         */
        interface SocialLoginSettings {
            boolean isVkconnectSignupEnabled();

            boolean isVkconnectLoginEnabled();

            boolean isVkconnectBindSignupEnabled();

            String getVkconnectClientId();

            boolean isTwoFaBindEnabled();

            boolean isSuperAppKitEnabled();

            String getVkconnectScopes();
        }
    


        /**
         * Named texts and images that replace the bundled ones; overridden tells whether the set
         * replaces the bundled resources.
         */
        interface Resources {
            List<ResEntry> getStrings();

            List<ResEntry> getDrawables();

            boolean isOverridden();


            /**
             * A name and a value, both strings, used for both strings and drawables.
             */
            interface ResEntry {
                String getName();

                String getValue();
            }
        }
    


        interface FeatureToggle {
            boolean isEnabled();
        }
    


        /**
         * getDelayMinutes is a long; TimeUnit.MINUTES.toMillis(15) is 900_000.
         */
        interface Schedule {
            long getDelayMinutes();

            String getDefaultTabName();
        }
    


        /**
         * Six primitive ints with no unit in their names. None has a presence check.
         */
        interface SyncIntervals {
            int getMailboxSyncInterval();

            int getServerSyncInterval();

            int getMetaThreadsInterval();

            int getHelpersInterval();

            int getAliasesInterval();

            int getUnpaidBillsInterval();
        }
    


        /**
         * The hour values are plain ints with no bounds declared. LocalTime.of(24, 0) throws
         * DateTimeException, so check the 0 to 23 range before building a time.
         */
        interface ReminderSettings {
            long getMinTimeOffset();

            int getMorningHour();

            int getDayHour();

            int getEveningHour();

            int getNightHour();

            int getLaterOffset();
        }
    


        /**
         * Two URL strings and three primitive flags, with no presence checks.
         */
        interface BonusOfflineSettings {
            String getAgreementUrl();

            String getHelpUrl();

            boolean isToolbarPromoEnabled();

            boolean isPromoViewEnabled();

            boolean isSidebarStarEnabled();
        }
    


        interface WelcomeLoginScreen {
            boolean isIconContainerEnabled();
        }
    


        /**
         * A single primitive int with no unit in its name.
         */
        interface CallerIdentificationSettings {
            int getUpdatePeriod();
        }
    


        /**
         * The thresholds are primitive ints, unlike the boxed sizes in RetainSettingsApi.
         */
        interface TechStatSettings {
            boolean isActivityEnabled();

            boolean isFragmentEnabled();

            int getActivityThreshold();

            int getFragmentThreshold();

            List<String> getForbiddenKeys();
        }
    


        /**
         * Two independent folder-name lists.
         */
        interface StorageAnalyticsSettings {
            List<String> getCacheFolders();

            List<String> getDataFolders();
        }
    


        /**
         * An id string and a primitive flag, with no presence check.
         */
        interface PromoteItemSettings {
            String getXmlId();

            boolean isEnabled();
        }
    }
}
