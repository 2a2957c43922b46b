package ru.pelraro.mailapp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Mutable settings holder. Each top-level value has a companion *Set flag so a value that was
 * deliberately supplied can be told apart from a default.
 */
public class AppSettings2 implements ru.pelraro.mailapp.AppSettings {

    private String url = null;
    private boolean hasLastError = false;
    /**
     * Starts as an empty map rather than null, so it can be read before anything is assigned.
     * propertiesSet stays false until something marks it.
     */
    private Map<String, String> properties = new HashMap<>();
    private boolean propertiesSet = false;
    private String token = null;
    private boolean tokenSet = false;
    private String text = null;
    private boolean textSet = false;
    /**
     * Starts as a fresh Config rather than null, so readers see the nested defaults. configSet
     * stays false, so those defaults do not count as supplied.
     */
    private ru.pelraro.mailapp.AppSettings.Config config = new Config();
    private boolean configSet = false;

    /**
     * Nested settings blocks. Each block pairs a value with a boolean *Set flag, and the flag, not
     * the value, records whether the value was supplied. A default equal to a supplied value is
     * still "not set".
     */
    public static class Config implements ru.pelraro.mailapp.AppSettings.Config {
        /**
         * Collections.emptyList() is immutable, so adding to it throws
         * UnsupportedOperationException. Replace the list instead of mutating it.
         */
        private List<ru.pelraro.mailapp.AppSettings.Config.DomainPattern> items = Collections.emptyList();
        private boolean hasItems;
        private List<String> entries;
        private boolean entriesSet;
        private ru.pelraro.mailapp.AppSettings.Config.ModeApi clientIds;
        private boolean clientIdsSet;
        private Boolean firstFlag;
        private boolean firstFlagSet;
        private Long longValue;
        private boolean longValueSet;
        private Boolean secondFlag;
        private boolean secondFlagSet;
        private Boolean thirdFlag;
        private boolean thirdFlagSet;
        private Boolean fourthFlag;
        private boolean fourthFlagSet;
        private Boolean fifthFlag;
        private boolean fifthFlagSet;
        private Boolean sixthFlag;
        private boolean sixthFlagSet;
        private ru.pelraro.mailapp.AppSettings.Config.ColorSchemeApi redirectSettings;
        private boolean redirectSettingsSet;
        private ru.pelraro.mailapp.AppSettings.Config.DarkThemeSettings darkThemeSettings;
        private boolean darkThemeSettingsSet;
        private ru.pelraro.mailapp.AppSettings.Config.ToggleSetting toggleSetting;
        private boolean toggleSettingSet;
        private boolean seventhFlagSet;
        private Boolean seventhFlag;
        private String textValue;
        private Boolean eighthFlag;
        private boolean eighthFlagSet;
        private Boolean ninthFlag;
        private List<String> extraEntries;
        private boolean extraEntriesSet;
        private List<String> moreEntries;
        private Boolean tenthFlag;
        private Boolean eleventhFlag;
        private boolean eleventhFlagSet;
        private Boolean twelfthFlag;
        private String secondTextValue;
        private Boolean thirteenthFlag;
        private Boolean fourteenthFlag;
        private boolean fourteenthFlagSet;
        private boolean lastFlagSet;

        /**
         * The defaults below are returned until a setter runs. All *Set flags start false, so
         * merge treats them as absent.
         */
        public static class ClientIds implements ru.pelraro.mailapp.AppSettings.Config.ModeApi {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private String clientId = "<client-id>";
            private boolean clientIdSet = false;
            private String secret = "<client-secret>";
            private boolean secretSet = false;

            @Override
            public boolean isEnabledSet() {
                return this.enabledSet;
            }

            @Override
            public void merge(ru.pelraro.mailapp.AppSettings.Config.ModeApi source) {
                if (!this.enabledSet && source.isEnabledSet()) {
                    setEnabled(source.isEnabled());
                }
                if (!this.clientIdSet && source.isClientIdSet()) {
                    setClientId(source.getClientId());
                }
                if (!this.secretSet && source.isSecretSet()) {
                    setSecret(source.getSecret());
                }
            }

            @Override
            public String getClientId() {
                return this.clientId;
            }

            @Override
            public boolean isClientIdSet() {
                return this.clientIdSet;
            }

            @Override
            public String getSecret() {
                return this.secret;
            }

            @Override
            public boolean isSecretSet() {
                return this.secretSet;
            }

            /**
             * Every setter marks its field as set even when given null. A later merge then keeps
             * that null instead of taking the source value.
             */
            public void setClientId(String clientId) {
                this.clientIdSet = true;
                this.clientId = clientId;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            public void setSecret(String secret) {
                this.secretSet = true;
                this.secret = secret;
            }

            @Override
            public Boolean isEnabled() {
                return this.enabled;
            }
        }

