package ru.pelraro.mailapp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Top-level settings holder. Object fields start as null and every flag starts false. extras and
 * config start as fresh objects, so they are never null until reassigned.
 */
public class AppSettings2 implements AppSettings {
    private String title = null;
    private boolean titleSet = false;
    /**
     * Each instance gets its own mutable map. Entries can be added straight away, and instances
     * never share one map.
     */
    private Map<String, String> extras = new HashMap<String, String>();
    private boolean extrasSet = false;
    private String url = null;
    private boolean hasLastError = false;
    private String token = null;
    private boolean footerSet = false;
    /**
     * A fresh Config is built per instance. Its flags all start false, so a new AppSettings2
     * reports nothing as explicitly set.
     */
    private AppSettings.Config config = new Config();
    private boolean configSet = false;

    // Each value is paired with a flag that records whether it was set explicitly.
    public static class Config implements AppSettings.Config {
        /**
         * Collections.emptyList() is immutable, so add or remove on the default throws
         * UnsupportedOperationException. Supply a new list instead of mutating this one.
         */
        private List<AppSettings.Config.Entry> items = Collections.emptyList();
        private boolean hasItems;
        private List<String> tags;
        private boolean tagsSet;
        private AppSettings.Config.ModeApi mode;
        private boolean extraSet;
        private Boolean enabled;
        private boolean enabledSet;
        private Long timeout;
        private boolean timeoutSet;
        private Boolean visible;
        private boolean visibleSet;
        private Boolean active;
        private boolean activeSet2;
        private Boolean archived2;
        private boolean closableSet;
        private Boolean autoplay;
        private boolean autoplaySet;
        private Boolean hidden2;
        private boolean hasPinned;
        private AppSettings.Config.ColorSchemeApi header;
        private boolean styleSet;
        private AppSettings.Config.DarkThemeSettings size;
        private boolean sizeSet;
        private AppSettings.Config.StyleConfig theme;
        private boolean themeFlag;
        private Boolean dismissed;
        private boolean dismissedSet;
        private AppSettings.Config.ServiceChooserSettings serviceChooser;
        private boolean serviceChooserSet;
        private Boolean enabledFlag;
        private boolean enabledFlagSet;
        private List<String> excludedNames;
        private boolean excludedNamesSet;
        private List<String> labels;
        private boolean labelsSet;
        private String appMode;
        private boolean appModeSet;
        private String documentsUrl;
        private boolean documentsUrlSet;
        private Integer maxSize;
        private boolean maxSizeSet;
        private AppSettings.Config.ServiceSettingsApi plates;
        private boolean platesSet;
        private AppSettings.Config.ConfigFlagsApi editor;
        private boolean themeSet;
        private String fallbackName;
        private boolean fallbackNameSet;
        private Map<String, String> attributes;
        private boolean attributesSet;
        private Map<String, String> extrasMap;
        private boolean extrasMapSet;
        private List<AppSettings.Config.ActionItem> actions;
        private boolean actionsSet2;
        private List<AppSettings.Config.TypedList> typedLists;
        private boolean typedListsSet;
        private AppSettings.Config.EditorSettingsApi editorSettings;
        private boolean editorSettingsSet;
        private AppSettings.Config.RetainSettingsApi retain;
        private boolean retainSet;
        private AppSettings.Config.QrLoginSettingsApi qrLogin;
        private boolean qrLoginSet;
        private AppSettings.Config.OAuthSettingsApi oauth;
        private boolean oauthSet;
        private AppSettings.Config.Preference2 preference;
        private boolean preferenceSet;
        private AppSettings.Config.Dialog2 dialog;
        private boolean dialogSet;
        private AppSettings.Config.FeatureSetApi banner;
        private boolean bannerSet;
        private List<AppSettings.Config.Size> sizes;
        private boolean sizesSet;
        private List<AppSettings.Config.Gallery> galleries;
        private boolean galleriesSet;
        private Boolean catalogEnabled;
        private boolean catalogEnabledSet;
        private Boolean catalogFlag;
        private boolean catalogFlagSet;
        private Boolean trialEnabled;
        private boolean trialEnabledSet;
        private String title;
        private boolean titleSet2;
        private String subtitle;
        private boolean subtitleSet;
        private String footerText;
        private boolean footerTextSet;
        private String hint;
        private boolean hintSet;
        private String label2;
        private boolean label2Set;
        private AppSettings.Config.Link2 link;
        private boolean linkSet;
        private String prefix;
        private boolean prefixSet;
        private Boolean cardEnabled;
        private boolean cardEnabledSet;
        private Boolean cardDefault;
        private boolean cardDefaultSet;
        private Boolean cardOption;
        private boolean cardOptionSet;
        private Boolean cardExtra;
        private boolean cardExtraSet;
        private Boolean cardAlt;
        private boolean cardAltSet;
        private Boolean hasAlt;
        private boolean hasAltSet;
        private String iconUrl;
        private boolean iconUrlSet;
        private String nameFilter;
        private boolean nameFilterSet;
        private Boolean visibleFlag;
        private boolean visibleFlagSet;
        private Boolean compactFlag;
        private boolean compactFlagSet;
        private Boolean loopFlag;
        private boolean loopFlagSet;
        private Boolean loopEnabled;
        private boolean loopEnabledSet;
        private List<AppSettings.Config.Link> links;
        private boolean linksSet;
        private List<AppSettings.Config.Item> items2;
        private boolean items2Set;
        private List<AppSettings.Config.PatternRule> patterns;
        private boolean patternsSet;
        private Boolean pinned;
        private boolean pinnedSet;
        private Boolean archivedFlag;
        private boolean archivedFlagSet;
        private Boolean draftFlag;
        private boolean draftFlagSet;
        private Boolean draftSet;
        private boolean draftSetFlag;
        private Boolean shown;
        private boolean shownFlag;
        private Boolean closable;
        private boolean closableFlag;
        private Integer retryLimit;
        private boolean retryLimitSet;
        private List<String> categories;
        private boolean categoriesSet;
        private List<String> excludes;
        private boolean excludesSet;
        private Boolean fallbackFlag;
        private boolean fallbackFlagSet;
        private Boolean expandedFlag;
        private boolean expandedFlagSet;
        private Boolean hiddenFlag;
        private boolean hiddenFlagSet;
        private Boolean autoFlag;
        private boolean autoFlagSet;
        private AppSettings.Config.CategorySettingsApi categoryApi;
        private boolean categoryApiSet;
        private AppSettings.Config.TimeSettingsApi timeSettings;
        private boolean timeSettingsSet;
        private AppSettings.Config.Range range;
        private boolean rangeSet;
        private List<String> actions2;
        private boolean actionsSet;
        private List<String> groups;

