package ru.pelraro.mailapp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each top-level value has a flag that is true once the value was set explicitly, mirroring the
 * nested config classes.
 */
public class AppSettings2 implements AppSettings {
    private String appMode = null;
    private boolean appModeSet = false;
    /**
     * params starts as an empty mutable map, not null.
     */
    private Map<String, String> params = new HashMap<String, String>();
    private boolean paramsSet = false;
    private String title = null;
    private boolean titleSet = false;
    private String url = null;
    private boolean urlSet = false;
    /**
     * config starts as an empty Config, so code reading it sees defaults rather than null.
     */
    private AppSettings.Config config = new Config();
    private boolean configSet = false;

    // Each value is paired with a flag that tells whether it was set explicitly.
    public static class Config implements AppSettings.Config {
        /**
         * domains starts as the immutable empty list, not null. The other reference fields in this
         * class start null.
         */
        private List<AppSettings.Config.DomainPattern> domains = Collections.emptyList();
        private boolean domainsSet;
        private List<String> tags;
        private boolean tagsSet;
        private AppSettings.Config.ModeSettings mode;
        private boolean modeSet;
        /**
         * A boxed field that is still null with its flag false means "not set". A null with the
         * flag true was set to null on purpose.
         */
        private Boolean minimalAll;
        private boolean minimalAllSet;
        private Long timeout;
        private boolean timeoutSet;
        private Boolean microphone;
        private boolean microphoneSet;
        private Boolean camera;
        private boolean cameraSet;
        private Boolean screenshot;
        private boolean screenshotSet;
        private Boolean redirect;
        private boolean redirectSet;
        private Boolean fullscreen;
        private boolean fullscreenSet;
        private AppSettings.Config.Color color;
        private boolean colorSet;
        private AppSettings.Config.DarkThemeSettings darkThemeSettings;
        private boolean darkThemeSettingsSet;
        private AppSettings.Config.StyleConfig theme;
        private boolean themeSet;
        private Boolean showTitle;
        private boolean showTitleSet;
        private AppSettings.Config.ServiceChooserSettings services;
        private boolean servicesSet;
        private Boolean showPushBtn;
        private boolean showPushBtnSet;
        private List<String> yandexIds;
        private boolean yandexIdsSet;
        private List<String> googleIds;
        private boolean googleIdsSet;
        private String url;
        private boolean urlSet;
        private String menuItemsTheme;
        private boolean menuItemsThemeSet;
        private Integer colsCount;
        private boolean colsCountSet;
        private AppSettings.Config.RedesignPaymentPlatesSettings paymentPlatesRedesign;
        private boolean paymentPlatesRedesignSet;
        private AppSettings.Config.ConfigFlags configFlags;
        private boolean configFlagsSet;
        private String pageCache;
        private boolean pageCacheSet;
        private Map<String, String> soy;
        private boolean soySet;
        /**
         * These fields have no paired flag, so an explicit value cannot be told apart from the
         * default.
         */
        private boolean mrgCatAds;
        private boolean showProgressbarFullscreen;
        private Boolean disableOverscroll;
        private boolean disableOverscrollSet;
        private List<String> cacheBlacklist;
        private boolean cacheBlacklistSet;
        private List<String> customItems;
        private Boolean smartFolders;
        private Boolean dynamicBg;
        private Boolean legacySettings;
        private String searchWidget;
        private Boolean hideMail;
        private Boolean searchV2;
        private boolean tabIndicator;

        /**
         * A plain value holder with no set flags and no merge. Each setter replaces its field
         * whole.
         */
        public static class Item implements AppSettings.Config.Item {
            private String id;
            private String title;
            /**
             * name starts as an empty string, while id and title stay null until their setters
             * run.
             */
            private String name = "";
            /**
             * tags starts as the immutable empty list, so callers must call setTags rather than
             * add to it.
             */
            private List<String> tags = Collections.emptyList();

            /**
             * getAttributes returns this map itself, so edits by callers change the item in place.
             * setParams stores the caller's map by reference.
             */
            private Map<String, String> extras = new HashMap<String, String>();

            @Override
            public String getTitle() {
                return title;
            }

