package ru.pelraro.mailapp;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Settings with nested configuration types. Each value has a flag that records whether it was set;
// merge() takes a value from the other instance only where it was not set here.
public class AppSettings2 implements AppSettings {
    private String title = null;
    private boolean titleSet = false;
    private Map<String, String> extras = new HashMap<>();
    private boolean extrasSet = false;
    private String url = null;
    private boolean hasLastError = false;
    private String token = null;
    private boolean footerSet = false;
    private AppSettings.Config config = new AppSettings2.Config();
    private boolean configSet = false;

    /**
     * Holds the nested configuration types. Each type that has a merge method keeps one value and
     * one set flag per field, and it follows the same rule as the outer class: a set value is kept
     * and an unset one is filled from the other side.
     */
    public static class Config implements AppSettings.Config {
        private List<AppSettings.Config.DomainPattern> items = Collections.emptyList();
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
        private boolean headerSet;
        private List<AppSettings.Config.TypedList> typedList;
        private boolean typedListSet;
        private AppSettings.Config.Banner banner;
        private boolean bannerSet;
        private boolean itemListSet;
        private List<AppSettings.Config.Item> itemList;
        private List<AppSettings.Config.PatternRule> patternRules;
        private boolean hasActions;
        private List<String> actions2;
        private boolean actionsSet;
        private List<String> groups;
        private boolean hasGroups;
        private Boolean expanded;
        private boolean activeSet;
        private Boolean archived;
        private Boolean hidden;
        private boolean hasHidden;
        private String label;
        private Boolean loop;
        private boolean loopSet;
        private Boolean closable;
        private String footer;

        /**
         * Plain value holder with no set flags and no merge. Each instance starts with its own
         * empty HashMap for attributes and an immutable empty tag list.
         */
        public static class Descriptor implements AppSettings.Config.Item {
            private String id;
            private String id2;
            private String name = "";
            private List<String> tags = Collections.emptyList();
            private Map<String, String> extras = new HashMap<>();

            /**
             * Returns the value passed to setTitle, which is kept in id2. It stays null until
             * setTitle is called.
             */
            @Override
            public String getTitle2() {
                return id2;
            }