        /**
         * Every value gets a non-null default here and every paired flag is left false. A getter
         * therefore returns a usable value even when the matching is...Set() reports false.
         * Callers that need to tell a default from an explicit value must check the flag, not the
         * value.
         */
        public Config() {
            hasItems = false;
            // This is the shared immutable empty list, so add or remove on it throws
            // UnsupportedOperationException.
            tags = Collections.emptyList();
            tagsSet = false;
            mode = new ClientIds();
            extraSet = false;
            enabled = false;
            enabledSet = false;
            // The field is a boxed Long, and the explicit 0L keeps getters from returning null
            // before a setter runs.
            timeout = 0L;
            timeoutSet = false;
            visible = false;
            visibleSet = false;
            active = false;
            activeSet2 = false;
            archived2 = false;
            closableSet = false;
            autoplay = true;
            autoplaySet = false;
            hidden2 = true;
            hasPinned = false;
            header = new RedirectSettings();
            styleSet = false;
            size = new ThemeSettings();
            sizeSet = false;
            theme = new ToggleSetting3();
            themeFlag = false;
            dismissed = false;
            dismissedSet = false;
            serviceChooser = new ScheduleSettings();
            serviceChooserSet = false;
            enabledFlag = false;
            enabledFlagSet = false;
            excludedNames = Collections.emptyList();
            excludedNamesSet = false;
            labels = Collections.emptyList();
            labelsSet = false;
            // These string defaults are compared or used as text elsewhere. Changing the literal
            // changes behaviour for every config that never calls the setter.
            appMode = "extended";
            appModeSet = false;
            documentsUrl = "https://app.example/fines/documents?openStatus=1";
            documentsUrlSet = false;
            // This default applies until setMaxSize runs. No bound is enforced anywhere in this
            // class.
            maxSize = 4;
            maxSizeSet = false;
            plates = new ServiceSettings();
            platesSet = false;
            editor = new ConfigFlags();
            themeSet = false;
            fallbackName = "withoutname";
            fallbackNameSet = false;
            // This is a mutable HashMap unique to this Config, unlike the immutable list defaults
            // above.
            attributes = new HashMap<String, String>();
            attributesSet = false;
            extrasMap = new HashMap<String, String>();
            extrasMapSet = false;
            actions = Collections.emptyList();
            actionsSet2 = false;
            typedLists = Collections.emptyList();
            typedListsSet = false;
            editorSettings = new EditorSettings();
            editorSettingsSet = false;
            retain = new RetainSettings();
            retainSet = false;
            qrLogin = new QrLoginSettings();
            qrLoginSet = false;
            oauth = new OAuthSettings();
            oauthSet = false;
            preference = new AuthSettings();
            preferenceSet = false;
            dialog = new Banner();
            dialogSet = false;
            banner = new FeatureSet();
            bannerSet = false;
            sizes = Collections.emptyList();
            sizesSet = false;
            galleries = Collections.emptyList();
            galleriesSet = false;
            catalogEnabled = true;
            catalogEnabledSet = false;
            catalogFlag = false;
            catalogFlagSet = false;
            trialEnabled = true;
            trialEnabledSet = false;
            // Text fields default to empty strings rather than null, so their getters return
            // non-null until a setter stores null.
            title = "";
            titleSet2 = false;
            subtitle = "";
            subtitleSet = false;
            footerText = "";
            footerTextSet = false;
            hint = "";
            hintSet = false;
            label2 = "";
            label2Set = false;
            link = new PaymentSettings();
            linkSet = false;
            prefix = "";
            prefixSet = false;
            cardEnabled = false;
            cardEnabledSet = false;
            cardDefault = true;
            cardDefaultSet = false;
            cardOption = false;
            cardOptionSet = false;
            cardExtra = true;
            cardExtraSet = false;
            cardAlt = false;
            cardAltSet = false;
            hasAlt = false;
            hasAltSet = false;
            iconUrl = "";
            iconUrlSet = false;
            // In regular-expression syntax, ".*" matches any input, including the empty string.
            nameFilter = ".*";
            nameFilterSet = false;
            visibleFlag = false;
            visibleFlagSet = false;
            compactFlag = false;
            compactFlagSet = false;
            loopFlag = true;
            loopFlagSet = false;
            loopEnabled = true;
            loopEnabledSet = false;
            links = Collections.emptyList();
            linksSet = false;
            items2 = Collections.emptyList();
            items2Set = false;
            patterns = Collections.emptyList();
            patternsSet = false;
            pinned = true;
            pinnedSet = false;
            archivedFlag = true;
            archivedFlagSet = false;
            draftFlag = true;
            draftFlagSet = false;
            draftSet = false;
            draftSetFlag = false;
            shown = false;
            shownFlag = false;
            closable = false;
            closableFlag = false;
            retryLimit = 0;
            retryLimitSet = false;
            // Arrays.asList gives a fixed-size list: set(i, x) works, but add or remove throws
            // UnsupportedOperationException.
            categories = Arrays.asList("order", "finance", "registration", "travel", "event", "fees");
            categoriesSet = false;
            excludes = Collections.emptyList();
            excludesSet = false;
            fallbackFlag = false;
            fallbackFlagSet = false;
            expandedFlag = false;
            expandedFlagSet = false;
            hiddenFlag = false;
            hiddenFlagSet = false;
            autoFlag = false;
            autoFlagSet = false;
            categoryApi = new CategorySettings();
            categoryApiSet = false;
            timeSettings = new TimeSettings();
            timeSettingsSet = false;
            range = new RangeSettings();
            rangeSet = false;
            actions2 = Collections.emptyList();
            actionsSet = false;
            groups = Collections.emptyList();
            groupsSet = false;
            pushEnabled = false;
            pushEnabledSet = false;
            smartReplyEnabled = false;
            smartReplyEnabledSet = false;
            threadsEnabled = false;
            threadsEnabledSet = false;
            // The threshold is kept as a String, not a number. Any numeric use needs a parse, and
            // a non-numeric value set later would fail there, not here.
            ratingThreshold = "5";
            ratingThresholdSet = false;
            quickRepliesEnabled = false;
            quickRepliesEnabledSet = false;
            swipeActionsEnabled = false;
            swipeActionsEnabledSet = false;
            offlineModeEnabled = false;
            offlineModeEnabledSet = false;
            trackingMode = "off";
            trackingModeSet = false;
            promoText = "";
            promoTextSet = false;
            sendLaterEnabled = false;
            sendLaterEnabledSet = false;
            widgetSettings = new WidgetSettings();
            widgetSettingsSet = false;
            darkThemeEnabled = false;
            darkThemeEnabledSet = false;
            pageSize = 100;
            pageSizeSet = false;
            syncInterval = 45;
            syncIntervalSet = false;
            previewEnabled = false;
            previewEnabledSet = false;
            badgeEnabled = false;
            badgeEnabledSet = false;
            analyticsEnabled = false;
            analyticsEnabledSet = false;
            folders = Collections.emptyList();
            foldersSet = false;
            loggingSettings = new LoggingSettings();
            loggingSettingsSet = false;
            cacheSettings = new CacheSettings();
            cacheSettingsSet = false;
            // 86400000 = 24 × 60 × 60 × 1000, one day in milliseconds. An Integer can hold at most
            // 2147483647 ms, about 24.8 days, so longer intervals overflow this type.
            updateIntervalMillis = 86400000;
            updateIntervalMillisSet = false;
            // 30720 = 30 × 1024.
            maxBodySize = 30720;
            maxBodySizeSet = false;
            // 864000 = 10 × 86400. That is ten days if read as seconds. The L suffix makes the
            // literal a long, matching its Long type.
            tokenLifetime = 864000L;
            tokenLifetimeSet = false;
            // Preview and snippet lengths are independent defaults. Nothing here keeps one at or
            // below the other.
            previewLength = 150;
            previewLengthSet = false;
            snippetLength = 550;
            snippetLengthSet = false;
            requestTimeout = 2000;
            requestTimeoutSet = false;
            launchCount = 0;
            launchCountSet = false;
            adsMode = "can_disable";
            adsModeSet = false;
            blockedDomains = Collections.emptyList();
            blockedDomainsSet = false;
            debugSettings = new DebugSettings();
            debugSettingsSet = false;
            remindersEnabled = false;
            remindersEnabledSet = false;
            calendarEnabled = false;
            calendarEnabledSet = false;
            contactsSyncEnabled = false;
            contactsSyncEnabledSet = false;
            cloudEnabled = false;
            cloudEnabledSet = false;
            partnerDomains = Collections.emptyList();
            partnerDomainsSet = false;
            // This is a single-element fixed-size list. Replacing the whole list through the
            // setter is the only way to grow it.
            virgilioDomains = Arrays.asList("virgilio.it");
            virgilioDomainsSet = false;
            // This is a fixed-size list of five entries. add or remove throws, so extend it by
            // passing a new list to setLiberoDomains.
            liberoDomains = Arrays.asList("libero.it", "iol.it", "blu.it", "giallo.it", "inwind.it");
            liberoDomainsSet = false;
            providers = Collections.emptyList();
            providersSet = false;
            searchSettings = new SearchSettings();
            searchSettingsSet = false;
            onboardingSettings = new OnboardingSettings();
            onboardingSettingsSet = false;
            portalSettings = new PortalSettings();
            portalSettingsSet = false;
            shortcuts = Collections.emptyList();
            shortcutsSet = false;
            marketingSettings = new MarketingSettings();
            marketingSettingsSet = false;
            mailboxSettings = new MailboxSettings();
            mailboxSettingsSet = false;
            archiveEnabled = false;
            archiveEnabledSet = false;
            undoSendEnabled = false;
            undoSendEnabledSet = false;
            translateEnabled = false;
            translateEnabledSet = false;
            updateSettings = new UpdateSettings();
            updateSettingsSet = false;
            helpUrl = "";
            helpUrlSet = false;
            pinEnabled = false;
            pinEnabledSet = false;
            biometryEnabled = false;
            biometryEnabledSet = false;
            startAction = "nothing";
            startActionSet = false;
            voiceSettings = new VoiceSettings();
            voiceSettingsSet = false;
            spamSettings = new SpamSettings();
            spamSettingsSet = false;
            deliverySettings = new DeliverySettings();
            deliverySettingsSet = false;
            trustedSenders = Collections.emptyList();
            trustedSendersSet = false;
            groupingEnabled = false;
            groupingEnabledSet = false;
            batchSize = 50;
            batchSizeSet = false;
            maxRecipients = 100;
            maxRecipientsSet = false;
            retryCount = 2;
            retryCountSet = false;
            inAppReviewEnabled = false;
            inAppReviewEnabledSet = false;
            // 3600 = 60 × 60, one hour when counted in seconds.
            refreshPeriod = 3600;
            refreshPeriodSet = false;
            quotaSettings = new QuotaSettings();
            quotaSettingsSet = false;
            autoloadImages = true;
            autoloadImagesSet = false;
            archiveSettings = new ArchiveSettings();
            archiveSettingsSet = false;
            notificationSettings = new NotificationSettings();
            notificationSettingsSet = false;
            hiddenFolders = Collections.emptyList();
            hiddenFoldersSet = false;
            pinnedFolders = Collections.emptyList();
            pinnedFoldersSet = false;
            composeSettings = new ComposeSettings();
            composeSettingsSet = false;
            subscriptionSettings = new SubscriptionSettings();
            subscriptionSettingsSet = false;
            filterSettings = new FilterSettings();
            filterSettingsSet = false;
            nightModeEnabled = false;
            nightModeEnabledSet = false;
            experiments = Collections.emptyList();
            experimentsSet = false;
            debugLogsEnabled = false;
            debugLogsEnabledSet = false;
            securitySettings = new SecuritySettings();
            securitySettingsSet = false;
            contactSettings = new ContactSettings();
            contactSettingsSet = false;
            signatureSettings = new SignatureSettings();
            signatureSettingsSet = false;
            showAvatars = true;
            showAvatarsSet = false;
            videoSettings = new VideoSettings();
            videoSettingsSet = false;
            pushSettings = new PushSettings();
            pushSettingsSet = false;
            backupSettings = new BackupSettings();
            backupSettingsSet = false;
            messengerSettings = new MessengerSettings();
            messengerSettingsSet = false;
            geoSettings = new GeoSettings();
            geoSettingsSet = false;
            inboxSettings = new InboxSettings();
            inboxSettingsSet = false;
            quickActionsSettings = new QuickActionsSettings();
            quickActionsSettingsSet = false;
            historySettings = new HistorySettings();
            historySettingsSet = false;
            newsSettings = new NewsSettings();
            newsSettingsSet = false;
            mapSettings = new MapSettings();
            mapSettingsSet = false;
            // This default is 1, not 0, and stays so until setMinVersion runs.
            minVersion = 1;
            minVersionSet = false;
            exportSettings = new ExportSettings();
            exportSettingsSet = false;
            viewerSettings = new ViewerSettings();
            viewerSettingsSet = false;
            calendarSettings = new CalendarSettings();
            calendarSettingsSet = false;
            bannerSettings = new BannerSettings();
            bannerSettingsSet = false;
            showUnreadCounter = true;
            showUnreadCounterSet = false;
            rateSettings = new RateSettings();
            rateSettingsSet = false;
            betaEnabled = false;
            betaEnabledSet = false;
            emptyStateSettings = new EmptyStateSettings();
            emptyStateSettingsSet = false;
            imageSettings = new ImageSettings();
            imageSettingsSet = false;
        }

