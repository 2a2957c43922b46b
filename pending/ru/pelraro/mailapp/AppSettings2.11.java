package ru.pelraro.mailapp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * title, extras and config each carry a separate flag that starts false, so an initial value can
 * be told apart from an assigned one.
 */
public class AppSettings2 implements AppSettings {

    private String title = null;
    private boolean titleSet = false;
    /**
     * Each instance gets its own mutable map rather than a shared immutable one.
     */
    private Map<String, String> extras = new HashMap<>();
    private boolean extrasSet = false;
    private String url = null;
    private boolean hasLastError = false;
    private String token = null;
    private boolean footerSet = false;
    /**
     * Starts as a fresh Config, so it is non-null before any assignment.
     */
    private AppSettings.Config config = new Config();
    private boolean configSet = false;

    /**
     * Класс конфигурации приложения
     */
    public static class Config implements AppSettings.Config {

        /**
         * Has no set flags and no merge, so every setter replaces its value outright.
         */
        public static class Descriptor implements AppSettings.Config.Item {
            private String id2;
            private String id;
            private String name = "";
            /**
             * The immutable empty default stays in place until setTags stores the caller's list,
             * which is kept by reference.
             */
            private List<String> tags = Collections.emptyList();
            /**
             * Each instance starts with its own mutable map. setParams replaces it with the
             * caller's map, and getAttributes returns whichever map is current, live.
             */
            private Map<String, String> extras = new HashMap<>();

            @Override
            public String getTitle() {
                // Returns id2, the field that setTitle writes.
                return id2;
            }

            @Override
            public String getUrl() {
                // Returns the value passed to setId. This class has no separate url field.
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

            /**
             * Keeps the passed map itself rather than a copy of its entries.
             */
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
                this.id2 = title;
            }

            public void setId(String id) {
                this.id = id;
            }
        }

        /**
         * Has no set flags and no merge. The pattern, id and url change only through their
         * setters.
         */
        public static class Domain implements AppSettings.Config.DomainPattern {
            private String id;
            /**
             * url starts as an empty string, while id starts null until setId.
             */
            private String url = "";
            /**
             * A regular expression whose dots are escaped, so they match only a literal dot. The
             * top-level '|' splits it into two alternatives, each ending in its own suffix.
             * setPattern replaces the whole expression.
             */
            private String pattern = "((?:corp\\.)?provider|second-provider|third-provider|fourth-provider)\\.example|provider-ua\\.example";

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
         * Like the other settings classes here, each value has a companion flag. Only the setter
         * turns the flag on, and nothing turns it off again. The flag tells a value that was
         * assigned apart from a field that still holds its initial default, even when the two are
         * equal.
         */
        public static class ListSetting implements AppSettings.Config.ListConfig {
            /**
             * Collections.emptyList() is immutable, so calling add or remove on an unset data or
             * extraData list throws UnsupportedOperationException.
             */
            private List<String> data = Collections.emptyList();
            private boolean dataSet = false;
            private List<String> extraData = Collections.emptyList();
            private boolean extraDataSet = false;

            @Override
            public boolean isExtraDataSet() {
                return extraDataSet;
            }

            @Override
            public List<String> getExtraData() {
                return extraData;
            }

            @Override
            public boolean isDataSet() {
                return dataSet;
            }

            // Takes over only the values that the other config sets and this one does not.
            @Override
            public void merge(AppSettings.Config.ListConfig other) {
                // Copies the other list by reference, and copies it even when it is null, as long
                // as the other marks it as set. After this step dataSet is true, so a later merge
                // cannot replace it.
                if (!dataSet && other.isDataSet()) {
                    setData(other.getData());
                }
                if (!extraDataSet && other.isExtraDataSet()) {
                    setExtraData(other.getExtraData());
                }
            }

            public void setExtraData(List<String> extraData) {
                this.extraDataSet = true;
                this.extraData = extraData;
            }

