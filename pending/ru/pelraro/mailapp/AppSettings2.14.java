package ru.pelraro.mailapp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Top-level application settings. Every value is paired with a Set flag, and the flag, not whether
 * the value is null, records that a value was given.
 */
public class AppSettings2 implements AppSettings {

  /**
   * Each field keeps its default until the matching Set flag becomes true. The flag stays false
   * for defaults, so code can tell an explicit value from a fallback.
   */
  private String title = null;
  private boolean titleSet = false;
  /**
   * Starts as an empty, mutable map rather than null.
   */
  private Map<String, String> extras = new HashMap<>();
  private boolean extrasSet = false;
  private String token = null;
  private boolean tokenSet = false;
  private String url = null;
  private boolean urlSet = false;
  /**
   * Config is created up front, so it is not null even while configSet is false.
   */
  private AppSettings.Config config = new Config();
  private boolean configSet = false;

  /**
   * The nested settings types share one pattern. Each has a value field, a Set flag and a setter
   * that raises the flag. Each merge fills only the fields this side left unset, taking them from
   * another provider.
   */
  public static class Config implements AppSettings.Config {

    /**
     * Starts as an immutable empty list, so adding to it throws UnsupportedOperationException.
     * Most other Config fields start as null or false.
     */
    private List<DomainPattern> items = Collections.emptyList();
    private boolean itemsSet;
    private List<String> tags;
    private boolean tagsSet;
    private ThemeSettingsApi theme;
    private boolean themeSet;
    private Boolean autoplay;
    private boolean autoplaySet;
    private Long syncInterval;
    private boolean syncIntervalSet;
    private Boolean archived;
    private boolean archivedSet;
    private Boolean hidden;
    private boolean hiddenSet;
    private Boolean visible;
    private boolean visibleSet;
    private Boolean active;
    private boolean activeSet;
    private Boolean onDemand;
    private ShareSettingsApi share;
    private boolean shareSet;
    private ChooserSettingsApi chooser;
    private boolean chooserSet;
    private SyncSettingsApi sync;
    private boolean syncSet;
    private Boolean caption;
    private boolean captionSet;
    private StyleSettingsApi style;
    private List<String> flags;
    private boolean flagsSet;
    private boolean privacyHeader;
    private String signIn;
    private Boolean pinRequired;
    private List<InfoRowApi> infoRows;
    private List<String> pinTypes;
    private boolean pinTypesSet;
    private List<String> scopes;
    private Boolean pinOnce;
    private Boolean enabled;
    private Boolean qrEnabled;
    private String loginUrl;
    private Boolean spacing;
    private Boolean homeMail;
    private Boolean pwa;
    private boolean parent;
    private String magicUrl;

    public static class HoursSetting implements IntervalSetting {

      private Boolean enabled;
      private boolean enabledSet;


      private Integer days;
      private boolean daysSet;
      /**
       * Defaults with the Set flags cleared, so a merge can still replace them.
       */
      public HoursSetting() {
        this.enabled = Boolean.FALSE;
        this.enabledSet = false;
        this.days = 168;
        this.daysSet = false;
      }

      @Override
      public Boolean getEnabled() {
        return enabled;
      }

      public void setEnabled(Boolean enabled) {
        // A null passed here still marks the field as set. Merge then keeps the null rather than
        // take the provider's value.
        this.enabledSet = true;
        this.enabled = enabled;
      }
      @Override
      public boolean isEnabledSet() {
        return enabledSet;
      }


      @Override
      public Integer getDays() {
        return days;
      }

      public void setDays(Integer days) {
        this.daysSet = true;
        this.days = days;
      }

      @Override
      public boolean hasLimit() {
        return daysSet;
      }

        @Override
        public void merge(IntervalSetting customProvider) {
            if (!enabledSet && customProvider.isEnabledSet()) {
                setEnabled(customProvider.getEnabled());
            }
            if (!daysSet && customProvider.hasLimit()) {
                setDays(customProvider.getDays());
            }
        }
    }