        /**
         * Both lists default to the immutable empty list and are stored by reference. Merge makes
         * this block share the source's list, so mutating one affects the other.
         */
        public static class DataList implements ru.pelraro.mailapp.AppSettings.Config.DataList {
            private List<String> data = Collections.emptyList();
            private boolean dataSet = false;
            private List<String> extraItems = Collections.emptyList();
            private boolean extraItemsSet = false;

            @Override
            public boolean isExtraItemsSet() {
                return this.extraItemsSet;
            }

            @Override
            public List<String> getExtraItems() {
                return this.extraItems;
            }

            @Override
            public boolean isDataSet() {
                return this.dataSet;
            }

            @Override
            public void merge(ru.pelraro.mailapp.AppSettings.Config.DataList source) {
                if (!this.dataSet && source.isDataSet()) {
                    setData(source.getData());
                }
                if (!this.extraItemsSet && source.isExtraItemsSet()) {
                    setExtraItems(source.getExtraItems());
                }
            }

            public void setExtraItems(List<String> extraItems) {
                this.extraItemsSet = true;
                this.extraItems = extraItems;
            }

            public void setData(List<String> data) {
                this.dataSet = true;
                this.data = data;
            }

            @Override
            public List<String> getData() {
                return this.data;
            }
        }

        /**
         * Same first-set-wins merge as the other blocks. Dark and light are independent flags, and
         * nothing here keeps them consistent with each other or with theme.
         */
        public static class DarkThemeSettings implements ru.pelraro.mailapp.AppSettings.Config.DarkThemeSettings {
            private Boolean dark;
            private boolean darkSet;
            private Boolean light;
            private boolean lightSet;
            private String theme;
            private boolean themeSet;

            public DarkThemeSettings() {
                // One Boolean.FALSE instance is shared by both fields. Boolean is immutable, so
                // the sharing cannot leak changes between them.
                Boolean bool = Boolean.FALSE;
                this.dark = bool;
                this.darkSet = false;
                this.light = bool;
                this.lightSet = false;
                // Default theme text, reported as not set until setTheme is called.
                this.theme = "light";
                this.themeSet = false;
            }

            @Override
            public void merge(ru.pelraro.mailapp.AppSettings.Config.DarkThemeSettings source) {
                if (!this.darkSet && source.isDarkSet()) {
                    setDark(source.getDark());
                }
                if (!this.lightSet && source.isLightSet()) {
                    setLight(source.getLight());
                }
                if (!this.themeSet && source.isThemeSet()) {
                    setTheme(source.getTheme());
                }
            }

            @Override
            public boolean isThemeSet() {
                return this.themeSet;
            }

            @Override
            public Boolean getDark() {
                return this.dark;
            }

            @Override
            public String getTheme() {
                return this.theme;
            }

            @Override
            public boolean isDarkSet() {
                return this.darkSet;
            }

            @Override
            public Boolean getLight() {
                return this.light;
            }

            @Override
            public boolean isLightSet() {
                return this.lightSet;
            }

            public void setLight(Boolean light) {
                this.lightSet = true;
                this.light = light;
            }

            public void setDark(Boolean dark) {
                this.darkSet = true;
                this.dark = dark;
            }

            public void setTheme(String theme) {
                this.themeSet = true;
                this.theme = theme;
            }
        }

        /**
         * limit and url carry the same defaults as ConfigFlags.limit and ConfigFlags.gmapUrl. They
         * are separate fields, so changing one default does not change the other.
         */
        public static class ServiceSettings implements ru.pelraro.mailapp.AppSettings.Config.RedesignPaymentPlatesSettings {
            private List<String> names = Collections.emptyList();
            private boolean namesSet = false;
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private Integer limit = 14;
            private boolean limitSet = false;
            private String url = "https://aj-https.service.example/api/v1/gibdd/gmap";
            private boolean urlSet = false;
            private String state = "disabled";
            private boolean stateSet = false;

            @Override
            public boolean isEnabledSet() {
                return this.enabledSet;
            }

            @Override
            public Integer getLimit() {
                return this.limit;
            }

            @Override
            public boolean isStateSet() {
                return this.stateSet;
            }

            @Override
            public Boolean getEnabled() {
                return this.enabled;
            }

            @Override
            public boolean isLimitSet() {
                return this.limitSet;
            }

            @Override
            public String getUrl() {
                return this.url;
            }

            @Override
            public boolean isUrlSet() {
                return this.urlSet;
            }

