package ru.pelraro.mailapp;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppSettings2 implements AppSettings {
    /**
     * title starts as null, so readers must handle null until something assigns it.
     */
    private String title = null;

    /**
     * Most options here are kept as a value plus a matching xSet flag. Each setX raises that flag
     * before it stores the value, so the has and flag getters that read an xSet field report
     * whether the setter ran at all, null included. Values are stored and returned by reference
     * with no copy, so later changes to a list or map that was passed in show up here.
     */
    public static class Config implements ru.pelraro.mailapp.AppSettings.Config {
        /**
         * This starts as an immutable empty list, so getDomainPatterns returns non-null until
         * setItems runs. Adding to that default throws UnsupportedOperationException.
         */
        private List<ru.pelraro.mailapp.AppSettings.Config.DomainPattern> items = Collections.emptyList();
        private Boolean flagF;
        private Boolean autoplay;
        private boolean autoplaySet;
        private ru.pelraro.mailapp.AppSettings.Config.ColorSchemeApi colorScheme;
        private String appMode;
        private boolean appModeSet;
        private String documentsUrl;
        private boolean flagAh;
        private boolean item2Set;
        private ru.pelraro.mailapp.AppSettings.Config.AdditionalSettings additionalSettings;
        private boolean widgetRefSet;
        private List<ru.pelraro.mailapp.AppSettings.Config.Tab> tabs;
        private boolean tabsSet;
        private Boolean hidden;
        private String url;
        private boolean urlSet;
        private ru.pelraro.mailapp.AppSettings.Config.EditorItem editor;
        private Boolean archived;
        private Boolean flagS;
        private boolean compact;
        private Boolean flagB;
        private boolean flagBSet;
        private List<String> namesList;
        private boolean namesListSet;
        private Boolean flagCg;
        private boolean retained;
        private Integer limitD;
        private boolean limitDSet;
        private Integer limitC;
        private boolean limitCSet;
        private Boolean secondaryFlag;
        private boolean secondaryFlagSet;
        private ru.pelraro.mailapp.AppSettings.Config.Range range;
        private Long timestamp;
        private boolean timestampSet;
        private List<String> ids;
        private boolean locked;
        private boolean notified;
        private List<ru.pelraro.mailapp.AppSettings.Config.RangeItem> ranges;
        private ru.pelraro.mailapp.AppSettings.Config.ModeSettings modeSettings;
        private boolean modeSettingsSet;
        private ru.pelraro.mailapp.AppSettings.Config.Attachment unit;
        private boolean unitSet;
        private Boolean flagC;
        private boolean flagCSet;
        private ru.pelraro.mailapp.AppSettings.Config.FeatureConfig featureConfig;
        private boolean flagAk;
        private ru.pelraro.mailapp.AppSettings.Config.NetworkMode payment;
        private boolean paymentSet;
        private ru.pelraro.mailapp.AppSettings.Config.Gallery gallery;
        private ru.pelraro.mailapp.AppSettings.Config.IntervalsRef intervalsRef;
        private boolean flagCv;
        private Boolean autoplayValue;

        /**
         * All three list and text pairs start as immutable empty lists and empty strings. The
         * getters therefore return null only after a setter has been handed null. Setters keep the
         * caller's list as given.
         */
        public static class Action2 implements ru.pelraro.mailapp.AppSettings.Config.Action2 {
            private List<String> firstItems = Collections.emptyList();
            private String firstText = "";
            private List<String> secondItems = Collections.emptyList();
            private String secondText = "";
            private List<String> thirdItems = Collections.emptyList();
            private String thirdText = "";

            @Override
            public String getSecondText() { return secondText; }

            @Override
            public List<String> getFirstItems() { return firstItems; }

            @Override
            public String getFirstText() { return firstText; }

            @Override
            public String getThirdText() { return thirdText; }

            @Override
            public List<String> getThirdItems() { return thirdItems; }

            @Override
            public List<String> getSecondItems() { return secondItems; }

            public void setFirstItems(List<String> value) { firstItems = value; }

            public void setThirdText(String value) { thirdText = value; }

            public void setThirdItems(List<String> value) { thirdItems = value; }

            public void setSecondItems(List<String> value) { secondItems = value; }

            public void setSecondText(String value) { secondText = value; }

            public void setFirstText(String value) { firstText = value; }
        }

        /**
         * params gets its own mutable HashMap per instance, while items starts as an immutable
         * empty list. getParams returns the live map, so putting into it changes this tab
         * directly.
         */
        public static class Tab implements ru.pelraro.mailapp.AppSettings.Config.Tab {
            private List<String> items = Collections.emptyList();
            private String name = "";
            private String width = "";
            private String height = "";
            private Map<String, String> params = new HashMap<>();

            @Override
            public Map<String, String> getParams() { return params; }

            @Override
            public String getName() { return name; }

            @Override
            public List<String> getItems() { return items; }

            public void setItems(List<String> value) { items = value; }

            public void setParams(Map<String, String> value) { params = value; }

            public void setHeight(String value) { height = value; }

            public void setName(String value) { name = value; }

            @Override
            public String getHeight() { return height; }

            @Override
            public String getWidth() { return width; }

            public void setWidth(String value) { width = value; }
        }

        public static class SwitchSetting implements ru.pelraro.mailapp.AppSettings.Config.SwitchSetting {
            private Boolean primaryValue;
            private boolean primaryValueSet;
            private Boolean secondaryValue;
            private boolean secondaryValueSet;

            public SwitchSetting() {
                // Both values start as FALSE through one shared constant, but neither counts as
                // set. The getters return FALSE while hasPrimaryValue and hasSecondaryValue stay
                // false until a setter runs, so callers that care about presence must check the
                // has method rather than the value.
                Boolean initial = primaryValue = Boolean.FALSE;
                primaryValueSet = false;
                secondaryValue = initial;
                secondaryValueSet = false;
            }

            @Override
            public Boolean getPrimaryValue() { return primaryValue; }

            @Override
            public boolean hasPrimaryValue() { return primaryValueSet; }

            @Override
            public Boolean getSecondaryValue() { return secondaryValue; }

            @Override
            public boolean hasSecondaryValue() { return secondaryValueSet; }

            // Takes over only the values that are set in the other setting and not yet set here.
            @Override
            public void merge(ru.pelraro.mailapp.AppSettings.Config.SwitchSetting other) {
                // Presence decides, not the value. A FALSE or null already set here is kept. A
                // null that is set in other is still copied and marks this slot as set. A slot
                // filled by one merge cannot be replaced by a later merge, so with several sources
                // the first one merged wins.
                if (!primaryValueSet && other.hasPrimaryValue()) {
                    setPrimaryValue(other.getPrimaryValue());
                }
                // Each slot is checked on its own. For example, if this setting has only primary
                // TRUE and other has both values set to FALSE, the result is primary TRUE and
                // secondary FALSE, with both marked as set.
                if (!secondaryValueSet && other.hasSecondaryValue()) {
                    setSecondaryValue(other.getSecondaryValue());
                }
            }

            /**
             * The flag is raised before the value is stored and nothing lowers it again. Passing
             * null still marks the value as set, which makes it win in every later merge.
             */
            public void setPrimaryValue(Boolean value) { primaryValueSet = true; primaryValue = value; }

            public void setSecondaryValue(Boolean value) { secondaryValueSet = true; secondaryValue = value; }
        }

        public static class StyleConfig implements ru.pelraro.mailapp.AppSettings.Config.StyleConfig {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;

            @Override
            public boolean isEnabledSet() { return enabledSet; }

            // Takes over the other value only if it is set there and not yet set here.
            @Override
            public void merge(ru.pelraro.mailapp.AppSettings.Config.StyleConfig other) {
                // This follows the same rule as SwitchSetting.merge. The FALSE default is not a
                // set value, so a fresh instance takes whatever other holds, even FALSE or null,
                // and from then on counts as set.
                if (!enabledSet && other.isEnabledSet()) {
                    setEnabled(other.isEnabled());
                }
            }

            /**
             * Every call marks enabled as set, including a call with null. After that, merge never
             * overwrites it.
             */
            public void setEnabled(Boolean value) { enabledSet = true; enabled = value; }

            @Override
            public Boolean isEnabled() { return enabled; }
        }

        public void setLimitC(Integer value) { limitCSet = true; limitC = value; }

        public void setAutoplay(Boolean value) { autoplaySet = true; autoplay = value; }

        public void setTimestamp(Long value) { timestampSet = true; timestamp = value; }

        @Override
        public Boolean getAutoplay() { return autoplayValue; }

        /**
         * This is the presence flag that setItem2 raises. getItem2 returns the value itself, which
         * may be null even when this is true.
         */
        @Override
        public boolean hasHeader() { return item2Set; }

        @Override
        public boolean isRetained() { return retained; }

        @Override
        public Boolean getHidden() { return hidden; }

        @Override
        public List<ru.pelraro.mailapp.AppSettings.Config.RangeItem> getRanges() { return ranges; }

        @Override
        public boolean isNotified() { return notified; }

        /**
         * This reports whether setUrl has been called, not whether url is non-null or non-empty.
         * For example, setUrl(null) already makes it true.
         */
        @Override
        public boolean isEditable() { return urlSet; }

        public void setTabs(List<ru.pelraro.mailapp.AppSettings.Config.Tab> value) { tabsSet = true; tabs = value; }

        public void setFlagB(Boolean value) { flagBSet = true; flagB = value; }

        public void setLimitD(Integer value) { limitDSet = true; limitD = value; }

        @Override
        public boolean isLocked() { return locked; }

        @Override
        public List<String> getIds() { return ids; }

        @Override
        public Long getTimestamp() { return timestamp; }

        @Override
        public boolean isCompact() { return compact; }

        @Override
        public Boolean getArchived() { return archived; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.Gallery getGallery() { return gallery; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.Range getRange() { return range; }

        public void setUnit(ru.pelraro.mailapp.AppSettings.Config.Attachment value) { unitSet = true; unit = value; }

        public void setPayment(ru.pelraro.mailapp.AppSettings.Config.NetworkMode value) { paymentSet = true; payment = value; }

        public void setFlagC(Boolean value) { flagCSet = true; flagC = value; }

        /**
         * This returns the value stored by setFlagS, not a field named after this getter.
         */
        @Override
        public Boolean isFlagM() { return flagS; }

        /**
         * This returns the value stored by setFlagF. isFlagCb reports whether that setter ran.
         */
        @Override
        public Boolean isFlagN() { return flagF; }

        @Override
        public boolean isFlagO() { return flagOEnabled; }

        @Override
        public String getTitle() { return title; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.Banner getBanner() { return banner; }

        @Override
        public boolean isFlagP() { return flagPEnabled; }

        @Override
        public boolean isFlagQ() { return flagQEnabled; }

        public void setCache(ru.pelraro.mailapp.AppSettings.Config.Cache value) { cacheSet = true; cache = value; }

        public void setFlagD(Boolean value) { flagDSet = true; flagD = value; }

        public void setFlagE(Boolean value) { flagESet = true; flagE = value; }

        @Override
        public Boolean getFlagR() { return flagRValue; }

        @Override
        public boolean isFlagS() { return flagSEnabled; }

        /**
         * This returns what setSwitchRef stores.
         */
        @Override
        public ru.pelraro.mailapp.AppSettings.Config.Preference2 getPreference() { return switchRef; }

        @Override
        public boolean isFlagT() { return flagTEnabled; }

        /**
         * This reports whether setRetryDelay ran, including with null. It does not expose the
         * delay itself.
         */
        @Override
        public boolean isFlagU() { return retryDelaySet; }

        @Override
        public List<String> getNames() { return names; }

        /**
         * This reports whether setFlagK ran. The Long passed to setFlagK is not returned here.
         */
        @Override
        public boolean isFlagV() { return flagKSet; }

        public void setFlagF(Boolean value) { flagFSet = true; flagF = value; }

        public void setSlots(ru.pelraro.mailapp.AppSettings.Config.QrLoginSettingsApi value) { slotsSet = true; slots = value; }

        public void setRetryCount(Integer value) { retryCountSet = true; retryCount = value; }

        @Override
        public String getSecret() { return secret; }

        @Override
        public boolean isFlagW() { return flagW; }

        /**
         * This is true once setAutoplay has run, even if it was called with null.
         */
        @Override
        public boolean isFlagX() { return autoplaySet; }

        @Override
        public Boolean getFlagY() { return flagY; }

        @Override
        public boolean isFlagZ() { return preferenceSet; }

        @Override
        public boolean isFlagAa() { return flagAa; }

        @Override
        public Integer getLimitValue() { return limitValue; }

        public void setAllowedA(List<String> value) { allowedASet = true; allowedA = value; }

        public void setAllowedC(List<String> value) { allowedCSet = true; allowedC = value; }

        public void setFlagG(Boolean value) { flagGSet = true; flagG = value; }

        @Override
        public Boolean getFlagAb() { return flagAb; }

        @Override
        public boolean isFlagAc() { return flagsListSet; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.RangeRule getRangeRule() { return rangeRule; }

        @Override
        public boolean isFlagAd() { return flagAd; }

        @Override
        public boolean isFlagAe() { return flagAe; }

        @Override
        public boolean isFlagAf() { return flagAf; }

        /**
         * This reports whether setFlagD ran, not the value it stored.
         */
        @Override
        public boolean isFlagAg() { return flagDSet; }

        public void setNamesList(List<String> value) { namesListSet = true; namesList = value; }

        public void setEditorRef(ru.pelraro.mailapp.AppSettings.Config.EditorSettingsApi value) { editorRefSet = true; editorRef = value; }

        public void setRetryLimit(Integer value) { retryLimitSet = true; retryLimit = value; }

        /**
         * This returns what setPreference stores. isFlagZ reports whether that setter ran.
         */
        @Override
        public ru.pelraro.mailapp.AppSettings.Config.ListSettings getListSettings() { return preference; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.ModeSettings getModeSettings() { return modeSettings; }

        /**
         * This returns the list stored by setAllowedC. isFlagCn reports whether that setter ran.
         */
        @Override
        public List<String> getCopies() { return allowedC; }

        @Override
        public boolean isFlagAh() { return flagAh; }

        @Override
        public boolean isFlagAi() { return flagAi; }

        @Override
        public boolean isFlagAj() { return flagAj; }

        @Override
        public List<ru.pelraro.mailapp.AppSettings.Config.Item3> getItemsList() { return itemsRef; }

        public void setKey(String value) { keySet = true; key = value; }

        public void setSwitch(ru.pelraro.mailapp.AppSettings.Config.SwitchSetting value) { switchSettingSet = true; switchSetting = value; }

        public void setFlagH(Boolean value) { flagHSet = true; flagH = value; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.ColorSettings getColors() { return colors; }

        @Override
        public boolean isFlagAk() { return flagAk; }

        @Override
        public boolean isFlagAl() { return editorSet; }

        /**
         * This returns the value stored by setFolderRef.
         */
        @Override
        public ru.pelraro.mailapp.AppSettings.Config.FourFlagSet getFourFlagSet() { return folderRef; }

        @Override
        public boolean isFlagAm() { return syncSettingsSet; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.ColorSchemeApi getColorScheme() { return colorScheme; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.RetainSettingsApi getRetainSettings() { return retainSettings; }

        public void setFlagI(Boolean value) { flagISet = true; flagI = value; }

        public void setFlagJ(Boolean value) { flagJSet = true; flagJ = value; }

        public void setLimitSetting(ru.pelraro.mailapp.AppSettings.Config.NotificationApi value) { limitSettingSet = true; limitSetting = value; }

        @Override
        public Boolean getFlagAn() { return flagAn; }

        @Override
        public List<ru.pelraro.mailapp.AppSettings.Config.Folder> getFolders() { return folders; }

        @Override
        public boolean isFlagAo() { return slotListSet; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.Item2 getItem2() { return item2; }

        @Override
        public boolean isFlagAp() { return flagAp; }

        @Override
        public boolean isFlagAq() { return flagAq; }

        @Override
        public boolean isFlagAr() { return flagAr; }

        public void setDialog(ru.pelraro.mailapp.AppSettings.Config.Dialog2 value) { dialogSet = true; dialog = value; }

        public void setFlagK(Long value) { flagKSet = true; flagK = value; }

        public void setSlotList(List<ru.pelraro.mailapp.AppSettings.Config.Link> value) { slotListSet = true; slotList = value; }

        /**
         * This reports whether setAllowedA ran.
         */
        @Override
        public boolean isFlagAs() { return allowedASet; }

        @Override
        public boolean isFlagAt() { return flagAt; }

        @Override
        public boolean isFlagAu() { return flagAu; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.SwitchSetting getSwitchSetting() { return switchSetting; }

        /**
         * This returns the value stored by setLimitSetting.
         */
        @Override
        public ru.pelraro.mailapp.AppSettings.Config.NotificationApi getOAuth() { return limitSetting; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.Toggle getToggle() { return toggleValue; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.TimeSettingsApi getTimeSettings() { return timeSettings; }

        public void setFlagL(Boolean value) { flagLSet = true; flagL = value; }

        public void setUrl(String value) { urlSet = true; url = value; }

        public void setFlagM(Boolean value) { flagMSet = true; flagM = value; }

        @Override
        public Boolean getFlagAv() { return flagM; }

        @Override
        public boolean isFlagAw() { return flagAw; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.PaymentSettingsApi getPaymentSettings() { return paymentSettings; }

        @Override
        public boolean isFlagAx() { return flagHSet; }

        @Override
        public boolean isFlagAy() { return toggleSet; }

        @Override
        public boolean isFlagAz() { return rangeRuleSet; }

        public void setCategory(ru.pelraro.mailapp.AppSettings.Config.CategorySettingsApi value) { categorySet = true; category = value; }

        public void setDocumentsUrl(String value) { documentsUrlSet = true; documentsUrl = value; }

        public void setToggle(ru.pelraro.mailapp.AppSettings.Config.StyleConfig value) { toggleSet = true; toggle = value; }

        public void setSyncSettings(ru.pelraro.mailapp.AppSettings.Config.Sync value) { syncSettingsSet = true; syncSettings = value; }

        @Override
        public Boolean getFlagBa() { return flagBa; }

        @Override
        public boolean isFlagBb() { return flagBb; }

        /**
         * This returns the value stored by setFlagC. isFlagBr reports whether that setter ran.
         */
        @Override
        public Boolean getFlagBc() { return flagC; }

        @Override
        public Integer getLimitBd() { return limitBd; }

        @Override
        public List<ru.pelraro.mailapp.AppSettings.Config.RuleSettings> getRuleSettings() { return ruleSettings; }

        @Override
        public boolean isFlagBe() { return flagBe; }

        public void setIds(List<String> value) { idsSet = true; ids = value; }

        public void setAppMode(String value) { appModeSet = true; appMode = value; }

        public void setLimitE(Integer value) { limitESet = true; limitE = value; }

        public void setNotifications(List<ru.pelraro.mailapp.AppSettings.Config.Action2> value) { notificationsSet = true; notifications = value; }

        /**
         * This returns the value stored by setRetryCount. isFlagCp reports whether that setter
         * ran.
         */
        @Override
        public Integer getLimitF() { return retryCount; }

        @Override
        public boolean isFlagBf() { return notificationsSet; }

        @Override
        public boolean isFlagBg() { return flagBg; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.Sync getSync() { return syncSettings; }

        /**
         * This returns the value stored by setPatternRule.
         */
        @Override
        public ru.pelraro.mailapp.AppSettings.Config.IconLocation getIconLocation() { return patternRule; }

        @Override
        public boolean isFlagBh() { return flagBh; }

        public void setFlagN(Boolean value) { flagNSet = true; flagN = value; }

        public void setLimitG(Integer value) { limitGSet = true; limitG = value; }

        public void setGroups(List<String> value) { groupsSet = true; groups = value; }

        public void setItem2(ru.pelraro.mailapp.AppSettings.Config.Item2 value) { item2Set = true; item2 = value; }

        @Override
        public Boolean getFlagBi() { return flagBi; }

        /**
         * This reports whether setPayment ran.
         */
        @Override
        public boolean isFlagBj() { return paymentSet; }

        @Override
        public Boolean getFlagBk() { return flagBk; }

        @Override
        public boolean isFlagBl() { return flagBl; }

        @Override
        public boolean isFlagBm() { return flagBm; }

        @Override
        public boolean isFlagBn() { return flagBn; }

        public void setGroupName(String value) { groupNameSet = true; groupName = value; }

        public void setWidget(ru.pelraro.mailapp.AppSettings.Config.Widget value) { widgetSet = true; widget = value; }

        public void setExtraIds(List<String> value) { extraIdsSet = true; extraIds = value; }

        public void setSelectedId(String value) { selectedIdSet = true; selectedId = value; }

        /**
         * This returns the value stored by setFlagB.
         */
        @Override
        public Boolean getFlagBo() { return flagB; }

        @Override
        public boolean isFlagBp() { return flagBp; }

        /**
         * This reports whether setAppMode ran.
         */
        @Override
        public boolean isFlagBq() { return appModeSet; }

        @Override
        public boolean isFlagBr() { return flagCSet; }

        @Override
        public String getKey() { return keyValue; }

        @Override
        public boolean isFlagBs() { return flagBs; }

        public void setDescriptor(ru.pelraro.mailapp.AppSettings.Config.Descriptor value) { descriptorSet = true; descriptor = value; }

        public void setPanel(ru.pelraro.mailapp.AppSettings.Config.Panel value) { panelSet = true; panel = value; }

        public void setEditor(ru.pelraro.mailapp.AppSettings.Config.EditorItem value) { editorSet = true; editor = value; }

        public void setCode(String value) { codeSet = true; code = value; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.CompactMode getCompactMode() { return compactMode; }

        @Override
        public boolean isFlagBt() { return panelSet; }

        @Override
        public Boolean getFlagBu() { return flagBu; }

        @Override
        public Boolean getFlagBv() { return flagL; }

        @Override
        public boolean isFlagBw() { return groupsSet; }

        @Override
        public boolean isFlagBx() { return flagRSet; }

        public void setFlagO(Boolean value) { flagOSet = true; flagO = value; }

        public void setFlagP(Boolean value) { flagPSet = true; flagP = value; }

        public void setFlagQ(Boolean value) { flagQSet = true; flagQ = value; }

        public void setPreference(ru.pelraro.mailapp.AppSettings.Config.ListSettings value) { preferenceSet = true; preference = value; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.Intervals getIntervals() { return intervals; }

        @Override
        public Boolean getFlagBy() { return flagQ; }

        @Override
        public boolean isFlagBz() { return flagNSet; }

        /**
         * This reports whether setLimitC ran, even if it was called with null.
         */
        @Override
        public boolean isFlagCa() { return limitCSet; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.AnalyticsSettings getAnalytics() { return analytics; }

        @Override
        public boolean isFlagCb() { return flagFSet; }

        @Override
        public Boolean getFlagCc() { return flagCc; }

        public void setRangeRule(ru.pelraro.mailapp.AppSettings.Config.RangeRule value) { rangeRuleSet = true; rangeRule = value; }

        public void setLabelText(String value) { labelTextSet = true; labelText = value; }

        public void setPattern(ru.pelraro.mailapp.AppSettings.Config.WidgetPattern value) { patternSet = true; pattern = value; }

        public void setParams(Map<String, String> value) { paramsSet = true; params = value; }

        public void setItems(List<ru.pelraro.mailapp.AppSettings.Config.DomainPattern> value) { itemsSet = true; items = value; }

        /**
         * This returns the value stored by setUnit.
         */
        @Override
        public ru.pelraro.mailapp.AppSettings.Config.Attachment getAttachment() { return unit; }

        @Override
        public boolean isFlagCd() { return flagCd; }

        @Override
        public Boolean isFlagCe() { return flagCe; }

        @Override
        public boolean isFlagCf() { return groupNameSet; }

        @Override
        public Boolean isFlagCg() { return flagCg; }

        @Override
        public boolean isFlagCh() { return labelTextSet; }

        public void setFolderRef(ru.pelraro.mailapp.AppSettings.Config.FourFlagSet value) { folderRefSet = true; folderRef = value; }

        public void setCardLinks(ru.pelraro.mailapp.AppSettings.Config.CardLinks value) { cardLinksSet = true; cardLinks = value; }

        public void setSwitchRef(ru.pelraro.mailapp.AppSettings.Config.Preference2 value) { switchRefSet = true; switchRef = value; }

        public void setFlagR(Boolean value) { flagRSet = true; flagR = value; }

        @Override
        public Boolean getFlagCi() { return flagI; }

        @Override
        public String getDocumentsUrl() { return documentsUrl; }

        @Override
        public boolean isFlagCj() { return flagCj; }

        @Override
        public boolean isFlagCk() { return flagCk; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.IntervalsRef getIntervalsRef() { return intervalsRef; }

        /**
         * This returns what setEditorRef stores. setWidgetRef writes a different field.
         */
        @Override
        public ru.pelraro.mailapp.AppSettings.Config.EditorSettingsApi getWidgetRef() { return editorRef; }

        @Override
        public Boolean getFlagCl() { return flagCl; }

        public void setFlagsList(List<ru.pelraro.mailapp.AppSettings.Config.FlagPattern> value) { flagsListSet = true; flagsList = value; }

        public void setStatuses(List<ru.pelraro.mailapp.AppSettings.Config.Status> value) { statusesSet = true; statuses = value; }

        public void setRetryDelay(Integer value) { retryDelaySet = true; retryDelay = value; }

        public void setFlagS(Boolean value) { flagSSet = true; flagS = value; }

        @Override
        public Boolean getFlagCm() { return flagCm; }

        @Override
        public String getCurrentCode() { return currentCode; }

        @Override
        public boolean isFlagCn() { return allowedCSet; }

        @Override
        public boolean isFlagCo() { return flagTSet; }

        @Override
        public boolean isFlagCp() { return retryCountSet; }

        @Override
        public boolean isFlagCq() { return flagCq; }

        /**
         * This reports whether setNamesList ran.
         */
        @Override
        public boolean isFlagCr() { return namesListSet; }

        public void setItemsRef(List<ru.pelraro.mailapp.AppSettings.Config.Item3> value) { itemsRefSet = true; itemsRef = value; }

        public void setMetaData(Map<String, String> value) { metaDataSet = true; metaData = value; }

        public void setWidgetRef(ru.pelraro.mailapp.AppSettings.Config.BannerRef value) { widgetRefSet = true; widgetRef = value; }

        public void setFlagT(Boolean value) { flagTSet = true; flagT = value; }

        /**
         * This returns the list stored by setItems, or the immutable empty default if setItems
         * never ran.
         */
        @Override
        public List<ru.pelraro.mailapp.AppSettings.Config.DomainPattern> getDomainPatterns() { return items; }

        @Override
        public Boolean getFlagCs() { return flagH; }

        @Override
        public Integer getLimitCt() { return limitCt; }

        @Override
        public boolean isFlagCu() { return flagCu; }

        @Override
        public boolean isFlagCv() { return flagCv; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.LinkRef getLinkRef() { return linkRef; }

        @Override
        public boolean isFlagCw() { return flagCw; }

        public void setPatternRule(ru.pelraro.mailapp.AppSettings.Config.IconLocation value) { patternRuleSet = true; patternRule = value; }
    }
}