    public static class Descriptor
        implements Item {
      @Override
      public String getId() {
        return id;
      }

      public void setId(String id) {
        this.id = id;
      }

      @Override
      public String getTitle() {
        // The title is kept in id2, apart from id. setTitle writes only id2, whatever its
        // parameter is called.
        return id2;
      }

      public void setTitle(String id) {
        this.id2 = id;
      }

      @Override
      public String getName() {
        return name;
      }


      public void setName(String name) {
        this.name = name;
      }

      @Override
      public List<String> getTags() {
        return tags;
      }

      @Override
      public Map<String, String> getAttributes() {
        // Returns the map stored by setParams as is. The default is an empty, mutable HashMap.
        return params;
      }

      public void setParams(Map<String, String> params) {
        this.params = params;
      }

      public void setTags(List<String> tags) {
        this.tags = tags;
      }

      private String name;
      private List<String> tags;
      private Map<String, String> params;

      private String id;
      private String id2;
        public Descriptor() {
            this.name = "";
            // Collections.emptyList() is immutable, so the default tags cannot be added to. Call
            // setTags to replace the list instead.
            this.tags = Collections.emptyList();
            this.params = new HashMap<>();
        }
    }

    public static class AuthSettings implements AuthSettingsApi {

      private WebViewSettingsApi cookieSettings;
      private Boolean webView;
      private Boolean cookies;
      private String loginUrl;
      private Boolean secure;
      private Boolean enabled;
      private String excludePattern;
      private String includePattern;
      private FlagSettingsApi flags;
      private ConsentSettingsApi consent;




      private boolean webViewSet;
      private boolean cookiesSet;
      private boolean loginUrlSet;
      private boolean secureSet;
      private boolean enabledSet;
      private boolean excludePatternSet;
      private boolean includePatternSet;
      private boolean cookieSettingsSet;
      private boolean flagsSet;
      private boolean consentSet;

      @Override
      public WebViewSettingsApi getCookieSettings() {
        return cookieSettings;
      }

      /**
       * Replacing the object also drops any fields already merged into the old one. Later merges
       * fill gaps in the new object only.
       */
      public void setCookieSettings(WebViewSettingsApi cookieSettings) {
        this.cookieSettingsSet = true;
        this.cookieSettings = cookieSettings;
      }

      @Override
      public FlagSettingsApi getFlags() {
        return flags;
      }

      public void setFlags(FlagSettingsApi flags) {
        this.flagsSet = true;
        this.flags = flags;
      }

      @Override
      public boolean isFlagsSet() {
        return flagsSet;
      }

      @Override
      public Boolean getWebView() {
        return webView;
      }

      @Override
      public boolean isWebViewSet() {
        return webViewSet;
      }

      @Override
      public Boolean getCookies() {
        return cookies;
      }

      @Override
      public boolean isCookiesSet() {
        return cookiesSet;
      }

      @Override
      public Boolean getEnabled() {
        return enabled;
      }

      public void setEnabled(Boolean enabled) {
        this.enabledSet = true;
        this.enabled = enabled;
      }

      @Override
      public boolean isEnabledSet() {
        return enabledSet;
      }

      public void setSecure(Boolean secure) {
        this.secureSet = true;
        this.secure = secure;
      }

      @Override
      public Boolean getSecure() {
        return secure;
      }

      @Override
      public boolean isSecureSet() {
        return secureSet;
      }

      public void setExcludePattern(String pattern) {
        this.excludePatternSet = true;
        this.excludePattern = pattern;
      }

      @Override
      public String getExcludePattern() {
        return excludePattern;
      }

      @Override
      public boolean isExcludePatternSet() {
        return excludePatternSet;
      }

      public void setIncludePattern(String pattern) {
        this.includePatternSet = true;
        this.includePattern = pattern;
      }

      @Override
      public String getIncludePattern() {
        return includePattern;
      }

      @Override
      public boolean isIncludePatternSet() {
        return includePatternSet;
      }

      @Override
      public String getLoginUrl() {
        return loginUrl;
      }

      @Override
      public boolean isLoginUrlSet() {
        return loginUrlSet;
      }

      @Override
      public ConsentSettingsApi getConsent() {
        return consent;
      }

      public void setConsent(ConsentSettingsApi consent) {
        this.consentSet = true;
        this.consent = consent;
      }
      @Override
      public boolean isCookieSettingsSet() {
        return cookieSettingsSet;
      }
      @Override
      public boolean isConsentSet() {
        return consentSet;
      }