            @Override
            public String getId() {
                return id;
            }

            @Override
            public List<String> getTags() {
                return tags;
            }

            @Override
            public Map<String, String> getAttributes() {
                return extras;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setParams(Map<String, String> extras) {
                this.extras = extras;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            @Override
            public String getName() {
                return name;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * A plain value holder with no flags or merge. width and height are held as strings and
         * start empty, not null.
         */
        public static class Size implements AppSettings.Config.Size {
            private List<String> tags = Collections.emptyList();
            private String label = "";
            private String width = "";
            private String height = "";

            /**
             * getAttributes returns this map directly, and setExtras swaps in the caller's map by
             * reference.
             */
            private Map<String, String> extras = new HashMap<String, String>();

            @Override
            public Map<String, String> getAttributes() {
                return extras;
            }

            @Override
            public String getLabel() {
                return label;
            }

            @Override
            public List<String> getTags() {
                return tags;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            public void setExtras(Map<String, String> attributes) {
                this.extras = attributes;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            @Override
            public String getHeight() {
                return height;
            }

            @Override
            public String getWidth() {
                return width;
            }

            public void setWidth(String width) {
                this.width = width;
            }
        }

        /**
         * A plain holder with no set flags, so it takes no part in merging. id stays null until
         * setId runs.
         */
        public static class DomainPattern implements AppSettings.Config.DomainPattern {
            private String id;
            private String url = "";
            /**
             * This regular expression is the pattern until setPattern is called. Passing null
             * replaces it with null; the default does not come back.
             */
            private String pattern = "((?:corp\\.)?mail|bk|inbox|list)\\.ru|mail\\.ua";

            @Override
            public String getPattern() {
                return pattern;
            }

            public void setPattern(String pattern) {
                this.pattern = pattern;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getUrl() {
                return url;
            }
        }

        /**
         * Every field has a default and a flag that only its setter turns on. merge reads the
         * flags, not the values, so a field set explicitly to its default still blocks a merge.
         */
        public static class MailboxSettings implements AppSettings.Config.Attachment {
            private AppSettings.Config.Attachment.FolderRuleApi folderRule = new FolderRule();
            private boolean isFolderRuleSet = false;
            private Boolean primary = Boolean.TRUE;
            private boolean isPrimarySet = false;
            private Boolean secondary = Boolean.FALSE;
            private boolean isSecondarySet = false;
            /**
             * primary and tertiary default to TRUE, while secondary and quaternary default to
             * FALSE.
             */
            private Boolean tertiary = Boolean.TRUE;
            private boolean isTertiarySet = false;
            private Boolean quaternary = Boolean.FALSE;
            private boolean isQuaternarySet = false;
            /**
             * groups starts as the immutable empty list and getGroups returns it directly, so
             * adding to it throws. Use setGroups instead.
             */
            private List<String> groups = Collections.emptyList();
            private boolean isGroups = false;
            /**
             * getMapping returns this map itself, so callers' edits change this object without
             * touching isMappingSet.
             */
            private Map<String, List<String>> mapping = new HashMap<String, List<String>>();
            private boolean isMapping = false;
            private AppSettings.Config.Attachment.DarkoshaSettings darkosha = new AutoMode();
            private boolean isDarkosha = false;

            @Override
            public Map<String, List<String>> getMapping() {
                return mapping;
            }

            @Override
            public List<String> getGroups() {
                return groups;
            }

            @Override
            public Boolean getSecondary() {
                return secondary;
            }

            @Override
            public Boolean getQuaternary() {
                return quaternary;
            }

            @Override
            public boolean isSecondarySet() {
                return isSecondarySet;
            }

            @Override
            public Boolean getTertiary() {
                return tertiary;
            }

            @Override
            public boolean isPrimarySet() {
                return isPrimarySet;
            }

            @Override
            public boolean isMappingSet() {
                return isMapping;
            }

            @Override
            public boolean isQuaternarySet() {
                return isQuaternarySet;
            }

            @Override
            public AppSettings.Config.Attachment.DarkoshaSettings getAutoMode() {
                return darkosha;
            }

            @Override
            public boolean isFolderRuleSet() {
                return isFolderRuleSet;
            }

            @Override
            public boolean isAutoModeSet() {
                return isDarkosha;
            }

            // Takes from other only the values that were not set explicitly here.
            @Override
            public void merge(AppSettings.Config.Attachment other) {
                // The nested folder rule is merged field by field on every call, whether or not
                // setFolderRule was ever called. Its own flags decide which fields are taken. This
                // call never changes isFolderRuleSet.
                folderRule.merge(other.getFolderRule());
                if (!isPrimarySet && other.isPrimarySet()) {
                    setPrimary(other.getPrimary());
                }
                if (!isSecondarySet && other.isSecondarySet()) {
                    setSecondary(other.getSecondary());
                }
                if (!isTertiarySet && other.isTertiarySet()) {
                    setTertiary(other.getTertiary());
                }
                if (!isQuaternarySet && other.isQuaternarySet()) {
                    setQuaternary(other.getQuaternary());
                }
                if (!isGroups && other.isGroupsSet()) {
                    // The list from other is stored by reference. No copy is made here, so both
                    // objects may then hold the same list.
                    setGroups(other.getGroups());
                }
                if (!isMapping && other.isMappingSet()) {
                    // The map reference from other is stored as is, with no copy made here.
                    setMapping(other.getMapping());
                }
                // The nested auto-mode settings are also merged by delegation. isAutoModeSet stays
                // as it was, so it reports only a call to setAutoMode, never a merge.
                darkosha.merge(other.getAutoMode());
            }

            @Override
            public boolean isGroupsSet() {
                return isGroups;
            }

            @Override
            public boolean isTertiarySet() {
                return isTertiarySet;
            }

            @Override
            public Boolean getPrimary() {
                return primary;
            }

            @Override
            public AppSettings.Config.Attachment.FolderRuleApi getFolderRule() {
                return folderRule;
            }

            public void setAutoMode(AppSettings.Config.Attachment.DarkoshaSettings value) {
                this.isDarkosha = true;
                this.darkosha = value;
            }

            public void setQuaternary(Boolean value) {
                this.isQuaternarySet = true;
                this.quaternary = value;
            }

            public void setMapping(Map<String, List<String>> mapping) {
                this.isMapping = true;
                this.mapping = mapping;
            }

            public void setSecondary(Boolean secondary) {
                this.isSecondarySet = true;
                this.secondary = secondary;
            }

            public void setPrimary(Boolean value) {
                this.isPrimarySet = true;
                this.primary = value;
            }

            public void setGroups(List<String> groups) {
                this.isGroups = true;
                this.groups = groups;
            }

            public void setTertiary(Boolean value) {
                this.isTertiarySet = true;
                this.tertiary = value;
            }

            public void setFolderRule(AppSettings.Config.Attachment.FolderRuleApi folderRule) {
                isFolderRuleSet = true;
                this.folderRule = folderRule;
            }

            /**
             * Starts as mode "auto", active TRUE and fallback FALSE, all marked unset so a merge
             * can replace them.
             */
            public static class AutoMode implements AppSettings.Config.Attachment.DarkoshaSettings {
                private String mode = "auto";
                private boolean modeSet = false;

                private Boolean active = Boolean.TRUE;
                private boolean activeSet = false;

                private Boolean fallback = Boolean.FALSE;
                private boolean fallbackSet = false;

                @Override
                public Boolean getFallback() {
                    return fallback;
                }

                @Override
                public boolean isModeSet() {
                    return modeSet;
                }

                @Override
                public void merge(AppSettings.Config.Attachment.DarkoshaSettings other) {
                    // If neither side set a field, this side keeps its own default ("auto", TRUE,
                    // FALSE) and its flag stays false. A later merge from another source can still
                    // fill it.
                    if (!modeSet && other.isModeSet()) {
                        setMode(other.getMode());
                    }
                    if (!activeSet && other.isActiveSet()) {
                        setActive(other.getActive());
                    }
                    if (!fallbackSet && other.isFallbackSet()) {
                        setFallback(other.getFallback());
                    }
                }

                @Override
                public boolean isActiveSet() {
                    return activeSet;
                }

                @Override
                public String getMode() {
                    return mode;
                }

                @Override
                public boolean isFallbackSet() {
                    return fallbackSet;
                }

                @Override
                public Boolean getActive() {
                    return active;
                }

                public void setMode(String mode) {
                    this.modeSet = true;
                    this.mode = mode;
                }

                public void setFallback(Boolean fallback) {
                    this.fallbackSet = true;
                    this.fallback = fallback;
                }

                public void setActive(Boolean active) {
                    this.activeSet = true;
                    this.active = active;
                }
            }

            /**
             * Starts disabled, with an empty label and an immutable empty values list, all unset.
             * merge takes each from other only while its own flag is still false.
             */
            public static class FolderRule implements AppSettings.Config.Attachment.FolderRuleApi {
                private Boolean enabled = Boolean.FALSE;
                private boolean isEnabled = false;
                private String label = "";
                private boolean isLabel = false;
                private List<String> values = Collections.emptyList();
                private boolean isValues = false;

                @Override
                public List<String> getValues() {
                    return values;
                }

                @Override
                public void merge(AppSettings.Config.Attachment.FolderRuleApi other) {
                    if (!isEnabled && other.isEnabledSet()) {
                        setEnabled(other.getEnabled());
                    }

                    if (!isLabel && other.isLabelSet()) {
                        setLabel(other.getLabel());
                    }

                    if (!isValues && other.isValuesSet()) {
                        setValues(other.getValues());
                    }
                }

                @Override
                public String getLabel() {
                    return label;
                }

                @Override
                public Boolean getEnabled() {
                    return enabled;
                }

                @Override
                public boolean isValuesSet() {
                    return isValues;
                }

                @Override
                public boolean isLabelSet() {
                    return isLabel;
                }

                @Override
                public boolean isEnabledSet() {
                    return isEnabled;
                }

                public void setValues(List<String> values) {
                    isValues = true;
                    this.values = values;
                }

                public void setLabel(String value) {
                    isLabel = true;
                    this.label = value;
                }

                public void setEnabled(Boolean value) {
                    isEnabled = true;
                    this.enabled = value;
                }
            }
        }

        /**
         * Flags start false, so the defaults FALSE and 5 can still be overwritten by merge.
         */
        public static class PollingSettings implements AppSettings.Config.PollingSettingsApi {
            private Boolean enabled = Boolean.FALSE;
            private boolean isEnabledSet = false;
            private Boolean retry = Boolean.FALSE;
            private boolean retrySet = false;
            private Boolean debug = Boolean.FALSE;
            private boolean isDebugSet = false;
            private Long timeout = 5L;
            private boolean timeoutSet = false;

            public PollingSettings() {
            }

            @Override
            public boolean isEnabledSet() {
                return isEnabledSet;
            }

            @Override
            public void merge(AppSettings.Config.PollingSettingsApi that) {
                // A source that explicitly set null counts as set. The null is copied and this
                // side's flag becomes true, so later merges cannot fill the field any more.
                if (!isEnabledSet && that.isEnabledSet()) {
                    // The other side's value is read through isEnabled(), which returns the boxed
                    // value, not the flag.
                    setEnabled(that.isEnabled());
                }

                if (!retrySet && that.isRetrySet()) {
                    setRetry(that.getRetry());
                }

                if (!isDebugSet && that.isDebugSet()) {
                    setDebug(that.getDebug());
                }

                // timeout stays at 5 until setTimeoutSeconds is called. Merging from a source that
                // never set it leaves 5 here with the flag still false.
                if (!timeoutSet && that.isTimeoutSecondsSet()) {
                    setTimeoutSeconds(that.getTimeoutSeconds());
                }
            }

            @Override
            public boolean isDebugSet() {
                return isDebugSet;
            }

            @Override
            public boolean isTimeoutSecondsSet() {
                return timeoutSet;
            }

            @Override
            public Boolean getRetry() {
                return retry;
            }

            @Override
            public Long getTimeoutSeconds() {
                return timeout;
            }

            @Override
            public boolean isRetrySet() {
                return retrySet;
            }

            @Override
            public Boolean getDebug() {
                return debug;
            }

            public void setEnabled(Boolean enabled) {
                this.isEnabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Boolean isEnabled() {
                return enabled;
            }

            public void setRetry(Boolean retry) {
                this.retrySet = true;
                this.retry = retry;
            }

            public void setDebug(Boolean debug) {
                this.isDebugSet = true;
                this.debug = debug;
            }

            public void setTimeoutSeconds(Long timeout) {
                this.timeoutSet = true;
                this.timeout = timeout;
            }
        }

        /**
         * getExtra, isExtraSet and setExtraItems all work on the snippets field.
         */
        public static class DataList implements AppSettings.Config.DataList {
            private List<String> data = Collections.emptyList();
            private boolean dataSet = false;

            private List<String> snippets = Collections.emptyList();
            private boolean snippetsSet = false;

            @Override
            public boolean isExtraSet() {
                return snippetsSet;
            }

            @Override
            public List<String> getExtra() {
                return snippets;
            }

            @Override
            public boolean isDataSet() {
                return dataSet;
            }

            @Override
            public void merge(AppSettings.Config.DataList that) {
                // data and snippets are merged independently; taking one does not affect whether
                // the other is taken.
                if (!dataSet && that.isDataSet()) {
                    setData(that.getData());
                }
                if (!snippetsSet && that.isExtraSet()) {
                    setExtraItems(that.getExtra());
                }
            }

            public void setExtraItems(List<String> snippets) {
                this.snippetsSet = true;
                this.snippets = snippets;
            }

            public void setData(List<String> data) {
                this.dataSet = true;
                this.data = data;
            }

            @Override
            public List<String> getData() {
                return data;
            }
        }

        /**
         * Each value has its own flag, and all flags start false. merge checks fields one by one,
         * so the order of the checks does not change the result.
         */
        public static class ProfileSettings implements AppSettings.Config.ProfileSettingsApi {
            private Boolean autoSync = Boolean.FALSE;
            private boolean isAutoSyncSet = false;
            private Boolean notify = Boolean.FALSE;
            private boolean isNotifySet = false;
            private Integer retry = 4;
            private boolean isRetrySet = false;
            private Boolean offline = Boolean.FALSE;
            private boolean isOfflineSet = false;
            private Boolean debug = Boolean.FALSE;
            private boolean isDebugSet = false;
            private Boolean verbose = Boolean.FALSE;
            private boolean isVerboseSet = false;
            private String syncMode = "manual";
            private boolean isSyncModeSet = false;
            private Boolean compact = Boolean.FALSE;
            private boolean isCompactSet = false;
            private String tag = "";
            private boolean isTagSet = false;
            /**
             * Arrays.asList returns a fixed-size list, and getServices hands out this same list. A
             * caller's add or remove therefore throws UnsupportedOperationException until
             * setServices stores a different list. Replacing an element with set is allowed.
             */
            private List<String> services = Arrays.asList("marusia", "mailapp", "addressbook");
            private boolean isServicesSet = false;
            private String app = "MailApp";
            private boolean isAppSet = false;
            private List<String> extraServices = Collections.emptyList();
            private boolean isExtraServicesSet = false;
            private Boolean sticky = Boolean.FALSE;
            private boolean isStickySet = false;
            private Boolean enabled = Boolean.TRUE;
            private boolean isEnabledSet = false;
            /**
             * This is the same fixed-size list as services: add and remove on the list returned by
             * getAccounts throw until setAccounts replaces it.
             */
            private List<String> accounts = Arrays.asList("mail", "gmail");
            private boolean isAccountsSet = false;
            private Boolean trusted = Boolean.FALSE;
            private boolean isTrustedSet = false;

            public ProfileSettings() {
            }

            @Override
            public Boolean getAutoSync() {
                return autoSync;
            }

            @Override
            public Boolean getNotify() {
                return notify;
            }

            @Override
            public Integer getRetryCount() {
                return retry;
            }

            @Override
            public Boolean getOffline() {
                return offline;
            }

            @Override
            public Boolean getDebug() {
                return debug;
            }

            @Override
            public Boolean getVerbose() {
                return verbose;
            }

            @Override
            public String getSyncMode() {
                return syncMode;
            }

            @Override
            public Boolean getCompact() {
                return compact;
            }

            @Override
            public String getTag() {
                return tag;
            }

            @Override
            public List<String> getServices() {
                return services;
            }

            @Override
            public String getAppName() {
                return app;
            }

            @Override
            public List<String> getExtraServices() {
                return extraServices;
            }

            @Override
            public Boolean getSticky() {
                return sticky;
            }

            @Override
            public boolean isAutoSyncSet() {
                return isAutoSyncSet;
            }

            @Override
            public boolean isNotifySet() {
                return isNotifySet;
            }

            @Override
            public boolean isRetryCountSet() {
                return isRetrySet;
            }

            @Override
            public boolean isOfflineSet() {
                return isOfflineSet;
            }

            @Override
            public boolean isDebugSet() {
                return isDebugSet;
            }

            @Override
            public boolean isVerboseSet() {
                return isVerboseSet;
            }

            @Override
            public boolean isSyncModeSet() {
                return isSyncModeSet;
            }

            @Override
            public boolean isCompactSet() {
                return isCompactSet;
            }

            @Override
            public boolean isTagSet() {
                return isTagSet;
            }

            @Override
            public boolean isServicesSet() {
                return isServicesSet;
            }

            @Override
            public boolean isAppNameSet() {
                return isAppSet;
            }

            @Override
            public boolean isExtraServicesSet() {
                return isExtraServicesSet;
            }

            @Override
            public boolean isStickySet() {
                return isStickySet;
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return isEnabledSet;
            }

            @Override
            public List<String> getAccounts() {
                return accounts;
            }

            @Override
            public boolean isAccountsSet() {
                return isAccountsSet;
            }

            @Override
            public Boolean getTrusted() {
                return trusted;
            }

            @Override
            public boolean isTrustedSet() {
                return isTrustedSet;
            }

            public void setAutoSync(Boolean autoSync) {
                this.autoSync = autoSync;
                this.isAutoSyncSet = true;
            }

            public void setNotify(Boolean notify) {
                this.notify = notify;
                this.isNotifySet = true;
            }

            public void setRetryCount(Integer retry) {
                this.retry = retry;
                this.isRetrySet = true;
            }

            public void setOffline(Boolean offline) {
                this.offline = offline;
                this.isOfflineSet = true;
            }

            public void setDebug(Boolean debug) {
                this.debug = debug;
                this.isDebugSet = true;
            }

            public void setVerbose(Boolean verbose) {
                this.verbose = verbose;
                this.isVerboseSet = true;
            }

            public void setSyncMode(String syncMode) {
                this.syncMode = syncMode;
                this.isSyncModeSet = true;
            }

            public void setCompact(Boolean compact) {
                this.compact = compact;
                this.isCompactSet = true;
            }

            public void setTag(String tag) {
                this.tag = tag;
                this.isTagSet = true;
            }

            public void setServices(List<String> services) {
                this.services = services;
                this.isServicesSet = true;
            }

            public void setAppName(String app) {
                this.app = app;
                this.isAppSet = true;
            }

            public void setExtraServices(List<String> extraServices) {
                this.extraServices = extraServices;
                this.isExtraServicesSet = true;
            }

            public void setSticky(Boolean sticky) {
                this.sticky = sticky;
                this.isStickySet = true;
            }

            public void setEnabled(Boolean enabled) {
                this.enabled = enabled;
                this.isEnabledSet = true;
            }

            public void setAccounts(List<String> accounts) {
                this.accounts = accounts;
                this.isAccountsSet = true;
            }

            public void setTrusted(Boolean trusted) {
                this.trusted = trusted;
                this.isTrustedSet = true;
            }

            @Override
            public void merge(AppSettings.Config.ProfileSettingsApi other) {
                if (!isAutoSyncSet && other.isAutoSyncSet()) {
                    setAutoSync(other.getAutoSync());
                }
                if (!isNotifySet && other.isNotifySet()) {
                    setNotify(other.getNotify());
                }
                if (!isRetrySet && other.isRetryCountSet()) {
                    setRetryCount(other.getRetryCount());
                }
                if (!isOfflineSet && other.isOfflineSet()) {
                    setOffline(other.getOffline());
                }
                if (!isDebugSet && other.isDebugSet()) {
                    setDebug(other.getDebug());
                }
                if (!isVerboseSet && other.isVerboseSet()) {
                    setVerbose(other.getVerbose());
                }
                if (!isSyncModeSet && other.isSyncModeSet()) {
                    setSyncMode(other.getSyncMode());
                }
                if (!isCompactSet && other.isCompactSet()) {
                    setCompact(other.getCompact());
                }
                if (!isTagSet && other.isTagSet()) {
                    setTag(other.getTag());
                }
                if (!isServicesSet && other.isServicesSet()) {
                    setServices(other.getServices());
                }
                if (!isAppSet && other.isAppNameSet()) {
                    setAppName(other.getAppName());
                }
                if (!isExtraServicesSet && other.isExtraServicesSet()) {
                    setExtraServices(other.getExtraServices());
                }
                if (!isStickySet && other.isStickySet()) {
                    setSticky(other.getSticky());
                }
                if (!isEnabledSet && other.isEnabledSet()) {
                    setEnabled(other.getEnabled());
                }
                if (!isAccountsSet && other.isAccountsSet()) {
                    setAccounts(other.getAccounts());
                }
                if (!isTrustedSet && other.isTrustedSet()) {
                    setTrusted(other.getTrusted());
                }
            }
        }

        /**
         * Holds a single nested config. Merging is always deep: the nested object's fields are
         * merged rather than replaced.
         */
        public static class Notification2 implements AppSettings.Config.NotificationApi {
            private AppSettings.Config.NotificationApi.ServiceConfigApi serviceConfig = new ServiceConfig();
            private boolean isServiceConfigSet = false;

            @Override
            public AppSettings.Config.NotificationApi.ServiceConfigApi getServiceConfig() {
                return serviceConfig;
            }

            @Override
            public boolean isServiceConfigSet() {
                return this.isServiceConfigSet;
            }

            @Override
            public void merge(AppSettings.Config.NotificationApi other) {
                // Merging only fills the nested config's fields. isServiceConfigSet is left alone,
                // so it turns true only through setServiceConfig.
                serviceConfig.merge(other.getServiceConfig());
            }

            /**
             * This replaces the nested object outright. Later merges act on the new object, and
             * any fields it has not set can still be filled by them.
             */
            public void setServiceConfig(AppSettings.Config.NotificationApi.ServiceConfigApi value) {
                this.isServiceConfigSet = true;
                this.serviceConfig = value;
            }

            /**
             * Every field starts unset with a default. The lists start as immutable or fixed-size
             * lists, so replacing them needs a setter.
             */
            public static class ServiceConfig implements AppSettings.Config.NotificationApi.ServiceConfigApi {
                private Boolean enabled = Boolean.FALSE;
                private boolean enabledSet = false;

                private Boolean active = Boolean.FALSE;
                private boolean activeSet = false;

                private List<String> targets = Collections.emptyList();
                private boolean targetsSet = false;

                /**
                 * clientName and scope keep these defaults only until set. A set null stays null.
                 */
                private String clientName = "MMRMobile";
                private boolean clientNameSet = false;

                private String scope = "all";
                private boolean scopeSet = false;

                private List<String> excluded = Collections.emptyList();
                private boolean excludedSet = false;

                private List<String> included = Collections.emptyList();
                private boolean isIncluded = false;

                /**
                 * This is a fixed-size list with one element. getProviders returns it directly, so
                 * structural changes throw until setProviders replaces it.
                 */
                private List<String> providers = Arrays.asList("mosenergosbyt");
                private boolean providersSet = false;

                /**
                 * Collections.emptyList is immutable, and getEntries returns it directly. Callers
                 * must call setEntries rather than add to the list they get back.
                 */
                private List<AppSettings.Config.NotificationApi.ServiceConfigApi.CountEntryApi> entries = Collections.emptyList();
                private boolean entriesSet = false;

                public ServiceConfig() {
                }

                public void setProviders(List<String> providers) {
                    this.providers = providers;
                    this.providersSet = true;
                }

                public void setIncluded(List<String> included) {
                    this.included = included;
                    this.isIncluded = true;
                }

                @Override
                public boolean isTargetsSet() { return targetsSet; }

                @Override
                public boolean isProvidersSet() { return providersSet; }

                @Override
                public List<String> getProviders() { return providers; }

                @Override
                public boolean isClientNameSet() { return clientNameSet; }

                @Override
                public boolean isEnabledSet() { return enabledSet; }

                @Override
                public String getClientName() { return clientName; }

                @Override
                public Boolean getActive() { return active; }

                @Override
                public List<String> getExcluded() { return excluded; }

                @Override
                public List<String> getIncluded() { return included; }

                @Override
                public boolean isExcludedSet() { return excludedSet; }

                @Override
                public boolean isEntriesSet() { return entriesSet; }

                @Override
                public boolean isIncludedSet() { return isIncluded; }

                @Override
                public boolean isActiveSet() { return activeSet; }

                @Override
                public boolean isScopeSet() { return scopeSet; }

                @Override
                public List<AppSettings.Config.NotificationApi.ServiceConfigApi.CountEntryApi> getEntries() { return entries; }

                @Override
                public Boolean getEnabled() { return enabled; }

                @Override
                public List<String> getTargets() { return targets; }

                @Override
                public String getScope() { return scope; }

                @Override
                public void merge(AppSettings.Config.NotificationApi.ServiceConfigApi other) {
                    if (!targetsSet && other.isTargetsSet()) {
                        setTargets(other.getTargets());
                    }

                    if (!enabledSet && other.isEnabledSet()) {
                        setEnabled(other.getEnabled());
                    }

                    if (!activeSet && other.isActiveSet()) {
                        setActive(other.getActive());
                    }

                    if (!clientNameSet && other.isClientNameSet()) {
                        setClientName(other.getClientName());
                    }

                    if (!scopeSet && other.isScopeSet()) {
                        setScope(other.getScope());
                    }

                    if (!excludedSet && other.isExcludedSet()) {
                        setExcluded(other.getExcluded());
                    }

                    if (!isIncluded && other.isIncludedSet()) {
                        setIncluded(other.getIncluded());
                    }

                    if (!providersSet && other.isProvidersSet()) {
                        setProviders(other.getProviders());
                    }

                    if (!entriesSet && other.isEntriesSet()) {
                        setEntries(other.getEntries());
                    }
                }

                public void setActive(Boolean active) {
                    this.active = active;
                    this.activeSet = true;
                }

                public void setExcluded(List<String> excluded) {
                    this.excluded = excluded;
                    this.excludedSet = true;
                }

                public void setTargets(List<String> target) {
                    this.targets = target;
                    this.targetsSet = true;
                }

                public void setEntries(List<AppSettings.Config.NotificationApi.ServiceConfigApi.CountEntryApi> entries) {
                    this.entries = entries;
                    this.entriesSet = true;
                }

                public void setScope(String scope) {
                    this.scope = scope;
                    this.scopeSet = true;
                }

                public void setEnabled(Boolean enabled) {
                    this.enabled = enabled;
                    this.enabledSet = true;
                }

                public void setClientName(String clientName) {
                    this.clientName = clientName;
                    this.clientNameSet = true;
                }

                /**
                 * A plain holder with no flags or merge. count is a string that starts as "0".
                 * value and label stay null until set.
                 */
                public static class CountEntry implements AppSettings.Config.NotificationApi.ServiceConfigApi.CountEntryApi {
                    private String value;
                    private String label;
                    private String count = "0";

                    @Override
                    public String getCount() {
                        return count;
                    }

                    @Override
                    public String getValue() {
                        return value;
                    }

                    @Override
                    public String getLabel() {
                        return label;
                    }

                    public void setLabel(String label) {
                        this.label = label;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }

                    public void setCount(String count) {
                        this.count = count;
                    }
                }
            }
        }
    }
}
