package ru.pelraro.mailapp;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each value is paired with a ...Set flag that starts false, apart from the value's own default.
 */
public class AppSettings2 implements AppSettings {
    private String title = null;
    private boolean titleSet = false;
    /**
     * Each instance gets its own mutable map, so changes made through one AppSettings2 never reach
     * another.
     */
    private Map<String, String> extras = new HashMap<>();
    private boolean extrasSet = false;
    private String url = null;
    private boolean urlSet = false;
    private String token = null;
    private boolean tokenSet = false;
    /**
     * This starts as a fresh Config rather than null, so code reading it does not need a null
     * check until something assigns null.
     */
    private AppSettings.Config config = new AppSettings2.Config();
    private boolean configSet = false;

    /**
     * The boxed Boolean, Long and List fields start as null, giving three states: null, true and
     * false. Unboxing a null one throws NullPointerException. Every value has a ...Set flag that
     * starts false, except dismissed.
     */
    public static class Config implements AppSettings.Config {
        /**
         * Collections.emptyList() is immutable, so add() on this default throws
         * UnsupportedOperationException. Give the field a new list instead of changing it in
         * place.
         */
        private List<AppSettings.Config.DomainPattern> domains = Collections.emptyList();
        private boolean domainsSet;
        /**
         * This has no initializer, so it is null, not empty, until assigned.
         */
        private List<String> tags;
        private boolean tagsSet;
        private AppSettings.Config.ColorSchemeApi colorScheme;
        private boolean colorSchemeSet;
        private Boolean autoplay;
        private boolean autoplaySet;
        private Long timeout;
        private boolean timeoutSet;
        private Boolean closable;
        private boolean closableSet;
        private Boolean enabled;
        private boolean enabledSet;
        private Boolean visible;
        private boolean visibleSet;
        private Boolean archived;
        private boolean archivedSet;
        private Boolean hidden;
        private boolean hiddenSet;
        private AppSettings.Config.DarkThemeSettings darkTheme;
        private boolean darkThemeSet;
        private AppSettings.Config.StyleConfig style;
        private boolean styleSet;
        private AppSettings.Config.ModeApi mode;
        private boolean modeSet;
        /**
         * This is a primitive, so it is false when nothing assigns it and it cannot be null. It
         * has no ...Set flag, unlike dismissedFlag below.
         */
        private boolean dismissed;
        private Boolean dismissedFlag;
        private boolean dismissedFlagSet;
        private List<String> actions;
        private boolean actionsSet;
        private List<String> groups;
        private boolean groupsSet;
        private Boolean pinned;
        private boolean pinnedSet;
        private Boolean loop;
        private boolean loopSet;
        private Boolean draft;
        private boolean draftSet;
        private String label;
        private boolean labelSet;
        private Boolean active;
        private boolean activeSet;
        private Boolean expanded;
        private boolean expandedSet;

        public static class Badge implements AppSettings.Config.Slot {

            @Override
            public String getName() {
                return name;
            }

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

            public void setCount(Integer count) {
                this.count = count;
            }

            public void setColor(String color) {
                this.color = color;
            }

            private String name = null;
            /**
             * This is null until setCount is called. Unboxing it to int without a check throws
             * NullPointerException.
             */
            private Integer count;
            private String color = null;
        }

        public static class Descriptor implements AppSettings.Config.Item {

            /**
             * name starts as "", while id and id2 start as null. Check each getter for its own
             * "empty" value.
             */
            private String name = "";

            @Override
            public String getName() {
                return name;
            }

            @Override
            public String getId() {
                return id;
            }

            public void setId(String c) {
                id = c;
            }

            @Override
            public String getId2() {
                return id2;
            }

            public void setId2(String c4) {
                id2 = c4;
            }

            @Override
            public List<String> getTags() {
                return tags;
            }

            /**
             * This stores the caller's list itself. Later changes the caller makes to that list
             * show through getTags.
             */
            public void setTags(List<String> c3) {
                tags = c3;
            }

            @Override
            public Map<String, String> getExtras() {
                return extras;
            }

            public void setExtras(Map<String, String> c2) {
                extras = c2;
            }

            public void setName(String c1) {
                name = c1;
            }

            /**
             * Both list defaults are immutable. extras, by contrast, is a mutable HashMap that
             * belongs to each instance.
             */
            private List<String> tags = Collections.emptyList();
            private String id2;
            private String id;
            /**
             * This HashMap is created fresh for every Descriptor, so one instance's extras never
             * alias another's unless a caller passes the same map to setExtras.
             */
            private Map<String, String> extras = new HashMap<>();
        }

        public static class Dimensions implements AppSettings.Config.Size {

            @Override
            public String getWidth() {
                return width;
            }

            @Override
            public String getHeight() {
                return height;
            }

            @Override
            public String getFirst() {
                return first;
            }

