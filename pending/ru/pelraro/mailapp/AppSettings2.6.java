package ru.pelraro.mailapp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain settings holder. Where a field has a paired boolean, the flag records whether a value was
 * assigned. That lets an explicit value, even null, be told apart from the field's initial
 * default.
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
     * Starts as an empty Config rather than null, so a reader gets an object before any value is
     * assigned.
     */
    private AppSettings.Config config = new Config();
    private boolean configSet = false;

    /**
     * The nested types are mutable beans. Setters store the list or map reference they are given
     * without copying, so later changes made through the caller's reference show up here too.
     */
    public static class Config implements AppSettings.Config {

        /**
         * Collections.emptyList() is a shared immutable instance. Code that wants entries must
         * supply a new list instead of adding to this one.
         */
        private List<AppSettings.Config.DomainPattern> items = Collections.emptyList();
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
        private List<IntListApi> actions;
        private EditorSettingsApi footer;
        private boolean hasFooter;
        private boolean expandable;
        private boolean dismissed;
        private Boolean dismissedFlag;
        private boolean hasEnabled;
        private Boolean collapsed;
        private boolean hasCollapsed;
        private Boolean compact;
        private boolean hasCompact;
        private boolean hasHeader;
        private boolean hasActions;
        private List<String> actions2;
        private boolean actionsSet;
        private List<String> groups;
        private boolean hasGroups;
        private Boolean expanded;
        private boolean activeSet;
        private Boolean archived;
        private boolean archivedSet;
        private Boolean hidden;
        private boolean hasHidden;
        private String label;

        /**
         * Each setter raises a flag alongside its field, and merge only fills fields whose flag is
         * still false.
         */
        public static class DataList implements AppSettings.Config.DataList {
            /**
             * While unset, this immutable empty default is what getData returns. It does not count
             * as set, so a merge can still replace it.
             */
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
             * Values set on this instance always win. A field is taken from other only while this
             * instance's own flag for it is false. When several sources are merged one after
             * another, the earliest source that set a field takes precedence over later ones.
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

            /**
             * The flag is raised even for a null or empty list, so a later merge will not replace
             * a value set this way.
             */
            public void setExtraItems(List<String> extraItems) {
                this.extraItemsSet = true;
                this.extraItems = extraItems;
            }

            /**
             * Same rule as setExtraItems: any call, including one with null, marks data as set and
             * blocks merge from replacing it.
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
         * The defaults FALSE and 3 are what the getters return until a setter runs. They do not
         * count as set, so merging from another instance that never called its setters copies
         * nothing.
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

            /**
             * First-set-wins, field by field. Enabled and count are checked independently, so one
             * source can supply enabled and another the count.
             */
            @Override
            public void merge(BadgeConfig other) {
                if (!enabledSet && other.isEnabledSet()) {
                    // Whatever other returns, including null, is stored and marks enabled as set
                    // on this instance.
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
             * Marks count as set even for null. After that, getCount no longer falls back to 3.
             */
            public void setCount(Integer count) {
                this.countSet = true;
                this.count = count;
            }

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
         * Every field starts as "" or an immutable empty list, so the getters return non-null
         * until a setter is passed null. There are no set flags and no merge, so each setter
         * simply overwrites.
         */
        public static class Labels implements AppSettings.Config.Section {
            private List<String> aliases = Collections.emptyList();
            private String primaryName = "";
            private List<String> keywords = Collections.emptyList();
            private String secondaryName = "";
            private List<String> tags = Collections.emptyList();
            private String label = "";

            @Override
            public String getSecondaryName() {
                return secondaryName;
            }

            @Override
            public List<String> getAliases() {
                return aliases;
            }

            @Override
            public String getPrimaryName() {
                return primaryName;
            }

            @Override
            public String getLabel() {
                return label;
            }

            @Override
            public List<String> getTags() {
                return tags;
            }

            @Override
            public List<String> getKeywords() {
                return keywords;
            }

            public void setAliases(List<String> aliases) {
                this.aliases = aliases;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            public void setKeywords(List<String> matches) {
                this.keywords = matches;
            }

            public void setSecondaryName(String secondaryName) {
                this.secondaryName = secondaryName;
            }

            public void setPrimaryName(String primaryName) {
                this.primaryName = primaryName;
            }
        }

        /**
         * Both names default to "", never null, until a setter is given null.
         */
        public static class AppInfo implements AppSettings.Config.InstalledPackage {

            private String name = "";
            private String packageName = "";

            public void setName(String name) {
                this.name = name;
            }

            public void setPackageName(String packageName) {
                this.packageName = packageName;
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

        /**
         * Location defaults to "mailview_fragment" and enabled to FALSE. Name, description and
         * title stay null until set.
         */
        public static class Widget implements AppSettings.Config.IconLocation {
            private String name;
            private String location = "mailview_fragment";
            private String description;
            private String title;
            private String iconUrl = "";
            private Boolean enabled = Boolean.FALSE;
            /**
             * Immutable empty default. Supply a new list through setItems instead of adding to the
             * returned one.
             */
            private List<WidgetItemApi> items = Collections.emptyList();

            @Override
            public List<WidgetItemApi> getItems() {
                return items;
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public String getDescription() {
                return description;
            }

            @Override
            public String getTitle() {
                return title;
            }

            public void setEnabled(Boolean enabled) {
                this.enabled = enabled;
            }

            public void setIconUrl(String iconUrl) {
                this.iconUrl = iconUrl;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setItems(List<WidgetItemApi> items) {
                this.items = items;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            @Override
            public String getIconUrl() {
                return iconUrl;
            }

            @Override
            public String getLocation() {
                return location;
            }

            @Override
            public String getName() {
                return name;
            }

            /**
             * All three fields start null, and the getters return null until the matching setter
             * runs.
             */
            public static class WidgetItem implements WidgetItemApi {
                private String key;
                private String label;
                private String value;

                @Override
                public String getKey() {
                    return key;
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

                public void setKey(String key) {
                    this.key = key;
                }

                @Override
                public String getValue() {
                    return value;
                }
            }
        }

        /**
         * Each instance builds its own ActionGroup. That group builds its own EditAction and
         * TextAction, so the whole default tree is non-null and not shared between IdList
         * instances.
         */
        public static class IdList implements AppSettings.Config.CategoryRuleSettings {
            /**
             * Immutable empty default. Replace it through setIds rather than adding to it.
             */
            private List<Long> ids = Collections.emptyList();
            private ActionGroupApi actionGroup = new ActionGroup();

            @Override
            public ActionGroupApi getActionGroup() {
                return actionGroup;
            }

            @Override
            public List<Long> getIds() {
                return ids;
            }

            public void setActionGroup(ActionGroupApi actionGroup) {
                this.actionGroup = actionGroup;
            }

            public void setIds(List<Long> ids) {
                this.ids = ids;
            }

            /**
             * Both actions are created per instance, so changing one group's defaults does not
             * affect another group's.
             */
            public static class ActionGroup implements ActionGroupApi {

                private ActionGroupApi.EditActionApi editAction = new EditAction();
                private ActionGroupApi.TextActionApi textAction = new TextAction();

                @Override
                public ActionGroupApi.TextActionApi getTextAction() {
                    return textAction;
                }

                @Override
                public ActionGroupApi.EditActionApi getEditAction() {
                    return editAction;
                }

                public void setEditAction(ActionGroupApi.EditActionApi editAction) {
                    this.editAction = editAction;
                }

                public void setTextAction(ActionGroupApi.TextActionApi textAction) {
                    this.textAction = textAction;
                }

                public static class EditAction implements ActionGroupApi.EditActionApi {
                    private String mode = "edit";
                    /**
                     * Arrays.asList builds a fresh fixed-size list for each instance. set() works,
                     * but add() or remove() throws UnsupportedOperationException. The default
                     * holds four entries.
                     */
                    private List<String> options = Arrays.asList("mark_all_read", "select_all", "delete_all", "mute_unmute_notifications");

                    @Override
                    public String getMode() {
                        return mode;
                    }

                    @Override
                    public List<String> getOptions() {
                        return options;
                    }

                    public void setMode(String mode) {
                        this.mode = mode;
                    }

                    public void setOptions(List<String> options) {
                        this.options = options;
                    }
                }

                public static class TextAction implements ActionGroupApi.TextActionApi {
                    private String text = "just_text";
                    /**
                     * Same four entries as EditAction's default, but a separate list object, so
                     * editing one does not change the other.
                     */
                    private List<String> options = Arrays.asList("mark_all_read", "select_all", "delete_all", "mute_unmute_notifications");

                    @Override
                    public String getText() {
                        return text;
                    }

                    @Override
                    public List<String> getOptions() {
                        return options;
                    }

                    public void setText(String text) {
                        this.text = text;
                    }

                    public void setOptions(List<String> options) {
                        this.options = options;
                    }
                }
            }
        }

        /**
         * The name has no default and is null until setName runs.
         */
        public static class Menu2 implements AppSettings.Config.DeviceRule {
            private String name;
            /**
             * Null by default, so getHeader can return null. Callers must check it before reading
             * device fields.
             */
            private DeviceRule.DeviceInfoApi header = null;
            /**
             * Immutable empty default. getEntries never returns null unless setEntries was given
             * null.
             */
            private List<DeviceRule.DeviceRulePattern> entries = Collections.emptyList();

            @Override
            public List<DeviceRule.DeviceRulePattern> getEntries() {
                return entries;
            }

            @Override
            public DeviceRule.DeviceInfoApi getHeader() {
                return header;
            }

            public void setHeader(DeviceRule.DeviceInfoApi header) {
                this.header = header;
            }

            public void setEntries(List<DeviceRule.DeviceRulePattern> entries) {
                this.entries = entries;
            }

            public void setName(String name) {
                this.name = name;
            }

            @Override
            public String getName() {
                return name;
            }

            /**
             * Every field starts null and stays null until its setter runs. No field has a
             * fallback value.
             */
            public static class DeviceInfo2 implements DeviceRule.DeviceInfoApi {
                private String osVersion = null;
                private String model = null;
                private String brand = null;
                private String device = null;
                private String manufacturer = null;
                private String screen = null;
                private String locale = null;
                private String carrier = null;
                private String appVersion = null;
                private String buildId = null;
                private String token = null;

                @Override
                public String getToken() {
                    return token;
                }

                @Override
                public String getBuildId() {
                    return buildId;
                }

                @Override
                public String getOsVersion() {
                    return osVersion;
                }

                @Override
                public String getLocale() {
                    return locale;
                }

                @Override
                public String getBrand() {
                    return brand;
                }

                @Override
                public String getCarrier() {
                    return carrier;
                }

                @Override
                public String getManufacturer() {
                    return manufacturer;
                }

                @Override
                public String getDevice() {
                    return device;
                }

                @Override
                public String getModel() {
                    return model;
                }

                @Override
                public String getAppVersion() {
                    return appVersion;
                }

                @Override
                public String getScreen() {
                    return screen;
                }

                public void setOsVersion(String osVersion) {
                    this.osVersion = osVersion;
                }

                public void setModel(String model) {
                    this.model = model;
                }

                public void setBrand(String brand) {
                    this.brand = brand;
                }

                public void setDevice(String device) {
                    this.device = device;
                }

                public void setManufacturer(String manufacturer) {
                    this.manufacturer = manufacturer;
                }

                public void setScreen(String screen) {
                    this.screen = screen;
                }

                public void setLocale(String locale) {
                    this.locale = locale;
                }

                public void setCarrier(String carrier) {
                    this.carrier = carrier;
                }

                public void setAppVersion(String appVersion) {
                    this.appVersion = appVersion;
                }

                public void setBuildId(String buildId) {
                    this.buildId = buildId;
                }

                public void setToken(String token) {
                    this.token = token;
                }
            }

            /**
             * Name and pattern have no defaults, and both getters return null until set.
             */
            public static class MenuPattern implements DeviceRule.DeviceRulePattern {
                private String name;
                private String pattern;

                public void setName(String name) {
                    this.name = name;
                }

                public void setPattern(String pattern) {
                    this.pattern = pattern;
                }

                @Override
                public String getName() {
                    return name;
                }

                @Override
                public String getPattern() {
                    return pattern;
                }
            }
        }

        /**
         * Name and color default to null, and count has no initialiser, so it is null too.
         * Unboxing getCount() into an int before setCount has run throws NullPointerException.
         */
        public static class Badge implements AppSettings.Config.Slot {

            private Integer count;
            private String name = null;
            private String color = null;

            @Override
            public Integer getCount() {
                return count;
            }

            @Override
            public String getColor() {
                return color;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public void setCount(Integer count) {
                this.count = count;
            }

            @Override
            public String getName() {
                return name;
            }
        }

        public static class Filter2 implements AppSettings.Config.PatternRule {
            /**
             * Pattern is the only field here without a default, so getPattern returns null until
             * setPattern runs.
             */
            private String pattern;
            private String host = "";
            private String label = "";
            /**
             * A new HashMap per instance, so callers may add headers to it without affecting other
             * instances. Once setHeaders runs, the map is the caller's own object.
             */
            private Map<String, String> headers = new HashMap<>();
            private String hint = "";

            @Override
            public String getHost() {
                return host;
            }

            @Override
            public String getPath() {
                return hint;
            }

            @Override
            public Map<String, String> getHeaders() {
                return headers;
            }

            @Override
            public String getQuery() {
                return label;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setHost(String host) {
                this.host = host;
            }

            public void setHeaders(Map<String, String> headers) {
                this.headers = headers;
            }

            @Override
            public String getPattern() {
                return pattern;
            }

            public void setPattern(String pattern) {
                this.pattern = pattern;
            }

            public void setHint(String hint) {
                this.hint = hint;
            }
        }

        public static class Descriptor implements AppSettings.Config.Item {
            private String id;
            private String id2;
            private String name = "";
            private List<String> tags = Collections.emptyList();
            /**
             * Per-instance mutable map. After setParams, the stored map is the one the caller
             * passed in.
             */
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

            public void setName(String name) {
                this.name = name;
            }

            public void setParams(Map<String, String> params) {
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

        public static class Link implements AppSettings.Config.Link {
            private String url;
            private String name = "";
            /**
             * Per-instance mutable map, replaced wholesale by setParams.
             */
            private Map<String, String> params = new HashMap<>();
            /**
             * Immutable empty default. Supply a new list through setEntries rather than adding to
             * it.
             */
            private List<KeyValueApi> entries = Collections.emptyList();

            @Override
            public List<KeyValueApi> getEntries() {
                return entries;
            }

            @Override
            public Map<String, String> getParams() {
                return params;
            }

            public void setParams(Map<String, String> params) {
                this.params = params;
            }

            public void setEntries(List<KeyValueApi> entries) {
                this.entries = entries;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getUrl() {
                return url;
            }

            /**
             * Key, type and value all start null, and the getters return null until set.
             */
            public static class KeyValue implements AppSettings.Config.Link.KeyValueApi {
                private String key;
                private String type;
                private String value;

                @Override
                public String getKey() {
                    return key;
                }

                @Override
                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public void setKey(String key) {
                    this.key = key;
                }

                @Override
                public String getValue() {
                    return value;
                }
            }
        }

        public static class Group2 implements AppSettings.Config.Gallery {

            private String name;
            private String id;
            /**
             * No default here, unlike most list fields in this file. getImages returns null until
             * setImages runs.
             */
            private List<ImageEntryApi> images;

            @Override
            public String getId() {
                return id;
            }

            @Override
            public List<ImageEntryApi> getImages() {
                return images;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setImages(List<ImageEntryApi> images) {
                this.images = images;
            }

            public void setId(String id) {
                this.id = id;
            }

            @Override
            public String getName() {
                return name;
            }

            /**
             * Holds just the URL, which is null until setImageUrl runs.
             */
            public static class ImageEntry implements ImageEntryApi {
                private String imageUrl;

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                @Override
                public String getImageUrl() {
                    return imageUrl;
                }
            }
        }

        public static class Dimensions implements AppSettings.Config.Size {
            /**
             * Immutable empty default. Replace it through setTags.
             */
            private List<String> tags = Collections.emptyList();
            private String label = "";
            private String width = "";
            private String height = "";
            /**
             * Per-instance mutable map, replaced wholesale by setExtras.
             */
            private Map<String, String> extras = new HashMap<>();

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

            @Override
            public String getHeight() {
                return height;
            }

            @Override
            public String getWidth() {
                return width;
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

            public void setName(String name) {
                this.label = name;
            }

            public void setWidth(String width) {
                this.width = width;
            }
        }

        /**
         * Type is null by default while the three lists start as immutable empty lists, so only
         * getType can return null before any setter runs.
         */
        public static class FilterRule implements AppSettings.Config.TypedList {
            private String type = null;
            private List<String> includes = Collections.emptyList();
            private List<String> excludes = Collections.emptyList();
            private List<String> defaults = Collections.emptyList();

            @Override
            public List<String> getExcludeList() {
                return excludes;
            }

            @Override
            public List<String> getIncludeList() {
                return includes;
            }

            @Override
            public List<String> getExtraList() {
                return defaults;
            }

            public void setDefaults(List<String> excludes) {
                this.excludes = excludes;
            }

            public void setDefaultsList(List<String> defaults) {
                this.defaults = defaults;
            }

            public void setIncludes(List<String> includes) {
                this.includes = includes;
            }

            public void setType(String type) {
                this.type = type;
            }

            @Override
            public String getType() {
                return type;
            }
        }

        public static class IntList implements AppSettings.Config.IntListApi {
            private String label = "";
            /**
             * Immutable empty default, so getLevels returns an empty list, not null, until
             * setLevels runs.
             */
            private List<Integer> levels = Collections.emptyList();

            @Override
            public String getLabel() {
                return label;
            }

            @Override
            public List<Integer> getLevels() {
                return levels;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setLevels(List<Integer> levels) {
                this.levels = levels;
            }
        }

        public static class DomainPattern implements AppSettings.Config.DomainPattern {
            private String id;
            /**
             * Url defaults to "" while id has no default, so getId returns null until setId runs.
             */
            private String url = "";
            /**
             * Alternation has the lowest precedence, so the pattern has two top-level branches:
             * "(...)\.ru" and "mail\.ua". It accepts mail.ru, corp.pelraro.ru, bk.ru, inbox.ru,
             * list.ru and mail.ua. The optional "corp." prefix applies only before "mail". The
             * escaped dots stop "mailxru" from matching. The pattern has no anchors, so whether a
             * longer host matches depends on whether the caller uses matches() or find().
             */
            private String pattern = "((?:corp\\.)?mail|bk|inbox|list)\\.ru|mail\\.ua";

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
         * Same first-set-wins rule as the other merge types. The FALSE default is returned while
         * unset but is never reported as set, so it is never copied by merge.
         */
        public static class Flag implements AppSettings.Config.AnalyticsSettings {

            private Boolean enabled = Boolean.FALSE;
            private boolean hasEnabled = false;

            /**
             * Other's value is taken only when this instance has not set enabled itself. Merging
             * in turn gives the earliest source that set it precedence.
             */
            @Override
            public void merge(AppSettings.Config.AnalyticsSettings other) {
                if (!hasEnabled && other.hasEnabled()) {
                    setEnabled(other.getEnabled());
                }
            }

            @Override
            public boolean hasEnabled() {
                return hasEnabled;
            }

            public void setEnabled(Boolean enabled) {
                this.hasEnabled = true;
                this.enabled = enabled;
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }
        }

        /**
         * Theme, density and attributes each carry their own flag and merge independently, so one
         * source can provide the theme and another the density.
         */
        public static class Appearance implements AppSettings.Config.AppearanceApi {

            /**
             * The default includes its leading space. getTheme returns this string unchanged until
             * setTheme runs.
             */
            private String theme = " mail-superapp";
            private boolean hasTheme = false;
            /**
             * The default of 4 applies only while hasDensity is false. A merge can still replace
             * it.
             */
            private Integer density = 4;
            private boolean hasDensity = false;
            /**
             * Immutable empty default, reported as unset until setAttributes runs.
             */
            private List<AttributeApi> attributes = Collections.emptyList();
            private boolean hasAttributes = false;

            /**
             * Each field is copied from other only if this instance has not set it and other
             * reports that field as set. Unset defaults on either side are never copied.
             */
            @Override
            public void merge(AppearanceApi other) {
                if (!hasTheme && other.hasTheme()) {
                    setTheme(other.getTheme());
                }
                if (!hasDensity && other.hasDensity()) {
                    setDensity(other.getDensity());
                }
                if (!hasAttributes && other.hasAttributes()) {
                    // Stores whatever list reference other returns, so both objects may then hold
                    // the same list.
                    setAttributes(other.getAttributes());
                }
            }

            @Override
            public boolean hasAttributes() {
                return hasAttributes;
            }

            @Override
            public List<AttributeApi> getAttributes() {
                return attributes;
            }

            @Override
            public boolean hasDensity() {
                return hasDensity;
            }

            @Override
            public Integer getDensity() {
                return density;
            }

            /**
             * Marks density as set even for null. A later merge then leaves it alone, and
             * getDensity returns null instead of 4.
             */
            public void setDensity(Integer density) {
                this.hasDensity = true;
                this.density = density;
            }

            public void setTheme(String theme) {
                this.hasTheme = true;
                this.theme = theme;
            }

            public void setAttributes(List<AttributeApi> attributes) {
                this.hasAttributes = true;
                this.attributes = attributes;
            }

            @Override
            public boolean hasTheme() {
                return hasTheme;
            }

            @Override
            public String getTheme() {
                return theme;
            }

            /**
             * The three defaults have no set flags, so an Attribute created without calling its
             * setters carries these values into any list it is added to.
             */
            public static class Attribute implements AppearanceApi.AttributeApi {

                private String key = "fromSA";
                private String value = "1";
                private String type = "MRG";

                public void setKey(String key) {
                    this.key = key;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                @Override
                public String getKey() {
                    return key;
                }

                @Override
                public String getType() {
                    return type;
                }

                @Override
                public String getValue() {
                    return value;
                }
            }
        }
    }

}