      public void setWebView(Boolean webView) {
        this.webViewSet = true;
        this.webView = webView;
      }

      public void setLoginUrl(String loginUrl) {
        this.loginUrlSet = true;
        this.loginUrl = loginUrl;
      }

      public void setCookies(Boolean cookies) {
        this.cookiesSet = true;
        this.cookies = cookies;
      }

      /**
       * Defaults are written to the fields directly, with every Set flag cleared, so they never
       * count as explicit and a merge can replace any of them. Writing them through the setters
       * would make merge skip those fields.
       */
      public AuthSettings() {
        this.cookieSettings = new WebViewSettings();
        this.cookieSettingsSet = false;
        this.webView = false;
        this.webViewSet = false;
        this.cookies = false;
        this.cookiesSet = false;
        this.loginUrl = "https://account.example/login?opener=androidapp";
        this.loginUrlSet = false;
        this.secure = false;
        this.secureSet = false;
        this.enabled = true;
        this.enabledSet = false;
        // This pattern matches no string at all. The lookahead (?!.*) fails at every position
        // because .* always matches, even zero characters. Until a value is set or merged, neither
        // the include nor the exclude pattern selects anything.
        this.excludePattern = "^(?!.*)$";
        this.excludePatternSet = false;
        // Same match-nothing default as excludePattern above.
        this.includePattern = "^(?!.*)$";
        this.includePatternSet = false;
        this.flags = new FlagSettings();
        this.flagsSet = false;
        this.consent = new ConsentSettings();
        this.consentSet = false;
      }

      @Override
      public void merge(AuthSettingsApi customProvider) {
        // The three nested objects are merged on every call, whatever cookieSettingsSet, flagsSet
        // and consentSet say. Per-field precedence is left to each nested merge. The provider must
        // return non-null nested objects here, or the call throws NullPointerException.
        this.cookieSettings.merge(customProvider.getCookieSettings());
        if (!webViewSet && customProvider.isWebViewSet()) {
          setWebView(customProvider.getWebView());
        }
        if (!cookiesSet && customProvider.isCookiesSet()) {
          setCookies(customProvider.getCookies());
        }
        if (!loginUrlSet && customProvider.isLoginUrlSet()) {
          setLoginUrl(customProvider.getLoginUrl());
        }
        if (!secureSet && customProvider.isSecureSet()) {
          setSecure(customProvider.getSecure());
        }
        if (!enabledSet && customProvider.isEnabledSet()) {
          setEnabled(customProvider.getEnabled());
        }
        if (!excludePatternSet && customProvider.isExcludePatternSet()) {
          setExcludePattern(customProvider.getExcludePattern());
        }
        if (!includePatternSet && customProvider.isIncludePatternSet()) {
          setIncludePattern(customProvider.getIncludePattern());
        }
        // Merged in place, like cookieSettings. This instance keeps its own nested objects and
        // only reads from the provider's.
        this.flags.merge(customProvider.getFlags());
        this.consent.merge(customProvider.getConsent());
      }

      public static class WebViewSettings implements WebViewSettingsApi {
        private Boolean popupEnabled;
        private Boolean javascriptEnabled;
        private String position;
        private Boolean debuggable;
        private Boolean scrollable;
        private String url;
        private Boolean allowFileAccess;

        private boolean javascriptSet;
        private boolean debuggableSet;
        private boolean allowFileAccessSet;
        private boolean scrollableSet;
        private boolean popupSet;
        private boolean positionSet;
        private boolean urlSet;

        @Override
        public Boolean getPopupEnabled() {
          return popupEnabled;
        }

        public void setPopupEnabled(Boolean popupEnabled) {
          this.popupSet = true;
          this.popupEnabled = popupEnabled;
        }

        @Override
        public boolean isPopupSet() {
          return popupSet;
        }

        @Override
        public Boolean isEnabled() {
          return javascriptEnabled;
        }

        public void setJavascriptEnabled(Boolean javascriptEnabled) {
          this.javascriptSet = true;
          this.javascriptEnabled = javascriptEnabled;
        }