            @Override
            public Map<String, String> getExtras() {
                return extras;
            }

            @Override
            public List<String> getTags() {
                return tags;
            }

            public void setWidth(String width) {
                this.width = width;
            }

            public void setHeight(String height) {
                this.height = height;
            }

            public void setFirst(String first) {
                this.first = first;
            }

            public void setExtras(Map<String, String> extras) {
                this.extras = extras;
            }

            public void setTags(List<String> tags) {
                this.tags = tags;
            }

            /**
             * All three sizes are strings that start as "", not null. No numeric parsing happens
             * here.
             */
            private String width = "";
            private String height = "";
            private String first = "";
            private Map<String, String> extras = new HashMap<>();
            private List<String> tags = Collections.emptyList();
        }

        public static class Domain implements AppSettings.Config.DomainPattern {

            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public String getPattern() {
                return pattern;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setPattern(String pattern) {
                this.pattern = pattern;
            }

            /**
             * id is null by default, while url defaults to "" and pattern defaults to the host
             * pattern below.
             */
            private String id;
            private String url = "";
            /**
             * This is the default host pattern for every new Domain. The top-level alternation
             * splits "…\.ru" from "mail\.ua". It matches, for example, "bk.ru", "corp.pelraro.ru" and
             * "mail.ua". The dots are escaped, so "bkXru" does not match. There is no ^ or $
             * anchor. Whether the pattern must cover a whole host therefore depends on whether it
             * is used with Matcher.matches() or Matcher.find().
             */
            private String pattern = "((?:corp\\.)?mail|bk|inbox|list)\\.ru|mail\\.ua";
        }

        /**
         * Each list has its own ...Set flag, so that "assigned, possibly to empty or null" can be
         * told apart from "still the default". merge depends on that difference.
         */
        public static class DataList implements AppSettings.Config.DataList {

            private List<String> data = Collections.emptyList();
            private boolean dataSet = false;
            private List<String> extraItems = Collections.emptyList();
            private boolean extraItemsSet = false;

            @Override
            public List<String> getData() {
                return data;
            }

            @Override
            public boolean isDataSet() {
                return dataSet;
            }

            @Override
            public List<String> getExtraItems() {
                return extraItems;
            }

            @Override
            public boolean isExtraItemsSet() {
                return extraItemsSet;
            }

            public void setData(List<String> c) {
                // The flag is raised even when c is null. A null set on purpose therefore counts
                // as set, and merge will neither replace it nor fill it in.
                dataSet = true;
                data = c;
            }

            public void setExtraItems(List<String> c) {
                extraItemsSet = true;
                extraItems = c;
            }

            // Takes over only the values that are set in the other list and not yet set here.
            @Override
            public void merge(AppSettings.Config.DataList dataList) {
                // A value set here always wins, even when it was set to null or an empty list,
                // because only the flag is checked. The flag on the other side must also be true,
                // so an unset value there is never copied. Example: here data=[a] is set and
                // extraItems is unset; the other side has data=[b] and extraItems=[c], both set.
                // The result is data=[a] and extraItems=[c]. When several sources are merged one
                // after another, the first one merged takes precedence.
                if (!dataSet && dataList.isDataSet()) {
                    // This goes through setData rather than the field, so dataSet becomes true and
                    // a later merge cannot overwrite the value. The list is shared with the other
                    // DataList, not copied.
                    setData(dataList.getData());
                }
                if (!extraItemsSet && dataList.isExtraItemsSet()) {
                    setExtraItems(dataList.getExtraItems());
                }
            }
        }

        /**
         * This holds the dialog's blocks and contents, each with a ...Set flag with the same
         * meaning and merge rules as DataList.
         */
        public static class Dialog2Impl implements AppSettings.Config.Dialog2 {

            @Override
            public List<AppSettings.Config.Dialog2.Block> getBlocks() {
                return blocks;
            }

            public void setBlocks(List<AppSettings.Config.Dialog2.Block> blocks) {
                // As in DataList, assigning marks the value as set, including null. merge relies
                // on this flag and never looks at the list's contents.
                blocksSet = true;
                this.blocks = blocks;
            }

            @Override
            public List<AppSettings.Config.Dialog2.DialogContent> getContents() {
                return contents;
            }

            public void setContents(List<AppSettings.Config.Dialog2.DialogContent> contents) {
                contentsSet = true;
                this.contents = contents;
            }

            private List<AppSettings.Config.Dialog2.Block> blocks = Collections.emptyList();
            private boolean blocksSet = false;
            private List<AppSettings.Config.Dialog2.DialogContent> contents = Collections.emptyList();
            private boolean contentsSet = false;

            @Override
            public boolean isContentsSet() {
                return contentsSet;
            }

            @Override
            public boolean isBlocksSet() {
                return blocksSet;
            }