        /**
         * Returns "" by default. A caller can only tell "never set" from "set to empty" through
         * isIconUrlSet().
         */
        @Override
        public String getIconUrl() {
            return iconUrl;
        }

        @Override
        public List<String> getTags() {
            // The default is the immutable empty list, so a caller that mutates the result gets
            // UnsupportedOperationException.
            return tags;
        }

        @Override
        public boolean isHiddenFoldersSet() {
            return hiddenFoldersSet;
        }

        @Override
        public boolean isEditorSettingsSet() {
            return editorSettingsSet;
        }

        @Override
        public AppSettings.Config.PushSettingsApi getPushSettings() {
            return pushSettings;
        }

        @Override
        public boolean isProvidersSet() {
            return providersSet;
        }

        @Override
        public boolean isDocumentsUrlSet() {
            return documentsUrlSet;
        }

        /**
         * The flag is raised before the value is stored, even when the argument is null. A null
         * Boolean then counts as explicitly set, and unboxing it later throws
         * NullPointerException.
         */
        public void setLoopEnabled(Boolean loopEnabled) {
            loopEnabledSet = true;
            this.loopEnabled = loopEnabled;
        }

        /**
         * The caller's list is stored by reference without a copy. Later changes made through that
         * reference show up in getShortcuts().
         */
        public void setShortcuts(List<AppSettings.Config.Shortcut> shortcuts) {
            shortcutsSet = true;
            this.shortcuts = shortcuts;
        }

