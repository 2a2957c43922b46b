package ru.pelraro.mailapp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Top-level settings. Each value is paired with a flag that records whether it was given
 * explicitly, so a default can be told apart from the same value set on purpose.
 */
public class AppSettings2 implements AppSettings {
    private String title = null;
    private boolean titleSet = false;
    private Map<String, String> extras = new HashMap<>();
    private boolean extrasSet = false;
    private String url = null;
    private boolean hasLastError = false;
    private String token = null;
    private boolean footerSet = false;
    /**
     * Starts as an empty Config rather than null, so callers can read it before any config has
     * been supplied.
     */
    private AppSettings.Config config = new Config();
    private boolean configSet = false;

      /**
       * Nested setting groups. Each one keeps a value/flag pair per field and fills gaps from
       * another instance through merge.
       */
      public static class Config implements AppSettings.Config {
          /**
           * Collections.emptyList() is immutable, so items must be replaced as a whole list.
           * Calling add on the default throws UnsupportedOperationException.
           */
          private List<DomainPattern> items = Collections.emptyList();
          private boolean hasItems;
          private List<String> tags;
          private boolean tagsSet;
          private ModeApi mode;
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
          private ColorSchemeApi header;
          private boolean styleSet;
          private boolean groups2;
          private List<Gallery> galleries;
          private boolean groupsSet;
          private boolean pinnedSet;
          private Boolean pinned;
          private List<String> actions2;
          private boolean actionsSet;
          private List<String> groups;
          private boolean hasGroups;
          private Boolean expanded;
          private boolean activeSet;
          private Boolean archived;
          private boolean archivedSet;
          private Boolean hidden;
          private String label;
          private Boolean loop;
          private Boolean draft;

        /**
         * Plain holder with no set flags, so it has no merge. Setters store the reference they are
         * given, and later changes to that list or map show through.
         */
        public static class Descriptor implements AppSettings.Config.Item {
            private String id2;
            private String id;
            /**
             * name defaults to "" but id and id2 start as null, so getId() and getExtras() return
             * null until they are set.
             */
            private String name = "";
            private List<String> tags = Collections.emptyList();
            private Map<String, String> extras = new HashMap<>();

            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getExtras() {
                return id2;
            }

            @Override
            public List<String> getItems() {
                return tags;
            }

            @Override
            public Map<String, String> getTags() {
                return extras;
            }

            public void setId(String newId) {
                id = newId;
            }

            public void setName(String newName) {
                name = newName;
            }

            public void setParams(Map<String, String> newParams) {
                extras = newParams;
            }

            public void setTags(List<String> newTags) {
                tags = newTags;
            }

            @Override
            public String getName() {
                return name;
            }

            public void setTitle(String newTitle) {
                id2 = newTitle;
            }
        }

        /**
         * Size holder with no set flags. getName() returns the value stored by setName, and every
         * string defaults to "" rather than null.
         */
        public static class Dimensions implements AppSettings.Config.Size {
            private List<String> tags = Collections.emptyList();
            private String first = "";
            private String width = "";
            private String height = "";
            private Map<String, String> extras = new HashMap<>();

            @Override
            public Map<String, String> getExtras() {
                return extras;
            }

            @Override
            public String getName() {
                return first;
            }

            @Override
            public List<String> getTags() {
                return tags;
            }

            public void setTags(List<String> newTags) {
                tags = newTags;
            }

            public void setExtras(Map<String, String> newExtras) {
                extras = newExtras;
            }

            public void setHeight(String newHeight) {
                height = newHeight;
            }

            public void setName(String newName) {
                first = newName;
            }

            @Override
            public String getHeight() {
                return height;
            }

            @Override
            public String getWidth() {
                return width;
            }

            public void setWidth(String newWidth) {
                width = newWidth;
            }
        }

        /**
         * List pair in which each list is tracked by its own set flag. Both lists start as
         * immutable empty lists.
         */
        public static class DataList implements AppSettings.Config.DataList {
            private List<String> data = Collections.emptyList();
            private boolean dataSet  = false;
            private List<String> extraItems = Collections.emptyList();
            private boolean extraItemsSet = false;

            /**
             * Returns whether setExtraItems has been called, whatever the list holds. merge reads
             * it on the source as the extra-items set flag. For example, it is true after
             * setExtraItems(emptyList).
             */
            @Override
            public boolean isEmpty() {
                 return extraItemsSet;
            }