            // Takes over only the values that are set in the other dialog and not yet set here.
            @Override
            public void merge(AppSettings.Config.Dialog2 dialog2) {
                // This follows the same fill-only-if-unset rule as DataList.merge. A null argument
                // is dereferenced only while one of the two flags is still false. If both are
                // already set, merge(null) returns without touching anything.
                if (!blocksSet && dialog2.isBlocksSet()) {
                    // setBlocks marks blocksSet, so the blocks taken over here count as set for
                    // every later merge. The list object is shared with dialog2.
                    setBlocks(dialog2.getBlocks());
                }
                if (!contentsSet && dialog2.isContentsSet()) {
                    setContents(dialog2.getContents());
                }
            }

            public static class Position implements AppSettings.Config.Dialog2.Position {

                @Override
                public Integer getIndex() {
                    return index;
                }

                @Override
                public Integer getX() {
                    return x;
                }

                @Override
                public Integer getY() {
                    return y;
                }

                /**
                 * This is double dispatch: each Block type calls its own visit method. A new Block
                 * implementation needs a matching method on Block.Visitor.
                 */
                @Override
                public <T> T accept(AppSettings.Config.Dialog2.Block.Visitor<T> visitor) {
                    return visitor.visitPosition(this);
                }

                public void setIndex(Integer index) {
                    this.index = index;
                }

                public void setX(Integer x) {
                    this.x = x;
                }

                public void setY(Integer y) {
                    this.y = y;
                }

                private Integer index;
                private Integer x;
                private Integer y;
            }

            public static class Group implements AppSettings.Config.Dialog2.Group {

                @Override
                public List<AppSettings.Config.Dialog2.Group.Item> getItems() {
                    return items;
                }

                /**
                 * This stores the caller's list without copying it. The default empty list is
                 * immutable, so items must be replaced, not added in place.
                 */
                public void setItems(List<AppSettings.Config.Dialog2.Group.Item> items) {
                    this.items = items;
                }

                private List<AppSettings.Config.Dialog2.Group.Item> items = Collections.emptyList();

                @Override
                public <T> T accept(AppSettings.Config.Dialog2.Block.Visitor<T> visitor) {
                    return visitor.visitGroup(this);
                }

                public static class Item implements AppSettings.Config.Dialog2.Group.Item {

                    @Override
                    public String getTitle() {
                        return title;
                    }

                    @Override
                    public String getSubtitle() {
                        return subtitle;
                    }

                    @Override
                    public String getValue() {
                        return value;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public void setSubtitle(String subtitle) {
                        this.subtitle = subtitle;
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }

                    private String title;
                    private String subtitle;
                    private String value;
                }
            }

            public static class Text implements AppSettings.Config.Dialog2.Text {

                @Override
                public String getValue() {
                    return value;
                }

                @Override
                public <T> T accept(AppSettings.Config.Dialog2.Block.Visitor<T> visitor) {
                    return visitor.visitText(this);
                }

                public void setValue(String value) {
                    this.value = value;
                }

                private String value;
            }

            public static class Range implements AppSettings.Config.Dialog2.Range {

                @Override
                public Integer getMin() {
                    return min;
                }

                @Override
                public Integer getMax() {
                    return max;
                }

                @Override
                public List<Integer> getValues() {
                    return values;
                }

                @Override
                public <T> T accept(AppSettings.Config.Dialog2.Block.Visitor<T> visitor) {
                    return visitor.visitRange(this);
                }

                public void setMin(Integer min) {
                    this.min = min;
                }

                public void setMax(Integer max) {
                    this.max = max;
                }

                public void setValues(List<Integer> values) {
                    this.values = values;
                }

                /**
                 * Unlike Limit, min, max and values all start as null. Callers must handle null
                 * before unboxing or iterating.
                 */
                private Integer min;
                private Integer max;
                private List<Integer> values;
            }

            public static class Link implements AppSettings.Config.Dialog2.Link {

                @Override
                public String getUrl() {
                    return url;
                }

                @Override
                public String getLabel() {
                    return label;
                }

                @Override
                public <T> T accept(AppSettings.Config.Dialog2.Block.Visitor<T> visitor) {
                    return visitor.visitLink(this);
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setLabel(String label) {
                    this.label = label;
                }

                private String url;
                private String label;
            }

            public static class Limit implements AppSettings.Config.Dialog2.Limit {

                @Override
                public String getKey() {
                    return key;
                }

                @Override
                public Integer getMax() {
                    return max;
                }

                @Override
                public Integer getMin() {
                    return min;
                }

                @Override
                public String getPrefix() {
                    return prefix;
                }

                @Override
                public <T> T accept(AppSettings.Config.Dialog2.Block.Visitor<T> visitor) {
                    return visitor.visitLimit(this);
                }

                public void setKey(String key) {
                    this.key = key;
                }

                public void setMax(Integer max) {
                    this.max = max;
                }