        public void setAnalyticsEnabled(Boolean analyticsEnabled) {
            analyticsEnabledSet = true;
            this.analyticsEnabled = analyticsEnabled;
        }

        @Override
        public AppSettings.Config.ViewerSettingsApi getViewerSettings() {
            return viewerSettings;
        }

        @Override
        public Boolean getVisible() {
            return visible;
        }

        @Override
        public String getHelpUrl() {
            return helpUrl;
        }

        @Override
        public boolean isThemeSet() {
            return themeSet;
        }

        @Override
        public boolean isQrLoginSet() {
            return qrLoginSet;
        }

        @Override
        public boolean isPinnedFoldersSet() {
            return pinnedFoldersSet;
        }

        @Override
        public boolean isExportSettingsSet() {
            return exportSettingsSet;
        }

        /**
         * Null is accepted and still marks the value as set, replacing the "" default.
         */
        public void setPromoText(String promoText) {
            promoTextSet = true;
            this.promoText = promoText;
        }

        public void setMailboxSettings(AppSettings.Config.MailboxSettingsApi mailboxSettings) {
            mailboxSettingsSet = true;
            this.mailboxSettings = mailboxSettings;
        }

        public void setCompactFlag(Boolean compactFlag) {
            compactFlagSet = true;
            this.compactFlag = compactFlag;
        }