        @Override
        public boolean isJavascriptSet() {
          return javascriptSet;
        }

        @Override
        public Boolean getAllowFileAccess() {
          return allowFileAccess;
        }

        public void setAllowFileAccess(Boolean allowFileAccess) {
          this.allowFileAccessSet = true;
          this.allowFileAccess = allowFileAccess;
        }

        @Override
        public boolean isAllowFileAccessSet() {
          return allowFileAccessSet;
        }

        @Override
        public String getPosition() {
          return position;
        }

        public void setPosition(String position) {
          this.positionSet = true;
          this.position = position;
        }

        @Override
        public boolean isPositionSet() {
          return positionSet;
        }

        @Override
        public String getUrl() {
          return url;
        }

        public void setUrl(String url) {
          this.urlSet = true;
          this.url = url;
        }

        @Override
        public boolean isUrlSet() {
          return urlSet;
        }

        @Override
        public Boolean getDebuggable() {
          return debuggable;
        }

        public void setDebuggable(Boolean debuggable) {
          this.debuggableSet = true;
          this.debuggable = debuggable;
        }

        @Override
        public boolean isDebuggableSet() {
          return debuggableSet;
        }

        @Override
        public Boolean getScrollable() {
          return scrollable;
        }

        public void setScrollable(Boolean scrollable) {
          this.scrollableSet = true;
          this.scrollable = scrollable;
        }

        @Override
        public boolean isScrollableSet() {
          return scrollableSet;
        }

        /**
         * Defaults are written with the Set flags false, so merge can replace each of them.
         */
        public WebViewSettings() {
          this.popupEnabled = false;
          this.popupSet = false;
          this.javascriptEnabled = false;
          this.javascriptSet = false;
          this.position = "top";
          this.positionSet = false;
          this.debuggable = false;
          this.debuggableSet = false;
          this.scrollable = false;
          this.scrollableSet = false;
          // The same default address as AuthSettings.loginUrl. The two are separate fields and are
          // set and merged independently.
          this.url = "https://account.example/login?opener=androidapp";
          this.urlSet = false;
          this.allowFileAccess = false;
          this.allowFileAccessSet = false;
        }

        @Override
        public void merge(WebViewSettingsApi customProvider) {
          if (!popupSet && customProvider.isPopupSet()) {
            setPopupEnabled(customProvider.getPopupEnabled());
          }
          if (!javascriptSet && customProvider.isJavascriptSet()) {
            // The provider's JavaScript flag is read through isEnabled(), which returns
            // javascriptEnabled.
            setJavascriptEnabled(customProvider.isEnabled());
          }
          if (!positionSet && customProvider.isPositionSet()) {
            setPosition(customProvider.getPosition());
          }
          if (!debuggableSet && customProvider.isDebuggableSet()) {
            setDebuggable(customProvider.getDebuggable());
          }
          if (!scrollableSet && customProvider.isScrollableSet()) {
            setScrollable(customProvider.getScrollable());
          }
          if (!urlSet && customProvider.isUrlSet()) {
            setUrl(customProvider.getUrl());
          }
          if (!allowFileAccessSet && customProvider.isAllowFileAccessSet()) {
            setAllowFileAccess(customProvider.getAllowFileAccess());
          }
        }
      }

      public static class FlagSettings implements FlagSettingsApi {

        private Boolean enabled;
        private boolean enabledSet;

        public FlagSettings() {
          this.enabled = false;
          this.enabledSet = false;
        }

        @Override
        public Boolean getEnabled() {
          return enabled;
        }

        public void setEnabled(Boolean enabled) {
          this.enabledSet = true;
          this.enabled = enabled;
        }
        @Override
        public boolean isEnabledSet() {
          return enabledSet;
        }

        @Override
        public void merge(FlagSettingsApi customProvider) {
          if (!enabledSet && customProvider.isEnabledSet()) {
            setEnabled(customProvider.getEnabled());
          }
        }
      }

      public static class ConsentSettings implements ConsentSettingsApi {