                public void setMin(Integer min) {
                    this.min = min;
                }

                public void setPrefix(String prefix) {
                    this.prefix = prefix;
                }

                private String key;
                private String prefix;
                /**
                 * The defaults make the range open-ended, from 0 to Integer.MAX_VALUE, until a
                 * setter narrows it. Nothing checks that min <= max. Setting either bound to null
                 * leaves a null that throws NullPointerException if unboxed.
                 */
                private Integer min = 0;
                private Integer max = Integer.MAX_VALUE;
            }

            /**
             * The defaults differ by field. layout starts as "auto". subtitle, type, image and
             * color start as "". id, action, footer, header, text, footerText and the three action
             * objects start as null. handlers and statistics start as immutable empty lists.
             */
            public static class DialogContentImpl implements AppSettings.Config.Dialog2.DialogContent {

                private String id;
                private String subtitle = "";
                private String type = "";
                private List<AppSettings.Config.Dialog2.DialogContent.ContentHandler> handlers = Collections.emptyList();
                /**
                 * This is the only field with a non-empty default, so an unset layout reads back
                 * as "auto", not "".
                 */
                private String layout = "auto";
                private String image = "";
                private String action = null;
                private String footer = null;
                private String color = "";
                private String header = null;
                private String text = null;
                private String footerText = null;
                /**
                 * The three action fields use three different interface types: ContentAction,
                 * ContentAction2 and CloseButton. An object built for one cannot be assigned to
                 * another even though their shapes match.
                 */
                private AppSettings.Config.Dialog2.DialogContent.ContentAction headerAction = null;
                private AppSettings.Config.Dialog2.DialogContent.ContentAction2 closeAction = null;
                private AppSettings.Config.Dialog2.DialogContent.CloseButton closeButton = null;
                private List<AppSettings.Config.Dialog2.DialogContent.ContentLink> statistics = Collections.emptyList();

                public void setAction(String action) {
                    this.action = action;
                }

                @Override
                public String getLayout() {
                    return layout;
                }

                @Override
                public String getAction() {
                    return action;
                }

                @Override
                public String getColor() {
                    return color;
                }

                @Override
                public String getFooterText() {
                    return footerText;
                }

                @Override
                public String getSubtitle() {
                    return subtitle;
                }

                @Override
                public AppSettings.Config.Dialog2.DialogContent.ContentAction getHeaderAction() {
                    return headerAction;
                }

                @Override
                public AppSettings.Config.Dialog2.DialogContent.CloseButton getCloseButton() {
                    return closeButton;
                }

                @Override
                public String getHeader() {
                    return header;
                }

                @Override
                public String getId() {
                    return id;
                }

                @Override
                public String getImage() {
                    return image;
                }

                @Override
                public List<AppSettings.Config.Dialog2.DialogContent.ContentLink> getStatistics() {
                    return statistics;
                }

                @Override
                public String getText() {
                    return text;
                }

                @Override
                public String getType() {
                    return type;
                }

                @Override
                public String getFooter() {
                    return footer;
                }

                @Override
                public AppSettings.Config.Dialog2.DialogContent.ContentAction2 getCloseAction() {
                    return closeAction;
                }

                @Override
                public List<AppSettings.Config.Dialog2.DialogContent.ContentHandler> getHandlers() {
                    return handlers;
                }

                public void setColor(String color) {
                    this.color = color;
                }

                public void setFooter(String footer) {
                    this.footer = footer;
                }

                public void setCloseButton(AppSettings.Config.Dialog2.DialogContent.CloseButton closeButton) {
                    this.closeButton = closeButton;
                }