        @Override
        public Boolean getNightModeEnabled() {
            return nightModeEnabled;
        }

        @Override
        public List<String> getExcludes() {
            return excludes;
        }

        @Override
        public boolean isCompactFlagSet() {
            return compactFlagSet;
        }

        /**
         * This is returned as a boxed Integer. The default of one day fits, but anything above
         * about 24.8 days in milliseconds cannot be represented.
         */
        @Override
        public Integer getUpdateIntervalMillis() {
            return updateIntervalMillis;
        }

        @Override
        public boolean isFallbackNameSet() {
            return fallbackNameSet;
        }

        @Override
        public AppSettings.Config.LoggingSettingsApi getLoggingSettings() {
            return loggingSettings;
        }

        @Override
        public boolean isViewerSettingsSet() {
            return viewerSettingsSet;
        }

        /**
         * No range check is made. Zero, negative and null values are stored as given, and the flag
         * becomes true in every case.
         */
        public void setRequestTimeout(Integer requestTimeout) {
            requestTimeoutSet = true;
            this.requestTimeout = requestTimeout;
        }

        /**
         * The value is stored without validation, so a value below the default of 1 is accepted.
         */
        public void setMinVersion(Integer minVersion) {
            minVersionSet = true;
            this.minVersion = minVersion;
        }