            /**
             * Stores the caller's list itself, so later changes to that list show through getData.
             * Passing null still marks data as set.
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

        public static class CalendarSetting implements AppSettings.Config.Notification2 {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private String calendarUrl = "https://m.calendar.provider.example/";
            private boolean calendarUrlSet = false;
            private String touchUrl = "https://touch.calendar.provider.example/";
            private boolean touchUrlSet = false;
            private String createUrl = "https://touch.calendar.provider.example/create";
            private boolean createUrlSet = false;
            private Boolean visible = Boolean.TRUE;
            private boolean visibleSet = false;
            private Boolean offline = Boolean.FALSE;
            private boolean offlineSet = false;
            private String todoUrl = "https://todo.provider.example/?source=webview";
            private boolean todoUrlSet = false;
            private String todoSuperappUrl = "https://todo.provider.example/?source=superapp";
            private boolean todoSuperappUrlSet = false;
            private Boolean showNotes = Boolean.TRUE;
            private boolean showNotesSet = false;
            /**
             * Arrays.asList returns a fixed-size list. Elements can be replaced, but add and
             * remove throw. Each instance builds its own list, and setAllowPatterns replaces it
             * with the caller's list by reference.
             */
            private List<String> allowPatterns = Arrays.asList(".*calendar.provider.*", ".*todo.provider.*");
            private boolean allowPatternsSet = false;
            /**
             * Same fixed-size behaviour as allowPatterns, and it is replaced in the same way by
             * setDenyPatterns or a merge.
             */
            private List<String> denyPatterns = Arrays.asList(".*touch.calendar.provider.*", ".*todo.provider.*");
            private boolean denyPatternsSet = false;
            /**
             * Fixed-size default list. setViews and merge swap in another list rather than editing
             * this one.
             */
            private List<String> views = Arrays.asList("agenda", "day");
            private boolean viewsSet = false;

            /**
             * Marks the field as set even when the value equals the default or is null.
             * setEnabled(Boolean.FALSE) therefore changes no value but stops any merge from
             * supplying enabled. A null stored here comes back from getEnabled and fails if a
             * caller unboxes it.
             */
            public void setEnabled(Boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
            }

            public void setCreateUrl(String createUrl) {
                createUrlSet = true;
                this.createUrl = createUrl;
            }

            public void setCalendarUrl(String calendarUrl) {
                calendarUrlSet = true;
                this.calendarUrl = calendarUrl;
            }

            public void setAllowPatterns(List<String> allowPatterns) {
                allowPatternsSet = true;
                this.allowPatterns = allowPatterns;
            }

            public void setVisible(Boolean visible) {
                visibleSet = true;
                this.visible = visible;
            }

            public void setShowNotes(Boolean showNotes) {
                showNotesSet = true;
                this.showNotes = showNotes;
            }

            public void setTouchUrl(String touchUrl) {
                touchUrlSet = true;
                this.touchUrl = touchUrl;
            }

            public void setDenyPatterns(List<String> denyPatterns) {
                denyPatternsSet = true;
                this.denyPatterns = denyPatterns;
            }

            public void setViews(List<String> views) {
                viewsSet = true;
                this.views = views;
            }

            public void setTodoSuperappUrl(String todoSuperappUrl) {
                todoSuperappUrlSet = true;
                this.todoSuperappUrl = todoSuperappUrl;
            }

            public void setOffline(Boolean offline) {
                offlineSet = true;
                this.offline = offline;
            }

            public void setTodoUrl(String todoUrl) {
                todoUrlSet = true;
                this.todoUrl = todoUrl;
            }

            @Override
            public boolean isCalendarUrlSet() {
                return calendarUrlSet;
            }

            @Override
            public boolean isShowNotesSet() {
                return showNotesSet;
            }

            @Override
            public Boolean getShowNotes() {
                return showNotes;
            }