            @Override
            public List<String> getExtraItems() {
                return extraItems;
            }

            @Override
            public boolean isDataSet() {
                return dataSet;
            }

            /**
             * Fill-gaps merge. A field is copied only when it is unset here and set on src, so
             * values set here always win. Merging several sources in turn gives priority to the
             * earliest one.
             */
            @Override
            public void merge(AppSettings.Config.DataList src) {
                if (!dataSet && src.isDataSet()) setData(src.getData());
                if (!extraItemsSet && src.isEmpty()) setExtraItems(src.getExtraItems());
            }

            public void setExtraItems(List<String> newExtraItems) {
                extraItemsSet = true;
                extraItems = newExtraItems;
            }

            public void setData(List<String> newData) {
                dataSet = true;
                data = newData;
            }

            @Override
            public List<String> getData() {
                return data;
            }
        }

        /**
         * Enable switch plus a count of days. Defaults apply until the matching setter is called.
         */
        public static class HoursSetting implements AppSettings.Config.IntervalSetting {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            /**
             * The default of 168 is not flagged as set, so merge can still replace it. If src has
             * also left it unset, 168 is kept.
             */
            private Integer days = 168;
            private boolean daysSet = false;

            @Override
            public Integer getDays() {
                return days;
            }

            /**
             * A field is copied only when src flags it as set. An unset field on src never
             * overwrites this instance, even when its value differs.
             */
            @Override
            public void merge(AppSettings.Config.IntervalSetting src) {
                if (!enabledSet && src.isEnabledSet()) setEnabled(src.getEnabled());
                if (!daysSet && src.hasLimit()) setDays(src.getDays());
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            /**
             * Reports whether setDays was called, not whether days is non-null.
             */
            @Override
            public boolean hasLimit() {
                return daysSet;
            }

            /**
             * Null is accepted and still marks the field as set. After that, merge will not
             * replace it, and merging into an unset target copies the null across.
             */
            public void setEnabled(Boolean newEnabled) {
                enabledSet = true;
                enabled = newEnabled;
            }

            public void setDays(Integer newDays) {
                daysSet = true;
                days = newDays;
            }
        }

        /**
         * Seven integer limits, each with its own set flag. The getter and setter for E use the
         * field limitF, and those for F use limitF2.
         */
        public static class Limits implements AppSettings.Config.Range {
            private Integer limitA;
            private boolean limitASet;
            private Integer limitB;
            private boolean limitBSet;
            private Integer limitC;
            private boolean limitCSet;
            private Integer limitD;
            private boolean limitDSet;
            private Integer limitF;
            private boolean limitESet;
            private Integer limitF2;
            private boolean limitFSet;
            private Integer limitG;
            private boolean limitGSet;

            /**
             * Every limit defaults to 1 except E, which defaults to 10. All flags start false, so
             * the first merge from a source that set a limit replaces these defaults.
             */
            public Limits() {
                limitASet = false;
                limitB = 1;
                limitBSet = false;
                limitC = 1;
                limitCSet = false;
                limitD = 1;
                limitDSet = false;
                limitF = 10;
                limitESet = false;
                limitF2 = 1;
                limitFSet = false;
                limitG = 1;
                limitGSet = false;
                limitA = 1;
            }

            /**
             * Backed by limitF, which setLimitE writes. Reading limitF directly gives E, not F.
             */
            @Override
            public Integer getLimitE() {
                return limitF;
            }

            @Override
            public boolean isLimitGSet() {
                return limitGSet;
            }

            @Override
            public boolean isLimitDSet() {
                return limitDSet;
            }

            @Override
            public Integer getLimitD() {
                return limitD;
            }

            @Override
            public Integer getLimitA() {
                return limitA;
            }

            @Override
            public boolean isLimitESet() {
                return limitESet;
            }

            @Override
            public boolean isLimitFSet() {
                return limitFSet;
            }

            @Override
            public Integer getLimitG() {
                return limitG;
            }

            /**
             * Backed by limitF2, which setLimitF writes.
             */
            @Override
            public Integer getLimitF() {
                return limitF2;
            }

            @Override
            public Integer getLimitB() {
                return limitB;
            }

            @Override
            public Integer getLimitC() {
                return limitC;
            }

            @Override
            public boolean isLimitBSet() {
                return limitBSet;
            }

            @Override
            public boolean isLimitASet() {
                return limitASet;
            }

