package ru.pelraro.mailapp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Top-level settings object. Each value is paired with a flag that records whether it was set
 * explicitly. config starts as an empty Config rather than null.
 */
public class AppSettings2 implements AppSettings {
    private String title = null;
    private boolean titleSet = false;
    /**
     * Each instance gets its own mutable map, so two AppSettings2 objects never share a default
     * extras map.
     */
    private Map<String, String> extras = new HashMap<>();
    private boolean extrasSet = false;
    private String url = null;
    private boolean hasLastError = false;
    private String token = null;
    private boolean footerSet = false;
    private AppSettings.Config config = new Config();
    private boolean configSet = false;
    // Most settings pair each value with a flag recording whether it was set explicitly; merging takes
    // the other side's value only where this side is unset and the other side is set.
    public static class Config implements AppSettings.Config {
        /**
         * Collections.emptyList() is immutable, so calling add on the default items list throws
         * UnsupportedOperationException. The other reference fields in Config start as null.
         */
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
        private Boolean line;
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
        private boolean themeSet;
        private Boolean caption;
        private boolean captionSet;
        private AppSettings.Config.ServiceChooserSettings serviceChooser;
        private boolean serviceChooserSet;
        private Boolean flagM2;
        private boolean flagM2Set;
        private List<String> flagValues;
        private boolean flagValuesSet;
        private List<String> flagLabels;
        private boolean flagLabelsSet;
        private String appMode;
        private boolean appModeSet;
        private Boolean pinned;
        private Boolean pinnedFlag;
        private List<String> actions2;
        private boolean actionsSet;
        private List<String> groups;
        private Boolean expanded;
        private Boolean archived;
        private Boolean hidden;
        private boolean hasHidden;
        private String label;
        private Boolean loop;
        private boolean loopSet;
        private Boolean draft;
        private Boolean autoLoad;
        private String loadState;
        private boolean autoLoadSet;
        private boolean loadStateSet;
        /**
         * Has no set flags and no merge, so a Descriptor is always taken as a whole. getUrl2
         * returns the value stored by setId, and getTitle2 returns the value stored by setTitle.
         * name and tags default to empty values, while id and id2 stay null until set.
         */
        public static class Descriptor implements AppSettings.Config.Item {
            private String name = "";
            private List<String> tags = Collections.emptyList();
            private String id;
            private String id2;
            private Map<String, String> extras = new HashMap<>();
            @Override
            public String getTitle2() {
                return id2;
            }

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

            @Override
            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Stores the caller's map itself rather than a copy, so later changes the caller makes
             * show through getAttributes.
             */
            public void setParams(Map<String, String> extras) {
                this.extras = extras;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            public void setTitle(String id2) {
                this.id2 = id2;
            }

            public void setId(String id) {
                this.id = id;
            }
        }
        /**
         * Has no set flags and no merge. getLabel returns the value stored by setName. The strings
         * default to "", so getters return null only if a setter was given null.
         */
        public static class Dimensions implements AppSettings.Config.Size {
            private List<String> tags = Collections.emptyList();
            private String first = "";
            private String width = "";
            private String height = "";
            private Map<String, String> extras = new HashMap<>();
            @Override
            public Map<String, String> getAttributes() {
                return extras;
            }

            @Override
            public String getLabel() {
                return first;
            }