        @Override
        public void merge(ConsentSettingsApi customProvider) {
          if (!consentSet && customProvider.isConsentSet()) {
            setConsent(customProvider.getConsent());
          }
          if (!scopesSet && customProvider.isScopesSet()) {
            setScopes(customProvider.getScopes());
          }
          if (!extraScopesSet && customProvider.isExtraScopesSet()) {
            setExtraScopes(customProvider.getExtraScopes());
          }
        }

        private Boolean consent;
        private boolean consentSet;
        private List<String> scopes;
        private boolean scopesSet;
        private List<String> extraScopes;
        private boolean extraScopesSet;

        @Override
        public List<String> getScopes() {
          return scopes;
        }

        public void setScopes(List<String> scopes) {
          this.scopesSet = true;
          this.scopes = scopes;
        }

        @Override
        public boolean isScopesSet() {
          return scopesSet;
        }

        @Override
        public List<String> getExtraScopes() {
          return extraScopes;
        }

        public void setExtraScopes(List<String> scopes) {
          this.extraScopesSet = true;
          this.extraScopes = scopes;
        }

        @Override
        public boolean isExtraScopesSet() {
          return extraScopesSet;
        }

        @Override
        public Boolean getConsent() {
          return consent;
        }

        public void setConsent(Boolean consent) {
          this.consentSet = true;
          this.consent = consent;
        }

        @Override
        public boolean isConsentSet() {
          return consentSet;
        }

        public ConsentSettings() {
          this.consent = false;
          this.consentSet = false;
          // Both default lists are immutable and empty. Replace them with setScopes or
          // setExtraScopes rather than adding to them.
          this.scopes = Collections.emptyList();
          this.scopesSet = false;
          this.extraScopes = Collections.emptyList();
          this.extraScopesSet = false;
        }
      }
    }

    /**
     * Unlike the other settings types, Domain has no Set flags and no merge. Its values change
     * only through the setters.
     */
    public static class Domain implements DomainPattern {

      private String id;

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

      /**
       * Url starts as an empty string, while id stays null until setId is called.
       */
      private String url = "";

      private String pattern;

      @Override
      public String getUrl() {
        return url;
      }

      @Override
      public String getPattern2() {
        return pattern;
      }

      public void setPattern(String pattern) {
        this.pattern = pattern;
      }

      public Domain() {
        // This is a regular expression, not a literal host. The escaped dots match only a literal
        // dot, and the alternation lists several host forms.
        this.pattern = "((?:corp\\.)?post|box|inbox|list)\\.example|post-ua\\.example";
      }
    }

    public static class DataList implements AppSettings.Config.DataList {

      @Override
      public boolean isDataSet() {
        return dataSet;
      }

      @Override
      public List<String> getData() {
        return data;
      }

        @Override
        public void merge(AppSettings.Config.DataList customProvider) {
            if (!dataSet && customProvider.isDataSet()) {
                setData(customProvider.getData());
            }
            // On this interface isEmpty() reports whether extras were set explicitly, not whether
            // the list has no items. So extras are copied only when the other side set them, which
            // mirrors the data check above.
            if (!extraItemsSet && customProvider.isEmpty()) {
                setExtraItems(customProvider.getExtra());
            }
        }

        @Override
      public List<String> getExtra() {
        return extraItems;
      }

      // true once the extra items were set explicitly
      @Override
      public boolean isEmpty() {
        return extraItemsSet;
      }

      public void setExtraItems(List<String> extras) {
        this.extraItemsSet = true;
        this.extraItems = extras;
      }

      public void setData(List<String> data) {
        this.dataSet = true;
        this.data = data;
      }

      /**
       * Both lists start immutable and empty with their Set flags false. isDataSet() and isEmpty()
       * both report false until a setter runs.
       */
      public DataList() {
        this.data = Collections.emptyList();
        this.dataSet = false;
        this.extraItems = Collections.emptyList();
        this.extraItemsSet = false;
      }


      private List<String> data;
      private boolean dataSet;

      private List<String> extraItems;
      private boolean extraItemsSet;
    }

    public static class OAuthSettings implements OAuthSettingsApi {
      private Boolean enabled;
      private boolean enabledSet;
      private Boolean nativeLogin;
      private boolean nativeLoginSet;
      private Boolean webLogin;
      private boolean webLoginSet;
      private Boolean silentLogin;
      private boolean silentLoginSet;
      private Boolean autoRefresh;
      private boolean autoRefreshSet;
      /**
       * Scopes are held as one comma-separated string, unlike the List<String> scopes in
       * ConsentSettings. "email,phone,offline" names three scopes.
       */
      private String scopes;
      private boolean scopesSet;