            @Override
            public boolean isNamesSet() {
                return this.namesSet;
            }

            @Override
            public String getState() {
                return this.state;
            }

            @Override
            public List<String> getNames() {
                return this.names;
            }

            @Override
            public void merge(ru.pelraro.mailapp.AppSettings.Config.RedesignPaymentPlatesSettings source) {
                if (!this.namesSet && source.isNamesSet()) {
                    setNames(source.getNames());
                }
                if (!this.enabledSet && source.isEnabledSet()) {
                    setEnabled(source.getEnabled());
                }
                if (!this.limitSet && source.isLimitSet()) {
                    setLimit(source.getLimit());
                }
                if (!this.urlSet && source.isUrlSet()) {
                    setUrl(source.getUrl());
                }
                if (!this.stateSet && source.isStateSet()) {
                    setState(source.getState());
                }
            }

            public void setNames(List<String> names) {
                this.namesSet = true;
                this.names = names;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            public void setUrl(String url) {
                this.urlSet = true;
                this.url = url;
            }

            /**
             * No null or range check. After setLimit(null), getLimit returns null and unboxing it
             * to int throws NullPointerException.
             */
            public void setLimit(Integer limit) {
                this.limitSet = true;
                this.limit = limit;
            }

            public void setState(String state) {
                this.stateSet = true;
                this.state = state;
            }
        }

        /**
         * Schedule block. Unlike ServiceSettings, the enabled value is read through isEnabled()
         * rather than getEnabled().
         */
        public static class ScheduleSettings implements ru.pelraro.mailapp.AppSettings.Config.ScheduleSettingsApi {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private Integer minutes = 180;
            private boolean minutesSet = false;
            /**
             * Arrays.asList gives a fixed-size list: set(i, v) works, add and remove throw. Each
             * instance gets its own list from this initializer, so a set(i, v) on one instance
             * does not reach another.
             */
            private List<Integer> hours = Arrays.asList(9, 12, 15, 18);
            private boolean hoursSet = false;
            private Boolean repeat = Boolean.FALSE;
            private boolean repeatSet = false;
            private Integer interval = 1;
            private boolean intervalSet = false;

            @Override
            public boolean isEnabledSet() {
                return this.enabledSet;
            }

            @Override
            public Integer getInterval() {
                return this.interval;
            }

            @Override
            public boolean isIntervalSet() {
                return this.intervalSet;
            }

            @Override
            public Boolean getRepeat() {
                return this.repeat;
            }

            @Override
            public boolean isMinutesSet() {
                return this.minutesSet;
            }

            @Override
            public List<Integer> getHours() {
                return this.hours;
            }

            @Override
            public Integer getMinutes() {
                return this.minutes;
            }

            @Override
            public boolean isRepeatSet() {
                return this.repeatSet;
            }

            @Override
            public void merge(ru.pelraro.mailapp.AppSettings.Config.ScheduleSettingsApi source) {
                if (!this.enabledSet && source.isEnabledSet()) {
                    setEnabled(source.isEnabled());
                }
                if (!this.minutesSet && source.isMinutesSet()) {
                    setMinutes(source.getMinutes());
                }
                if (!this.hoursSet && source.isHoursSet()) {
                    setHours(source.getHours());
                }
                if (!this.repeatSet && source.isRepeatSet()) {
                    setRepeat(source.getRepeat());
                }
                if (!this.intervalSet && source.isIntervalSet()) {
                    setInterval(source.getInterval());
                }
            }

            @Override
            public Boolean isEnabled() {
                return this.enabled;
            }

            @Override
            public boolean isHoursSet() {
                return this.hoursSet;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            public void setRepeat(Boolean repeat) {
                this.repeatSet = true;
                this.repeat = repeat;
            }

            public void setInterval(Integer interval) {
                this.intervalSet = true;
                this.interval = interval;
            }

            public void setMinutes(Integer minutes) {
                this.minutesSet = true;
                this.minutes = minutes;
            }

            /**
             * The hours are neither copied nor checked here. Any values, duplicates or an empty
             * list are stored as given, and so is null.
             */
            public void setHours(List<Integer> hours) {
                this.hoursSet = true;
                this.hours = hours;
            }
        }

        /**
         * Single-field block, following the same set-flag and merge rules as the others.
         */
        public static class ToggleSetting implements ru.pelraro.mailapp.AppSettings.Config.ToggleSetting {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;

            @Override
            public boolean isEnabledSet() {
                return this.enabledSet;
            }

            @Override
            public void merge(ru.pelraro.mailapp.AppSettings.Config.ToggleSetting source) {
                if (!this.enabledSet && source.isEnabledSet()) {
                    setEnabled(source.isEnabled());
                }
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Boolean isEnabled() {
                return this.enabled;
            }
        }