            /**
             * Each of the seven limits is merged on its own. For example, if this instance set
             * only A and src set A and C, A stays as it is and C is taken from src.
             */
            @Override
            public void merge(AppSettings.Config.Range src) {
                if (!limitASet && src.isLimitASet()) setLimitA(src.getLimitA());
                if (!limitBSet && src.isLimitBSet()) setLimitB(src.getLimitB());
                if (!limitCSet && src.isLimitCSet()) setLimitC(src.getLimitC());
                if (!limitDSet && src.isLimitDSet()) setLimitD(src.getLimitD());
                if (!limitESet && src.isLimitESet()) setLimitE(src.getLimitE());
                if (!limitFSet && src.isLimitFSet()) setLimitF(src.getLimitF());
                if (!limitGSet && src.isLimitGSet()) setLimitG(src.getLimitG());
            }

            @Override
            public boolean isLimitCSet() {
                return limitCSet;
            }

            public void setLimitF(Integer newLimitF) {
                limitFSet = true;
                limitF2 = newLimitF;
            }

            public void setLimitE(Integer newLimitE) {
                limitESet = true;
                limitF = newLimitE;
            }

            public void setLimitC(Integer newLimitC) {
                limitCSet = true;
                limitC = newLimitC;
            }

            public void setLimitB(Integer newLimitB) {
                limitBSet = true;
                limitB = newLimitB;
            }

            public void setLimitA(Integer newLimitA) {
                limitASet = true;
                limitA = newLimitA;
            }

            public void setLimitD(Integer newLimitD) {
                limitDSet = true;
                limitD = newLimitD;
            }

            public void setLimitG(Integer newLimitG) {
                limitGSet = true;
                limitG = newLimitG;
            }
        }

        /**
         * Defaults are enabled=false, unit "time" and interval 10. None is flagged as set until
         * its setter runs.
         */
        public static class TimeSettings implements AppSettings.Config.TimeSettingsApi {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private String unit = "time";
            private boolean unitSet = false;
            private Integer interval = 10;
            private boolean intervalSet = false;

            @Override
            public String getUnit() {
                return unit;
            }