            @Override
            public boolean isAllowPatternsSet() {
                return allowPatternsSet;
            }

            @Override
            public Boolean getOffline() {
                return offline;
            }

            @Override
            public String getTodoSuperappUrl() {
                return todoSuperappUrl;
            }

            @Override
            public boolean isCreateUrlSet() {
                return createUrlSet;
            }

            @Override
            public boolean isVisibleSet() {
                return visibleSet;
            }

            @Override
            public String getCalendarUrl() {
                return calendarUrl;
            }

            /**
             * Fields this setting has already set always win, and each unset field takes the
             * other's value only when the other marks it as set. Example: this has visible unset
             * (default TRUE), and the other has visible set to FALSE. After the merge, visible is
             * FALSE and visibleSet is true, so merging a third setting with visible TRUE leaves it
             * FALSE. The order of merge calls therefore decides precedence: the first setting to
             * set a field keeps it.
             */
            @Override
            public void merge(AppSettings.Config.Notification2 other) {
                if (!enabledSet && other.isEnabledSet()) {
                    setEnabled(other.getEnabled());
                }
                if (!calendarUrlSet && other.isCalendarUrlSet()) {
                    setCalendarUrl(other.getCalendarUrl());
                }
                if (!touchUrlSet && other.isTouchUrlSet()) {
                    setTouchUrl(other.getTouchUrl());
                }
                if (!createUrlSet && other.isCreateUrlSet()) {
                    setCreateUrl(other.getCreateUrl());
                }
                if (!visibleSet && other.isVisibleSet()) {
                    setVisible(other.getVisible());
                }
                if (!offlineSet && other.isOfflineSet()) {
                    setOffline(other.getOffline());
                }
                if (!todoUrlSet && other.isTodoUrlSet()) {
                    setTodoUrl(other.getTodoUrl());
                }
                if (!todoSuperappUrlSet && other.isTodoSuperappUrlSet()) {
                    setTodoSuperappUrl(other.getTodoSuperappUrl());
                }
                if (!showNotesSet && other.isShowNotesSet()) {
                    setShowNotes(other.getShowNotes());
                }
                if (!allowPatternsSet && other.isAllowPatternsSet()) {
                    setAllowPatterns(other.getAllowPatterns());
                }
                if (!denyPatternsSet && other.isDenyPatternsSet()) {
                    setDenyPatterns(other.getDenyPatterns());
                }
                if (!viewsSet && other.isViewsSet()) {
                    setViews(other.getViews());
                }
            }

            @Override
            public String getTouchUrl() {
                return touchUrl;
            }

            @Override
            public List<String> getAllowPatterns() {
                return allowPatterns;
            }

            @Override
            public List<String> getViews() {
                return views;
            }

            @Override
            public boolean isViewsSet() {
                return viewsSet;
            }

