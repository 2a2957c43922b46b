package ru.pelraro.mailapp;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings where each value sits beside a flag that records whether it was assigned. That flag,
 * not the value, decides whether merge may fill the value in from another settings object.
 */
public class AppSettings2 implements AppSettings {
    private String name = null;
    private boolean nameSet = false;
    /**
     * Starts as an empty mutable map with propertiesSet false. Putting entries into the map
     * returned by getProperties does not raise that flag, so merge can still replace the whole
     * map.
     */
    private Map<String, String> properties = new HashMap<>();
    private boolean propertiesSet = false;
    private String title = null;
    private boolean titleSet = false;
    private String description = null;
    private boolean descriptionSet = false;
    /**
     * Starts as a fresh Config with configSet false. merge calls copyFrom on this field, so it
     * must not be null when merge runs. After setConfig(null), the next merge throws
     * NullPointerException.
     */
    private AppSettings.Config config = new AppSettings2.Config();
    private boolean configSet = false;

    @Override
    public boolean isConfigSet() {
        return configSet;
    }

    @Override
    public Map<String, String> getProperties() {
        return properties;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean isDescriptionSet() {
        return descriptionSet;
    }

    @Override
    public boolean isPropertiesSet() {
        return propertiesSet;
    }

    @Override
    public boolean isTitleSet() {
        return titleSet;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public AppSettings.Config getConfig() {
        return config;
    }

    @Override
    public boolean isNameSet() {
        return nameSet;
    }

    // Takes every value not yet set here from the other settings.
    public void merge(AppSettings other) {
        // Values already set here win, even when the other side also has them set. Passing null
        // for other throws NullPointerException at this first check.
        if (!nameSet && other.isNameSet()) {
            setName(other.getName());
        }
        if (!propertiesSet && other.isPropertiesSet()) {
            // setProperties keeps the reference it is given. Whatever map the other side returns
            // is stored as is, not copied here.
            setProperties(other.getProperties());
        }
        if (!titleSet && other.isTitleSet()) {
            setTitle(other.getTitle());
        }
        if (!descriptionSet && other.isDescriptionSet()) {
            setDescription(other.getDescription());
        }
        // Unlike the fields above, config is merged on every call, whether or not either side
        // marked it as set. merge never changes configSet.
        config.copyFrom(other.getConfig());
    }

    public void setDescription(String value) {
        // The flag is raised even for null. A caller can clear a value on purpose this way, and
        // merge will not fill it back in.
        descriptionSet = true;
        description = value;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Replaces the whole Config object, and anything merged into the previous one is dropped.
     */
    public void setConfig(AppSettings.Config value) {
        configSet = true;
        config = value;
    }

    public void setTitle(String value) {
        titleSet = true;
        title = value;
    }

    public void setName(String value) {
        nameSet = true;
        name = value;
    }

    public void setProperties(Map<String, String> value) {
        propertiesSet = true;
        properties = value;
    }

    public static class Config implements AppSettings.Config {

        public static class InstalledPackage implements AppSettings.Config.InstalledPackage {
            /**
             * Both default to empty strings rather than null, so the getters return non-null until
             * a setter is given null.
             */
            private String name = "";
            private String packageName = "";

            public void setName(String value) {
                name = value;
            }

            public void setPackageName(String value) {
                packageName = value;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getPackageName() {
                return packageName;
            }
        }

        public static class Size implements AppSettings.Config.Size {
            /**
             * Collections.emptyList() is immutable. Adding to the list returned by getValues
             * before setValues throws UnsupportedOperationException, so set a new list first.
             */
            private List<String> values = Collections.emptyList();
            private String url = "";
            /**
             * Width and height are kept as text, and nothing in this class parses or checks them.
             */
            private String width = "";
            private String height = "";
            /**
             * Unlike values, params starts as a mutable HashMap, so entries can be put into it
             * directly.
             */
            private Map<String, String> params = new HashMap<>();

            @Override
            public Map<String, String> getParams() {
                return params;
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public List<String> getValues() {
                return values;
            }

            public void setValues(List<String> value) {
                values = value;
            }

            public void setParams(Map<String, String> value) {
                params = value;
            }

            public void setHeight(String value) {
                height = value;
            }

            public void setUrl(String value) {
                url = value;
            }

            @Override
            public String getHeight() {
                return height;
            }

            @Override
            public String getWidth() {
                return width;
            }

            public void setWidth(String value) {
                width = value;
            }
        }

        public static class TypedList implements AppSettings.Config.TypedList {
            /**
             * type starts null while the list fields start empty, so callers have to check getType
             * for null.
             */
            private String type = null;
            /**
             * These three defaults are the shared immutable empty list. Replace them through the
             * setters instead of adding to them.
             */
            private List<String> values = Collections.emptyList();
            private List<String> includes = Collections.emptyList();
            private List<String> excludes = Collections.emptyList();

            @Override
            public List<String> getIncludes() {
                return includes;
            }

            @Override
            public List<String> getValues() {
                return values;
            }

            @Override
            public List<String> getExcludes() {
                return excludes;
            }

            public void setIncludes(List<String> value) {
                includes = value;
            }

            public void setExcludes(List<String> value) {
                excludes = value;
            }

            public void setValues(List<String> value) {
                values = value;
            }

            public void setType(String value) {
                type = value;
            }

            @Override
            public String getType() {
                return type;
            }
        }

        public static class IntegerList implements AppSettings.Config.IntegerListApi {
            private String key = "";
            /**
             * Starts as the immutable empty list, while key starts as an empty string.
             */
            private List<Integer> values = Collections.emptyList();

            @Override
            public String getKey() {
                return key;
            }

            @Override
            public List<Integer> getValues() {
                return values;
            }

            public void setKey(String value) {
                key = value;
            }

            public void setValues(List<Integer> value) {
                values = value;
            }
        }

        public static class DomainPattern implements AppSettings.Config.DomainPattern {
            /**
             * id has no default and stays null until setId is called.
             */
            private String id;
            private String url = "";
            /**
             * The default regular expression has no ^ or $ anchors, so whether it must match a
             * whole host depends on callers using matches() or find(). The optional "corp." prefix
             * applies only to the first alternative of the inner group. The alternative after the
             * outer bar stands outside that group. Each "\\." in the Java literal becomes "\." and
             * matches a literal dot.
             */
            private String pattern = "((?:corp\\.)?mail|bk|inbox|list)\\.ru|mail\\.ua";

            @Override
            public String getPattern() {
                return pattern;
            }

            public void setPattern(String value) {
                pattern = value;
            }

            public void setId(String value) {
                id = value;
            }

            public void setUrl(String value) {
                url = value;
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
         * Holds two lists with set flags, merged the same way as AppSettings2: the side that
         * already set a list keeps it.
         */
        public static class DataList implements AppSettings.Config.DataList {

            private List<String> data = Collections.emptyList();

            private boolean dataSet = false;

            private List<String> extraItems = Collections.emptyList();

            private boolean extraItemsSet = false;

            @Override
            public boolean isExtraItemsSet() {
                return extraItemsSet;
            }

            @Override
            public List<String> getExtra() {
                return extraItems;
            }

            @Override
            public boolean isDataSet() {
                return dataSet;
            }

            @Override
            public void merge(AppSettings.Config.DataList other) {
                // A list set to null still counts as set, so merge does not replace it with the
                // other's data.
                if (!dataSet && other.isDataSet()) {
                    setData(other.getData());
                }
                if (!extraItemsSet && other.isExtraItemsSet()) {
                    setExtraItems(other.getExtra());
                }
            }

            public void setExtraItems(List<String> value) {
                extraItemsSet = true;
                extraItems = value;
            }

            public void setData(List<String> value) {
                dataSet = true;
                data = value;
            }

            @Override
            public List<String> getData() {
                return data;
            }
        }

        public static class BooleanValue implements AppSettings.Config.BooleanValueApi {

            /**
             * The default FALSE with flagSet false means "unset", which getFlag alone can't tell
             * apart from an explicit false; isFlagSet can. setFlag(null) makes getFlag return
             * null, and unboxing that into a boolean throws NullPointerException.
             */
            private Boolean flag = Boolean.FALSE;

            private boolean flagSet = false;

            @Override
            public Boolean getFlag() {
                return flag;
            }

            @Override
            public boolean isFlagSet() {
                return flagSet;
            }

            @Override
            public void merge(AppSettings.Config.BooleanValueApi other) {
                if (!flagSet && other.isFlagSet()) {
                    setFlag(other.getFlag());
                }
            }

            public void setFlag(Boolean value) {
                flagSet = true;
                flag = value;
            }
        }

        /**
         * Follows the same set-flag rule as BooleanValue, for a single enabled value.
         */
        public static class ToggleSetting3 implements AppSettings.Config.StyleConfig {

            /**
             * Returns FALSE while unset; hasEnabled tells that apart from an explicit false. After
             * setEnabled(null), isEnabled returns null.
             */
            private Boolean enabled = Boolean.FALSE;

            private boolean enabledSet = false;

            @Override
            public boolean hasEnabled() {
                return enabledSet;
            }

            @Override
            public void merge(AppSettings.Config.StyleConfig other) {
                if (!enabledSet && other.hasEnabled()) {
                    setEnabled(other.isEnabled());
                }
            }

            public void setEnabled(Boolean value) {
                enabledSet = true;
                enabled = value;
            }

            @Override
            public Boolean isEnabled() {
                return enabled;
            }
        }

        /**
         * Only items has a default, the immutable empty list. Every field below starts null and
         * every flag starts false, as Java defaults give. The flag next to each field records
         * whether that field was assigned.
         */
        private List<AppSettings.Config.DomainPattern> items = Collections.emptyList();
        /**
         * Named hasItems rather than itemsSet, but it pairs with items the same way the other
         * flags pair with their fields.
         */
        private boolean hasItems;
        private List<String> tags;
        private boolean tagsSet;
        private AppSettings.Config.Badge badge;
        private boolean badgeSet;
        private Boolean enabled;
        private boolean enabledSet;
        private Long timeout;
        private boolean timeoutSet;
        private Boolean visible;
        private boolean visibleSet;
        private Boolean active;
        private boolean activeSet;
        private Boolean closable;
        private boolean closableSet;
        private Boolean autoplay;
        private boolean autoplaySet;
        private Boolean pinned;
        private boolean pinnedSet;
        private AppSettings.Config.ColorSchemeApi colorScheme;
        private boolean colorSchemeSet;
        private AppSettings.Config.DarkThemeSettings darkThemeSettings;
        private boolean darkThemeSettingsSet;
        private AppSettings.Config.StyleConfig theme;
        private boolean themeSet;
        private Boolean archived;
        private boolean archivedSet;
        private AppSettings.Config.ServiceChooserSettings serviceChooserSettings;
        private boolean serviceChooserSettingsSet;
        private Boolean hidden;
        private boolean hiddenSet;
        private List<String> categories;
        private boolean categoriesSet;
        private List<String> labels;
        private boolean labelsSet;
        private String caption;
        private boolean captionSet;
        private String fallbackName;
        private boolean fallbackNameSet;
        private Integer count;
        private boolean countSet;
        private AppSettings.Config.RedesignPaymentPlatesSettings redesignPaymentPlatesSettings;
        private boolean redesignPaymentPlatesSettingsSet;
        private AppSettings.Config.ProfileSettingsApi profileSettings;
        private boolean profileSettingsSet;
        private String appMode;
        private boolean appModeSet;
        private Map<String, String> parameters;
        private boolean parametersSet;
        private Map<String, String> headers;
        private boolean headersSet;
        private List<AppSettings.Config.IntegerListApi> integerLists;
        private boolean integerListsSet;
        private List<AppSettings.Config.TypedList> typedLists;
        private boolean typedListsSet;
        private AppSettings.Config.EditorSettingsApi editorSettings;
        private boolean editorSettingsSet;
        private AppSettings.Config.RetainSettingsApi retainSettings;
        private boolean retainSettingsSet;
        private AppSettings.Config.QrLoginSettingsApi qrLoginSettings;
        private boolean qrLoginSettingsSet;
        private AppSettings.Config.OAuthSettingsApi oAuthSettings;
        private boolean oAuthSettingsSet;
        private AppSettings.Config.Preference2 preference;
        private boolean preferenceSet;
        private AppSettings.Config.Dialog2 dialog;
        private boolean dialogSet;
        private AppSettings.Config.Banner banner;
        private boolean bannerSet;
        private List<AppSettings.Config.Size> sizes;
        private boolean sizesSet;
        private List<AppSettings.Config.Gallery> galleries;
        private boolean galleriesSet;
        private Boolean muted;
        private boolean mutedSet;
        private Boolean compact;
        private boolean compactSet;
        private Boolean expanded;
        private boolean expandedSet;
        private String documentsUrl;
        private boolean documentsUrlSet;
        private String url;
        private boolean urlSet;
        private String title;
        private boolean titleSet;
        private String subtitle;
        private boolean subtitleSet;
        private String description;
        private boolean descriptionSet;
        private AppSettings.Config.Link2 link;
        private boolean linkSet;
        private String language;
        private boolean languageSet;
        private Boolean locked;
        private boolean lockedSet;
        private Boolean silent;
        private boolean silentSet;
        private Boolean trusted;
        private boolean trustedSet;
        private Boolean shared;
        private boolean sharedSet;
        private Boolean cached;
        private boolean cachedSet;
        private Boolean synced;
        private boolean syncedSet;
        private String country;
        private boolean countrySet;
        private String email;
        private boolean emailSet;
        private Boolean persistent;
        private boolean persistentSet;
        private Boolean scrollable;
        private boolean scrollableSet;
        private Boolean resizable;
        private boolean resizableSet;
        private Boolean selectable;
        private boolean selectableSet;
        private List<AppSettings.Config.FilterRule> filterRules;
        private boolean filterRulesSet;
        private List<AppSettings.Config.Item> entries;
        private boolean entriesSet;
        private List<AppSettings.Config.PatternRule> patternRules;
        private boolean patternRulesSet;
        private Boolean dismissible;
        private boolean dismissibleSet;
        private Boolean animated;
        private boolean animatedSet;
        private Boolean highlighted;
        private boolean highlightedSet;
        private Boolean editable;
        private boolean editableSet;
        private Boolean removable;
        private boolean removableSet;
        private Boolean draggable;
        private boolean draggableSet;
        private Integer limit;
        private boolean limitSet;
        private List<String> domains;
        private boolean domainsSet;
        private List<String> folders;
        private boolean foldersSet;
        private Boolean collapsible;
        private boolean collapsibleSet;
        private Boolean sortable;
        private boolean sortableSet;
        private Boolean searchable;
        private boolean searchableSet;
        private Boolean notifiable;
        private boolean notifiableSet;
        private AppSettings.Config.CategorySettingsApi categorySettings;
        private boolean categorySettingsSet;
        private AppSettings.Config.TimeSettingsApi timeSettings;
        private boolean timeSettingsSet;
        private AppSettings.Config.Range range;
        private boolean rangeSet;
        private List<String> prefixes;
        private boolean prefixesSet;
        private List<String> suffixes;
        private boolean suffixesSet;
        private Boolean offline;
        private boolean offlineSet;
        private Boolean encrypted;
        private boolean encryptedSet;
        private Boolean verified;
        private boolean verifiedSet;
        private String pattern;
        private boolean patternSet;
        private Boolean premium;
        private boolean premiumSet;
        private Boolean experimental;
        private boolean experimentalSet;
        private Boolean restricted;
        private boolean restrictedSet;
        private String hint;
        private boolean hintSet;
        private String placeholder;
        private boolean placeholderSet;
        private Boolean rounded;
        private boolean roundedSet;
        private AppSettings.Config.Feature feature;
        private boolean featureSet;
        private Boolean grouped;
        private boolean groupedSet;
        private Integer interval;
        private boolean intervalSet;
        private Integer delay;
        private boolean delaySet;
        private Boolean fullscreen;
        private boolean fullscreenSet;
        private Boolean inline;
        private boolean inlineSet;
        private Boolean sticky;
        private boolean stickySet;
        private List<AppSettings.Config.Slot> slots;
        private boolean slotsSet;
        private AppSettings.Config.Notification2 notification;
        private boolean notificationSet;
        private AppSettings.Config.Account2 account;
        private boolean accountSet;
        private Integer maxCount;
        private boolean maxCountSet;
        private Integer minCount;
        private boolean minCountSet;
        private Long lifetime;
        private boolean lifetimeSet;
        private Integer width;
        private boolean widthSet;
        private Integer height;
        private boolean heightSet;
        private Integer priority;
        private boolean prioritySet;
        private Integer version;
        private boolean versionSet;
        private String source;
        private boolean sourceSet;
        private List<String> keywords;
        private boolean keywordsSet;
        private AppSettings.Config.Proxy2 proxy;
        private boolean proxySet;
        private Boolean autoload;
        private boolean autoloadSet;
        private Boolean preload;
        private boolean preloadSet;
        private Boolean lazy;
        private boolean lazySet;
        private Boolean debug;
        private boolean debugSet;
        private List<String> allowList;
        private boolean allowListSet;
        private List<String> denyList;
        private boolean denyListSet;
        private List<String> actions;
        private boolean actionsSet;
        private List<AppSettings.Config.Link> links;
        private boolean linksSet;
        private AppSettings.Config.DataSettingsApi dataSettings;
        private boolean dataSettingsSet;
        private AppSettings.Config.Folder folder;
        private boolean folderSet;
        private AppSettings.Config.PageSettingsApi pageSettings;
        private boolean pageSettingsSet;
        private List<AppSettings.Config.CategoryRuleSettings> categoryRules;
        private boolean categoryRulesSet;
        private AppSettings.Config.StoreSettingsApi storeSettings;
        private boolean storeSettingsSet;
        private AppSettings.Config.SelectionSettingsApi selectionSettings;
        private boolean selectionSettingsSet;
        private Boolean vibration;
        private boolean vibrationSet;
        private Boolean sound;
        private boolean soundSet;
        private Boolean darkMode;
        private boolean darkModeSet;
        private AppSettings.Config.Tab tab;
        private boolean tabSet;
        private String campaign;
        private boolean campaignSet;
        private Boolean tracking;
        private boolean trackingSet;
        private Boolean logging;
        private boolean loggingSet;
        private String medium;
        private boolean mediumSet;
        private AppSettings.Config.Item2 item;
        private boolean itemSet;
        private AppSettings.Config.Shortcut shortcut;
        private boolean shortcutSet;
        private AppSettings.Config.Location2 location;
        private boolean locationSet;
        private List<String> scopes;
        private boolean scopesSet;
        private Boolean autosave;
        private boolean autosaveSet;
        private Integer retryCount;
        private boolean retryCountSet;
        private Integer timeoutSeconds;
        private boolean timeoutSecondsSet;
        private Integer pageSize;
        private boolean pageSizeSet;
        private Boolean paginated;
        private boolean paginatedSet;
        private Integer cacheSize;
        private boolean cacheSizeSet;
        private AppSettings.Config.SpanSettingsApi spanSettings;
        private boolean spanSettingsSet;
        private Boolean rememberMe;
        private boolean rememberMeSet;
        private AppSettings.Config.Quota quota;
        private boolean quotaSet;
        private AppSettings.Config.ReminderSettings reminderSettings;
        private boolean reminderSettingsSet;
        private List<AppSettings.Config.IconLocation> iconLocations;
        private boolean iconLocationsSet;
        private List<AppSettings.Config.InstalledPackage> installedPackages;
        private boolean installedPackagesSet;
        private AppSettings.Config.Cache cache;
        private boolean cacheSet;
        private AppSettings.Config.FilterConfig filterConfig;
        private boolean filterConfigSet;
        private AppSettings.Config.RangeRule rangeRule;
        private boolean rangeRuleSet;
        private Boolean throttled;
        private boolean throttledSet;
        private List<AppSettings.Config.Section> sections;
        private boolean sectionsSet;
        private Boolean enforced;
        private boolean enforcedSet;
        private AppSettings.Config.MailboxInfo mailboxInfo;
        private boolean mailboxInfoSet;
        private AppSettings.Config.BooleanValueApi booleanValue;
        private boolean booleanValueSet;
        private AppSettings.Config.Menu2 menu;
        private boolean menuSet;
        private Boolean beta;
        private boolean betaSet;
        private AppSettings.Config.FourFlagSet fourFlagSet;
        private boolean fourFlagSetSet;
        private AppSettings.Config.AssistantSettings assistantSettings;
        private boolean assistantSettingsSet;
        private AppSettings.Config.BadgeConfig badgeConfig;
        private boolean badgeConfigSet;
        private AppSettings.Config.Sync sync;
        private boolean syncSet;
        private AppSettings.Config.FilterSetting filterSetting;
        private boolean filterSettingSet;
        private AppSettings.Config.LimitSetting limitSetting;
        private boolean limitSettingSet;
        private AppSettings.Config.ContactsExportSettings contactsExportSettings;
        private boolean contactsExportSettingsSet;
        private AppSettings.Config.FlagSet flagSet;
        private boolean flagSetSet;
        private AppSettings.Config.QualityConfig qualityConfig;
        private boolean qualityConfigSet;
        private AppSettings.Config.IntervalSetting intervalSetting;
        private boolean intervalSettingSet;
        private Integer threshold;
        private boolean thresholdSet;
        private AppSettings.Config.ResourceSettingsApi resourceSettings;
        private boolean resourceSettingsSet;
        private AppSettings.Config.LinkSettingsApi linkSettings;
        private boolean linkSettingsSet;
        private AppSettings.Config.DataList dataList;
        private boolean dataListSet;
        private AppSettings.Config.DeviceSettingsApi deviceSettings;
        private boolean deviceSettingsSet;
        private Boolean required;
        private boolean requiredSet;
        private AppSettings.Config.Attachment attachment;
        private boolean attachmentSet;
        private Boolean fallbackEnabled;
        private boolean fallbackEnabledSet;
        private AppSettings.Config.MessageSettingsApi messageSettings;
        private boolean messageSettingsSet;
        private AppSettings.Config.AnalyticsSettings analyticsSettings;
        private boolean analyticsSettingsSet;
    }
}