            @Override
            public Integer getInterval() {
                return interval;
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            /**
             * Same fill-gaps rule as the other groups: set fields here are never overwritten, and
             * unset ones take src's value only if src set it.
             */
            @Override
            public void merge(AppSettings.Config.TimeSettingsApi src) {
                if (!enabledSet && src.isEnabledSet()) setEnabled(src.getEnabled());
                if (!unitSet && src.isUnitSet()) setUnit(src.getUnit());
                if (!intervalSet && src.isIntervalSet()) setInterval(src.getInterval());
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            @Override
            public boolean isUnitSet() {
                return unitSet;
            }

            @Override
            public boolean isIntervalSet() {
                return intervalSet;
            }

            public void setUnit(String newUnit) {
                unitSet = true;
                unit = newUnit;
            }

            public void setInterval(Integer newInterval) {
                intervalSet = true;
                interval = newInterval;
            }

            public void setEnabled(Boolean newEnabled) {
                enabledSet = true;
                enabled = newEnabled;
            }
        }

        /**
         * Category lists plus a visibility switch. visible defaults to TRUE while the other groups
         * default their switches to FALSE.
         */
        public static class CategorySettings implements AppSettings.Config.CategorySettingsApi {
            /**
             * Both category lists start as immutable empty lists. Replace them through the setters
             * instead of adding to them.
             */
            private List<String> categories = Collections.emptyList();
            private boolean categoriesSet = false;
            private List<String> extraCategories = Collections.emptyList();
            private boolean extraCategoriesSet = false;
            private Boolean visible = Boolean.TRUE;
            private boolean visibleSet = false;
            /**
             * Arrays.asList gives a fixed-size list. set() works on it, but add() and remove()
             * throw UnsupportedOperationException. Use setDefaultCategories to change its length.
             */
            private List<String> defaultCategories = Arrays.asList("order", "finance", "registration", "travel", "event", "fees");
            private boolean defaultCategoriesSet = false;

            @Override
            public Boolean getVisible() {
                return visible;
            }

            @Override
            public List<String> getItems() {
                return categories;
            }

            /**
             * getItems() supplies the categories value from src. There is no separate
             * getCategories accessor.
             */
            @Override
            public void merge(AppSettings.Config.CategorySettingsApi src) {
                if (!categoriesSet && src.isCategoriesSet()) setCategories(src.getItems());
                if (!extraCategoriesSet && src.isExtraCategoriesSet()) setExtraCategories(src.getExtraCategories());
                if (!visibleSet && src.isVisibleSet()) setVisible(src.getVisible());
                if (!defaultCategoriesSet && src.isDefaultCategoriesSet()) setDefaultCategories(src.getDefaultCategories());
            }

            @Override
            public boolean isVisibleSet() {
                return visibleSet;
            }

            @Override
            public boolean isDefaultCategoriesSet() {
                return defaultCategoriesSet;
            }

            @Override
            public List<String> getDefaultCategories() {
                return defaultCategories;
            }

            @Override
            public List<String> getExtraCategories() {
                return extraCategories;
            }

            @Override
            public boolean isExtraCategoriesSet() {
                return extraCategoriesSet;
            }

            @Override
            public boolean isCategoriesSet() {
                return categoriesSet;
            }

            public void setExtraCategories(List<String> newExtraCategories) {
                extraCategoriesSet = true;
                extraCategories = newExtraCategories;
            }

            public void setCategories(List<String> newCategories) {
                categoriesSet = true;
                categories = newCategories;
            }

            public void setVisible(Boolean newVisible) {
                visibleSet = true;
                visible = newVisible;
            }

            public void setDefaultCategories(List<String> newDefaultCategories) {
                defaultCategoriesSet = true;
                defaultCategories = newDefaultCategories;
            }
        }

        /**
         * Payment options. limit and maxLimit both default to 99 and are set and merged
         * independently. Nothing here keeps limit at or below maxLimit.
         */
        public static class PaymentSettings implements AppSettings.Config.Link2 {
            private String url = "https://portal.example/payment/center";
            private boolean urlSet = false;
            private Boolean cardSaved = Boolean.FALSE;
            private boolean cardSavedSet = false;
            private Boolean autoRenew = Boolean.FALSE;
            private boolean autoRenewSet = false;
            private Integer limit = 99;
            private boolean limitSet = false;
            private Integer maxLimit = 99;
            private boolean maxLimitSet = false;
            private Boolean trial = Boolean.FALSE;
            private boolean trialSet = false;
            private String fallback = "none";
            private boolean fallbackSet = false;

            @Override
            public Boolean getAutoRenew() {
                return autoRenew;
            }

            @Override
            public boolean isLimitSet() {
                return limitSet;
            }

            @Override
            public String getFallback() {
                return fallback;
            }

            @Override
            public boolean isUrlSet() {
                return urlSet;
            }

            @Override
            public boolean isAutoRenewSet() {
                return autoRenewSet;
            }

            /**
             * Seven independent fill-gaps copies. The URL default is not flagged, so a source URL
             * replaces it only when the source set one explicitly.
             */
            @Override
            public void merge(AppSettings.Config.Link2 src) {
                if (!urlSet && src.isUrlSet()) setUrl(src.getUrl());
                if (!cardSavedSet && src.isCardSavedSet()) setCardSaved(src.getCardSaved());
                if (!autoRenewSet && src.isAutoRenewSet()) setAutoRenew(src.getAutoRenew());
                if (!limitSet && src.isLimitSet()) setLimit(src.getLimit());
                if (!maxLimitSet && src.isMaxLimitSet()) setMaxLimit(src.getMaxLimit());
                if (!trialSet && src.isTrialSet()) setTrial(src.getTrial());
                if (!fallbackSet && src.isFallbackSet()) setFallback(src.getFallback());
            }

            @Override
            public Integer getMaxLimit() {
                return maxLimit;
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public boolean isMaxLimitSet() {
                return maxLimitSet;
            }

            @Override
            public Integer getLimit() {
                return limit;
            }

            @Override
            public boolean isTrialSet() {
                return trialSet;
            }

            @Override
            public boolean isFallbackSet() {
                return fallbackSet;
            }

            @Override
            public Boolean getTrial() {
                return trial;
            }

            @Override
            public boolean isCardSavedSet() {
                return cardSavedSet;
            }

            @Override
            public Boolean getCardSaved() {
                return cardSaved;
            }

            public void setMaxLimit(Integer newMaxLimit) {
                maxLimitSet = true;
                maxLimit = newMaxLimit;
            }

            public void setCardSaved(Boolean newCardSaved) {
                cardSavedSet = true;
                cardSaved = newCardSaved;
            }

            public void setLimit(Integer newLimit) {
                limitSet = true;
                limit = newLimit;
            }

            public void setTrial(Boolean newTrial) {
                trialSet = true;
                trial = newTrial;
            }

            public void setFallback(String newFallback) {
                fallbackSet = true;
                fallback = newFallback;
            }

            public void setAutoRenew(Boolean newAutoRenew) {
                autoRenewSet = true;
                autoRenew = newAutoRenew;
            }

            public void setUrl(String newUrl) {
                urlSet = true;
                url = newUrl;
            }
        }

        /**
         * Banner options: a premium switch, image groups (items) and size entries (extras), each
         * with a set flag.
         */
        public static class FeatureSet implements AppSettings.Config.Banner {
            private Boolean premium = Boolean.FALSE;

            @Override
            public Boolean getPremium() {
                return premium;
            }

            private List<BannerImage> items = Collections.emptyList();
            private boolean itemsSet = false;

            @Override
            public boolean isPremiumSet() {
                return premiumSet;
            }

            public void setPremium(Boolean newPremium) {
                premiumSet = true;
                premium = newPremium;
            }

            /**
             * Field initializers run before any method can be called, so declaring premiumSet
             * after setPremium does not change its starting value of false.
             */
            private boolean premiumSet = false;
            private List<BannerSize> extras = Collections.emptyList();
            private boolean extrasSet = false;

            @Override
            public boolean isItemsSet() {
                return itemsSet;
            }

            /**
             * Lists are copied by reference. After a merge, both instances share the source's list
             * objects.
             */
            @Override
            public void merge(AppSettings.Config.Banner src) {
                if (!premiumSet && src.isPremiumSet()) setPremium(src.getPremium());
                if (!itemsSet && src.isItemsSet()) setItems(src.getItems());
                if (!extrasSet && src.isExtrasSet()) setExtras(src.getExtras());

            }

            @Override
            public boolean isExtrasSet() {
                return extrasSet;
            }

            @Override
            public List<BannerImage> getItems() {
                return items;
            }

            public void setItems(List<BannerImage> newItems) {
                itemsSet = true;
                items = newItems;
            }

            public void setExtras(List<BannerSize> newExtras) {
                extrasSet = true;
                extras = newExtras;
            }

            @Override
            public List<BannerSize> getExtras() {
                return extras;
            }

            /**
             * Size entry with no set flags. Strings default to "" and the attribute map starts as
             * an empty, mutable HashMap.
             */
            public static class Asset implements BannerSize {
                private List<String> tags = Collections.emptyList();
                private String label = "";
                private String width = "";
                private String height = "";
                private Map<String, String> attributes = new HashMap<>();

                @Override
                public List<String> getTags() {
                    return tags;
                }

                @Override
                public String getLabel() {
                    return label;
                }

                @Override
                public Map<String, String> getAttributes() {
                    return attributes;
                }

                public void setHeight(String newHeight) {
                    height = newHeight;
                }

                public void setLabel(String newLabel) {
                    label = newLabel;
                }

                public void setTags(List<String> newTags) {
                    tags = newTags;
                }

                public void setAttributes(Map<String, String> newAttributes) {
                    attributes = newAttributes;
                }

                @Override
                public String getHeight() {
                    return height;
                }

                @Override
                public String getWidth() {
                    return width;
                }

                public void setWidth(String newWidth) {
                    width = newWidth;
                }
            }
            /**
             * Size name plus key/value entries. size starts as null, and entries starts as an
             * immutable empty list that must be replaced through setEntries.
             */
            public static class SizedGroup implements BannerImage {
                private String size;
                private List<KeyValuePairApi> entries = Collections.emptyList();

                @Override
                public List<KeyValuePairApi> getEntries() {
                    return entries;
                }

                public void setEntries(List<KeyValuePairApi> newEntries) {
                    entries = newEntries;
                }

                public void setSize(String newSize) {
                    size = newSize;
                }

                @Override
                public String getSize() {
                    return size;
                }

                /**
                 * Mutable key/value pair. Both fields are null until set.
                 */
                public static class KeyValuePair implements KeyValuePairApi {
                    private String key;

                    public void setKey(String newKey) {
                        key = newKey;
                    }

                    public void setValue(String newValue) {
                        value = newValue;
                    }

                    @Override
                    public String getKey() {
                        return key;
                    }

                    /**
                     * Declared after the accessors. This has no effect on initialization, and
                     * value stays null until setValue is called.
                     */
                    private String value;

                    @Override
                    public String getValue() {
                        return value;
                    }
                }
            }
        }
    }

}