      /**
       * All flags default to FALSE with the Set flags cleared, so merge can replace every one of
       * them.
       */
      public OAuthSettings() {
        this.enabled = Boolean.FALSE;
        this.enabledSet = false;
        this.nativeLogin = Boolean.FALSE;
        this.nativeLoginSet = false;
        this.webLogin = Boolean.FALSE;
        this.webLoginSet = false;
        this.silentLogin = Boolean.FALSE;
        this.silentLoginSet = false;
        this.autoRefresh = Boolean.FALSE;
        this.autoRefreshSet = false;
        this.scopes = "email,phone,offline";
        this.scopesSet = false;
      }

      @Override
      public Boolean getSilentLogin() {
        return silentLogin;
      }

      @Override
      public boolean isWebLoginSet() {
        return webLoginSet;
      }

      @Override
      public Boolean getAutoRefresh() {
        return autoRefresh;
      }

      @Override
      public boolean isSilentLoginSet() {
        return silentLoginSet;
      }

      @Override
      public boolean isNativeLoginSet() {
        return nativeLoginSet;
      }

      @Override
      public Boolean getEnabled() {
        return enabled;
      }

      @Override
      public void merge(OAuthSettingsApi customProvider) {
        if (!enabledSet && customProvider.isEnabledSet()) {
          setEnabled(customProvider.getEnabled());
        }
        if (!nativeLoginSet && customProvider.isNativeLoginSet()) {
          setNativeLogin(customProvider.getNativeLogin());
        }
        if (!webLoginSet && customProvider.isWebLoginSet()) {
          setWebLogin(customProvider.getWebLogin());
        }
        if (!silentLoginSet && customProvider.isSilentLoginSet()) {
          setSilentLogin(customProvider.getSilentLogin());
        }
        if (!autoRefreshSet && customProvider.isAutoRefreshSet()) {
          setAutoRefresh(customProvider.getAutoRefresh());
        }
        if (!scopesSet && customProvider.isScopesSet()) {
          setScopes(customProvider.getScopes());
        }
      }

      @Override
      public String getScopes() {
        return scopes;
      }

      @Override
      public boolean isAutoRefreshSet() {
        return autoRefreshSet;
      }

      @Override
      public boolean isEnabledSet() {
        return enabledSet;
      }

      @Override
      public Boolean getNativeLogin() {
        return nativeLogin;
      }

      @Override
      public Boolean getWebLogin() {
        return webLogin;
      }

      @Override
      public boolean isScopesSet() {
        return scopesSet;
      }

      public void setAutoRefresh(Boolean autoRefresh) {
        this.autoRefreshSet = true;
        this.autoRefresh = autoRefresh;
      }

      public void setSilentLogin(Boolean silentLogin) {
        this.silentLoginSet = true;
        this.silentLogin = silentLogin;
      }

      public void setWebLogin(Boolean webLogin) {
        this.webLoginSet = true;
        this.webLogin = webLogin;
      }

      public void setNativeLogin(Boolean nativeLogin) {
        this.nativeLoginSet = true;
        this.nativeLogin = nativeLogin;
      }

      public void setScopes(String scopes) {
        this.scopesSet = true;
        this.scopes = scopes;
      }

      public void setEnabled(Boolean enabled) {
        this.enabledSet = true;
        this.enabled = enabled;
      }
    }

    public static class QrLoginSettings implements QrLoginSettingsApi {
      private Boolean loginEnabled;
      private String helpUrl;
      private Boolean qrEnabled;
      private Boolean noAccount;
      private boolean qrEnabledSet;
      private boolean noAccountSet;
      private boolean loginEnabledSet;
      private boolean helpUrlSet;



      public QrLoginSettings() {
        // Unlike most settings here, every QR flag defaults to TRUE.
        this.qrEnabled = Boolean.TRUE;
        this.qrEnabledSet = false;
        this.noAccount = Boolean.TRUE;
        this.noAccountSet = false;
        this.loginEnabled = Boolean.TRUE;
        this.loginEnabledSet = false;
        this.helpUrl = "https://help.example/account/login/qr#noaccount";
        this.helpUrlSet = false;
      }