        /**
         * Plain value holder with no *Set flags and no merge, so nothing records whether a field
         * was supplied. id and id2 start as null while name starts as an empty string.
         */
        public static class Descriptor implements ru.pelraro.mailapp.AppSettings.Config.Item {
            private String id;
            private String name = "";
            private List<String> tags = Collections.emptyList();
            /**
             * Each instance gets its own mutable map. tags, by contrast, starts as the shared
             * immutable empty list.
             */
            private Map<String, String> extras = new HashMap();
            private String id2;

            @Override
            public String getId2() {
                return this.id2;
            }

            @Override
            public String getId() {
                return this.id;
            }

            @Override
            public List<String> getTags() {
                return this.tags;
            }

            @Override
            public Map<String, String> getExtras() {
                return this.extras;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Stores the given map by reference, so later changes by the caller show through
             * getExtras.
             */
            public void setExtras(Map<String, String> extras) {
                this.extras = extras;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            @Override
            public String getName() {
                return this.name;
            }

            public void setId2(String id) {
                this.id2 = id;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * Plain holder like Descriptor, with no *Set flags and no merge. All string fields start
         * empty rather than null.
         */
        public static class Dimensions implements ru.pelraro.mailapp.AppSettings.Config.Size {
            private List<String> tags = Collections.emptyList();
            private String first = "";
            private String width = "";
            private String height = "";
            private Map<String, String> extras = new HashMap();

            @Override
            public Map<String, String> getExtras() {
                return this.extras;
            }

            @Override
            public String getFirst() {
                return this.first;
            }

            @Override
            public List<String> getTags() {
                return this.tags;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            public void setExtras(Map<String, String> extras) {
                this.extras = extras;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setFirst(String first) {
                this.first = first;
            }

            @Override
            public String getHeight() {
                return this.height;
            }

            @Override
            public String getWidth() {
                return this.width;
            }

            public void setWidth(String width) {
                this.width = width;
            }
        }

        /**
         * pattern is kept as text. Nothing here compiles or validates it, so setPattern accepts
         * any string, including an invalid expression.
         */
        public static class RedirectSettings implements ru.pelraro.mailapp.AppSettings.Config.ColorSchemeApi {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private String pattern = "^(https?)://(click.service.example/redir.*)";
            private boolean patternSet = false;
            private String endpoint = "https://clicker.proxy.example/api/v1/clickerproxy/mobile";
            private boolean endpointSet = false;

            @Override
            public boolean isEnabledSet() {
                return this.enabledSet;
            }

            @Override
            public boolean isPatternSet() {
                return this.patternSet;
            }

            @Override
            public void merge(ru.pelraro.mailapp.AppSettings.Config.ColorSchemeApi source) {
                if (!this.enabledSet && source.isEnabledSet()) {
                    setEnabled(source.isEnabled());
                }
                if (!this.patternSet && source.isPatternSet()) {
                    setPattern(source.getPattern());
                }
                if (!this.endpointSet && source.isEndpointSet()) {
                    setEndpoint(source.getEndpoint());
                }
            }

            @Override
            public String getEndpoint() {
                return this.endpoint;
            }

            @Override
            public boolean isEndpointSet() {
                return this.endpointSet;
            }

            @Override
            public String getPattern() {
                return this.pattern;
            }

            public void setEndpoint(String endpoint) {
                this.endpointSet = true;
                this.endpoint = endpoint;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            public void setPattern(String pattern) {
                this.patternSet = true;
                this.pattern = pattern;
            }

            @Override
            public Boolean isEnabled() {
                return this.enabled;
            }
        }

        /**
         * flagA and flagB default to TRUE, unlike the FALSE defaults elsewhere. Because their *Set
         * flags start false, merge never passes these defaults on to another block.
         */
        public static class ConfigFlags implements ru.pelraro.mailapp.AppSettings.Config.ConfigFlagsApi {
            private List<String> labels = Collections.emptyList();
            private boolean labelsSet = false;
            private Boolean flagA = Boolean.TRUE;
            private boolean flagASet = false;
            private Boolean flagB = Boolean.TRUE;
            private boolean flagBSet = false;
            private Integer limit = 14;
            private boolean limitSet = false;
            private String gmapUrl = "https://aj-https.service.example/api/v1/gibdd/gmap";
            private boolean gmapUrlSet = false;
            private List<String> options = Collections.emptyList();
            private boolean optionsSet = false;
            private List<String> extraOptions = Collections.emptyList();
            private boolean extraOptionsSet = false;
            private Boolean featureEnabled = Boolean.FALSE;
            private boolean featureEnabledSet = false;

            @Override
            public boolean isFlagBSet() {
                return this.flagBSet;
            }

            @Override
            public Integer getLimit() {
                return this.limit;
            }

            @Override
            public Boolean getFeatureEnabled() {
                return this.featureEnabled;
            }

            @Override
            public Boolean getFlagB() {
                return this.flagB;
            }

            @Override
            public boolean isLimitSet() {
                return this.limitSet;
            }

            @Override
            public String getGmapUrl() {
                return this.gmapUrl;
            }

            @Override
            public boolean isGmapUrlSet() {
                return this.gmapUrlSet;
            }

            @Override
            public Boolean getFlagA() {
                return this.flagA;
            }

            @Override
            public boolean isOptionsSet() {
                return this.optionsSet;
            }

            @Override
            public List<String> getOptions() {
                return this.options;
            }

            @Override
            public boolean isFeatureEnabledSet() {
                return this.featureEnabledSet;
            }

            @Override
            public boolean isFlagASet() {
                return this.flagASet;
            }

            @Override
            public void merge(ru.pelraro.mailapp.AppSettings.Config.ConfigFlagsApi source) {
                if (!this.labelsSet && source.isLabelsSet()) {
                    setLabels(source.getLabels());
                }
                if (!this.flagASet && source.isFlagASet()) {
                    setFlagA(source.getFlagA());
                }
                if (!this.flagBSet && source.isFlagBSet()) {
                    setFlagB(source.getFlagB());
                }
                if (!this.limitSet && source.isLimitSet()) {
                    setLimit(source.getLimit());
                }
                if (!this.gmapUrlSet && source.isGmapUrlSet()) {
                    setGmapUrl(source.getGmapUrl());
                }
                if (!this.optionsSet && source.isOptionsSet()) {
                    setOptions(source.getOptions());
                }
                if (!this.extraOptionsSet && source.isExtraOptionsSet()) {
                    setExtraOptions(source.getExtraOptions());
                }
                if (!this.featureEnabledSet && source.isFeatureEnabledSet()) {
                    setFeatureEnabled(source.getFeatureEnabled());
                }
            }

            @Override
            public List<String> getExtraOptions() {
                return this.extraOptions;
            }

            @Override
            public boolean isLabelsSet() {
                return this.labelsSet;
            }

            @Override
            public boolean isExtraOptionsSet() {
                return this.extraOptionsSet;
            }

            @Override
            public List<String> getLabels() {
                return this.labels;
            }

            public void setOptions(List<String> options) {
                this.optionsSet = true;
                this.options = options;
            }

            public void setFeatureEnabled(Boolean featureEnabled) {
                this.featureEnabledSet = true;
                this.featureEnabled = featureEnabled;
            }

            public void setLabels(List<String> labels) {
                this.labelsSet = true;
                this.labels = labels;
            }

            public void setExtraOptions(List<String> extraOptions) {
                this.extraOptionsSet = true;
                this.extraOptions = extraOptions;
            }

            public void setFlagB(Boolean flagB) {
                this.flagBSet = true;
                this.flagB = flagB;
            }

            public void setGmapUrl(String gmapUrl) {
                this.gmapUrlSet = true;
                this.gmapUrl = gmapUrl;
            }

            public void setLimit(Integer limit) {
                this.limitSet = true;
                this.limit = limit;
            }

            public void setFlagA(Boolean flagA) {
                this.flagASet = true;
                this.flagA = flagA;
            }
        }

        /**
         * Merge covers only enabled and days. Both start unset, so a target block takes them from
         * the first source that supplies them.
         */
        public static class HoursSetting implements ru.pelraro.mailapp.AppSettings.Config.IntervalSetting {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private Integer days = 168;
            private boolean daysSet = false;

            @Override
            public Integer getDays() {
                return this.days;
            }

            @Override
            public void merge(ru.pelraro.mailapp.AppSettings.Config.IntervalSetting source) {
                if (!this.enabledSet && source.isEnabledSet()) {
                    setEnabled(source.getEnabled());
                }
                if (!this.daysSet && source.isDaysSet()) {
                    setDays(source.getDays());
                }
            }

            @Override
            public boolean isEnabledSet() {
                return this.enabledSet;
            }

            @Override
            public Boolean getEnabled() {
                return this.enabled;
            }

            @Override
            public boolean isDaysSet() {
                return this.daysSet;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            /**
             * Accepts null and any integer without a check, and marks the field as set either way.
             */
            public void setDays(Integer days) {
                this.daysSet = true;
                this.days = days;
            }
        }
    }
}