            @Override
            public List<String> getDenyPatterns() {
                return denyPatterns;
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isDenyPatternsSet() {
                return denyPatternsSet;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            @Override
            public Boolean getVisible() {
                return visible;
            }

            @Override
            public boolean isOfflineSet() {
                return offlineSet;
            }

            @Override
            public String getCreateUrl() {
                return createUrl;
            }

            @Override
            public boolean isTodoSuperappUrlSet() {
                return todoSuperappUrlSet;
            }

            @Override
            public boolean isTouchUrlSet() {
                return touchUrlSet;
            }

            @Override
            public String getTodoUrl() {
                return todoUrl;
            }

            @Override
            public boolean isTodoUrlSet() {
                return todoUrlSet;
            }
        }

        public static class AppendSetting implements AppSettings.Config.Feature {

            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private Boolean autoAppend = Boolean.FALSE;
            private boolean autoAppendSet = false;
            private String appendMode = "append_fast_edit";
            private boolean appendModeSet = false;
            private Boolean showHint = Boolean.FALSE;
            private boolean showHintSet = false;
            /**
             * Initial limit, left in place by any merge whose source has not set limit either.
             */
            private Integer limit = 3;
            private boolean limitSet = false;

            @Override
            public boolean isAppendModeSet() {
                return appendModeSet;
            }

            @Override
            public String getAppendMode() {
                return appendMode;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            @Override
            public boolean isShowHintSet() {
                return showHintSet;
            }

            @Override
            public Boolean getAutoAppend() {
                return autoAppend;
            }

            /**
             * Example: this setting has limit unset (default 3), and the other has setLimit(5).
             * After the merge, limit is 5 and limitSet is true, so a further merge from a setting
             * with limit 7 leaves 5. A field this setting set itself, even to its default value,
             * is never overwritten.
             */
            @Override
            public void merge(AppSettings.Config.Feature other) {
                if (!enabledSet && other.isEnabledSet()) {
                    setEnabled(other.getEnabled());
                }
                if (!autoAppendSet && other.isAutoAppendSet()) {
                    setAutoAppend(other.getAutoAppend());
                }
                if (!appendModeSet && other.isAppendModeSet()) {
                    setAppendMode(other.getAppendMode());
                }
                if (!showHintSet && other.isShowHintSet()) {
                    setShowHint(other.getShowHint());
                }
                if (!limitSet && other.isLimitSet()) {
                    setLimit(other.getLimit());
                }
            }

            @Override
            public Integer getLimit() {
                return limit;
            }

            @Override
            public boolean isLimitSet() {
                return limitSet;
            }

            @Override
            public boolean isAutoAppendSet() {
                return autoAppendSet;
            }

            public void setAppendMode(String appendMode) {
                this.appendModeSet = true;
                this.appendMode = appendMode;
            }

            public void setShowHint(Boolean showHint) {
                this.showHintSet = true;
                this.showHint = showHint;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Boolean getShowHint() {
                return showHint;
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            public void setAutoAppend(Boolean autoAppend) {
                this.autoAppendSet = true;
                this.autoAppend = autoAppend;
            }

            public void setLimit(Integer limit) {
                this.limitSet = true;
                this.limit = limit;
            }
        }

        public static class ShareSetting implements AppSettings.Config.Account2 {

            private String title = "";
            private boolean titleSet = false;
            private String subject = "";
            private boolean subjectSet = false;
            private String body = "";
            private boolean bodySet = false;
            private String target = "";
            private boolean targetSet = false;
            /**
             * mode and hint start with the same string but are separate fields with separate
             * flags. Setting one leaves the other untouched.
             */
            private String mode = "only_first_time";
            private boolean modeSet = false;
            private String hint = "only_first_time";
            private boolean hintSet = false;
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private Boolean fallback = Boolean.TRUE;
            private boolean fallbackSet = false;

            @Override
            public boolean isSubjectSet() {
                return subjectSet;
            }

            @Override
            public boolean isTargetSet() {
                return targetSet;
            }

            @Override
            public boolean isFallbackSet() {
                return fallbackSet;
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public String getBody() {
                return body;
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
            public boolean isModeSet() {
                return modeSet;
            }

            @Override
            public String getMode() {
                return mode;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            @Override
            public boolean isBodySet() {
                return bodySet;
            }

            @Override
            public String getTarget() {
                return target;
            }

            @Override
            public String getSubject() {
                return subject;
            }

            @Override
            public String getHint() {
                return hint;
            }

            @Override
            public boolean isHintSet() {
                return hintSet;
            }

            @Override
            public Boolean getFallback() {
                return fallback;
            }

            /**
             * Each of the eight fields is copied only when this one is unset and the other's is
             * set. Fields this setting already set keep their value, even an empty string.
             */
            @Override
            public void merge(AppSettings.Config.Account2 other) {
                if (!titleSet && other.isTitleSet()) {
                    setTitle(other.getTitle());
                }
                if (!subjectSet && other.isSubjectSet()) {
                    setSubject(other.getSubject());
                }
                if (!bodySet && other.isBodySet()) {
                    setBody(other.getBody());
                }
                if (!targetSet && other.isTargetSet()) {
                    setTarget(other.getTarget());
                }
                if (!modeSet && other.isModeSet()) {
                    setMode(other.getMode());
                }
                if (!hintSet && other.isHintSet()) {
                    setHint(other.getHint());
                }
                if (!enabledSet && other.isEnabledSet()) {
                    setEnabled(other.getEnabled());
                }
                if (!fallbackSet && other.isFallbackSet()) {
                    setFallback(other.getFallback());
                }
            }

            public void setFallback(Boolean fallback) {
                this.fallbackSet = true;
                this.fallback = fallback;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            public void setTitle(String title) {
                this.titleSet = true;
                this.title = title;
            }

            public void setTarget(String target) {
                this.targetSet = true;
                this.target = target;
            }

            public void setHint(String hint) {
                this.hintSet = true;
                this.hint = hint;
            }

            public void setMode(String mode) {
                this.modeSet = true;
                this.mode = mode;
            }

            public void setSubject(String subject) {
                this.subjectSet = true;
                this.subject = subject;
            }

            public void setBody(String body) {
                this.bodySet = true;
                this.body = body;
            }
        }

        public static class AmpSetting implements AppSettings.Config.Proxy2 {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private String iframeUrl = "https://iframe.cdn-provider.example/pkgs/amp.viewer/2.3.1/iframe.html";
            private boolean iframeUrlSet = false;
            private String libPath = "amp-lib/";
            private boolean libPathSet = false;
            private String proxyHost = "https://amproxy.cdn-provider.example/";
            private boolean proxyHostSet = false;
            private Boolean proxyEnabled = Boolean.FALSE;
            private boolean proxyEnabledSet = false;
            /**
             * Initial timeout, kept unless setTimeout or a merge from a setting whose timeout is
             * set replaces it.
             */
            private Integer timeout = 5000;
            private boolean timeoutSet = false;
            private String name = "AmpViewer";
            private boolean nameSet = false;


            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            @Override
            public Integer getTimeout() {
                return timeout;
            }

            @Override
            public String getLibPath() {
                return libPath;
            }

            @Override
            public String getIframeUrl() {
                return iframeUrl;
            }

            @Override
            public Boolean getProxyEnabled() {
                return proxyEnabled;
            }

            @Override
            public boolean isLibPathSet() {
                return libPathSet;
            }

            @Override
            public boolean isProxyEnabledSet() {
                return proxyEnabledSet;
            }

            @Override
            public String getProxyHost() {
                return proxyHost;
            }

            @Override
            public boolean isNameSet() {
                return nameSet;
            }

            @Override
            public boolean isTimeoutSet() {
                return timeoutSet;
            }

            /**
             * Uses the is-prefix but returns a boxed Boolean. merge passes it through unchanged,
             * null included.
             */
            @Override
            public Boolean isEnabled() {
                return enabled;
            }

            @Override
            public boolean isProxyHostSet() {
                return proxyHostSet;
            }

            @Override
            public boolean isIframeUrlSet() {
                return iframeUrlSet;
            }

            /**
             * Fields this setting set keep their value. Each unset field takes the other's value
             * only when the other has its flag on.
             */
            @Override
            public void merge(AppSettings.Config.Proxy2 other) {
                if (!enabledSet && other.isEnabledSet()) {
                    setEnabled(other.isEnabled());
                }
                if (!iframeUrlSet && other.isIframeUrlSet()) {
                    setIframeUrl(other.getIframeUrl());
                }
                if (!libPathSet && other.isLibPathSet()) {
                    setLibPath(other.getLibPath());
                }
                if (!proxyHostSet && other.isProxyHostSet()) {
                    setProxyHost(other.getProxyHost());
                }
                if (!proxyEnabledSet && other.isProxyEnabledSet()) {
                    setProxyEnabled(other.getProxyEnabled());
                }
                if (!timeoutSet && other.isTimeoutSet()) {
                    setTimeout(other.getTimeout());
                }
                if (!nameSet && other.isNameSet()) {
                    setName(other.getName());
                }
            }

            @Override
            public String getName() {
                return name;
            }

            public void setLibPath(String libPath) {
                this.libPathSet = true;
                this.libPath = libPath;
            }

            public void setProxyEnabled(Boolean proxyEnabled) {
                this.proxyEnabledSet = true;
                this.proxyEnabled = proxyEnabled;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            public void setIframeUrl(String iframeUrl) {
                this.iframeUrlSet = true;
                this.iframeUrl = iframeUrl;
            }

            public void setProxyHost(String proxyHost) {
                this.proxyHostSet = true;
                this.proxyHost = proxyHost;
            }

            public void setTimeout(Integer timeout) {
                this.timeoutSet = true;
                this.timeout = timeout;
            }

            public void setName(String name) {
                this.nameSet = true;
                this.name = name;
            }
        }

        public static class ToggleSetting2 implements AppSettings.Config.ToggleSettingApi {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private Boolean secondary = Boolean.FALSE;
            private boolean secondarySet = false;

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            @Override
            public Boolean getSecondary() {
                return secondary;
            }

            @Override
            public boolean isSecondarySet() {
                return secondarySet;
            }

            /**
             * The two flags are independent. A merge can fill secondary while enabled keeps its
             * own value, and the reverse.
             */
            @Override
            public void merge(AppSettings.Config.ToggleSettingApi other) {
                if (!enabledSet && other.isEnabledSet()) {
                    setEnabled(other.getEnabled());
                }
                if (!secondarySet && other.isSecondarySet()) {
                    setSecondary(other.getSecondary());
                }
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            public void setSecondary(Boolean secondary) {
                this.secondarySet = true;
                this.secondary = secondary;
            }
        }


        public static class FolderSetting implements AppSettings.Config.Folder {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private List<Long> folders = Collections.emptyList();
            private boolean foldersSet = false;
            /**
             * Starts as a fresh StatusSetting rather than null because merge always calls
             * status.merge. After setStatus(null), every later merge would throw.
             */
            private AppSettings.Config.Folder.FolderStatus status = new StatusSetting();
            private boolean statusSet = false;
            private Boolean showInMenu = Boolean.FALSE;
            private boolean showInMenuSet = false;
            private Boolean showInSettings = Boolean.FALSE;
            private boolean showInSettingsSet = false;
            private Boolean syncEnabled = Boolean.FALSE;
            private boolean syncEnabledSet = false;

            public FolderSetting() {
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public Boolean getSyncEnabled() {
                return syncEnabled;
            }

            @Override
            public boolean isShowInSettingsSet() {
                return showInSettingsSet;
            }

            @Override
            public boolean isSyncEnabledSet() {
                return syncEnabledSet;
            }

            @Override
            public boolean isStatusSet() {
                return statusSet;
            }

            @Override
            public boolean isFoldersSet() {
                return foldersSet;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            @Override
            public List<Long> getFolders() {
                return folders;
            }

            @Override
            public AppSettings.Config.Folder.FolderStatus getStatus() {
                return status;
            }

            @Override
            public boolean isShowInMenuSet() {
                return showInMenuSet;
            }

            @Override
            public Boolean getShowInMenu() {
                return showInMenu;
            }

            @Override
            public Boolean getShowInSettings() {
                return showInSettings;
            }

            /**
             * Flagged fields follow the usual rule and keep their own value once set. The status
             * is the exception: statusSet is never read, and the status is merged in place on
             * every call. this.status must be non-null. With the default StatusSetting,
             * other.getStatus() must be non-null too, or the merge throws a NullPointerException.
             */
            @Override
            public void merge(AppSettings.Config.Folder other) {
                if (!enabledSet && other.isEnabledSet()) {
                    setEnabled(other.getEnabled());
                }
                if (!foldersSet && other.isFoldersSet()) {
                    setFolders(other.getFolders());
                }
                // The status is always merged field by field.
                this.status.merge(other.getStatus());
                if (!showInMenuSet && other.isShowInMenuSet()) {
                    setShowInMenu(other.getShowInMenu());
                }
                if (!showInSettingsSet && other.isShowInSettingsSet()) {
                    setShowInSettings(other.getShowInSettings());
                }
                if (!syncEnabledSet && other.isSyncEnabledSet()) {
                    setSyncEnabled(other.getSyncEnabled());
                }
            }

            public void setShowInSettings(Boolean showInSettings) {
                this.showInSettingsSet = true;
                this.showInSettings = showInSettings;
            }

            public void setFolders(List<Long> folders) {
                this.foldersSet = true;
                this.folders = folders;
            }

            public void setShowInMenu(Boolean showInMenu) {
                this.showInMenuSet = true;
                this.showInMenu = showInMenu;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            /**
             * Keeps the caller's object, and merge then writes into it. A status passed here is
             * changed by later merges. statusSet turns on, but merge does not read it.
             */
            public void setStatus(AppSettings.Config.Folder.FolderStatus status) {
                this.statusSet = true;
                this.status = status;
            }

            public void setSyncEnabled(Boolean syncEnabled) {
                this.syncEnabledSet = true;
                this.syncEnabled = syncEnabled;
            }

            /**
             * The same flag rule applies here: merge fills only the fields this status has not
             * set. forcedValue is the one field that starts non-empty.
             */
            public static class StatusSetting implements AppSettings.Config.Folder.FolderStatus {
                private String title = "";
                private boolean titleSet = false;
                private String subtitle = "";
                private boolean subtitleSet = false;
                private String hint = "";
                private boolean hintSet = false;
                private String forcedValue = "force_disabled";
                private boolean forcedValueSet = false;


                @Override
                public String getForcedValue() {
                    return forcedValue;
                }

                @Override
                public boolean isSubtitleSet() {
                    return subtitleSet;
                }

                @Override
                public boolean isForcedValueSet() {
                    return forcedValueSet;
                }

                /**
                 * Title, subtitle, hint and forcedValue each move only from a flagged field into
                 * an unflagged one.
                 */
                @Override
                public void merge(AppSettings.Config.Folder.FolderStatus other) {
                    if (!titleSet && other.isTitleSet()) {
                        setTitle(other.getTitle());
                    }
                    if (!subtitleSet && other.isSubtitleSet()) {
                        setSubtitle(other.getSubtitle());
                    }
                    if (!hintSet && other.isHintSet()) {
                        setHint(other.getHint());
                    }
                    if (!forcedValueSet && other.isForcedValueSet()) {
                        setForcedValue(other.getForcedValue());
                    }
                }

                @Override
                public boolean isHintSet() {
                    return hintSet;
                }

                @Override
                public String getSubtitle() {
                    return subtitle;
                }

                @Override
                public String getHint() {
                    return hint;
                }

                @Override
                public String getTitle() {
                    return title;
                }

                @Override
                public boolean isTitleSet() {
                    return titleSet;
                }

                public void setForcedValue(String forcedValue) {
                    this.forcedValueSet = true;
                    this.forcedValue = forcedValue;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitleSet = true;
                    this.subtitle = subtitle;
                }

                public void setTitle(String title) {
                    this.titleSet = true;
                    this.title = title;
                }

                public void setHint(String hint) {
                    this.hintSet = true;
                    this.hint = hint;
                }
            }
        }

        public static class BadgeConfigImpl implements AppSettings.Config.BadgeConfig {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            /**
             * Initial count, replaced only by setCount or a merge.
             */
            private Integer count = 3;
            private boolean countSet = false;

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            /**
             * enabled is read through isEnabled, which returns a Boolean, and count through
             * getCount. Both are copied only when the other marks them as set.
             */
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
                this.countSet = true;
                this.count = count;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Boolean isEnabled() {
                return enabled;
            }
        }

        public static class HoursSetting implements AppSettings.Config.IntervalSetting {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            /**
             * Initial value, kept until setDays or a merge replaces it.
             */
            private Integer days = 168;
            private boolean daysSet = false;

            @Override
            public Integer getDays() {
                return days;
            }

            @Override
            public void merge(AppSettings.Config.IntervalSetting other) {
                if (!enabledSet && other.isEnabledSet()) {
                    setEnabled(other.getEnabled());
                }
                // Takes days only when the other setting's hasLimit() is true. For an HoursSetting
                // that means its days was set. Another IntervalSetting implementation decides this
                // through its own hasLimit().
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

            /**
             * Returns daysSet, so it reports whether days was assigned explicitly. Before setDays
             * it returns false, while getDays still returns the default 168.
             */
            @Override
            public boolean hasLimit() {
                return daysSet;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            public void setDays(Integer days) {
                this.daysSet = true;
                this.days = days;
            }
        }

        public static class TimingSetting implements AppSettings.Config.TimingApi {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private Integer startDelay = 1000;
            private boolean startDelaySet = false;
            private Integer retryLimit = 3;
            private boolean retryLimitSet = false;

            @Override
            public boolean isStartDelaySet() {
                return startDelaySet;
            }

            /**
             * Only unset fields are filled. startDelay and retryLimit keep their initial 1000 and
             * 3 until one of them is set here or arrives through a merge.
             */
            @Override
            public void merge(AppSettings.Config.TimingApi other) {
                if (!enabledSet && other.isEnabledSet()) {
                    setEnabled(other.getEnabled());
                }
                if (!startDelaySet && other.isStartDelaySet()) {
                    setStartDelay(other.getStartDelay());
                }
                if (!retryLimitSet && other.isRetryLimitSet()) {
                    setRetryLimit(other.getRetryLimit());
                }
            }

            @Override
            public Boolean getEnabled() {
                return enabled;
            }

            @Override
            public Integer getStartDelay() {
                return startDelay;
            }

            @Override
            public boolean isRetryLimitSet() {
                return retryLimitSet;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            @Override
            public Integer getRetryLimit() {
                return retryLimit;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            public void setStartDelay(Integer startDelay) {
                this.startDelaySet = true;
                this.startDelay = startDelay;
            }

            public void setRetryLimit(Integer retryLimit) {
                this.retryLimitSet = true;
                this.retryLimit = retryLimit;
            }
        }

        /**
         * The only field in this block that starts non-null: an immutable empty list. The other
         * object fields start null and their flags start false. active, section, available, shown,
         * supported, label and mode have no flag beside them.
         */
        private List<AppSettings.Config.DomainPattern> domainPatterns = Collections.emptyList();
        private boolean domainPatternsSet;
        private List<String> values;
        private boolean valuesSet;
        private AppSettings.Config.Options options;
        private boolean optionsSet;
        private Boolean enabled;
        private boolean enabledSet;
        private Long interval;
        private boolean intervalSet;
        private Boolean active;
        private Boolean visible;
        private boolean visibleSet;
        private Boolean allowed;
        private boolean allowedSet;
        private Boolean required;
        private boolean requiredSet;
        private Boolean forced;
        private boolean forcedSet;
        private AppSettings.Config.Section section;
        private List<AppSettings.Config.Entry> entries;
        private boolean entriesSet;
        private List<String> keys;
        private boolean keysSet;
        private List<String> names;
        private boolean namesSet;
        private Boolean available;
        private Boolean shown;
        private Boolean supported;
        private String label;
        private Boolean preferred;
        private boolean preferredSet;
        private String mode;
    }
}