            @Override
            public List<String> getTags() {
                return tags;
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

            public void setName(String first) {
                this.first = first;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            @Override
            public String getHeight() {
                return height;
            }

            @Override
            public String getWidth() {
                return width;
            }
        }
        public static class DataList implements AppSettings.Config.DataList {
            private List<String> data = Collections.emptyList();
            private boolean dataSet = false;
            private List<String> extraItems = Collections.emptyList();
            private boolean extraItemsSet = false;
            /**
             * Reports whether extraItems was set explicitly, not whether any list has elements. An
             * explicitly set empty list gives true, and an unset list gives false. merge uses this
             * as the set flag for extraItems.
             */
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
             * Fills only the fields this side has not set, taking them from fields the other side
             * has set. Fields set here are never overwritten. The other side is not modified.
             * Values are copied by reference, so afterwards both objects hold the same list
             * instance.
             */
            @Override
            public void merge(AppSettings.Config.DataList other) {
                if (!dataSet && other.isDataSet()) {
                    setData(other.getData());
                }
                // other.isEmpty() is the set flag for the other side's extraItems.
                if (!extraItemsSet && other.isEmpty()) {
                    setExtraItems(other.getExtra());
                }
            }

            /**
             * Marks the field set even for null or an empty list. A later merge will then never
             * fill it from another DataList.
             */
            public void setExtraItems(List<String> extraItems) {
                extraItemsSet = true;
                this.extraItems = extraItems;
            }

            public void setData(List<String> data) {
                dataSet = true;
                this.data = data;
            }

            @Override
            public List<String> getData() {
                return data;
            }
        }
        /**
         * The default days value of 168 counts as unset. A merge can replace it, while an explicit
         * setDays(168) blocks a merge.
         */
        public static class HoursSetting implements AppSettings.Config.IntervalSetting {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private Integer days = 168;
            private boolean daysSet = false;
            @Override
            public Integer getDays() {
                return days;
            }

            /**
             * Example: this side has nothing set and other has enabled=TRUE set with days unset.
             * The result is enabled TRUE and days still at the default 168 with daysSet false.
             */
            @Override
            public void merge(AppSettings.Config.IntervalSetting other) {
                if (!enabledSet && other.isEnabledSet()) {
                    setEnabled(other.getEnabled());
                }
                // hasLimit is the set flag for days.
                if (!daysSet && other.hasLimit()) {
                    setDays(other.getDays());
                }
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean hasLimit() {
                return daysSet;
            }

            public void setEnabled(Boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
            }

            public void setDays(Integer days) {
                daysSet = true;
                this.days = days;
            }
        }
        /**
         * Wraps a single EntrySetting that starts as a fresh default instance, so getEntry is
         * non-null until setEntry is called with null.
         */
        public static class WrapperSetting implements AppSettings.Config.Sync {
            private AppSettings.Config.Sync.EntrySetting entry = new EntrySetting();
            private boolean entrySet = false;
            @Override
            public boolean isEntrySet() {
                return entrySet;
            }

            /**
             * Ignores entrySet on both sides and always merges field by field into this side's
             * entry. An explicitly set entry can therefore still take unset fields from the other
             * side's entry. If the other side's entry is null, EntrySetting.merge throws a
             * NullPointerException on its first call to other.
             */
            @Override
            public void merge(AppSettings.Config.Sync other) {
                entry.merge(other.getEntry());
            }

            @Override
            public AppSettings.Config.Sync.EntrySetting getEntry() {
                return entry;
            }

            /**
             * Replaces the whole entry object, including its set flags. An object passed here is
             * shared with the caller, so later merges into this wrapper also change that object.
             */
            public void setEntry(AppSettings.Config.Sync.EntrySetting entry) {
                entrySet = true;
                this.entry = entry;
            }
            /**
             * Defaults are active FALSE, limited FALSE, count 0, size 5, maxSize 300 and an empty
             * immutable names list. None of them count as set.
             */
            public static class EntrySetting implements AppSettings.Config.Sync.EntrySetting {
                private Boolean active = Boolean.FALSE;
                private boolean activeSet = false;
                private Boolean limited = Boolean.FALSE;
                private boolean limitedSet = false;
                private Integer count = 0;
                private boolean countSet = false;
                private Integer size = 5;
                private boolean sizeSet = false;
                private Integer maxSize = 300;
                private boolean maxSizeSet = false;
                private List<String> names = Collections.emptyList();
                private boolean namesSet = false;
                @Override
                public boolean isNamesSet() {
                    return namesSet;
                }

                @Override
                public Integer getSize() {
                    return size;
                }

                @Override
                public boolean isMaxSizeSet() {
                    return maxSizeSet;
                }

                @Override
                public Integer getMaxSize() {
                    return maxSize;
                }

                @Override
                public Boolean getLimited() {
                    return limited;
                }

                @Override
                public Boolean getActive() {
                    return active;
                }

                /**
                 * Each field is handled on its own, so the order of the checks does not change the
                 * result. Example: this side has size set to 10, and other has size 20 and maxSize
                 * 500 set. The result is size 10 and maxSize 500.
                 */
                @Override
                public void merge(AppSettings.Config.Sync.EntrySetting other) {
                    if (!activeSet && other.isActiveSet()) {
                        setActive(other.getActive());
                    }
                    if (!limitedSet && other.isLimitedSet()) {
                        setLimited(other.getLimited());
                    }
                    if (!countSet && other.isCountSet()) {
                        setCount(other.getCount());
                    }
                    if (!sizeSet && other.isSizeSet()) {
                        setSize(other.getSize());
                    }
                    if (!maxSizeSet && other.isMaxSizeSet()) {
                        setMaxSize(other.getMaxSize());
                    }
                    if (!namesSet && other.isNamesSet()) {
                        setNames(other.getNames());
                    }
                }

                @Override
                public boolean isActiveSet() {
                    return activeSet;
                }

                @Override
                public boolean isSizeSet() {
                    return sizeSet;
                }

                @Override
                public List<String> getNames() {
                    return names;
                }

                @Override
                public Integer getCount() {
                    return count;
                }

                @Override
                public boolean isLimitedSet() {
                    return limitedSet;
                }

                @Override
                public boolean isCountSet() {
                    return countSet;
                }

                public void setMaxSize(Integer maxSize) {
                    maxSizeSet = true;
                    this.maxSize = maxSize;
                }

                public void setCount(Integer count) {
                    countSet = true;
                    this.count = count;
                }

                /**
                 * Passing null still marks the field set. getActive then returns null, and a
                 * caller that unboxes it to boolean throws NullPointerException.
                 */
                public void setActive(Boolean active) {
                    activeSet = true;
                    this.active = active;
                }

                public void setLimited(Boolean limited) {
                    limitedSet = true;
                    this.limited = limited;
                }

                public void setNames(List<String> names) {
                    namesSet = true;
                    this.names = names;
                }

                public void setSize(Integer size) {
                    sizeSet = true;
                    this.size = size;
                }
            }
        }
        /**
         * Defaults are enabled FALSE and count 3, neither counted as set.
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

            public void setCount(Integer count) {
                countSet = true;
                this.count = count;
            }

            /**
             * Passing null marks enabled set, so merge will not fill it, and isEnabled returns
             * null.
             */
            public void setEnabled(Boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Boolean isEnabled() {
                return enabled;
            }
        }
        /**
         * Defaults are enabled FALSE, first, second and third TRUE, and level 3. Only explicit
         * setter calls or a merge mark them set.
         */
        public static class StatusSetting implements AppSettings.Config.AssistantSettings {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private Boolean first = Boolean.TRUE;
            private boolean firstSet = false;
            private Boolean second = Boolean.TRUE;
            private boolean secondSet = false;
            private Boolean third = Boolean.TRUE;
            private boolean thirdSet = false;
            private Integer level = 3;
            private boolean levelSet = false;
            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            @Override
            public boolean isSecondSet() {
                return secondSet;
            }

            @Override
            public Boolean getFirst() {
                return first;
            }

            @Override
            public boolean isLevelSet() {
                return levelSet;
            }

            @Override
            public Boolean getSecond() {
                return second;
            }

            @Override
            public boolean isThirdSet() {
                return thirdSet;
            }

            /**
             * Fields merge independently. Example: with only level set here, and first=FALSE and
             * level=5 set on the other side, the result is level 3 kept and first FALSE.
             */
            @Override
            public void merge(AppSettings.Config.AssistantSettings other) {
                if (!enabledSet && other.isEnabledSet()) {
                    setEnabled(other.isEnabled());
                }
                if (!firstSet && other.isFirstSet()) {
                    setFirst(other.getFirst());
                }
                if (!secondSet && other.isSecondSet()) {
                    setSecond(other.getSecond());
                }
                if (!thirdSet && other.isThirdSet()) {
                    setThird(other.getThird());
                }
                if (!levelSet && other.isLevelSet()) {
                    setLevel(other.getLevel());
                }
            }

            @Override
            public Boolean getThird() {
                return third;
            }

            @Override
            public boolean isFirstSet() {
                return firstSet;
            }

            @Override
            public Boolean isEnabled() {
                return enabled;
            }

            @Override
            public Integer getLevel() {
                return level;
            }

            public void setLevel(Integer level) {
                levelSet = true;
                this.level = level;
            }

            public void setThird(Boolean third) {
                thirdSet = true;
                this.third = third;
            }

            public void setSecond(Boolean second) {
                secondSet = true;
                this.second = second;
            }

            public void setFirst(Boolean first) {
                firstSet = true;
                this.first = first;
            }

            public void setEnabled(Boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
            }
        }
        /**
         * Defaults are enabled FALSE, limitHours 168, secondary FALSE and fallback TRUE. Going by
         * its name, 168 hours is 7 × 24, one week.
         */
        public static class ToggleSetting implements AppSettings.Config.ContactsExportSettings {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private Integer limitHours = 168;
            private boolean limitHoursSet = false;
            private Boolean secondary = Boolean.FALSE;
            private boolean secondarySet = false;
            private Boolean fallback = Boolean.TRUE;
            private boolean fallbackSet = false;
            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            @Override
            public Boolean getFallback() {
                return fallback;
            }

            @Override
            public Boolean getSecondary() {
                return secondary;
            }

            @Override
            public boolean isLimitHoursSet() {
                return limitHoursSet;
            }

            @Override
            public boolean isSecondarySet() {
                return secondarySet;
            }

            /**
             * Fields this side has set always win, and unset ones take the other side's value only
             * when it is set there. Unset on both sides leaves the defaults in place.
             */
            @Override
            public void merge(AppSettings.Config.ContactsExportSettings other) {
                if (!enabledSet && other.isEnabledSet()) {
                    setEnabled(other.isEnabled());
                }
                if (!limitHoursSet && other.isLimitHoursSet()) {
                    setLimitHours(other.getLimitHours());
                }
                if (!secondarySet && other.isSecondarySet()) {
                    setSecondary(other.getSecondary());
                }
                if (!fallbackSet && other.isFallbackSet()) {
                    setFallback(other.getFallback());
                }
            }

            @Override
            public boolean isFallbackSet() {
                return fallbackSet;
            }

            @Override
            public Integer getLimitHours() {
                return limitHours;
            }

            public void setEnabled(Boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Boolean isEnabled() {
                return enabled;
            }

            public void setSecondary(Boolean secondary) {
                secondarySet = true;
                this.secondary = secondary;
            }

            public void setFallback(Boolean fallback) {
                fallbackSet = true;
                this.fallback = fallback;
            }

            public void setLimitHours(Integer limitHours) {
                limitHoursSet = true;
                this.limitHours = limitHours;
            }
        }
        /**
         * limit defaults to 1000. Each instance gets its own mutable limits map.
         */
        public static class LimitSetting implements AppSettings.Config.LimitSetting {
            private Integer limit = 1000;
            private boolean limitSet = false;
            private Map<String, String> limits = new HashMap<>();
            private boolean limitsSet = false;
            @Override
            public Integer getLimit() {
                return limit;
            }

            @Override
            public boolean isLimitSet() {
                return limitSet;
            }

            @Override
            public Map<String, String> getLimits() {
                return limits;
            }

            /**
             * Merge order decides precedence among several sources. With limit unset here,
             * a.merge(b) with b.limit=500 and then a.merge(c) with c.limit=200 leaves 500, because
             * the first merge marks it set.
             */
            @Override
            public void merge(AppSettings.Config.LimitSetting other) {
                if (!limitSet && other.isLimitSet()) {
                    setLimit(other.getLimit());
                }
                if (!limitsSet && other.isLimitsSet()) {
                    // Takes the other side's map object, not a copy, and does not combine keys
                    // from both maps.
                    setLimits(other.getLimits());
                }
            }

            @Override
            public boolean isLimitsSet() {
                return limitsSet;
            }

            public void setLimits(Map<String, String> limits) {
                limitsSet = true;
                this.limits = limits;
            }

            public void setLimit(Integer limit) {
                limitSet = true;
                this.limit = limit;
            }
        }
        /**
         * The mode is stored in label, and setMode marks it set. The default "none" is a real
         * string, so getMode does not return null unless setMode was given null.
         */
        public static class FilterSetting implements AppSettings.Config.FilterSetting {
            private String label = "none";
            private boolean modeSet = false;
            private List<Long> ids = Collections.emptyList();
            private boolean idsSet = false;
            @Override
            public List<Long> getIds() {
                return ids;
            }

            @Override
            public String getMode() {
                return label;
            }

            @Override
            public boolean isIdsSet() {
                return idsSet;
            }

            @Override
            public void merge(AppSettings.Config.FilterSetting other) {
                if (!modeSet && other.isModeSet()) {
                    setMode(other.getMode());
                }
                if (!idsSet && other.isIdsSet()) {
                    setIds(other.getIds());
                }
            }

            @Override
            public boolean isModeSet() {
                return modeSet;
            }

            public void setIds(List<Long> ids) {
                idsSet = true;
                this.ids = ids;
            }

            public void setMode(String label) {
                modeSet = true;
                this.label = label;
            }
        }
        /**
         * Defaults are third TRUE and first, second and fourth FALSE. Being FALSE by default does
         * not make a field set.
         */
        public static class FlagSet implements AppSettings.Config.FlagSet {
            private Boolean first = Boolean.FALSE;
            private boolean firstSet = false;
            private Boolean fourth = Boolean.FALSE;
            private boolean fourthSet = false;
            private Boolean second = Boolean.FALSE;
            private boolean secondSet = false;
            private Boolean third = Boolean.TRUE;
            private boolean thirdSet = false;
            @Override
            public Boolean getSecond() {
                return second;
            }

            @Override
            public boolean isSecondSet() {
                return secondSet;
            }

            @Override
            public Boolean getThird() {
                return third;
            }

            @Override
            public boolean isThirdSet() {
                return thirdSet;
            }

            @Override
            public boolean isFourthSet() {
                return fourthSet;
            }

            @Override
            public boolean isFirstSet() {
                return firstSet;
            }

            @Override
            public Boolean getFourth() {
                return fourth;
            }

            @Override
            public Boolean getFirst() {
                return first;
            }

            /**
             * The four flags merge independently, so the order of the checks does not change the
             * result.
             */
            @Override
            public void merge(AppSettings.Config.FlagSet other) {
                if (!firstSet && other.isFirstSet()) {
                    setFirst(other.getFirst());
                }
                if (!fourthSet && other.isFourthSet()) {
                    setFourth(other.getFourth());
                }
                if (!secondSet && other.isSecondSet()) {
                    setSecond(other.getSecond());
                }
                if (!thirdSet && other.isThirdSet()) {
                    setThird(other.getThird());
                }
            }

            public void setFourth(Boolean fourth) {
                fourthSet = true;
                this.fourth = fourth;
            }

            public void setSecond(Boolean second) {
                secondSet = true;
                this.second = second;
            }

            public void setFirst(Boolean first) {
                firstSet = true;
                this.first = first;
            }

            public void setThird(Boolean third) {
                thirdSet = true;
                this.third = third;
            }
        }
        /**
         * All four flags default to FALSE and count as unset until a setter or merge touches them.
         */
        public static class FourFlagSet implements AppSettings.Config.FourFlagSet {
            private Boolean first = Boolean.FALSE;
            private boolean firstSet = false;
            private Boolean second = Boolean.FALSE;
            private boolean secondSet = false;
            private Boolean third = Boolean.FALSE;
            private boolean thirdSet = false;
            private Boolean fourth = Boolean.FALSE;
            private boolean fourthSet = false;
            @Override
            public boolean isSecondSet() {
                return secondSet;
            }

            @Override
            public boolean isFirstSet() {
                return firstSet;
            }

            @Override
            public Boolean getSecond() {
                return second;
            }

            @Override
            public Boolean getThird() {
                return third;
            }

            @Override
            public Boolean getFourth() {
                return fourth;
            }

            @Override
            public Boolean getFirst() {
                return first;
            }

            @Override
            public boolean isFourthSet() {
                return fourthSet;
            }

            @Override
            public boolean isThirdSet() {
                return thirdSet;
            }

            @Override
            public void merge(AppSettings.Config.FourFlagSet other) {
                if (!firstSet && other.isFirstSet()) {
                    setFirst(other.getFirst());
                }
                if (!secondSet && other.isSecondSet()) {
                    setSecond(other.getSecond());
                }
                if (!thirdSet && other.isThirdSet()) {
                    setThird(other.getThird());
                }
                if (!fourthSet && other.isFourthSet()) {
                    setFourth(other.getFourth());
                }
            }

            public void setSecond(Boolean second) {
                secondSet = true;
                this.second = second;
            }

            public void setFirst(Boolean first) {
                firstSet = true;
                this.first = first;
            }

            public void setThird(Boolean third) {
                thirdSet = true;
                this.third = third;
            }

            public void setFourth(Boolean fourth) {
                fourthSet = true;
                this.fourth = fourth;
            }
        }
        /**
         * Every default below counts as unset, so any value the other side has set replaces it on
         * merge. Calling a setter with the default value blocks that.
         */
        public static class QualityConfig implements AppSettings.Config.QualityConfig {
            private Boolean lowQuality = Boolean.FALSE;
            private boolean lowQualitySet = false;
            private Boolean sendReport = Boolean.FALSE;
            private boolean sendReportSet = false;
            private Boolean enabledFlag = Boolean.FALSE;
            private boolean enabledFlagSet = false;
            private Boolean autoRetry = Boolean.TRUE;
            private boolean autoRetrySet = false;
            private String badQualityLabel = "bad_quality";
            private boolean badQualityLabelSet = false;
            private Boolean strictMode = Boolean.FALSE;
            private boolean strictModeSet = false;
            private Boolean preferCache = Boolean.FALSE;
            private boolean preferCacheSet = false;
            private Boolean showBanner = Boolean.TRUE;
            private boolean showBannerSet = false;
            private Boolean cacheOnly = Boolean.FALSE;
            private boolean cacheOnlySet = false;
            private Boolean fallback = Boolean.FALSE;
            private boolean fallbackSet = false;
            /**
             * Arrays.asList gives a fixed-size list, so add and remove throw
             * UnsupportedOperationException while set still works. Each instance builds its own
             * list.
             */
            private List<String> trustedDomains = Arrays.asList("post.example", "staff.post.example", "box-one.example", "box-two.example", "box-three.example", "post-east.example", "webpost.example");
            private boolean trustedDomainsSet = false;
            private Integer timeoutSeconds = 60;
            private boolean timeoutSecondsSet = false;
            @Override
            public boolean isCacheOnlySet() {
                return cacheOnlySet;
            }

            @Override
            public String getBadQualityLabel() {
                return badQualityLabel;
            }

            @Override
            public boolean isAutoRetrySet() {
                return autoRetrySet;
            }

            /**
             * Twelve independent checks, so their order does not affect the outcome. Example: with
             * only showBanner=FALSE set here, and showBanner=TRUE and timeoutSeconds=30 set on the
             * other side, the result is showBanner FALSE and timeoutSeconds 30.
             */
            @Override
            public void merge(AppSettings.Config.QualityConfig other) {
                if (!lowQualitySet && other.isLowQualitySet()) {
                    setLowQuality(other.getLowQuality());
                }
                if (!sendReportSet && other.isSendReportSet()) {
                    setSendReport(other.getSendReport());
                }
                if (!enabledFlagSet && other.isEnabledFlagSet()) {
                    setEnabledFlag(other.getEnabledFlag());
                }
                if (!autoRetrySet && other.isAutoRetrySet()) {
                    setAutoRetry(other.getAutoRetry());
                }
                if (!badQualityLabelSet && other.isBadQualityLabelSet()) {
                    setBadQualityLabel(other.getBadQualityLabel());
                }
                if (!strictModeSet && other.isStrictModeSet()) {
                    setStrictMode(other.getStrictMode());
                }
                if (!preferCacheSet && other.isPreferCacheSet()) {
                    setPreferCache(other.getPreferCache());
                }
                if (!showBannerSet && other.isShowBannerSet()) {
                    setShowBanner(other.getShowBanner());
                }
                if (!cacheOnlySet && other.isCacheOnlySet()) {
                    setCacheOnly(other.getCacheOnly());
                }
                if (!fallbackSet && other.isFallbackSet()) {
                    setFallback(other.getFallback());
                }
                // The other side's list replaces the default entirely. Entries are not combined,
                // and the list object is shared afterwards.
                if (!trustedDomainsSet && other.isTrustedDomainsSet()) {
                    setTrustedDomains(other.getTrustedDomains());
                }
                if (!timeoutSecondsSet && other.isTimeoutSecondsSet()) {
                    setTimeoutSeconds(other.getTimeoutSeconds());
                }
            }

            @Override
            public boolean isEnabledFlagSet() {
                return enabledFlagSet;
            }

            @Override
            public boolean isFallbackSet() {
                return fallbackSet;
            }

            @Override
            public Boolean getAutoRetry() {
                return autoRetry;
            }

            @Override
            public Boolean getStrictMode() {
                return strictMode;
            }

            @Override
            public Boolean getShowBanner() {
                return showBanner;
            }

            @Override
            public Boolean getSendReport() {
                return sendReport;
            }

            @Override
            public boolean isSendReportSet() {
                return sendReportSet;
            }

            @Override
            public boolean isStrictModeSet() {
                return strictModeSet;
            }

            @Override
            public boolean isTimeoutSecondsSet() {
                return timeoutSecondsSet;
            }

            @Override
            public boolean isTrustedDomainsSet() {
                return trustedDomainsSet;
            }

            @Override
            public List<String> getTrustedDomains() {
                return trustedDomains;
            }

            @Override
            public Boolean getCacheOnly() {
                return cacheOnly;
            }

            @Override
            public Boolean getEnabledFlag() {
                return enabledFlag;
            }

            @Override
            public Boolean getLowQuality() {
                return lowQuality;
            }

            @Override
            public boolean isLowQualitySet() {
                return lowQualitySet;
            }

            @Override
            public Boolean getPreferCache() {
                return preferCache;
            }

            @Override
            public boolean isShowBannerSet() {
                return showBannerSet;
            }

            @Override
            public Integer getTimeoutSeconds() {
                return timeoutSeconds;
            }

            @Override
            public Boolean getFallback() {
                return fallback;
            }

            @Override
            public boolean isBadQualityLabelSet() {
                return badQualityLabelSet;
            }

            @Override
            public boolean isPreferCacheSet() {
                return preferCacheSet;
            }

            public void setPreferCache(Boolean preferCache) {
                preferCacheSet = true;
                this.preferCache = preferCache;
            }

            public void setStrictMode(Boolean strictMode) {
                strictModeSet = true;
                this.strictMode = strictMode;
            }

            public void setLowQuality(Boolean lowQuality) {
                lowQualitySet = true;
                this.lowQuality = lowQuality;
            }

            public void setCacheOnly(Boolean cacheOnly) {
                cacheOnlySet = true;
                this.cacheOnly = cacheOnly;
            }

            /**
             * Keeps the caller's list reference, so changes the caller makes later show through
             * getTrustedDomains.
             */
            public void setTrustedDomains(List<String> trustedDomains) {
                trustedDomainsSet = true;
                this.trustedDomains = trustedDomains;
            }

            public void setFallback(Boolean fallback) {
                fallbackSet = true;
                this.fallback = fallback;
            }

            public void setTimeoutSeconds(Integer timeoutSeconds) {
                timeoutSecondsSet = true;
                this.timeoutSeconds = timeoutSeconds;
            }

            public void setSendReport(Boolean sendReport) {
                sendReportSet = true;
                this.sendReport = sendReport;
            }

            public void setShowBanner(Boolean showBanner) {
                showBannerSet = true;
                this.showBanner = showBanner;
            }

            public void setBadQualityLabel(String badQualityLabel) {
                badQualityLabelSet = true;
                this.badQualityLabel = badQualityLabel;
            }

            public void setAutoRetry(Boolean autoRetry) {
                autoRetrySet = true;
                this.autoRetry = autoRetry;
            }

            public void setEnabledFlag(Boolean enabledFlag) {
                enabledFlagSet = true;
                this.enabledFlag = enabledFlag;
            }
        }
    }
}