        public void setTimeSettings(AppSettings.Config.TimeSettingsApi timeSettings) {
            timeSettingsSet = true;
            this.timeSettings = timeSettings;
        }

        @Override
        public AppSettings.Config.WidgetSettingsApi getWidgetSettings() {
            return widgetSettings;
        }

        @Override
        public Boolean getAutoloadImages() {
            return autoloadImages;
        }

        @Override
        public AppSettings.Config.BannerSettingsApi getBannerSettings() {
            return bannerSettings;
        }

        @Override
        public boolean isBadgeEnabledSet() {
            return badgeEnabledSet;
        }

        @Override
        public boolean isTranslateEnabledSet() {
            return translateEnabledSet;
        }

        @Override
        public boolean isCalendarSettingsSet() {
            return calendarSettingsSet;
        }

        @Override
        public AppSettings.Config.Dialog2 getDialog() {
            return dialog;
        }

        /**
         * Nothing ties this value to previewLength. Setting one never adjusts the other.
         */
        public void setSnippetLength(Integer snippetLength) {
            snippetLengthSet = true;
            this.snippetLength = snippetLength;
        }

        public void setNotificationSettings(AppSettings.Config.NotificationSettingsApi notificationSettings) {
            notificationSettingsSet = true;
            this.notificationSettings = notificationSettings;
        }