      @Override
      public boolean isHelpUrlSet() {
        return helpUrlSet;
      }

      @Override
      public boolean isQrEnabledSet() {
        return qrEnabledSet;
      }

      @Override
      public void merge(QrLoginSettingsApi other) {
        if (!qrEnabledSet && other.isQrEnabledSet()) {
          setQrEnabled(other.getQrEnabled());
        }

        if (!noAccountSet && other.isNoAccountSet()) {
          setNoAccount(other.getNoAccount());
        }

        if (!loginEnabledSet && other.isLoginEnabledSet()) {
          setLoginEnabled(other.getLoginEnabled());
        }

        if (!helpUrlSet && other.isHelpUrlSet()) {
          setHelpUrl(other.getHelpUrl());
        }
      }

      public void setQrEnabled(Boolean enabled) {
        this.qrEnabledSet = true;
        this.qrEnabled = enabled;
      }


      public void setHelpUrl(String url) {
        this.helpUrlSet = true;
        this.helpUrl = url;
      }

      public void setLoginEnabled(Boolean enabled) {
        this.loginEnabledSet = true;
        this.loginEnabled = enabled;
      }

      public void setNoAccount(Boolean enabled) {
        this.noAccountSet = true;
        this.noAccount = enabled;
      }

      @Override
      public Boolean getQrEnabled() {
        return qrEnabled;
      }

      @Override
      public Boolean getLoginEnabled() {
        return loginEnabled;
      }

      @Override
      public Boolean getNoAccount() {
        return noAccount;
      }

      @Override
      public String getHelpUrl() {
        return helpUrl;
      }

      @Override
      public boolean isNoAccountSet() {
        return noAccountSet;
      }

      @Override
      public boolean isLoginEnabledSet() {
        return loginEnabledSet;
      }
    }

    public static class EditorSettings implements EditorSettingsApi {

      private String editMode;
      private Boolean editEnabled;
      private Boolean retryEnabled;
      private Integer retryCount;
      private Integer retryDelay;
      private Long timeoutMillis;


      private boolean editModeSet;
      private boolean timeoutMillisSet;
      private boolean editEnabledSet;
      private boolean retryEnabledSet;
      private boolean retryCountSet;
      private boolean retryDelaySet;

      @Override
      public boolean isEditModeSet() {
        return editModeSet;
      }

      @Override
      public String getEditMode() {
        return editMode;
      }

      public void setEditMode(String editMode) {
        this.editModeSet = true;
        this.editMode = editMode;
      }

      @Override
      public boolean isTimeoutMillisSet() {
        return timeoutMillisSet;
      }

      @Override
      public Long getTimeoutMillis() {
        return timeoutMillis;
      }

      public void setTimeoutMillis(Long timeoutMillis) {
        this.timeoutMillisSet = true;
        this.timeoutMillis = timeoutMillis;
      }

      @Override
      public boolean isEditEnabledSet() {
        return editEnabledSet;
      }

      @Override
      public Boolean isEnabled() {
        return editEnabled;
      }

      public void setEditEnabled(Boolean editEnabled) {
        this.editEnabledSet = true;
        this.editEnabled = editEnabled;
      }

      @Override
      public boolean isRetryEnabledSet() {
        return retryEnabledSet;
      }

      @Override
      public Boolean getRetryEnabled() {
        return retryEnabled;
      }

      public void setRetryEnabled(Boolean retryEnabled) {
        this.retryEnabledSet = true;
        this.retryEnabled = retryEnabled;
      }

      @Override
      public boolean isRetryCountSet() {
        return retryCountSet;
      }

      @Override
      public Integer getRetryCount() {
        return retryCount;
      }

      public void setRetryCount(Integer retryCount) {
        this.retryCountSet = true;
        this.retryCount = retryCount;
      }

      @Override
      public boolean isRetryDelaySet() {
        return retryDelaySet;
      }

      @Override
      public Integer getRetryDelay() {
        return retryDelay;
      }