            /**
             * Returns the value passed to setId. It stays null until setId is called.
             */
            @Override
            public String getUrl2() {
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

            public void setParams(Map<String, String> params) {
                // Replaces the map reference, so the map created at construction is dropped. The
                // given map is kept without copying.
                this.extras = params;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            @Override
            public String getName() {
                return name;
            }

            public void setTitle(String title) {
                this.id2 = title;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * Plain value holder without set flags. The id starts as null, while the url starts as an
         * empty string.
         */
        public static class Domain implements AppSettings.Config.DomainPattern {
            private String id;
            private String url = "";
            /**
             * The default is a Java regular expression, not a literal host. The dots are escaped,
             * and the backslashes are doubled inside the string literal, so keep the doubling when
             * editing. setPattern replaces the whole expression.
             */
            private String pattern = "((?:internal\\.)?alpha|beta|gamma|delta)\\.example|epsilon\\.example";

            @Override
            public String getPattern2() {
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
         * Holds two lists, each with its own set flag. A list counts as set once its setter runs,
         * even if the list is empty. The lists are kept by reference.
         */
        public static class DataList implements AppSettings.Config.DataList {
            private List<String> data = Collections.emptyList();
            private boolean dataSet = false;
            private List<String> extraItems = Collections.emptyList();
            private boolean extraItemsSet = false;

            @Override
            public boolean isEmpty() {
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

            /**
             * Data is taken from the other side only when it is unset here and set there. The
             * extra items follow their own check.
             */
            @Override
            public void merge(AppSettings.Config.DataList other) {
                if (!dataSet && other.isDataSet()) {
                    setData(other.getData());
                }
                if (!extraItemsSet && other.isEmpty()) {
                    setExtraItems(other.getExtra());
                }
            }


            public void setExtraItems(List<String> extraItems) {
                this.extraItemsSet = true;
                this.extraItems = extraItems;
            }

            /**
             * Marks data as set even for an empty list or null, so a later merge will not replace
             * it.
             */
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
         * Badge settings: an enabled flag (default FALSE) and a count (default 3), each with its
         * own set flag.
         */
        public static class BadgeConfigImpl implements AppSettings.Config.BadgeConfig {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private Integer count = 3;
            private boolean countSet = false;

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            @Override
            public void merge(AppSettings.Config.BadgeConfig other) {
                if (!enabledSet && other.isEnabledSet()) {
                    setEnabled(other.isEnabled());
                }
                if (!countSet && other.isCountSet()) {
                    setCount(other.getCount());
                }
            }

            @Override
            public boolean isCountSet() {
                return countSet;
            }

            @Override
            public Integer getCount() {
                return count;
            }

            /**
             * Any call marks the count as set, even with null or with the default 3. A later merge
             * then keeps this value and ignores the other side. A stored null is returned as it
             * is, and merge copies it into the other instance as a set null.
             */
            public void setCount(Integer count) {
                this.countSet = true;
                this.count = count;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            /**
             * The result is a boxed Boolean and is null after setEnabled(null). Unboxing it in a
             * condition then throws NullPointerException.
             */
            @Override
            public Boolean isEnabled() {
                return enabled;
            }
        }

        /**
         * Tab list plus an enabled flag. Both are merged independently through their set flags.
         */
        public static class Panel implements AppSettings.Config.Menu2 {
            /**
             * Collections.emptyList() cannot be modified. Until setTabs is called, adding to the
             * list returned by getTabs throws UnsupportedOperationException, so replace the list
             * rather than editing it.
             */
            private List<AppSettings.Config.Menu2.TabEntry> tabs = Collections.emptyList();
            private boolean tabsSet = false;
            /**
             * This flag defaults to TRUE, unlike the other enable flags in this file, so
             * isEnabled() returns TRUE until a value is set or merged in.
             */
            private Boolean panelEnabled = Boolean.TRUE;
            private boolean panelEnabledSet = false;

            @Override
            public boolean isPanelEnabledSet() {
                return panelEnabledSet;
            }

            /**
             * Tabs are taken as one list and never combined element by element. If tabs are set
             * here, none of the other side's tabs are added.
             */
            @Override
            public void merge(AppSettings.Config.Menu2 menu) {
                if (!tabsSet && menu.isTabsSet()) {
                    setTabs(menu.getTabs());
                }
                if (!panelEnabledSet && menu.isPanelEnabledSet()) {
                    setPanelEnabled(menu.isEnabled());
                }
            }

            @Override
            public List<AppSettings.Config.Menu2.TabEntry> getTabs() {
                return tabs;
            }

            @Override
            public boolean isTabsSet() {
                return tabsSet;
            }

            public void setPanelEnabled(Boolean panelEnabled) {
                this.panelEnabledSet = true;
                this.panelEnabled = panelEnabled;
            }

            /**
             * The list is stored by reference and is not copied. When the other side of a merge is
             * also a Panel, both instances hold the same list object afterwards, so a change made
             * through one is seen through the other.
             */
            public void setTabs(List<AppSettings.Config.Menu2.TabEntry> tabs) {
                this.tabsSet = true;
                this.tabs = tabs;
            }

            @Override
            public Boolean isEnabled() {
                return panelEnabled;
            }

            /**
             * Each new Tab gets its own Actions and Layout2 instances, so tabs never share these
             * by default. The setters replace them by reference. There is no merge, so a Tab is
             * always taken whole as part of its list.
             */
            public static class Tab implements AppSettings.Config.Menu2.TabEntry {
                private String tabName = "";
                private AppSettings.Config.Menu2.TabEntry.ActionsApi tabActions = new Actions();
                private AppSettings.Config.Menu2.TabEntry.LayoutApi tabLayout = new Layout2();

                @Override
                public AppSettings.Config.Menu2.TabEntry.LayoutApi getLayout() {
                    return tabLayout;
                }

                @Override
                public AppSettings.Config.Menu2.TabEntry.ActionsApi getActions() {
                    return tabActions;
                }

                public void setLayout(AppSettings.Config.Menu2.TabEntry.LayoutApi tabLayout) {
                    this.tabLayout = tabLayout;
                }

                public void setActions(AppSettings.Config.Menu2.TabEntry.ActionsApi tabActions) {
                    this.tabActions = tabActions;
                }

                public void setTabName(String tabName) {
                    this.tabName = tabName;
                }

                @Override
                public String getName() {
                    return tabName;
                }

                /**
                 * Holds only an option list. The default immutable empty list must be replaced
                 * through setOptions instead of being added to.
                 */
                public static class Layout2 implements AppSettings.Config.Menu2.TabEntry.LayoutApi {
                    private List<AppSettings.Config.Menu2.TabEntry.LayoutApi.OptionApi> options = Collections.emptyList();

                    @Override
                    public List<AppSettings.Config.Menu2.TabEntry.LayoutApi.OptionApi> getOptions() {
                        return options;
                    }

                    public void setOptions(List<AppSettings.Config.Menu2.TabEntry.LayoutApi.OptionApi> options) {
                        this.options = options;
                    }

                    /**
                     * Plain string holder. Every field defaults to an empty string rather than
                     * null, and there are no set flags.
                     */
                    public static class Option implements AppSettings.Config.Menu2.TabEntry.LayoutApi.OptionApi {
                        private String optionName = "";
                        private String optionValue = "";
                        private String optionHint = "";
                        private String optionIcon = "";
                        private String optionLabel = "";

                        @Override
                        public String getIcon() {
                            return optionIcon;
                        }

                        @Override
                        public String getValue() {
                            return optionValue;
                        }

                        @Override
                        public String getHint() {
                            return optionHint;
                        }

                        @Override
                        public String getLabel() {
                            return optionLabel;
                        }

                        public void setIcon(String icon) {
                            this.optionIcon = icon;
                        }

                        public void setName(String name) {
                            this.optionName = name;
                        }

                        public void setHint(String hint) {
                            this.optionHint = hint;
                        }

                        @Override
                        public String getName() {
                            return optionName;
                        }

                        public void setValue(String value) {
                            this.optionValue = value;
                        }

                        public void setLabel(String label) {
                            this.optionLabel = label;
                        }
                    }
                }

                /**
                 * Holds only an action list. The default immutable empty list must be replaced
                 * through setActionList instead of being added to.
                 */
                public static class Actions implements AppSettings.Config.Menu2.TabEntry.ActionsApi {
                    private List<AppSettings.Config.Menu2.TabEntry.ActionsApi.ActionApi> actionList = Collections.emptyList();

                    @Override
                    public List<AppSettings.Config.Menu2.TabEntry.ActionsApi.ActionApi> getActionList() {
                        return actionList;
                    }

                    public void setActionList(List<AppSettings.Config.Menu2.TabEntry.ActionsApi.ActionApi> actionList) {
                        this.actionList = actionList;
                    }

                    /**
                     * Plain string holder that mirrors Option field for field. Every field
                     * defaults to an empty string rather than null.
                     */
                    public static class Action2 implements AppSettings.Config.Menu2.TabEntry.ActionsApi.ActionApi {
                        private String actionName = "";
                        private String actionValue = "";
                        private String actionHint = "";
                        private String actionIcon = "";
                        private String actionLabel = "";

                        @Override
                        public String getIcon() {
                            return actionIcon;
                        }

                        @Override
                        public String getValue() {
                            return actionValue;
                        }

                        @Override
                        public String getHint() {
                            return actionHint;
                        }

                        @Override
                        public String getLabel() {
                            return actionLabel;
                        }

                        public void setIcon(String icon) {
                            this.actionIcon = icon;
                        }

                        public void setName(String name) {
                            this.actionName = name;
                        }

                        public void setHint(String hint) {
                            this.actionHint = hint;
                        }

                        @Override
                        public String getName() {
                            return actionName;
                        }

                        public void setValue(String value) {
                            this.actionValue = value;
                        }

                        public void setLabel(String label) {
                            this.actionLabel = label;
                        }
                    }
                }
            }
        }

        /**
         * A single Boolean with a set flag. The default is FALSE until a value is set or merged
         * in.
         */
        public static class BooleanValue implements AppSettings.Config.BooleanValueApi {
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

            /**
             * Merging an instance into itself changes nothing, because an unset flag here is also
             * unset on the other side.
             */
            @Override
            public void merge(AppSettings.Config.BooleanValueApi other) {
                if (!flagSet && other.isFlagSet()) {
                    setFlag(other.getFlag());
                }
            }

            public void setFlag(Boolean flag) {
                this.flagSet = true;
                this.flag = flag;
            }
        }

        /**
         * Three independent fields with their own set flags. The defaults are FALSE, FALSE and
         * "small_mobile".
         */
        public static class CompactMode implements AppSettings.Config.MailboxInfo {
            private Boolean compactEnabled = Boolean.FALSE;
            private boolean compactEnabledSet = false;
            private Boolean compactLevel = Boolean.FALSE;
            private boolean compactLevelSet = false;
            private String compactMode = "small_mobile";
            private boolean compactModeSet = false;

            @Override
            public boolean isCompactEnabledSet() {
                return compactEnabledSet;
            }

            @Override
            public boolean isCompactLevelSet() {
                return compactLevelSet;
            }

            @Override
            public boolean isCompactModeSet() {
                return compactModeSet;
            }

            /**
             * compactEnabled is read from the other side through isEnabled(), not through a getter
             * named after the field.
             */
            @Override
            public void merge(AppSettings.Config.MailboxInfo other) {
                if (!compactEnabledSet && other.isCompactEnabledSet()) {
                    setCompactEnabled(other.isEnabled());
                }
                if (!compactLevelSet && other.isCompactLevelSet()) {
                    setCompactLevel(other.getCompactLevel());
                }
                if (!compactModeSet && other.isCompactModeSet()) {
                    setCompactMode(other.getCompactMode());
                }
            }

            @Override
            public String getCompactMode() {
                return compactMode;
            }

            @Override
            public Boolean getCompactLevel() {
                return compactLevel;
            }

            public void setCompactEnabled(Boolean compactEnabled) {
                this.compactEnabledSet = true;
                this.compactEnabled = compactEnabled;
            }

            public void setCompactLevel(Boolean compactLevel) {
                this.compactLevelSet = true;
                this.compactLevel = compactLevel;
            }

            public void setCompactMode(String compactMode) {
                this.compactModeSet = true;
                this.compactMode = compactMode;
            }

            @Override
            public Boolean isEnabled() {
                return compactEnabled;
            }
        }

        /**
         * An enabled flag plus a list of range bounds. Both are merged through their set flags,
         * and the list is kept by reference.
         */
        public static class Swipe implements AppSettings.Config.RangeRule {
            private Boolean swipeEnabled = Boolean.FALSE;
            private boolean swipeEnabledSet = false;
            private List<AppSettings.Config.RangeRule.RangeBound> swipeOptions = Collections.emptyList();
            private boolean swipeOptionsSet = false;

            @Override
            public boolean isSwipeEnabledSet() {
                return swipeEnabledSet;
            }

            @Override
            public boolean isSwipeOptionsSet() {
                return swipeOptionsSet;
            }

            @Override
            public List<AppSettings.Config.RangeRule.RangeBound> getSwipeOptions() {
                return swipeOptions;
            }

            /**
             * The options list is replaced whole when taken from the other side. Single bounds are
             * never merged.
             */
            @Override
            public void merge(AppSettings.Config.RangeRule other) {
                if (!swipeEnabledSet && other.isSwipeEnabledSet()) {
                    setSwipeEnabled(other.isEnabled());
                }
                if (!swipeOptionsSet && other.isSwipeOptionsSet()) {
                    setSwipeOptions(other.getSwipeOptions());
                }
            }

            public void setSwipeEnabled(Boolean swipeEnabled) {
                this.swipeEnabledSet = true;
                this.swipeEnabled = swipeEnabled;
            }

            public void setSwipeOptions(List<AppSettings.Config.RangeRule.RangeBound> swipeOptions) {
                this.swipeOptionsSet = true;
                this.swipeOptions = swipeOptions;
            }

            @Override
            public Boolean isEnabled() {
                return swipeEnabled;
            }

            /**
             * Plain value holder without set flags, so a bound has no merge. Every field has a
             * non-null default until a setter stores null.
             */
            public static class SwipeOption implements AppSettings.Config.RangeRule.RangeBound {
                private String optionName = "";
                private String optionKind = "date";
                private String optionMode = "flexible_accept";
                private Integer optionMin = 0;
                /**
                 * Integer.MAX_VALUE leaves the range without a practical upper limit. Arithmetic
                 * such as max + 1 wraps to a negative number. Nothing checks min against max, so
                 * setting min above max is accepted as is.
                 */
                private Integer optionMax = Integer.MAX_VALUE;
                private Integer optionMinutes = 24;
                private Integer optionCount = 3;

                @Override
                public Integer getMinutes() {
                    return optionMinutes;
                }

                @Override
                public String getKind() {
                    return optionKind;
                }

                @Override
                public Integer getCount() {
                    return optionCount;
                }

                @Override
                public String getMode() {
                    return optionMode;
                }

                public void setMode(String mode) {
                    this.optionMode = mode;
                }

                public void setMax(Integer max) {
                    this.optionMax = max;
                }

                public void setMin(Integer min) {
                    this.optionMin = min;
                }

                @Override
                public Integer getMax() {
                    return optionMax;
                }

                @Override
                public Integer getMin() {
                    return optionMin;
                }

                @Override
                public String getName() {
                    return optionName;
                }

                public void setName(String name) {
                    this.optionName = name;
                }

                public void setKind(String kind) {
                    this.optionKind = kind;
                }

                public void setCount(Integer count) {
                    this.optionCount = count;
                }

                public void setMinutes(Integer minutes) {
                    this.optionMinutes = minutes;
                }
            }
        }

        /**
         * Two integers with their own set flags. The defaults are 30 seconds and 3 retries.
         */
        public static class Timeout implements AppSettings.Config.FilterConfig {
            private Integer timeoutSeconds = 30;
            private boolean timeoutSecondsSet = false;
            private Integer retryCount = 3;
            private boolean retryCountSet = false;

            /**
             * Returns the default 30 while isTimeoutSecondsSet() is false. A caller that needs to
             * tell a default from an explicit 30 must check the flag, because the value alone
             * cannot show it.
             */
            @Override
            public Integer getTimeoutSeconds() {
                return timeoutSeconds;
            }

            @Override
            public boolean isRetryCountSet() {
                return retryCountSet;
            }

            @Override
            public Integer getRetryCount() {
                return retryCount;
            }

            @Override
            public boolean isTimeoutSecondsSet() {
                return timeoutSecondsSet;
            }

            @Override
            public void merge(AppSettings.Config.FilterConfig other) {
                if (!timeoutSecondsSet && other.isTimeoutSecondsSet()) {
                    setTimeoutSeconds(other.getTimeoutSeconds());
                }
                if (!retryCountSet && other.isRetryCountSet()) {
                    setRetryCount(other.getRetryCount());
                }
            }

            public void setTimeoutSeconds(Integer timeoutSeconds) {
                this.timeoutSecondsSet = true;
                this.timeoutSeconds = timeoutSeconds;
            }

            public void setRetryCount(Integer retryCount) {
                this.retryCountSet = true;
                this.retryCount = retryCount;
            }
        }

        /**
         * Seven independent fields, each with its own set flag. The two URL defaults are used only
         * until a value is set or merged in.
         */
        public static class Offline implements AppSettings.Config.Cache {
            private Boolean enabledFlag = Boolean.FALSE;
            private boolean enabledFlagSet = false;
            private Boolean offlineEnabled = Boolean.FALSE;
            private boolean offlineEnabledSet = false;
            private Boolean helpFlag = Boolean.FALSE;
            private boolean helpFlagSet = false;
            private Boolean syncEnabled = Boolean.FALSE;
            private boolean syncEnabledSet = false;
            private Integer cacheSize = 1;
            private boolean cacheSizeSet = false;
            private String helpUrl = "https://help.example/app-help/bonus/offline/ua?utm_source=app&utm_medium=android";
            private boolean helpUrlSet = false;
            private String supportUrl = "https://help.example/app-help/bonus/offline/support?utm_source=app&utm_medium=android";
            private boolean supportUrlSet = false;

            @Override
            public boolean isEnabledFlagSet() {
                return enabledFlagSet;
            }

            @Override
            public Boolean getOfflineEnabled() {
                return offlineEnabled;
            }

            @Override
            public Boolean getSyncEnabled() {
                return syncEnabled;
            }

            @Override
            public Boolean getHelpFlag() {
                return helpFlag;
            }

            @Override
            public boolean isSupportUrlSet() {
                return supportUrlSet;
            }

            @Override
            public boolean isSyncEnabledSet() {
                return syncEnabledSet;
            }

            @Override
            public String getSupportUrl() {
                return supportUrl;
            }

            @Override
            public String getHelpUrl() {
                return helpUrl;
            }

            @Override
            public boolean isOfflineEnabledSet() {
                return offlineEnabledSet;
            }

            @Override
            public Boolean isEnabled() {
                return enabledFlag;
            }

            @Override
            public boolean isCacheSizeSet() {
                return cacheSizeSet;
            }

            @Override
            public boolean isHelpFlagSet() {
                return helpFlagSet;
            }

            @Override
            public Integer getCacheSize() {
                return cacheSize;
            }

            @Override
            public boolean isHelpUrlSet() {
                return helpUrlSet;
            }

            /**
             * Each field is copied only when it is unset here and the other side marks it set, and
             * each field is checked on its own. Merging B and then C into A lets B win over C for
             * any field A left unset, so one field can come from B and another from C. Values set
             * here are never overwritten. A null other throws NullPointerException on the first
             * flag check.
             */
            @Override
            public void merge(AppSettings.Config.Cache other) {
                if (!enabledFlagSet && other.isEnabledFlagSet()) {
                    setEnabledFlag(other.isEnabled());
                }
                if (!offlineEnabledSet && other.isOfflineEnabledSet()) {
                    setOfflineEnabled(other.getOfflineEnabled());
                }
                if (!helpFlagSet && other.isHelpFlagSet()) {
                    setHelpFlag(other.getHelpFlag());
                }
                if (!syncEnabledSet && other.isSyncEnabledSet()) {
                    setSyncEnabled(other.getSyncEnabled());
                }
                if (!cacheSizeSet && other.isCacheSizeSet()) {
                    setCacheSize(other.getCacheSize());
                }
                if (!helpUrlSet && other.isHelpUrlSet()) {
                    setHelpUrl(other.getHelpUrl());
                }
                if (!supportUrlSet && other.isSupportUrlSet()) {
                    setSupportUrl(other.getSupportUrl());
                }
            }

            /**
             * Sets the value that isEnabled() returns and that merge reads from the other side.
             */
            public void setEnabledFlag(Boolean enabledFlag) {
                this.enabledFlagSet = true;
                this.enabledFlag = enabledFlag;
            }

            public void setSupportUrl(String supportUrl) {
                this.supportUrlSet = true;
                this.supportUrl = supportUrl;
            }

            public void setHelpFlag(Boolean helpFlag) {
                this.helpFlagSet = true;
                this.helpFlag = helpFlag;
            }

            public void setOfflineEnabled(Boolean offlineEnabled) {
                this.offlineEnabledSet = true;
                this.offlineEnabled = offlineEnabled;
            }

            public void setSyncEnabled(Boolean syncEnabled) {
                this.syncEnabledSet = true;
                this.syncEnabled = syncEnabled;
            }

            public void setCacheSize(Integer cacheSize) {
                this.cacheSizeSet = true;
                this.cacheSize = cacheSize;
            }

            public void setHelpUrl(String helpUrl) {
                this.helpUrlSet = true;
                this.helpUrl = helpUrl;
            }
        }

        /**
         * An item id and a selection mode, each with its own set flag. The defaults are an empty
         * string and "none".
         */
        public static class Selection implements AppSettings.Config.Item2 {
            private String selectedItemId = "";
            private boolean selectedItemIdSet = false;
            private String selectionMode = "none";
            private boolean selectionModeSet = false;

            @Override
            public boolean isSelectedItemIdSet() {
                return selectedItemIdSet;
            }

            /**
             * The item id is read from the other side through getItemId(), which returns the
             * stored selectedItemId.
             */
            @Override
            public void merge(AppSettings.Config.Item2 other) {
                if (!selectedItemIdSet && other.isSelectedItemIdSet()) {
                    setSelectedItemId(other.getItemId());
                }
                if (!selectionModeSet && other.isSelectionModeSet()) {
                    setSelectionMode(other.getSelectionMode());
                }
            }

            @Override
            public boolean isSelectionModeSet() {
                return selectionModeSet;
            }

            @Override
            public String getSelectionMode() {
                return selectionMode;
            }

            /**
             * Storing an empty string still marks the id as set, so a set empty id cannot be told
             * from the default by value.
             */
            public void setSelectedItemId(String selectedItemId) {
                this.selectedItemIdSet = true;
                this.selectedItemId = selectedItemId;
            }

            public void setSelectionMode(String selectionMode) {
                this.selectionModeSet = true;
                this.selectionMode = selectionMode;
            }

            @Override
            public String getItemId() {
                return selectedItemId;
            }
        }

        /**
         * An enabled flag and six delays, each merged on its own. No ordering between the delays
         * is enforced; for example, setMinDelay(100) with the default maxDelay of 19 is accepted
         * as is.
         */
        public static class Intervals implements AppSettings.Config.Quota {
            private Boolean enabledFlag = Boolean.FALSE;
            private boolean enabledFlagSet = false;
            private Integer startDelay = 9;
            private boolean startDelaySet = false;
            private Integer showDelay = 13;
            private boolean showDelaySet = false;
            private Integer maxDelay = 19;
            private boolean maxDelaySet = false;
            private Integer repeatDelay = 60;
            private boolean repeatDelaySet = false;
            private Integer minDelay = 5;
            private boolean minDelaySet = false;
            private Integer hideDelay = 60;
            private boolean hideDelaySet = false;

            @Override
            public boolean isEnabledFlagSet() {
                return enabledFlagSet;
            }

            @Override
            public boolean isHideDelaySet() {
                return hideDelaySet;
            }

            @Override
            public boolean isStartDelaySet() {
                return startDelaySet;
            }

            @Override
            public boolean isMinDelaySet() {
                return minDelaySet;
            }

            /**
             * Seven independent checks. Their order does not matter, because no field depends on
             * another.
             */
            @Override
            public void merge(AppSettings.Config.Quota other) {
                if (!enabledFlagSet && other.isEnabledFlagSet()) {
                    setEnabledFlag(other.isEnabled());
                }
                if (!startDelaySet && other.isStartDelaySet()) {
                    setStartDelay(other.getStartDelay());
                }
                if (!showDelaySet && other.isShowDelaySet()) {
                    setShowDelay(other.getShowDelay());
                }
                if (!maxDelaySet && other.isMaxDelaySet()) {
                    setMaxDelay(other.getMaxDelay());
                }
                if (!repeatDelaySet && other.isRepeatDelaySet()) {
                    setRepeatDelay(other.getRepeatDelay());
                }
                if (!minDelaySet && other.isMinDelaySet()) {
                    setMinDelay(other.getMinDelay());
                }
                if (!hideDelaySet && other.isHideDelaySet()) {
                    setHideDelay(other.getHideDelay());
                }
            }

            @Override
            public Integer getShowDelay() {
                return showDelay;
            }

            @Override
            public Integer getMinDelay() {
                return minDelay;
            }

            @Override
            public Integer getHideDelay() {
                return hideDelay;
            }

            @Override
            public Integer getRepeatDelay() {
                return repeatDelay;
            }

            @Override
            public boolean isMaxDelaySet() {
                return maxDelaySet;
            }

            @Override
            public Integer getStartDelay() {
                return startDelay;
            }

            @Override
            public boolean isRepeatDelaySet() {
                return repeatDelaySet;
            }

            @Override
            public boolean isShowDelaySet() {
                return showDelaySet;
            }

            @Override
            public Integer getMaxDelay() {
                return maxDelay;
            }

            @Override
            public Boolean isEnabled() {
                return enabledFlag;
            }

            public void setShowDelay(Integer showDelay) {
                this.showDelaySet = true;
                this.showDelay = showDelay;
            }

            public void setHideDelay(Integer hideDelay) {
                this.hideDelaySet = true;
                this.hideDelay = hideDelay;
            }

            public void setRepeatDelay(Integer repeatDelay) {
                this.repeatDelaySet = true;
                this.repeatDelay = repeatDelay;
            }

            public void setEnabledFlag(Boolean enabledFlag) {
                this.enabledFlagSet = true;
                this.enabledFlag = enabledFlag;
            }

            public void setMaxDelay(Integer maxDelay) {
                this.maxDelaySet = true;
                this.maxDelay = maxDelay;
            }

            public void setMinDelay(Integer minDelay) {
                this.minDelaySet = true;
                this.minDelay = minDelay;
            }

            public void setStartDelay(Integer startDelay) {
                this.startDelaySet = true;
                this.startDelay = startDelay;
            }
        }

        /**
         * An enabled flag, a limit (default 3) and a delay (default 30), each with its own set
         * flag.
         */
        public static class Retry implements AppSettings.Config.RetryApi {
            private Boolean retryEnabled = Boolean.FALSE;
            private boolean retryEnabledSet = false;
            private Integer retryLimit = 3;
            private boolean retryLimitSet = false;
            private Integer retryDelay = 30;
            private boolean retryDelaySet = false;

            /**
             * Reports the flag for retryEnabled, which merge reads from the other side through
             * isEnabled().
             */
            @Override
            public boolean isEnabledSet() {
                return retryEnabledSet;
            }

            @Override
            public Integer getRetryDelay() {
                return retryDelay;
            }

            @Override
            public Integer getRetryLimit() {
                return retryLimit;
            }

            @Override
            public boolean isRetryDelaySet() {
                return retryDelaySet;
            }

            @Override
            public void merge(AppSettings.Config.RetryApi other) {
                if (!retryEnabledSet && other.isEnabledSet()) {
                    setRetryEnabled(other.isEnabled());
                }
                if (!retryLimitSet && other.isRetryLimitSet()) {
                    setRetryLimit(other.getRetryLimit());
                }
                if (!retryDelaySet && other.isRetryDelaySet()) {
                    setRetryDelay(other.getRetryDelay());
                }
            }

            @Override
            public boolean isRetryLimitSet() {
                return retryLimitSet;
            }

            @Override
            public Boolean isEnabled() {
                return retryEnabled;
            }

            public void setRetryEnabled(Boolean retryEnabled) {
                this.retryEnabledSet = true;
                this.retryEnabled = retryEnabled;
            }

            public void setRetryLimit(Integer retryLimit) {
                this.retryLimitSet = true;
                this.retryLimit = retryLimit;
            }

            public void setRetryDelay(Integer retryDelay) {
                this.retryDelaySet = true;
                this.retryDelay = retryDelay;
            }
        }

        /**
         * An enabled flag, a level (default 1) and a name (default "small_swipe_with_background"),
         * each with its own set flag.
         */
        public static class SwipeStyle implements AppSettings.Config.Location2 {
            private Boolean styleEnabled = Boolean.FALSE;
            private boolean styleEnabledSet = false;
            private Integer styleLevel = 1;
            private boolean styleLevelSet = false;
            private String styleName = "small_swipe_with_background";
            private boolean styleNameSet = false;

            @Override
            public boolean isStyleEnabledSet() {
                return styleEnabledSet;
            }

            @Override
            public Integer getStyleLevel() {
                return styleLevel;
            }

            /**
             * Each field is filled only when unset here. A set level of 1 is kept even though it
             * equals the default.
             */
            @Override
            public void merge(AppSettings.Config.Location2 other) {
                if (!styleEnabledSet && other.isStyleEnabledSet()) {
                    setStyleEnabled(other.isEnabled());
                }
                if (!styleLevelSet && other.isStyleLevelSet()) {
                    setStyleLevel(other.getStyleLevel());
                }
                if (!styleNameSet && other.isStyleNameSet()) {
                    setStyleName(other.getStyleName());
                }
            }

            @Override
            public String getStyleName() {
                return styleName;
            }

            @Override
            public boolean isStyleLevelSet() {
                return styleLevelSet;
            }

            @Override
            public boolean isStyleNameSet() {
                return styleNameSet;
            }

            public void setStyleEnabled(Boolean styleEnabled) {
                this.styleEnabledSet = true;
                this.styleEnabled = styleEnabled;
            }

            public void setStyleLevel(Integer styleLevel) {
                this.styleLevelSet = true;
                this.styleLevel = styleLevel;
            }

            public void setStyleName(String styleName) {
                this.styleNameSet = true;
                this.styleName = styleName;
            }

            @Override
            public Boolean isEnabled() {
                return styleEnabled;
            }
        }

    }

}