        public void setImageSettings(AppSettings.Config.ImageSettingsApi imageSettings) {
            imageSettingsSet = true;
            this.imageSettings = imageSettings;
        }

        @Override
        public Boolean getQuickRepliesEnabled() {
            return quickRepliesEnabled;
        }

        @Override
        public boolean isActionsSet2() {
            return actionsSet2;
        }

        @Override
        public Integer getSnippetLength() {
            return snippetLength;
        }

        @Override
        public boolean isHiddenFlagSet() {
            return hiddenFlagSet;
        }

        @Override
        public boolean isWidgetSettingsSet() {
            return widgetSettingsSet;
        }

        @Override
        public boolean isMaxBodySizeSet() {
            return maxBodySizeSet;
        }

        @Override
        public boolean isInboxSettingsSet() {
            return inboxSettingsSet;
        }

        public void setPreviewLength(Integer previewLength) {
            previewLengthSet = true;
            this.previewLength = previewLength;
        }

        public void setDismissed(Boolean dismissed) {
            dismissedSet = true;
            this.dismissed = dismissed;
        }

        /**
         * The default list is fixed-size, while a list passed here is stored as given and may be
         * mutable. Callers should not assume either.
         */
        public void setCategories(List<String> categories) {
            categoriesSet = true;
            this.categories = categories;
        }

        @Override
        public Integer getMaxBodySize() {
            return maxBodySize;
        }

        /**
         * The field is returned by reference, so mutation through the result affects this config
         * directly. The immutable default throws instead.
         */
        @Override
        public List<AppSettings.Config.Folder> getFolders() {
            return folders;
        }

        @Override
        public boolean isRatingThresholdSet() {
            return ratingThresholdSet;
        }

        @Override
        public boolean isHintSet() {
            return hintSet;
        }

        @Override
        public AppSettings.Config.EmptyStateSettingsApi getEmptyStateSettings() {
            return emptyStateSettings;
        }

        @Override
        public boolean isBackupSettingsSet() {
            return backupSettingsSet;
        }

        @Override
        public boolean isDarkThemeEnabledSet() {
            return darkThemeEnabledSet;
        }

        /**
         * The list is stored as passed. A null argument replaces the empty default and still sets
         * the flag.
         */
        public void setProviders(List<AppSettings.Config.MailProvider> providers) {
            providersSet = true;
            this.providers = providers;
        }

        public void setOnboardingSettings(AppSettings.Config.OnboardingSettingsApi onboardingSettings) {
            onboardingSettingsSet = true;
            this.onboardingSettings = onboardingSettings;
        }

        /**
         * The pattern is stored without being compiled or checked here. An invalid expression is
         * only noticed where it is used.
         */
        public void setNameFilter(String nameFilter) {
            nameFilterSet = true;
            this.nameFilter = nameFilter;
        }

        @Override
        public Boolean getInAppReviewEnabled() {
            return inAppReviewEnabled;
        }

        @Override
        public boolean isDraftSetFlag() {
            return draftSetFlag;
        }

        @Override
        public Boolean getVisibleFlag() {
            return visibleFlag;
        }

        @Override
        public boolean isDraftFlagSet() {
            return draftFlagSet;
        }

        @Override
        public boolean isSmartReplyEnabledSet() {
            return smartReplyEnabledSet;
        }

        @Override
        public AppSettings.Config.QuotaSettingsApi getQuotaSettings() {
            return quotaSettings;
        }

        @Override
        public AppSettings.Config.FeatureSetApi getBanner() {
            return banner;
        }