      public void setRetryDelay(Integer retryDelay) {
        this.retryDelaySet = true;
        this.retryDelay = retryDelay;
      }

      /**
       * Defaults are written with the Set flags false, so a provider's explicit value replaces
       * them on merge.
       */
      public EditorSettings() {
        this.editEnabled = false;
        this.editEnabledSet = false;
        this.retryEnabled = true;
        this.retryEnabledSet = false;
        this.editMode = "edit";
        this.editModeSet = false;
        this.retryCount = 3;
        this.retryCountSet = false;
        this.retryDelay = 10;
        this.retryDelaySet = false;
        // A default of 5000L milliseconds is 5 seconds.
        this.timeoutMillis = 5000L;
        this.timeoutMillisSet = false;
      }

      @Override
      public void merge(EditorSettingsApi customProvider) {
        // The provider's edit flag is read through isEnabled(), which in this interface returns
        // editEnabled.
        if (!editEnabledSet && customProvider.isEditEnabledSet()) {
          setEditEnabled(customProvider.isEnabled());
        }
        if (!retryEnabledSet && customProvider.isRetryEnabledSet()) {
          setRetryEnabled(customProvider.getRetryEnabled());
        }
        if (!editModeSet && customProvider.isEditModeSet()) {
          setEditMode(customProvider.getEditMode());
        }
        if (!retryCountSet && customProvider.isRetryCountSet()) {
          setRetryCount(customProvider.getRetryCount());
        }
        if (!retryDelaySet && customProvider.isRetryDelaySet()) {
          setRetryDelay(customProvider.getRetryDelay());
        }
        if (!timeoutMillisSet && customProvider.isTimeoutMillisSet()) {
          setTimeoutMillis(customProvider.getTimeoutMillis());
        }
      }


    }

    public static class RetainSettings implements RetainSettingsApi {
      private Integer retainMaxCount;
      private Integer retainCount;
      private List<String> retainPatterns;

      private boolean retainMaxCountSet;
      private boolean retainCountSet;
      private boolean retainPatternsSet;

      @Override
      public boolean isRetainPatternsSet() {
        return retainPatternsSet;
      }

      @Override
      public List<String> getRetainPatterns() {
        return retainPatterns;
      }

      public void setRetainPatterns(List<String> retainPatterns) {
        this.retainPatternsSet = true;
        this.retainPatterns = retainPatterns;
      }

      @Override
      public Integer getRetainMaxCount() {
        return retainMaxCount;
      }

      public void setRetainMaxCount(Integer retainMaxCount) {
        this.retainMaxCountSet = true;
        this.retainMaxCount = retainMaxCount;
      }

      @Override
      public boolean isRetainMaxCountSet() {
        return retainMaxCountSet;
      }

      @Override
      public Integer getRetainCount() {
        return retainCount;
      }

      public void setRetainCount(Integer retainCount) {
        this.retainCountSet = true;
        this.retainCount = retainCount;
      }

      @Override
      public boolean isRetainCountSet() {
        return retainCountSet;
      }

      public RetainSettings() {
        // Both counts start as -1 rather than null, so the getters return a number even when
        // nothing was set. Use isRetainMaxCountSet and isRetainCountSet to tell a default from an
        // explicit value.
        this.retainMaxCount = -1;
        this.retainMaxCountSet = false;
        this.retainCount = -1;
        this.retainCountSet = false;
        // Arrays.asList gives a fixed-size list. Elements can be replaced, but add or remove
        // throws UnsupportedOperationException.
        this.retainPatterns = Arrays.asList("access_callback_.*", "serialization_detector_.*", "android:support:fragments");
        this.retainPatternsSet = false;
      }

      @Override
      public void merge(RetainSettingsApi customProvider) {
        if (!retainMaxCountSet && customProvider.isRetainMaxCountSet()) {
          setRetainMaxCount(customProvider.getRetainMaxCount());
        }
        if (!retainCountSet && customProvider.isRetainCountSet()) {
          setRetainCount(customProvider.getRetainCount());
        }
        if (!retainPatternsSet && customProvider.isRetainPatternsSet()) {
          setRetainPatterns(customProvider.getRetainPatterns());
        }
      }
    }
  }
}