                public void setHeader(String header) {
                    this.header = header;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setImage(String image) {
                    this.image = image;
                }

                public void setHeaderAction(AppSettings.Config.Dialog2.DialogContent.ContentAction headerAction) {
                    this.headerAction = headerAction;
                }

                public void setHandlers(List<AppSettings.Config.Dialog2.DialogContent.ContentHandler> handlers) {
                    this.handlers = handlers;
                }

                public void setCloseAction(AppSettings.Config.Dialog2.DialogContent.ContentAction2 closeAction) {
                    this.closeAction = closeAction;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitle = subtitle;
                }

                public void setStatistics(List<AppSettings.Config.Dialog2.DialogContent.ContentLink> statistics) {
                    this.statistics = statistics;
                }

                public void setText(String text) {
                    this.text = text;
                }

                public void setFooterText(String footerText) {
                    this.footerText = footerText;
                }

                public void setLayout(String layout) {
                    this.layout = layout;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public static class Index implements AppSettings.Config.Dialog2.DialogContent.ContentIndex {

                    @Override
                    public Integer getY() {
                        return y;
                    }

                    @Override
                    public Integer getX() {
                        return x;
                    }

                    @Override
                    public Integer getIndex() {
                        return index;
                    }

                    /**
                     * This dispatches to visitIndex. It uses the ContentHandler.Visitor hierarchy,
                     * which is separate from the Block.Visitor used by the Dialog2Impl blocks.
                     */
                    @Override
                    public <T> T accept(AppSettings.Config.Dialog2.DialogContent.ContentHandler.Visitor<T> visitor) {
                        return visitor.visitIndex(this);
                    }

                    public void setIndex(Integer index) {
                        this.index = index;
                    }

                    public void setY(Integer y) {
                        this.y = y;
                    }

                    public void setX(Integer x) {
                        this.x = x;
                    }

                    private Integer index;
                    private Integer x;
                    private Integer y;
                }

                public static class Items implements AppSettings.Config.Dialog2.DialogContent.Items {

                    @Override
                    public List<AppSettings.Config.Dialog2.DialogContent.Items.Item> getItems() {
                        return items;
                    }

                    /**
                     * This dispatches to visitList, not to a method named after the class. A
                     * Visitor implementation must handle Items in visitList.
                     */
                    @Override
                    public <T> T accept(AppSettings.Config.Dialog2.DialogContent.ContentHandler.Visitor<T> visitor) {
                        return visitor.visitList(this);
                    }

                    public void setItems(List<AppSettings.Config.Dialog2.DialogContent.Items.Item> items) {
                        this.items = items;
                    }

                    private List<AppSettings.Config.Dialog2.DialogContent.Items.Item> items = Collections.emptyList();

                    public static class Item implements AppSettings.Config.Dialog2.DialogContent.Items.Item {

                        @Override
                        public String getTitle() {
                            return title;
                        }

                        @Override
                        public String getSubtitle() {
                            return subtitle;
                        }

                        public void setSubtitle(String subtitle) {
                            this.subtitle = subtitle;
                        }

                        public void setValue(String value) {
                            this.value = value;
                        }

                        public void setTitle(String title) {
                            this.title = title;
                        }

                        @Override
                        public String getValue() {
                            return value;
                        }

                        private String title;
                        private String subtitle;
                        private String value;
                    }
                }

                public static class Text implements AppSettings.Config.Dialog2.DialogContent.Text {

                    @Override
                    public String getValue() {
                        return value;
                    }

                    @Override
                    public <T> T accept(AppSettings.Config.Dialog2.DialogContent.ContentHandler.Visitor<T> visitor) {
                        return visitor.visitText(this);
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }

                    private String value;
                }

                public static class Range implements AppSettings.Config.Dialog2.DialogContent.Range {

                    @Override
                    public Integer getMax() {
                        return max;
                    }

                    @Override
                    public Integer getMin() {
                        return min;
                    }

                    @Override
                    public List<Integer> getValues() {
                        return values;
                    }

                    @Override
                    public <T> T accept(AppSettings.Config.Dialog2.DialogContent.ContentHandler.Visitor<T> visitor) {
                        return visitor.visitRange(this);
                    }

                    public void setMax(Integer max) {
                        this.max = max;
                    }

                    public void setValues(List<Integer> values) {
                        this.values = values;
                    }

                    public void setMin(Integer min) {
                        this.min = min;
                    }

                    /**
                     * This starts as null rather than an empty list, unlike most list fields in
                     * this file.
                     */
                    private List<Integer> values;
                    private Integer min;
                    private Integer max;
                }

                public static class Link implements AppSettings.Config.Dialog2.DialogContent.Link {

                    @Override
                    public String getLabel() {
                        return label;
                    }

                    @Override
                    public String getUrl() {
                        return url;
                    }

                    @Override
                    public <T> T accept(AppSettings.Config.Dialog2.DialogContent.ContentHandler.Visitor<T> visitor) {
                        return visitor.visitLink(this);
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public void setLabel(String label) {
                        this.label = label;
                    }

                    private String url;
                    private String label;
                }

                public static class Limit implements AppSettings.Config.Dialog2.DialogContent.Limit {

                    @Override
                    public String getPrefix() {
                        return prefix;
                    }

                    @Override
                    public String getKey() {
                        return key;
                    }

                    @Override
                    public Integer getMax() {
                        return max;
                    }

                    @Override
                    public Integer getMin() {
                        return min;
                    }

                    @Override
                    public <T> T accept(AppSettings.Config.Dialog2.DialogContent.ContentHandler.Visitor<T> visitor) {
                        return visitor.visitLimit(this);
                    }

                    public void setKey(String key) {
                        this.key = key;
                    }

                    public void setMax(Integer max) {
                        this.max = max;
                    }

                    public void setMin(Integer min) {
                        this.min = min;
                    }

                    public void setPrefix(String prefix) {
                        this.prefix = prefix;
                    }

                    private String key;
                    private String prefix;
                    /**
                     * This has the same open default as Dialog2Impl.Limit: 0 to Integer.MAX_VALUE,
                     * with no check that min <= max. A null passed to a setter stays null.
                     */
                    private Integer min = 0;
                    private Integer max = Integer.MAX_VALUE;
                }

                /**
                 * Both url and type start as null.
                 */
                public static class ContentLinkImpl implements AppSettings.Config.Dialog2.DialogContent.ContentLink {

                    public void setType(String type) {
                        this.type = type;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    private String url;
                    private String type;

                    @Override
                    public String getType() {
                        return type;
                    }

                    @Override
                    public String getUrl() {
                        return url;
                    }
                }

                /**
                 * This holds an optional Action. It is null until setAction is called.
                 */
                public static class CloseButtonImpl implements AppSettings.Config.Dialog2.DialogContent.CloseButton {

                    @Override
                    public AppSettings.Config.Dialog2.DialogContent.CloseButton.Action getAction() {
                        return action;
                    }

                    public void setAction(AppSettings.Config.Dialog2.DialogContent.CloseButton.Action action) {
                        this.action = action;
                    }

                    private AppSettings.Config.Dialog2.DialogContent.CloseButton.Action action = null;

                    /**
                     * action, fallback and intent all start as null. Any of them may be absent, so
                     * readers must check each one.
                     */
                    public static class Action implements AppSettings.Config.Dialog2.DialogContent.CloseButton.Action {

                        @Override
                        public AppSettings.Config.Dialog2.DialogContent.CloseButton.Action.Fallback getFallback() {
                            return fallback;
                        }

                        @Override
                        public AppSettings.Config.Dialog2.DialogContent.CloseButton.Action.Intent getIntent() {
                            return intent;
                        }

                        public void setAction(String action) {
                            this.action = action;
                        }

                        public void setIntent(AppSettings.Config.Dialog2.DialogContent.CloseButton.Action.Intent intent) {
                            this.intent = intent;
                        }

                        public void setFallback(AppSettings.Config.Dialog2.DialogContent.CloseButton.Action.Fallback fallback) {
                            this.fallback = fallback;
                        }

                        @Override
                        public String getAction() {
                            return action;
                        }

                        private String action = null;
                        private AppSettings.Config.Dialog2.DialogContent.CloseButton.Action.Fallback fallback = null;
                        private AppSettings.Config.Dialog2.DialogContent.CloseButton.Action.Intent intent = null;

                        /**
                         * action starts as null, while uri, both mime type strings and both
                         * package strings start as "". An unset action and an unset uri therefore
                         * read back differently.
                         */
                        public static class Intent implements AppSettings.Config.Dialog2.DialogContent.CloseButton.Action.Intent {

                            @Override
                            public String getMimeTypeHolder() {
                                return mimeTypeHolder;
                            }

                            @Override
                            public String getPackageHolder() {
                                return packageHolder;
                            }

                            @Override
                            public List<Map<String, String>> getExtras() {
                                return extras;
                            }

                            public void setAction(String action) {
                                this.action = action;
                            }

                            /**
                             * mimeTypeHolder and mimeType are separate fields with separate
                             * setters. Setting one leaves the other unchanged. packageHolder and
                             * packageName work the same way.
                             */
                            public void setMimeTypeHolder(String mimeTypeHolder) {
                                this.mimeTypeHolder = mimeTypeHolder;
                            }

                            public void setPackageHolder(String packageHolder) {
                                this.packageHolder = packageHolder;
                            }

                            public void setExtras(List<Map<String, String>> extras) {
                                this.extras = extras;
                            }

                            @Override
                            public String getAction() {
                                return action;
                            }

                            @Override
                            public String getMimeType() {
                                return mimeType;
                            }

                            @Override
                            public String getPackageName() {
                                return packageName;
                            }

                            @Override
                            public String getUri() {
                                return uri;
                            }

                            public void setMimeType(String mimeType) {
                                this.mimeType = mimeType;
                            }

                            public void setPackageName(String packageName) {
                                this.packageName = packageName;
                            }

                            public void setUri(String uri) {
                                this.uri = uri;
                            }

                            private String action;
                            /**
                             * An unset uri reads back as "", not null.
                             */
                            private String uri = "";
                            private String mimeTypeHolder = "";
                            private String mimeType = "";
                            private String packageHolder = "";
                            private String packageName = "";
                            /**
                             * Each element is a separate map. The default empty list is immutable,
                             * so give the field a new list to add entries.
                             */
                            private List<Map<String, String>> extras = Collections.emptyList();
                        }

                        /**
                         * enabled starts as Boolean.FALSE and url as null. setEnabled(null) makes
                         * getEnabled return null, and unboxing that throws NullPointerException.
                         */
                        public static class Fallback implements AppSettings.Config.Dialog2.DialogContent.CloseButton.Action.Fallback {

                            @Override
                            public Boolean getEnabled() {
                                return enabled;
                            }

                            public void setEnabled(Boolean enabled) {
                                this.enabled = enabled;
                            }

                            public void setUrl(String url) {
                                this.url = url;
                            }

                            @Override
                            public String getUrl() {
                                return url;
                            }

                            private String url = null;
                            /**
                             * This is a boxed Boolean, so it can hold null if the setter is given
                             * null.
                             */
                            private Boolean enabled = false;
                        }
                    }
                }

                /**
                 * title and color start as "", and action starts as null.
                 */
                public static class ContentAction2Impl implements AppSettings.Config.Dialog2.DialogContent.ContentAction2 {

                    @Override
                    public AppSettings.Config.Dialog2.DialogContent.ContentAction2.Action getAction() {
                        return action;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }

                    public void setAction(AppSettings.Config.Dialog2.DialogContent.ContentAction2.Action action) {
                        this.action = action;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    @Override
                    public String getColor() {
                        return color;
                    }

                    @Override
                    public String getTitle() {
                        return title;
                    }

                    private String title = "";
                    private String color = "";
                    private AppSettings.Config.Dialog2.DialogContent.ContentAction2.Action action = null;

                    /**
                     * This has the same shape as CloseButtonImpl.Action, but it implements the
                     * ContentAction2 interfaces, so the two are not interchangeable.
                     */
                    public static class Action implements AppSettings.Config.Dialog2.DialogContent.ContentAction2.Action {

                        @Override
                        public AppSettings.Config.Dialog2.DialogContent.ContentAction2.Action.Intent getIntent() {
                            return intent;
                        }

                        @Override
                        public AppSettings.Config.Dialog2.DialogContent.ContentAction2.Action.Fallback getFallback() {
                            return fallback;
                        }

                        public void setAction(String action) {
                            this.action = action;
                        }

                        public void setIntent(AppSettings.Config.Dialog2.DialogContent.ContentAction2.Action.Intent intent) {
                            this.intent = intent;
                        }

                        public void setFallback(AppSettings.Config.Dialog2.DialogContent.ContentAction2.Action.Fallback fallback) {
                            this.fallback = fallback;
                        }

                        @Override
                        public String getAction() {
                            return action;
                        }

                        private String action = null;
                        private AppSettings.Config.Dialog2.DialogContent.ContentAction2.Action.Fallback fallback = null;
                        private AppSettings.Config.Dialog2.DialogContent.ContentAction2.Action.Intent intent = null;

                        /**
                         * action is null and the other strings are "" by default, as in the
                         * CloseButton Intent. The holder fields are independent of mimeType and
                         * packageName.
                         */
                        public static class Intent implements AppSettings.Config.Dialog2.DialogContent.ContentAction2.Action.Intent {

                            @Override
                            public String getMimeTypeHolder() {
                                return mimeTypeHolder;
                            }

                            @Override
                            public String getPackageHolder() {
                                return packageHolder;
                            }

                            @Override
                            public List<Map<String, String>> getExtras() {
                                return extras;
                            }

                            public void setAction(String action) {
                                this.action = action;
                            }

                            public void setMimeTypeHolder(String mimeTypeHolder) {
                                this.mimeTypeHolder = mimeTypeHolder;
                            }

                            public void setPackageHolder(String packageHolder) {
                                this.packageHolder = packageHolder;
                            }

                            public void setMimeType(String mimeType) {
                                this.mimeType = mimeType;
                            }

                            @Override
                            public String getAction() {
                                return action;
                            }

                            @Override
                            public String getMimeType() {
                                return mimeType;
                            }

                            @Override
                            public String getPackageName() {
                                return packageName;
                            }

                            @Override
                            public String getUri() {
                                return uri;
                            }

                            public void setPackageName(String packageName) {
                                this.packageName = packageName;
                            }

                            public void setExtras(List<Map<String, String>> extras) {
                                this.extras = extras;
                            }

                            public void setUri(String uri) {
                                this.uri = uri;
                            }

                            private String action;
                            private String uri = "";
                            private String mimeTypeHolder = "";
                            private String mimeType = "";
                            private String packageHolder = "";
                            private String packageName = "";
                            /**
                             * This default is immutable. Give the field a new list through
                             * setExtras before adding entries.
                             */
                            private List<Map<String, String>> extras = Collections.emptyList();
                        }

                        /**
                         * enabled defaults to false and url to null. A null passed to setEnabled
                         * is stored as null.
                         */
                        public static class Fallback implements AppSettings.Config.Dialog2.DialogContent.ContentAction2.Action.Fallback {

                            @Override
                            public Boolean getEnabled() {
                                return enabled;
                            }

                            public void setEnabled(Boolean enabled) {
                                this.enabled = enabled;
                            }

                            public void setUrl(String url) {
                                this.url = url;
                            }

                            @Override
                            public String getUrl() {
                                return url;
                            }

                            private String url = null;
                            /**
                             * This starts as false, but setEnabled(null) leaves it null.
                             */
                            private Boolean enabled = false;
                        }
                    }
                }

                /**
                 * title and color start as "", and action starts as null. This has the same layout
                 * as ContentAction2Impl but is a distinct type.
                 */
                public static class ContentActionImpl implements AppSettings.Config.Dialog2.DialogContent.ContentAction {

                    @Override
                    public AppSettings.Config.Dialog2.DialogContent.ContentAction.Action getAction() {
                        return action;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }

                    public void setAction(AppSettings.Config.Dialog2.DialogContent.ContentAction.Action action) {
                        this.action = action;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    @Override
                    public String getColor() {
                        return color;
                    }

                    @Override
                    public String getTitle() {
                        return title;
                    }

                    private String title = "";
                    private String color = "";
                    private AppSettings.Config.Dialog2.DialogContent.ContentAction.Action action = null;

                    /**
                     * The fields start as null. It implements the ContentAction interfaces, which
                     * are separate from those of ContentAction2 and CloseButton.
                     */
                    public static class Action implements AppSettings.Config.Dialog2.DialogContent.ContentAction.Action {

                        @Override
                        public AppSettings.Config.Dialog2.DialogContent.ContentAction.Action.Intent getIntent() {
                            return intent;
                        }

                        @Override
                        public AppSettings.Config.Dialog2.DialogContent.ContentAction.Action.Fallback getFallback() {
                            return fallback;
                        }

                        public void setAction(String action) {
                            this.action = action;
                        }

                        public void setIntent(AppSettings.Config.Dialog2.DialogContent.ContentAction.Action.Intent intent) {
                            this.intent = intent;
                        }

                        public void setFallback(AppSettings.Config.Dialog2.DialogContent.ContentAction.Action.Fallback fallback) {
                            this.fallback = fallback;
                        }

                        @Override
                        public String getAction() {
                            return action;
                        }

                        private String action = null;
                        private AppSettings.Config.Dialog2.DialogContent.ContentAction.Action.Fallback fallback = null;
                        private AppSettings.Config.Dialog2.DialogContent.ContentAction.Action.Intent intent = null;

                        /**
                         * action is null and the rest are "" or an immutable empty list. Each
                         * holder field is set independently of its paired field.
                         */
                        public static class Intent implements AppSettings.Config.Dialog2.DialogContent.ContentAction.Action.Intent {

                            @Override
                            public String getMimeTypeHolder() {
                                return mimeTypeHolder;
                            }

                            @Override
                            public String getPackageHolder() {
                                return packageHolder;
                            }

                            @Override
                            public List<Map<String, String>> getExtras() {
                                return extras;
                            }

                            public void setAction(String action) {
                                this.action = action;
                            }

                            public void setMimeTypeHolder(String mimeTypeHolder) {
                                this.mimeTypeHolder = mimeTypeHolder;
                            }

                            public void setPackageHolder(String packageHolder) {
                                this.packageHolder = packageHolder;
                            }

                            public void setMimeType(String mimeType) {
                                this.mimeType = mimeType;
                            }

                            @Override
                            public String getAction() {
                                return action;
                            }

                            @Override
                            public String getMimeType() {
                                return mimeType;
                            }

                            @Override
                            public String getPackageName() {
                                return packageName;
                            }

                            @Override
                            public String getUri() {
                                return uri;
                            }

                            public void setPackageName(String packageName) {
                                this.packageName = packageName;
                            }

                            public void setExtras(List<Map<String, String>> extras) {
                                this.extras = extras;
                            }

                            public void setUri(String uri) {
                                this.uri = uri;
                            }

                            private String action;
                            private String uri = "";
                            private String mimeTypeHolder = "";
                            private String mimeType = "";
                            private String packageHolder = "";
                            private String packageName = "";
                            /**
                             * This default is immutable. Give the field a new list through
                             * setExtras rather than adding to it.
                             */
                            private List<Map<String, String>> extras = Collections.emptyList();
                        }

                        /**
                         * enabled defaults to Boolean.FALSE and url to null. The setters accept
                         * null without checking.
                         */
                        public static class Fallback implements AppSettings.Config.Dialog2.DialogContent.ContentAction.Action.Fallback {

                            @Override
                            public Boolean getEnabled() {
                                return enabled;
                            }

                            public void setEnabled(Boolean enabled) {
                                this.enabled = enabled;
                            }

                            public void setUrl(String url) {
                                this.url = url;
                            }

                            @Override
                            public String getUrl() {
                                return url;
                            }

                            private String url = null;
                            /**
                             * This is a boxed Boolean that defaults to false. A null passed to
                             * setEnabled stays null.
                             */
                            private Boolean enabled = false;
                        }
                    }
                }
            }
        }
    }

}