        public void setTrackingMode(String trackingMode) {
            trackingModeSet = true;
            this.trackingMode = trackingMode;
        }

        /**
         * Any string is accepted. Nothing checks here that it parses as a number.
         */
        public void setRatingThreshold(String ratingThreshold) {
            ratingThresholdSet = true;
            this.ratingThreshold = ratingThreshold;
        }

        public void setIconUrl(String iconUrl) {
            iconUrlSet = true;
            this.iconUrl = iconUrl;
        }

        @Override
        public Boolean getTranslateEnabled() {
            return translateEnabled;
        }

        @Override
        public Boolean getCardDefault() {
            return cardDefault;
        }

        @Override
        public AppSettings.Config.SignatureSettingsApi getSignatureSettings() {
            return signatureSettings;
        }

        @Override
        public boolean isCategoryApiSet() {
            return categoryApiSet;
        }

        @Override
        public boolean isStyleSet() {
            return styleSet;
        }

        @Override
        public Boolean getTrialEnabled() {
            return trialEnabled;
        }

        @Override
        public AppSettings.Config.QrLoginSettingsApi getQrLogin() {
            return qrLogin;
        }

        /**
         * This replaces the whole default list. The earlier entries are not merged in, so a caller
         * who wants to keep them must include them.
         */
        public void setLiberoDomains(List<String> liberoDomains) {
            liberoDomainsSet = true;
            this.liberoDomains = liberoDomains;
        }

        /**
         * No bound is enforced. Zero, negatives and null are stored and reported as explicitly
         * set.
         */
        public void setMaxSize(Integer maxSize) {
            maxSizeSet = true;
            this.maxSize = maxSize;
        }

        /**
         * The list is kept by reference, so later edits by the caller are visible through this
         * config.
         */
        public void setTrustedSenders(List<String> trustedSenders) {
            trustedSendersSet = true;
            this.trustedSenders = trustedSenders;
        }

        @Override
        public boolean isPreviewEnabledSet() {
            return previewEnabledSet;
        }

        @Override
        public boolean isPageSizeSet() {
            return pageSizeSet;
        }

        @Override
        public AppSettings.Config.CalendarSettingsApi getCalendarSettings() {
            return calendarSettings;
        }

        @Override
        public boolean isEmptyStateSettingsSet() {
            return emptyStateSettingsSet;
        }

        @Override
        public AppSettings.Config.ServiceSettingsApi getPlates() {
            return plates;
        }

        @Override
        public boolean isVideoSettingsSet() {
            return videoSettingsSet;
        }

        @Override
        public Boolean getBadgeEnabled() {
            return badgeEnabled;
        }

        /**
         * This replaces the single-entry default outright, and the flag is raised even for an
         * empty list.
         */
        public void setVirgilioDomains(List<String> virgilioDomains) {
            virgilioDomainsSet = true;
            this.virgilioDomains = virgilioDomains;
        }

        /**
         * A null argument is stored as-is and still counts as explicitly set.
         */
        public void setCalendarEnabled(Boolean calendarEnabled) {
            calendarEnabledSet = true;
            this.calendarEnabled = calendarEnabled;
        }

        /**
         * The object is held by reference. Changes made to it after this call are seen through the
         * getter.
         */
        public void setSubscriptionSettings(AppSettings.Config.SubscriptionSettingsApi subscriptionSettings) {
            subscriptionSettingsSet = true;
            this.subscriptionSettings = subscriptionSettings;
        }

        @Override
        public AppSettings.Config.DebugSettingsApi getDebugSettings() {
            return debugSettings;
        }

        @Override
        public Boolean getBiometryEnabled() {
            return biometryEnabled;
        }

        @Override
        public Boolean getAnalyticsEnabled() {
            return analyticsEnabled;
        }

        @Override
        public AppSettings.Config.QuickActionsSettingsApi getQuickActionsSettings() {
            return quickActionsSettings;
        }

        @Override
        public boolean isDebugSettingsSet() {
            return debugSettingsSet;
        }

        @Override
        public boolean isItems2Set() {
            return items2Set;
        }

        @Override
        public boolean isPlatesSet() {
            return platesSet;
        }
    }
}
