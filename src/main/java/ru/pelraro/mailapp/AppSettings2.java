package ru.pelraro.mailapp;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings where each value sits beside a flag that records whether it was assigned. That flag,
 * not the value, decides whether merge may fill the value in from another settings object.
 */
public class AppSettings2 implements AppSettings {
    private String hash = null;
    private boolean hashSet = false;
    /**
     * Starts as an empty mutable map with valuesSet false. Putting entries into the map
     * returned by getValues does not raise that flag, so merge can still replace the whole
     * map.
     */
    private Map<String, String> values = new HashMap<>();
    private boolean valuesSet = false;
    private String version = null;
    private boolean versionSet = false;
    private String source = null;
    private boolean sourceSet = false;
    /**
     * Starts as a fresh Config with configSet false. merge calls merge on this field, so it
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
    public Map<String, String> getValues() {
        return values;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public boolean isSourceSet() {
        return sourceSet;
    }

    @Override
    public boolean isValuesSet() {
        return valuesSet;
    }

    @Override
    public boolean isVersionSet() {
        return versionSet;
    }

    @Override
    public String getVersion() {
        return version;
    }

    @Override
    public AppSettings.Config getConfig() {
        return config;
    }

    @Override
    public boolean isHashSet() {
        return hashSet;
    }

    // Takes every value not yet set here from the other settings.
    public void merge(AppSettings other) {
        // Values already set here win, even when the other side also has them set. Passing null
        // for other throws NullPointerException at this first check.
        if (!hashSet && other.isHashSet()) {
            setHash(other.getHash());
        }
        if (!valuesSet && other.isValuesSet()) {
            // setValues keeps the reference it is given. Whatever map the other side returns
            // is stored as is, not copied here.
            setValues(other.getValues());
        }
        if (!versionSet && other.isVersionSet()) {
            setVersion(other.getVersion());
        }
        if (!sourceSet && other.isSourceSet()) {
            setSource(other.getSource());
        }
        // Unlike the fields above, config is merged on every call, whether or not either side
        // marked it as set. merge never changes configSet.
        config.merge(other.getConfig());
    }

    public void setSource(String value) {
        // The flag is raised even for null. A caller can clear a value on purpose this way, and
        // merge will not fill it back in.
        sourceSet = true;
        source = value;
    }

    @Override
    public String getHash() {
        return hash;
    }

    /**
     * Replaces the whole Config object, and anything merged into the previous one is dropped.
     */
    public void setConfig(AppSettings.Config value) {
        configSet = true;
        config = value;
    }

    public void setVersion(String value) {
        versionSet = true;
        version = value;
    }

    public void setHash(String value) {
        hashSet = true;
        hash = value;
    }

    public void setValues(Map<String, String> value) {
        valuesSet = true;
        values = value;
    }

    public static class Config implements AppSettings.Config {

        private boolean accessBlocked = false;
        private boolean accessBlockedSet;

        @Override
        public boolean isAccessBlocked() {
            return accessBlocked;
        }

        public void setAccessBlocked(boolean value) {
            accessBlockedSet = true;
            accessBlocked = value;
        }

        private String accountSegments = null;
        private boolean accountSegmentsSet;

        @Override
        public String getAccountSegments() {
            return accountSegments;
        }

        public void setAccountSegments(String value) {
            accountSegmentsSet = true;
            accountSegments = value;
        }

        private String configPath = "";
        private boolean configPathSet;

        @Override
        public String getConfigPath() {
            return configPath;
        }

        public void setConfigPath(String value) {
            configPathSet = true;
            configPath = value;
        }

        private boolean dynamicTranslationsEnabled = false;
        private boolean dynamicTranslationsEnabledSet;

        @Override
        public boolean isDynamicTranslationsEnabled() {
            return dynamicTranslationsEnabled;
        }

        public void setDynamicTranslationsEnabled(boolean value) {
            dynamicTranslationsEnabledSet = true;
            dynamicTranslationsEnabled = value;
        }

        private boolean flagEnabled = false;
        private boolean flagEnabledSet;

        @Override
        public boolean isFlagEnabled() {
            return flagEnabled;
        }

        public void setFlagEnabled(boolean value) {
            flagEnabledSet = true;
            flagEnabled = value;
        }

        private boolean localNotificationFilterEnabled = false;
        private boolean localNotificationFilterEnabledSet;

        @Override
        public boolean isLocalNotificationFilterEnabled() {
            return localNotificationFilterEnabled;
        }

        public void setLocalNotificationFilterEnabled(boolean value) {
            localNotificationFilterEnabledSet = true;
            localNotificationFilterEnabled = value;
        }

        private boolean locationIndependent = false;
        private boolean locationIndependentSet;

        @Override
        public boolean isLocationIndependent() {
            return locationIndependent;
        }

        public void setLocationIndependent(boolean value) {
            locationIndependentSet = true;
            locationIndependent = value;
        }

        private boolean metaThreadToolbarEnabled = false;
        private boolean metaThreadToolbarEnabledSet;

        @Override
        public boolean isMetaThreadToolbarEnabled() {
            return metaThreadToolbarEnabled;
        }

        public void setMetaThreadToolbarEnabled(boolean value) {
            metaThreadToolbarEnabledSet = true;
            metaThreadToolbarEnabled = value;
        }

        private boolean muteAddressEnabled = false;
        private boolean muteAddressEnabledSet;

        @Override
        public boolean isMuteAddressEnabled() {
            return muteAddressEnabled;
        }

        public void setMuteAddressEnabled(boolean value) {
            muteAddressEnabledSet = true;
            muteAddressEnabled = value;
        }

        private boolean profileOptionEnabled = false;
        private boolean profileOptionEnabledSet;

        @Override
        public boolean isProfileOptionEnabled() {
            return profileOptionEnabled;
        }

        public void setProfileOptionEnabled(boolean value) {
            profileOptionEnabledSet = true;
            profileOptionEnabled = value;
        }

        private boolean taxiPlateEnabled = false;
        private boolean taxiPlateEnabledSet;

        @Override
        public boolean isTaxiPlateEnabled() {
            return taxiPlateEnabled;
        }

        public void setTaxiPlateEnabled(boolean value) {
            taxiPlateEnabledSet = true;
            taxiPlateEnabled = value;
        }

        private boolean threadingDisabled = false;
        private boolean threadingDisabledSet;

        @Override
        public boolean isThreadingDisabled() {
            return threadingDisabled;
        }

        public void setThreadingDisabled(boolean value) {
            threadingDisabledSet = true;
            threadingDisabled = value;
        }

        private boolean topBannerEnabled = false;
        private boolean topBannerEnabledSet;

        @Override
        public boolean isTopBannerEnabled() {
            return topBannerEnabled;
        }

        public void setTopBannerEnabled(boolean value) {
            topBannerEnabledSet = true;
            topBannerEnabled = value;
        }

        private Map<String, String> serverConfigs = Collections.emptyMap();
        private boolean serverConfigsSet;

        @Override
        public Map<String, String> getServerConfigs() {
            return serverConfigs;
        }

        public void setServerConfigs(Map<String, String> value) {
            serverConfigsSet = true;
            serverConfigs = value;
        }

        private AppSettings.Config.TechStatSettings techStat = new TechStatSettings();
        private boolean techStatSet;

        @Override
        public AppSettings.Config.TechStatSettings getTechStat() {
            return techStat;
        }

        public void setTechStat(AppSettings.Config.TechStatSettings value) {
            techStatSet = true;
            techStat = value;
        }

        private AppSettings.Config.StorageAnalyticsSettings storageAnalyticsConfig = new StorageAnalyticsSettings();
        private boolean storageAnalyticsConfigSet;

        @Override
        public AppSettings.Config.StorageAnalyticsSettings getStorageAnalyticsConfig() {
            return storageAnalyticsConfig;
        }

        public void setStorageAnalyticsConfig(AppSettings.Config.StorageAnalyticsSettings value) {
            storageAnalyticsConfigSet = true;
            storageAnalyticsConfig = value;
        }

        private AppSettings.Config.PromoteItemSettings promoteItem = new PromoteItemSettings();
        private boolean promoteItemSet;

        @Override
        public AppSettings.Config.PromoteItemSettings getPromoteItem() {
            return promoteItem;
        }

        public void setPromoteItem(AppSettings.Config.PromoteItemSettings value) {
            promoteItemSet = true;
            promoteItem = value;
        }

        /**
         * The settings item promoted to the user, by its xml id, and whether it is promoted.
         */
        public static class PromoteItemSettings implements AppSettings.Config.PromoteItemSettings {
            private String xmlId = "";
            private boolean enabled = false;

            @Override
            public String getXmlId() {
                return xmlId;
            }

            @Override
            public boolean isEnabled() {
                return enabled;
            }

            public void setXmlId(String value) {
                xmlId = value;
            }

            public void setEnabled(boolean value) {
                enabled = value;
            }
        }

        /**
         * The folders whose size goes to analytics, as cache and as data.
         */
        public static class StorageAnalyticsSettings implements AppSettings.Config.StorageAnalyticsSettings {
            private List<String> cacheFolders = Collections.emptyList();
            private List<String> dataFolders = Collections.emptyList();

            @Override
            public List<String> getCacheFolders() {
                return cacheFolders;
            }

            @Override
            public List<String> getDataFolders() {
                return dataFolders;
            }

            public void setCacheFolders(List<String> value) {
                cacheFolders = value;
            }

            public void setDataFolders(List<String> value) {
                dataFolders = value;
            }
        }

        /**
         * Reporting of oversized saved states: whether activities and fragments are reported, from which size in bytes, and which keys are left out.
         */
        public static class TechStatSettings implements AppSettings.Config.TechStatSettings {
            private boolean activityEnabled = false;
            private boolean fragmentEnabled = false;
            private int activityThreshold = 500000;
            private int fragmentThreshold = 500000;
            private List<String> forbiddenKeys = Collections.emptyList();

            @Override
            public boolean isActivityEnabled() {
                return activityEnabled;
            }

            @Override
            public boolean isFragmentEnabled() {
                return fragmentEnabled;
            }

            @Override
            public int getActivityThreshold() {
                return activityThreshold;
            }

            @Override
            public int getFragmentThreshold() {
                return fragmentThreshold;
            }

            @Override
            public List<String> getForbiddenKeys() {
                return forbiddenKeys;
            }

            public void setActivityEnabled(boolean value) {
                activityEnabled = value;
            }

            public void setFragmentEnabled(boolean value) {
                fragmentEnabled = value;
            }

            public void setActivityThreshold(int value) {
                activityThreshold = value;
            }

            public void setFragmentThreshold(int value) {
                fragmentThreshold = value;
            }

            public void setForbiddenKeys(List<String> value) {
                forbiddenKeys = value;
            }
        }

        private AppSettings.Config.FeatureToggle signatureConfig = new FeatureToggle();
        private boolean signatureConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getSignatureConfig() {
            return signatureConfig;
        }

        public void setSignatureConfig(AppSettings.Config.FeatureToggle value) {
            signatureConfigSet = true;
            signatureConfig = value;
        }

        private AppSettings.Config.FeatureToggle sendingConfig = new FeatureToggle();
        private boolean sendingConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getSendingConfig() {
            return sendingConfig;
        }

        public void setSendingConfig(AppSettings.Config.FeatureToggle value) {
            sendingConfigSet = true;
            sendingConfig = value;
        }

        private AppSettings.Config.FeatureToggle accountDrawerConfig = new FeatureToggle();
        private boolean accountDrawerConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getAccountDrawerConfig() {
            return accountDrawerConfig;
        }

        public void setAccountDrawerConfig(AppSettings.Config.FeatureToggle value) {
            accountDrawerConfigSet = true;
            accountDrawerConfig = value;
        }

        /** Seconds after which an unsent message counts as outdated: two days. */
        private long outdatedSendingPeriod = 172800L;
        private boolean outdatedSendingPeriodSet;

        @Override
        public long getOutdatedSendingPeriod() {
            return outdatedSendingPeriod;
        }

        public void setOutdatedSendingPeriod(long value) {
            outdatedSendingPeriodSet = true;
            outdatedSendingPeriod = value;
        }

        private Map<String, String> messageRequestConfig = Collections.emptyMap();
        private boolean messageRequestConfigSet;

        @Override
        public Map<String, String> getMessageRequestConfig() {
            return messageRequestConfig;
        }

        public void setMessageRequestConfig(Map<String, String> value) {
            messageRequestConfigSet = true;
            messageRequestConfig = value;
        }

        private boolean attachDownloadEnabled = true;
        private boolean attachDownloadEnabledSet;

        @Override
        public boolean isAttachDownloadEnabled() {
            return attachDownloadEnabled;
        }

        public void setAttachDownloadEnabled(boolean value) {
            attachDownloadEnabledSet = true;
            attachDownloadEnabled = value;
        }

        private boolean requestDurationEnabled = true;
        private boolean requestDurationEnabledSet;

        @Override
        public boolean isRequestDurationEnabled() {
            return requestDurationEnabled;
        }

        public void setRequestDurationEnabled(boolean value) {
            requestDurationEnabledSet = true;
            requestDurationEnabled = value;
        }

        private boolean betaStateEnabled;
        private boolean betaStateEnabledSet;

        @Override
        public boolean isBetaStateEnabled() {
            return betaStateEnabled;
        }

        public void setBetaStateEnabled(boolean value) {
            betaStateEnabledSet = true;
            betaStateEnabled = value;
        }

        /** From 100 KB on, a reply's quoted body goes as a block quote. */
        private int maxBodySizeKb = 100;
        private boolean maxBodySizeKbSet;

        @Override
        public int getMaxBodySizeKb() {
            return maxBodySizeKb;
        }

        public void setMaxBodySizeKb(int value) {
            maxBodySizeKbSet = true;
            maxBodySizeKb = value;
        }

        /** Seconds between network stats sends; 0 sends none. */
        private long statsSendIntervalSeconds = 0L;
        private boolean statsSendIntervalSecondsSet;

        @Override
        public long getStatsSendIntervalSeconds() {
            return statsSendIntervalSeconds;
        }

        public void setStatsSendIntervalSeconds(long value) {
            statsSendIntervalSecondsSet = true;
            statsSendIntervalSeconds = value;
        }

        /** Whether the connection class is measured. */
        private boolean connectionClassEnabled = false;
        private boolean connectionClassEnabledSet;

        @Override
        public boolean isConnectionClassEnabled() {
            return connectionClassEnabled;
        }

        public void setConnectionClassEnabled(boolean value) {
            connectionClassEnabledSet = true;
            connectionClassEnabled = value;
        }

        /** Whether server strings are kept on disk. */
        private boolean resourcesDiskCacheEnabled = false;
        private boolean resourcesDiskCacheEnabledSet;

        @Override
        public boolean isResourcesDiskCacheEnabled() {
            return resourcesDiskCacheEnabled;
        }

        public void setResourcesDiskCacheEnabled(boolean value) {
            resourcesDiskCacheEnabledSet = true;
            resourcesDiskCacheEnabled = value;
        }

        /** Seconds of the OAuth token timeout the accounts are told about; 0 leaves their stored flag as it is. */
        private long oAuthTimeout = 0L;
        private boolean oAuthTimeoutSet;

        @Override
        public long getOAuthTimeout() {
            return oAuthTimeout;
        }

        public void setOAuthTimeout(long value) {
            oAuthTimeoutSet = true;
            oAuthTimeout = value;
        }

        /** Properties every configuration-driven analytics event carries. */
        private Map<String, String> analyticsProperties = Collections.emptyMap();
        private boolean analyticsPropertiesSet;

        @Override
        public Map<String, String> getAnalyticsProperties() {
            return analyticsProperties;
        }

        public void setAnalyticsProperties(Map<String, String> value) {
            analyticsPropertiesSet = true;
            analyticsProperties = value;
        }

        /** Whether events and logs go to the radar statistics upload. */
        private boolean radarEnabled = true;
        private boolean radarEnabledSet;

        @Override
        public boolean isRadarEnabled() {
            return radarEnabled;
        }

        public void setRadarEnabled(boolean value) {
            radarEnabledSet = true;
            radarEnabled = value;
        }

        /** Whether analytics events are also logged to the Facebook SDK. */
        private boolean facebookLoggingEnabled = false;
        private boolean facebookLoggingEnabledSet;

        @Override
        public boolean isFacebookLoggingEnabled() {
            return facebookLoggingEnabled;
        }

        public void setFacebookLoggingEnabled(boolean value) {
            facebookLoggingEnabledSet = true;
            facebookLoggingEnabled = value;
        }

        /** The account segments the analytics profile is tagged with. */
        private List<String> segments = Collections.emptyList();
        private boolean segmentsSet;

        @Override
        public List<String> getSegments() {
            return segments;
        }

        public void setSegments(List<String> value) {
            segmentsSet = true;
            segments = value;
        }

        /** Whether the caller information notifications are on. */
        private boolean callerInfoEnabled = false;
        private boolean callerInfoEnabledSet;

        @Override
        public boolean isCallerInfoEnabled() {
            return callerInfoEnabled;
        }

        public void setCallerInfoEnabled(boolean value) {
            callerInfoEnabledSet = true;
            callerInfoEnabled = value;
        }

        /** Whether incoming video calls ring through their own notification channel. */
        private boolean videoCallEnabled = false;
        private boolean videoCallEnabledSet;

        @Override
        public boolean isVideoCallEnabled() {
            return videoCallEnabled;
        }

        public void setVideoCallEnabled(boolean value) {
            videoCallEnabledSet = true;
            videoCallEnabled = value;
        }

        /** The page of the account's security settings. */
        private String securitySettingsUrl = "";
        private boolean securitySettingsUrlSet;

        @Override
        public String getSecuritySettingsUrl() {
            return securitySettingsUrl;
        }

        public void setSecuritySettingsUrl(String value) {
            securitySettingsUrlSet = true;
            securitySettingsUrl = value;
        }

        /** Logins of the service's own mail domains (a regular expression); none when unset. */
        private String domainPattern = null;
        private boolean domainPatternSet;

        @Override
        public String getDomainPattern() {
            return domainPattern;
        }

        public void setDomainPattern(String value) {
            domainPatternSet = true;
            domainPattern = value;
        }

        /** Whether the contacts' last-seen times are shown at all. */
        private boolean lastSeenEnabled = false;
        private boolean lastSeenEnabledSet;

        @Override
        public boolean isLastSeenEnabled() {
            return lastSeenEnabled;
        }

        public void setLastSeenEnabled(boolean value) {
            lastSeenEnabledSet = true;
            lastSeenEnabled = value;
        }

        /** Whether the address book keeps the contacts' last-seen times in sync. */
        private boolean lastSeenSyncEnabled = false;
        private boolean lastSeenSyncEnabledSet;

        @Override
        public boolean isLastSeenSyncEnabled() {
            return lastSeenSyncEnabled;
        }

        public void setLastSeenSyncEnabled(boolean value) {
            lastSeenSyncEnabledSet = true;
            lastSeenSyncEnabled = value;
        }

        /** Whether a contact's card loads its last-seen time. */
        private boolean lastSeenLoadingEnabled = false;
        private boolean lastSeenLoadingEnabledSet;

        @Override
        public boolean isLastSeenLoadingEnabled() {
            return lastSeenLoadingEnabled;
        }

        public void setLastSeenLoadingEnabled(boolean value) {
            lastSeenLoadingEnabledSet = true;
            lastSeenLoadingEnabled = value;
        }

        /** Minutes a loaded last-seen time stays fresh. */
        private long lastSeenExpirationMinutes = 5L;
        private boolean lastSeenExpirationMinutesSet;

        @Override
        public long getLastSeenExpirationMinutes() {
            return lastSeenExpirationMinutes;
        }

        public void setLastSeenExpirationMinutes(long value) {
            lastSeenExpirationMinutesSet = true;
            lastSeenExpirationMinutes = value;
        }

        /** The OAuth sign-in page; none while OAuth sign-in has no page of its own. */
        private String oAuthUrl = null;
        private boolean oAuthUrlSet;

        @Override
        public String getOAuthUrl() {
            return oAuthUrl;
        }

        public void setOAuthUrl(String value) {
            oAuthUrlSet = true;
            oAuthUrl = value;
        }

        /** Whether the redesigned (Leeloo) look and its themes are on. */
        private boolean leelooDesignEnabled = false;
        private boolean leelooDesignEnabledSet;

        @Override
        public boolean isLeelooDesignEnabled() {
            return leelooDesignEnabled;
        }

        public void setLeelooDesignEnabled(boolean value) {
            leelooDesignEnabledSet = true;
            leelooDesignEnabled = value;
        }

        /** The page of the coronavirus information the options offer. */
        private String covidUrl = "";
        private boolean covidUrlSet;

        @Override
        public String getCovidUrl() {
            return covidUrl;
        }

        public void setCovidUrl(String value) {
            covidUrlSet = true;
            covidUrl = value;
        }

        /** How many nesting levels of subfolders the folder list indents at most. */
        private int maxFolderNestingLevel = 3;
        private boolean maxFolderNestingLevelSet;

        @Override
        public int getMaxFolderNestingLevel() {
            return maxFolderNestingLevel;
        }

        public void setMaxFolderNestingLevel(int value) {
            maxFolderNestingLevelSet = true;
            maxFolderNestingLevel = value;
        }

        /** Whether the payments section shows the unpaid bills. */
        private boolean unpaidBillsEnabled = false;
        private boolean unpaidBillsEnabledSet;

        @Override
        public boolean isUnpaidBillsEnabled() {
            return unpaidBillsEnabled;
        }

        public void setUnpaidBillsEnabled(boolean value) {
            unpaidBillsEnabledSet = true;
            unpaidBillsEnabled = value;
        }

        /** Whether the payments section offers the payment center. */
        private boolean paymentCenterEnabled = false;
        private boolean paymentCenterEnabledSet;

        @Override
        public boolean isPaymentCenterEnabled() {
            return paymentCenterEnabled;
        }

        public void setPaymentCenterEnabled(boolean value) {
            paymentCenterEnabledSet = true;
            paymentCenterEnabled = value;
        }

        private boolean mailboxOptionEnabled = false;
        private boolean mailboxOptionEnabledSet;

        @Override
        public boolean isMailboxOptionEnabled() {
            return mailboxOptionEnabled;
        }

        public void setMailboxOptionEnabled(boolean value) {
            mailboxOptionEnabledSet = true;
            mailboxOptionEnabled = value;
        }

        private boolean editorOptionEnabled = false;
        private boolean editorOptionEnabledSet;

        @Override
        public boolean isEditorOptionEnabled() {
            return editorOptionEnabled;
        }

        public void setEditorOptionEnabled(boolean value) {
            editorOptionEnabledSet = true;
            editorOptionEnabled = value;
        }

        private boolean messageOptionEnabled = false;
        private boolean messageOptionEnabledSet;

        @Override
        public boolean isMessageOptionEnabled() {
            return messageOptionEnabled;
        }

        public void setMessageOptionEnabled(boolean value) {
            messageOptionEnabledSet = true;
            messageOptionEnabled = value;
        }

        private boolean viewOptionEnabled = false;
        private boolean viewOptionEnabledSet;

        @Override
        public boolean isViewOptionEnabled() {
            return viewOptionEnabled;
        }

        public void setViewOptionEnabled(boolean value) {
            viewOptionEnabledSet = true;
            viewOptionEnabled = value;
        }

        private boolean listOptionEnabled = false;
        private boolean listOptionEnabledSet;

        @Override
        public boolean isListOptionEnabled() {
            return listOptionEnabled;
        }

        public void setListOptionEnabled(boolean value) {
            listOptionEnabledSet = true;
            listOptionEnabled = value;
        }

        private boolean mailOptionEnabled = false;
        private boolean mailOptionEnabledSet;

        @Override
        public boolean isMailOptionEnabled() {
            return mailOptionEnabled;
        }

        public void setMailOptionEnabled(boolean value) {
            mailOptionEnabledSet = true;
            mailOptionEnabled = value;
        }

        private boolean domainOptionEnabled = false;
        private boolean domainOptionEnabledSet;

        @Override
        public boolean isDomainOptionEnabled() {
            return domainOptionEnabled;
        }

        public void setDomainOptionEnabled(boolean value) {
            domainOptionEnabledSet = true;
            domainOptionEnabled = value;
        }

        private boolean accountSettingsEnabled = false;
        private boolean accountSettingsEnabledSet;

        @Override
        public boolean isAccountSettingsEnabled() {
            return accountSettingsEnabled;
        }

        public void setAccountSettingsEnabled(boolean value) {
            accountSettingsEnabledSet = true;
            accountSettingsEnabled = value;
        }

        private boolean userSettingEnabled = false;
        private boolean userSettingEnabledSet;

        @Override
        public boolean isUserSettingEnabled() {
            return userSettingEnabled;
        }

        public void setUserSettingEnabled(boolean value) {
            userSettingEnabledSet = true;
            userSettingEnabled = value;
        }

        private boolean contentPrimaryEnabled = false;
        private boolean contentPrimaryEnabledSet;

        @Override
        public boolean isContentPrimaryEnabled() {
            return contentPrimaryEnabled;
        }

        public void setContentPrimaryEnabled(boolean value) {
            contentPrimaryEnabledSet = true;
            contentPrimaryEnabled = value;
        }

        private boolean contentSecondaryEnabled = false;
        private boolean contentSecondaryEnabledSet;

        @Override
        public boolean isContentSecondaryEnabled() {
            return contentSecondaryEnabled;
        }

        public void setContentSecondaryEnabled(boolean value) {
            contentSecondaryEnabledSet = true;
            contentSecondaryEnabled = value;
        }

        private boolean layoutPrimaryEnabled = false;
        private boolean layoutPrimaryEnabledSet;

        @Override
        public boolean isLayoutPrimaryEnabled() {
            return layoutPrimaryEnabled;
        }

        public void setLayoutPrimaryEnabled(boolean value) {
            layoutPrimaryEnabledSet = true;
            layoutPrimaryEnabled = value;
        }

        private boolean layoutSecondaryEnabled = false;
        private boolean layoutSecondaryEnabledSet;

        @Override
        public boolean isLayoutSecondaryEnabled() {
            return layoutSecondaryEnabled;
        }

        public void setLayoutSecondaryEnabled(boolean value) {
            layoutSecondaryEnabledSet = true;
            layoutSecondaryEnabled = value;
        }

        private boolean profileEnabled = false;
        private boolean profileEnabledSet;

        @Override
        public boolean isProfileEnabled() {
            return profileEnabled;
        }

        public void setProfileEnabled(boolean value) {
            profileEnabledSet = true;
            profileEnabled = value;
        }

        private boolean profileAuthPrimaryEnabled = false;
        private boolean profileAuthPrimaryEnabledSet;

        @Override
        public boolean isProfileAuthPrimaryEnabled() {
            return profileAuthPrimaryEnabled;
        }

        public void setProfileAuthPrimaryEnabled(boolean value) {
            profileAuthPrimaryEnabledSet = true;
            profileAuthPrimaryEnabled = value;
        }

        private boolean profileAuthSecondaryEnabled = false;
        private boolean profileAuthSecondaryEnabledSet;

        @Override
        public boolean isProfileAuthSecondaryEnabled() {
            return profileAuthSecondaryEnabled;
        }

        public void setProfileAuthSecondaryEnabled(boolean value) {
            profileAuthSecondaryEnabledSet = true;
            profileAuthSecondaryEnabled = value;
        }

        private boolean profileOAuthPrimaryEnabled = false;
        private boolean profileOAuthPrimaryEnabledSet;

        @Override
        public boolean isProfileOAuthPrimaryEnabled() {
            return profileOAuthPrimaryEnabled;
        }

        public void setProfileOAuthPrimaryEnabled(boolean value) {
            profileOAuthPrimaryEnabledSet = true;
            profileOAuthPrimaryEnabled = value;
        }

        private boolean profileOAuthSecondaryEnabled = false;
        private boolean profileOAuthSecondaryEnabledSet;

        @Override
        public boolean isProfileOAuthSecondaryEnabled() {
            return profileOAuthSecondaryEnabled;
        }

        public void setProfileOAuthSecondaryEnabled(boolean value) {
            profileOAuthSecondaryEnabledSet = true;
            profileOAuthSecondaryEnabled = value;
        }

        private String serviceValue = "";
        private boolean serviceValueSet;

        @Override
        public String getServiceValue() {
            return serviceValue;
        }

        public void setServiceValue(String value) {
            serviceValueSet = true;
            serviceValue = value;
        }

        private String loginSetting = "";
        private boolean loginSettingSet;

        @Override
        public String getLoginSetting() {
            return loginSetting;
        }

        public void setLoginSetting(String value) {
            loginSettingSet = true;
            loginSetting = value;
        }

        private String phoneLayoutValue = "";
        private boolean phoneLayoutValueSet;

        @Override
        public String getPhoneLayoutValue() {
            return phoneLayoutValue;
        }

        public void setPhoneLayoutValue(String value) {
            phoneLayoutValueSet = true;
            phoneLayoutValue = value;
        }

        private String accountValue = "";
        private boolean accountValueSet;

        @Override
        public String getAccountValue() {
            return accountValue;
        }

        public void setAccountValue(String value) {
            accountValueSet = true;
            accountValue = value;
        }

        private String accountSettingsValue = "";
        private boolean accountSettingsValueSet;

        @Override
        public String getAccountSettingsValue() {
            return accountSettingsValue;
        }

        public void setAccountSettingsValue(String value) {
            accountSettingsValueSet = true;
            accountSettingsValue = value;
        }

        private String accountSettingsPattern = "";
        private boolean accountSettingsPatternSet;

        @Override
        public String getAccountSettingsPattern() {
            return accountSettingsPattern;
        }

        public void setAccountSettingsPattern(String value) {
            accountSettingsPatternSet = true;
            accountSettingsPattern = value;
        }

        private String promoValue = "";
        private boolean promoValueSet;

        @Override
        public String getPromoValue() {
            return promoValue;
        }

        public void setPromoValue(String value) {
            promoValueSet = true;
            promoValue = value;
        }

        private AppSettings.Config.FeatureToggle toggleConfig = new FeatureToggle();
        private boolean toggleConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getToggleConfig() {
            return toggleConfig;
        }

        public void setToggleConfig(AppSettings.Config.FeatureToggle value) {
            toggleConfigSet = true;
            toggleConfig = value;
        }

        private AppSettings.Config.FeatureToggle sectionConfig = new FeatureToggle();
        private boolean sectionConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getSectionConfig() {
            return sectionConfig;
        }

        public void setSectionConfig(AppSettings.Config.FeatureToggle value) {
            sectionConfigSet = true;
            sectionConfig = value;
        }

        private AppSettings.Config.FeatureToggle phoneLayoutConfig = new FeatureToggle();
        private boolean phoneLayoutConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getPhoneLayoutConfig() {
            return phoneLayoutConfig;
        }

        public void setPhoneLayoutConfig(AppSettings.Config.FeatureToggle value) {
            phoneLayoutConfigSet = true;
            phoneLayoutConfig = value;
        }

        private AppSettings.Config.FeatureToggle capabilityConfig = new FeatureToggle();
        private boolean capabilityConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getCapabilityConfig() {
            return capabilityConfig;
        }

        public void setCapabilityConfig(AppSettings.Config.FeatureToggle value) {
            capabilityConfigSet = true;
            capabilityConfig = value;
        }

        private AppSettings.Config.FeatureToggle notificationConfig = new FeatureToggle();
        private boolean notificationConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getNotificationConfig() {
            return notificationConfig;
        }

        public void setNotificationConfig(AppSettings.Config.FeatureToggle value) {
            notificationConfigSet = true;
            notificationConfig = value;
        }

        private AppSettings.Config.FeatureToggle experimentalConfig = new FeatureToggle();
        private boolean experimentalConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getExperimentalConfig() {
            return experimentalConfig;
        }

        public void setExperimentalConfig(AppSettings.Config.FeatureToggle value) {
            experimentalConfigSet = true;
            experimentalConfig = value;
        }

        private AppSettings.Config.FeatureToggle notificationFeatureConfig = new FeatureToggle();
        private boolean notificationFeatureConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getNotificationFeatureConfig() {
            return notificationFeatureConfig;
        }

        public void setNotificationFeatureConfig(AppSettings.Config.FeatureToggle value) {
            notificationFeatureConfigSet = true;
            notificationFeatureConfig = value;
        }

        private AppSettings.Config.FeatureToggle billingConfig = new FeatureToggle();
        private boolean billingConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getBillingConfig() {
            return billingConfig;
        }

        public void setBillingConfig(AppSettings.Config.FeatureToggle value) {
            billingConfigSet = true;
            billingConfig = value;
        }

        private AppSettings.Config.FeatureToggle settingsConfig = new FeatureToggle();
        private boolean settingsConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getSettingsConfig() {
            return settingsConfig;
        }

        public void setSettingsConfig(AppSettings.Config.FeatureToggle value) {
            settingsConfigSet = true;
            settingsConfig = value;
        }

        @Override
        public String getAdsMode() {
            return adsMode;
        }

        private AppSettings.Config.FeatureToggle ampConfig = new FeatureToggle();
        private boolean ampConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getAmpConfig() {
            return ampConfig;
        }

        public void setAmpConfig(AppSettings.Config.FeatureToggle value) {
            ampConfigSet = true;
            ampConfig = value;
        }

        private AppSettings.Config.FeatureToggle appUpdateInfo = new FeatureToggle();
        private boolean appUpdateInfoSet;

        @Override
        public AppSettings.Config.FeatureToggle getAppUpdateInfo() {
            return appUpdateInfo;
        }

        public void setAppUpdateInfo(AppSettings.Config.FeatureToggle value) {
            appUpdateInfoSet = true;
            appUpdateInfo = value;
        }

        private AppSettings.Config.FeatureToggle attachLimitsConfig = new FeatureToggle();
        private boolean attachLimitsConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getAttachLimitsConfig() {
            return attachLimitsConfig;
        }

        public void setAttachLimitsConfig(AppSettings.Config.FeatureToggle value) {
            attachLimitsConfigSet = true;
            attachLimitsConfig = value;
        }

        private AppSettings.Config.FeatureToggle categoryFeedbackConfig = new FeatureToggle();
        private boolean categoryFeedbackConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getCategoryFeedbackConfig() {
            return categoryFeedbackConfig;
        }

        public void setCategoryFeedbackConfig(AppSettings.Config.FeatureToggle value) {
            categoryFeedbackConfigSet = true;
            categoryFeedbackConfig = value;
        }

        private AppSettings.Config.FeatureToggle cleanupConfig = new FeatureToggle();
        private boolean cleanupConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getCleanupConfig() {
            return cleanupConfig;
        }

        public void setCleanupConfig(AppSettings.Config.FeatureToggle value) {
            cleanupConfigSet = true;
            cleanupConfig = value;
        }

        private AppSettings.Config.FeatureToggle clickerConfig = new FeatureToggle();
        private boolean clickerConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getClickerConfig() {
            return clickerConfig;
        }

        public void setClickerConfig(AppSettings.Config.FeatureToggle value) {
            clickerConfigSet = true;
            clickerConfig = value;
        }

        private AppSettings.Config.FeatureToggle marusiaConfig = new FeatureToggle();
        private boolean marusiaConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getMarusiaConfig() {
            return marusiaConfig;
        }

        public void setMarusiaConfig(AppSettings.Config.FeatureToggle value) {
            marusiaConfigSet = true;
            marusiaConfig = value;
        }

        private AppSettings.Config.FeatureToggle paymentReceiptConfig = new FeatureToggle();
        private boolean paymentReceiptConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getPaymentReceiptConfig() {
            return paymentReceiptConfig;
        }

        public void setPaymentReceiptConfig(AppSettings.Config.FeatureToggle value) {
            paymentReceiptConfigSet = true;
            paymentReceiptConfig = value;
        }

        private AppSettings.Config.FeatureToggle privacyConfig = new FeatureToggle();
        private boolean privacyConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getPrivacyConfig() {
            return privacyConfig;
        }

        public void setPrivacyConfig(AppSettings.Config.FeatureToggle value) {
            privacyConfigSet = true;
            privacyConfig = value;
        }

        private AppSettings.Config.FeatureToggle quickActionsTutorial = new FeatureToggle();
        private boolean quickActionsTutorialSet;

        @Override
        public AppSettings.Config.FeatureToggle getQuickActionsTutorial() {
            return quickActionsTutorial;
        }

        public void setQuickActionsTutorial(AppSettings.Config.FeatureToggle value) {
            quickActionsTutorialSet = true;
            quickActionsTutorial = value;
        }

        private AppSettings.Config.FeatureToggle quotationConfig = new FeatureToggle();
        private boolean quotationConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getQuotationConfig() {
            return quotationConfig;
        }

        public void setQuotationConfig(AppSettings.Config.FeatureToggle value) {
            quotationConfigSet = true;
            quotationConfig = value;
        }

        private AppSettings.Config.FeatureToggle searchConfig = new FeatureToggle();
        private boolean searchConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getSearchConfig() {
            return searchConfig;
        }

        public void setSearchConfig(AppSettings.Config.FeatureToggle value) {
            searchConfigSet = true;
            searchConfig = value;
        }

        private AppSettings.Config.FeatureToggle smartSortConfig = new FeatureToggle();
        private boolean smartSortConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getSmartSortConfig() {
            return smartSortConfig;
        }

        public void setSmartSortConfig(AppSettings.Config.FeatureToggle value) {
            smartSortConfigSet = true;
            smartSortConfig = value;
        }

        private AppSettings.Config.FeatureToggle toolbarConfig = new FeatureToggle();
        private boolean toolbarConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getToolbarConfig() {
            return toolbarConfig;
        }

        public void setToolbarConfig(AppSettings.Config.FeatureToggle value) {
            toolbarConfigSet = true;
            toolbarConfig = value;
        }

        private AppSettings.Config.FeatureToggle videoMessageConfig = new FeatureToggle();
        private boolean videoMessageConfigSet;

        @Override
        public AppSettings.Config.FeatureToggle getVideoMessageConfig() {
            return videoMessageConfig;
        }

        public void setVideoMessageConfig(AppSettings.Config.FeatureToggle value) {
            videoMessageConfigSet = true;
            videoMessageConfig = value;
        }

        private AppSettings.Config.FeatureToggle categoryChangeBehavior = new FeatureToggle();
        private boolean categoryChangeBehaviorSet;

        @Override
        public AppSettings.Config.FeatureToggle getCategoryChangeBehavior() {
            return categoryChangeBehavior;
        }

        public void setCategoryChangeBehavior(AppSettings.Config.FeatureToggle value) {
            categoryChangeBehaviorSet = true;
            categoryChangeBehavior = value;
        }

        private AppSettings.Config.FeatureToggle mailViewSettings = new FeatureToggle();
        private boolean mailViewSettingsSet;

        @Override
        public AppSettings.Config.FeatureToggle getMailViewSettings() {
            return mailViewSettings;
        }

        public void setMailViewSettings(AppSettings.Config.FeatureToggle value) {
            mailViewSettingsSet = true;
            mailViewSettings = value;
        }

        private AppSettings.Config.FeatureToggle notificationSmartReplies = new FeatureToggle();
        private boolean notificationSmartRepliesSet;

        @Override
        public AppSettings.Config.FeatureToggle getNotificationSmartReplies() {
            return notificationSmartReplies;
        }

        public void setNotificationSmartReplies(AppSettings.Config.FeatureToggle value) {
            notificationSmartRepliesSet = true;
            notificationSmartReplies = value;
        }

        private AppSettings.Config.FeatureToggle themePromo = new FeatureToggle();
        private boolean themePromoSet;

        @Override
        public AppSettings.Config.FeatureToggle getThemePromo() {
            return themePromo;
        }

        public void setThemePromo(AppSettings.Config.FeatureToggle value) {
            themePromoSet = true;
            themePromo = value;
        }

        private AppSettings.Config.FeatureToggle syncPromo = new FeatureToggle();
        private boolean syncPromoSet;

        @Override
        public AppSettings.Config.FeatureToggle getSyncPromo() {
            return syncPromo;
        }

        public void setSyncPromo(AppSettings.Config.FeatureToggle value) {
            syncPromoSet = true;
            syncPromo = value;
        }

        private AppSettings.Config.FeatureToggle notificationPromo = new FeatureToggle();
        private boolean notificationPromoSet;

        @Override
        public AppSettings.Config.FeatureToggle getNotificationPromo() {
            return notificationPromo;
        }

        public void setNotificationPromo(AppSettings.Config.FeatureToggle value) {
            notificationPromoSet = true;
            notificationPromo = value;
        }

        private AppSettings.Config.Schedule schedule = new Schedule();
        private boolean scheduleSet;

        @Override
        public AppSettings.Config.Schedule getSchedule() {
            return schedule;
        }

        public void setSchedule(AppSettings.Config.Schedule value) {
            scheduleSet = true;
            schedule = value;
        }

        private AppSettings.Config.SyncIntervals syncIntervals = new SyncIntervals();
        private boolean syncIntervalsSet;

        @Override
        public AppSettings.Config.SyncIntervals getSyncIntervals() {
            return syncIntervals;
        }

        public void setSyncIntervals(AppSettings.Config.SyncIntervals value) {
            syncIntervalsSet = true;
            syncIntervals = value;
        }

        private AppSettings.Config.ReminderSettings reminderConfig = new ReminderSettings();
        private boolean reminderConfigSet;

        @Override
        public AppSettings.Config.ReminderSettings getReminderConfig() {
            return reminderConfig;
        }

        public void setReminderConfig(AppSettings.Config.ReminderSettings value) {
            reminderConfigSet = true;
            reminderConfig = value;
        }

        private AppSettings.Config.BonusOfflineSettings bonusOfflineSettings = new BonusOfflineSettings();
        private boolean bonusOfflineSettingsSet;

        @Override
        public AppSettings.Config.BonusOfflineSettings getBonusOfflineSettings() {
            return bonusOfflineSettings;
        }

        public void setBonusOfflineSettings(AppSettings.Config.BonusOfflineSettings value) {
            bonusOfflineSettingsSet = true;
            bonusOfflineSettings = value;
        }

        private AppSettings.Config.WelcomeLoginScreen welcomeLoginScreen = new WelcomeLoginScreen();
        private boolean welcomeLoginScreenSet;

        @Override
        public AppSettings.Config.WelcomeLoginScreen getWelcomeLoginScreen() {
            return welcomeLoginScreen;
        }

        public void setWelcomeLoginScreen(AppSettings.Config.WelcomeLoginScreen value) {
            welcomeLoginScreenSet = true;
            welcomeLoginScreen = value;
        }

        private AppSettings.Config.CallerIdentificationSettings callerIdentificationConfig = new CallerIdentificationSettings();
        private boolean callerIdentificationConfigSet;

        @Override
        public AppSettings.Config.CallerIdentificationSettings getCallerIdentificationConfig() {
            return callerIdentificationConfig;
        }

        public void setCallerIdentificationConfig(AppSettings.Config.CallerIdentificationSettings value) {
            callerIdentificationConfigSet = true;
            callerIdentificationConfig = value;
        }

        private String dkimWarning = "not_pass";
        private boolean dkimWarningSet;

        @Override
        public String getDkimWarning() {
            return dkimWarning;
        }

        public void setDkimWarning(String value) {
            dkimWarningSet = true;
            dkimWarning = value;
        }

        private String threadViewActionMode = "nothing";
        private boolean threadViewActionModeSet;

        @Override
        public String getThreadViewActionMode() {
            return threadViewActionMode;
        }

        public void setThreadViewActionMode(String value) {
            threadViewActionModeSet = true;
            threadViewActionMode = value;
        }

        private int localPushedFetchPeriod = 15;
        private boolean localPushedFetchPeriodSet;

        @Override
        public int getLocalPushedFetchPeriod() {
            return localPushedFetchPeriod;
        }

        public void setLocalPushedFetchPeriod(int value) {
            localPushedFetchPeriodSet = true;
            localPushedFetchPeriod = value;
        }

        private Map<String, String> dynamicStrings = Collections.emptyMap();
        private boolean dynamicStringsSet;

        @Override
        public Map<String, String> getDynamicStrings() {
            return dynamicStrings;
        }

        public void setDynamicStrings(Map<String, String> value) {
            dynamicStringsSet = true;
            dynamicStrings = value;
        }

        private List<String> soundKeys = Collections.emptyList();
        private boolean soundKeysSet;

        @Override
        public List<String> getSoundKeys() {
            return soundKeys;
        }

        public void setSoundKeys(List<String> value) {
            soundKeysSet = true;
            soundKeys = value;
        }

        private List<String> notificationSettingsManufacturers = Collections.emptyList();
        private boolean notificationSettingsManufacturersSet;

        @Override
        public List<String> getNotificationSettingsManufacturers() {
            return notificationSettingsManufacturers;
        }

        public void setNotificationSettingsManufacturers(List<String> value) {
            notificationSettingsManufacturersSet = true;
            notificationSettingsManufacturers = value;
        }

        private List<String> externalAppConfigs = Collections.emptyList();
        private boolean externalAppConfigsSet;

        @Override
        public List<String> getExternalAppConfigs() {
            return externalAppConfigs;
        }

        public void setExternalAppConfigs(List<String> value) {
            externalAppConfigsSet = true;
            externalAppConfigs = value;
        }

        private List<String> distributors = Collections.emptyList();
        private boolean distributorsSet;

        @Override
        public List<String> getDistributors() {
            return distributors;
        }

        public void setDistributors(List<String> value) {
            distributorsSet = true;
            distributors = value;
        }

        private List<String> payFromLetterPlates = Collections.emptyList();
        private boolean payFromLetterPlatesSet;

        @Override
        public List<String> getPayFromLetterPlates() {
            return payFromLetterPlates;
        }

        public void setPayFromLetterPlates(List<String> value) {
            payFromLetterPlatesSet = true;
            payFromLetterPlates = value;
        }

        private List<String> additionalPayFromLetterPlates = Collections.emptyList();
        private boolean additionalPayFromLetterPlatesSet;

        @Override
        public List<String> getAdditionalPayFromLetterPlates() {
            return additionalPayFromLetterPlates;
        }

        public void setAdditionalPayFromLetterPlates(List<String> value) {
            additionalPayFromLetterPlatesSet = true;
            additionalPayFromLetterPlates = value;
        }

        private int bandwidthPoorKbps = 150;
        private boolean bandwidthPoorKbpsSet;

        @Override
        public int getBandwidthPoorKbps() {
            return bandwidthPoorKbps;
        }

        public void setBandwidthPoorKbps(int value) {
            bandwidthPoorKbpsSet = true;
            bandwidthPoorKbps = value;
        }

        private int bandwidthModerateKbps = 550;
        private boolean bandwidthModerateKbpsSet;

        @Override
        public int getBandwidthModerateKbps() {
            return bandwidthModerateKbps;
        }

        public void setBandwidthModerateKbps(int value) {
            bandwidthModerateKbpsSet = true;
            bandwidthModerateKbps = value;
        }

        private int bandwidthGoodKbps = 2000;
        private boolean bandwidthGoodKbpsSet;

        @Override
        public int getBandwidthGoodKbps() {
            return bandwidthGoodKbps;
        }

        public void setBandwidthGoodKbps(int value) {
            bandwidthGoodKbpsSet = true;
            bandwidthGoodKbps = value;
        }

        private List<String> sendHttpRequestAnalyticEventsFilter = Collections.emptyList();
        private boolean sendHttpRequestAnalyticEventsFilterSet;

        @Override
        public List<String> getSendHttpRequestAnalyticEventsFilter() {
            return sendHttpRequestAnalyticEventsFilter;
        }

        public void setSendHttpRequestAnalyticEventsFilter(List<String> value) {
            sendHttpRequestAnalyticEventsFilterSet = true;
            sendHttpRequestAnalyticEventsFilter = value;
        }

        private AppSettings.Config.ActionBars barConfigs = null;
        private boolean barConfigsSet;

        @Override
        public AppSettings.Config.ActionBars getBarConfigs() {
            return barConfigs;
        }

        public void setBarConfigs(AppSettings.Config.ActionBars value) {
            barConfigsSet = true;
            barConfigs = value;
        }

        private AppSettings.Config.Tab editModeTutorial = new AnimationConfigImpl();
        private boolean editModeTutorialSet;

        @Override
        public AppSettings.Config.Tab getEditModeTutorial() {
            return editModeTutorial;
        }

        public void setEditModeTutorial(AppSettings.Config.Tab value) {
            editModeTutorialSet = true;
            editModeTutorial = value;
        }

        /**
         * Caller identification: how often its data is refreshed, in hours.
         */
        public static class CallerIdentificationSettings implements AppSettings.Config.CallerIdentificationSettings {
            private int updatePeriod = 24;

            @Override
            public int getUpdatePeriod() {
                return updatePeriod;
            }

            public void setUpdatePeriod(int value) {
                updatePeriod = value;
            }
        }

        /**
         * The welcome screen: whether its icon sits on a filled container.
         */
        public static class WelcomeLoginScreen implements AppSettings.Config.WelcomeLoginScreen {
            private boolean iconContainerEnabled = false;

            @Override
            public boolean isIconContainerEnabled() {
                return iconContainerEnabled;
            }

            public void setIconContainerEnabled(boolean value) {
                iconContainerEnabled = value;
            }
        }

        /**
         * The bonus programme's offline settings.
         */
        public static class BonusOfflineSettings implements AppSettings.Config.BonusOfflineSettings {
            private String agreementUrl = "";

            @Override
            public String getAgreementUrl() {
                return agreementUrl;
            }

            public void setAgreementUrl(String value) {
                agreementUrl = value;
            }

            /** The bonus programme's help page. */
            private String helpUrl = "";
            /** Where the bonus programme is promoted: the toolbar, the promo view button, a star in the sidebar. */
            private boolean toolbarPromoEnabled;
            private boolean promoViewEnabled;
            private boolean sidebarStarEnabled;

            @Override
            public String getHelpUrl() {
                return helpUrl;
            }

            public void setHelpUrl(String value) {
                helpUrl = value;
            }

            @Override
            public boolean isToolbarPromoEnabled() {
                return toolbarPromoEnabled;
            }

            public void setToolbarPromoEnabled(boolean value) {
                toolbarPromoEnabled = value;
            }

            @Override
            public boolean isPromoViewEnabled() {
                return promoViewEnabled;
            }

            public void setPromoViewEnabled(boolean value) {
                promoViewEnabled = value;
            }

            @Override
            public boolean isSidebarStarEnabled() {
                return sidebarStarEnabled;
            }

            public void setSidebarStarEnabled(boolean value) {
                sidebarStarEnabled = value;
            }
        }

        /**
         * The letter reminder: the shortest offset a reminder may be set to, in milliseconds.
         */
        public static class ReminderSettings implements AppSettings.Config.ReminderSettings {
            private long minTimeOffset = 900000L;
            // The hours of the day the reminder periods fall on, and "later" as 3 hours on
            private int morningHour = 9;
            private int dayHour = 14;
            private int eveningHour = 19;
            private int nightHour = 23;
            private int laterOffset = 3;

            @Override
            public long getMinTimeOffset() {
                return minTimeOffset;
            }

            @Override
            public int getMorningHour() {
                return morningHour;
            }

            @Override
            public int getDayHour() {
                return dayHour;
            }

            @Override
            public int getEveningHour() {
                return eveningHour;
            }

            @Override
            public int getNightHour() {
                return nightHour;
            }

            @Override
            public int getLaterOffset() {
                return laterOffset;
            }

            public void setMinTimeOffset(long value) {
                minTimeOffset = value;
            }
        }

        /**
         * Sync periods in seconds.
         */
        public static class SyncIntervals implements AppSettings.Config.SyncIntervals {
            private int mailboxSyncInterval = 300;
            private int serverSyncInterval = 900;
            private int metaThreadsInterval = 900;
            private int helpersInterval = 3600;
            private int aliasesInterval = 86400;
            private int unpaidBillsInterval = 3600;

            @Override
            public int getMailboxSyncInterval() {
                return mailboxSyncInterval;
            }

            @Override
            public int getServerSyncInterval() {
                return serverSyncInterval;
            }

            @Override
            public int getMetaThreadsInterval() {
                return metaThreadsInterval;
            }

            @Override
            public int getHelpersInterval() {
                return helpersInterval;
            }

            @Override
            public int getAliasesInterval() {
                return aliasesInterval;
            }

            @Override
            public int getUnpaidBillsInterval() {
                return unpaidBillsInterval;
            }

            public void setMailboxSyncInterval(int value) {
                mailboxSyncInterval = value;
            }

            public void setServerSyncInterval(int value) {
                serverSyncInterval = value;
            }

            public void setMetaThreadsInterval(int value) {
                metaThreadsInterval = value;
            }

            public void setHelpersInterval(int value) {
                helpersInterval = value;
            }

            public void setAliasesInterval(int value) {
                aliasesInterval = value;
            }

            public void setUnpaidBillsInterval(int value) {
                unpaidBillsInterval = value;
            }
        }

        /**
         * When a scheduled letter goes by default and which tab the picker opens on.
         */
        public static class Schedule implements AppSettings.Config.Schedule {
            private long delayMinutes = 60L;
            private String defaultTabName = "today";

            @Override
            public long getDelayMinutes() {
                return delayMinutes;
            }

            @Override
            public String getDefaultTabName() {
                return defaultTabName;
            }

            public void setDelayMinutes(long value) {
                delayMinutes = value;
            }

            public void setDefaultTabName(String value) {
                defaultTabName = value;
            }
        }

        /**
         * A section the server only turns on or off; off by default.
         */
        public static class FeatureToggle implements AppSettings.Config.FeatureToggle {
            private boolean enabled = false;

            @Override
            public boolean isEnabled() {
                return enabled;
            }

            public void setEnabled(boolean value) {
                enabled = value;
            }
        }

        private AppSettings.Config.Resources resources = new Resources();
        private boolean resourcesSet;

        @Override
        public AppSettings.Config.Resources getResources() {
            return resources;
        }

        public void setResources(AppSettings.Config.Resources value) {
            resourcesSet = true;
            resources = value;
        }

        private AppSettings.Config.Resources translations = new Resources();
        private boolean translationsSet;

        @Override
        public AppSettings.Config.Resources getTranslations() {
            return translations;
        }

        public void setTranslations(AppSettings.Config.Resources value) {
            translationsSet = true;
            translations = value;
        }

        public static class Resources implements AppSettings.Config.Resources {
            private List<AppSettings.Config.Resources.ResEntry> strings = Collections.emptyList();
            private List<AppSettings.Config.Resources.ResEntry> drawables = Collections.emptyList();
            private boolean overridden = false;

            @Override
            public List<AppSettings.Config.Resources.ResEntry> getStrings() {
                return strings;
            }

            @Override
            public List<AppSettings.Config.Resources.ResEntry> getDrawables() {
                return drawables;
            }

            @Override
            public boolean isOverridden() {
                return overridden;
            }

            public void setStrings(List<AppSettings.Config.Resources.ResEntry> value) {
                strings = value;
            }

            public void setDrawables(List<AppSettings.Config.Resources.ResEntry> value) {
                drawables = value;
            }

            public void setOverridden(boolean value) {
                overridden = value;
            }

            public static class ResEntry implements AppSettings.Config.Resources.ResEntry {
                private final String name;
                private final String value;

                public ResEntry(String name, String value) {
                    this.name = name;
                    this.value = value;
                }

                @Override
                public String getName() {
                    return name;
                }

                @Override
                public String getValue() {
                    return value;
                }
            }
        }

        private List<String> adsSubscriptions = Collections.emptyList();
        private boolean adsSubscriptionsSet;

        @Override
        public List<String> getAdsSubscriptions() {
            return adsSubscriptions;
        }

        public void setAdsSubscriptions(List<String> value) {
            adsSubscriptionsSet = true;
            adsSubscriptions = value;
        }

        private String agreementUrl = "";
        private boolean agreementUrlSet;

        @Override
        public String getAgreementUrl() {
            return agreementUrl;
        }

        public void setAgreementUrl(String value) {
            agreementUrlSet = true;
            agreementUrl = value;
        }

        private String behaviorName = "";
        private boolean behaviorNameSet;

        @Override
        public String getBehaviorName() {
            return behaviorName;
        }

        public void setBehaviorName(String value) {
            behaviorNameSet = true;
            behaviorName = value;
        }

        private String cleanMasterUrl = "";
        private boolean cleanMasterUrlSet;

        @Override
        public String getCleanMasterUrl() {
            return cleanMasterUrl;
        }

        public void setCleanMasterUrl(String value) {
            cleanMasterUrlSet = true;
            cleanMasterUrl = value;
        }

        private long cloudSpaceSyncPeriodInSeconds = 86400L;
        private boolean cloudSpaceSyncPeriodInSecondsSet;

        @Override
        public long getCloudSpaceSyncPeriodInSeconds() {
            return cloudSpaceSyncPeriodInSeconds;
        }

        public void setCloudSpaceSyncPeriodInSeconds(long value) {
            cloudSpaceSyncPeriodInSecondsSet = true;
            cloudSpaceSyncPeriodInSeconds = value;
        }

        private long configUpdatePeriod = 3600L;
        private boolean configUpdatePeriodSet;

        @Override
        public long getConfigUpdatePeriod() {
            return configUpdatePeriod;
        }

        public void setConfigUpdatePeriod(long value) {
            configUpdatePeriodSet = true;
            configUpdatePeriod = value;
        }

        private int connectionSamplingPeriodSeconds = 60;
        private boolean connectionSamplingPeriodSecondsSet;

        @Override
        public int getConnectionSamplingPeriodSeconds() {
            return connectionSamplingPeriodSeconds;
        }

        public void setConnectionSamplingPeriodSeconds(int value) {
            connectionSamplingPeriodSecondsSet = true;
            connectionSamplingPeriodSeconds = value;
        }

        private String defaultDkimMoreUrl = "";
        private boolean defaultDkimMoreUrlSet;

        @Override
        public String getDefaultDkimMoreUrl() {
            return defaultDkimMoreUrl;
        }

        public void setDefaultDkimMoreUrl(String value) {
            defaultDkimMoreUrlSet = true;
            defaultDkimMoreUrl = value;
        }

        private int drawerScrollAngle = 30;
        private boolean drawerScrollAngleSet;

        @Override
        public int getDrawerScrollAngle() {
            return drawerScrollAngle;
        }

        public void setDrawerScrollAngle(int value) {
            drawerScrollAngleSet = true;
            drawerScrollAngle = value;
        }

        private String feedbackUrl = "";
        private boolean feedbackUrlSet;

        @Override
        public String getFeedbackUrl() {
            return feedbackUrl;
        }

        public void setFeedbackUrl(String value) {
            feedbackUrlSet = true;
            feedbackUrl = value;
        }

        private int glideCacheSizeKb = 51200;
        private boolean glideCacheSizeKbSet;

        @Override
        public int getGlideCacheSizeKb() {
            return glideCacheSizeKb;
        }

        public void setGlideCacheSizeKb(int value) {
            glideCacheSizeKbSet = true;
            glideCacheSizeKb = value;
        }

        private String minSupportedSbrowserVersion = "";
        private boolean minSupportedSbrowserVersionSet;

        @Override
        public String getMinSupportedSbrowserVersion() {
            return minSupportedSbrowserVersion;
        }

        public void setMinSupportedSbrowserVersion(String value) {
            minSupportedSbrowserVersionSet = true;
            minSupportedSbrowserVersion = value;
        }

        private String onlineBonusUrl = "";
        private boolean onlineBonusUrlSet;

        @Override
        public String getOnlineBonusUrl() {
            return onlineBonusUrl;
        }

        public void setOnlineBonusUrl(String value) {
            onlineBonusUrlSet = true;
            onlineBonusUrl = value;
        }

        private int outDatePeriod = 30;
        private boolean outDatePeriodSet;

        @Override
        public int getOutDatePeriod() {
            return outDatePeriod;
        }

        public void setOutDatePeriod(int value) {
            outDatePeriodSet = true;
            outDatePeriod = value;
        }

        private int paymentPlatesMaxCount = 3;
        private boolean paymentPlatesMaxCountSet;

        @Override
        public int getPaymentPlatesMaxCount() {
            return paymentPlatesMaxCount;
        }

        public void setPaymentPlatesMaxCount(int value) {
            paymentPlatesMaxCountSet = true;
            paymentPlatesMaxCount = value;
        }

        private int prefetchAttachmentsLimitSizeMb = 10;
        private boolean prefetchAttachmentsLimitSizeMbSet;

        @Override
        public int getPrefetchAttachmentsLimitSizeMb() {
            return prefetchAttachmentsLimitSizeMb;
        }

        public void setPrefetchAttachmentsLimitSizeMb(int value) {
            prefetchAttachmentsLimitSizeMbSet = true;
            prefetchAttachmentsLimitSizeMb = value;
        }

        private String providersInfo = "";
        private boolean providersInfoSet;

        @Override
        public String getProvidersInfo() {
            return providersInfo;
        }

        public void setProvidersInfo(String value) {
            providersInfoSet = true;
            providersInfo = value;
        }

        private long pushTokenRefreshPeriod = 86400L;
        private boolean pushTokenRefreshPeriodSet;

        @Override
        public long getPushTokenRefreshPeriod() {
            return pushTokenRefreshPeriod;
        }

        public void setPushTokenRefreshPeriod(long value) {
            pushTokenRefreshPeriodSet = true;
            pushTokenRefreshPeriod = value;
        }

        private String restoreAccessUrl = "";
        private boolean restoreAccessUrlSet;

        @Override
        public String getRestoreAccessUrl() {
            return restoreAccessUrl;
        }

        public void setRestoreAccessUrl(String value) {
            restoreAccessUrlSet = true;
            restoreAccessUrl = value;
        }

        private int serverQuotationThreshold = 0;
        private boolean serverQuotationThresholdSet;

        @Override
        public int getServerQuotationThreshold() {
            return serverQuotationThreshold;
        }

        public void setServerQuotationThreshold(int value) {
            serverQuotationThresholdSet = true;
            serverQuotationThreshold = value;
        }

        private int shrinkAttachmentsLimitSizeMb = 10;
        private boolean shrinkAttachmentsLimitSizeMbSet;

        @Override
        public int getShrinkAttachmentsLimitSizeMb() {
            return shrinkAttachmentsLimitSizeMb;
        }

        public void setShrinkAttachmentsLimitSizeMb(int value) {
            shrinkAttachmentsLimitSizeMbSet = true;
            shrinkAttachmentsLimitSizeMb = value;
        }

        private int shrinkSoftModePeriodInDays = 7;
        private boolean shrinkSoftModePeriodInDaysSet;

        @Override
        public int getShrinkSoftModePeriodInDays() {
            return shrinkSoftModePeriodInDays;
        }

        public void setShrinkSoftModePeriodInDays(int value) {
            shrinkSoftModePeriodInDaysSet = true;
            shrinkSoftModePeriodInDays = value;
        }

        private String supportUrl = "";
        private boolean supportUrlSet;

        @Override
        public String getSupportUrl() {
            return supportUrl;
        }

        public void setSupportUrl(String value) {
            supportUrlSet = true;
            supportUrl = value;
        }

        private List<String> trustedDomains = Collections.emptyList();
        private boolean trustedDomainsSet;

        @Override
        public List<String> getTrustedDomains() {
            return trustedDomains;
        }

        public void setTrustedDomains(List<String> value) {
            trustedDomainsSet = true;
            trustedDomains = value;
        }

        private boolean addContactFooterEnabled = false;
        private boolean addContactFooterEnabledSet;

        @Override
        public boolean isAddContactFooterEnabled() {
            return addContactFooterEnabled;
        }

        public void setAddContactFooterEnabled(boolean value) {
            addContactFooterEnabledSet = true;
            addContactFooterEnabled = value;
        }

        private boolean allowedRegistrationWithoutPhone = false;
        private boolean allowedRegistrationWithoutPhoneSet;

        @Override
        public boolean isAllowedRegistrationWithoutPhone() {
            return allowedRegistrationWithoutPhone;
        }

        public void setAllowedRegistrationWithoutPhone(boolean value) {
            allowedRegistrationWithoutPhoneSet = true;
            allowedRegistrationWithoutPhone = value;
        }

        private boolean appCenterEnabled = false;
        private boolean appCenterEnabledSet;

        @Override
        public boolean isAppCenterEnabled() {
            return appCenterEnabled;
        }

        public void setAppCenterEnabled(boolean value) {
            appCenterEnabledSet = true;
            appCenterEnabled = value;
        }

        private boolean attachMenuEnabled = false;
        private boolean attachMenuEnabledSet;

        @Override
        public boolean isAttachMenuEnabled() {
            return attachMenuEnabled;
        }

        public void setAttachMenuEnabled(boolean value) {
            attachMenuEnabledSet = true;
            attachMenuEnabled = value;
        }

        private boolean backendQuoteEnabled = false;
        private boolean backendQuoteEnabledSet;

        @Override
        public boolean isBackendQuoteEnabled() {
            return backendQuoteEnabled;
        }

        public void setBackendQuoteEnabled(boolean value) {
            backendQuoteEnabledSet = true;
            backendQuoteEnabled = value;
        }

        private boolean barCustomizationEnabled = false;
        private boolean barCustomizationEnabledSet;

        @Override
        public boolean isBarCustomizationEnabled() {
            return barCustomizationEnabled;
        }

        public void setBarCustomizationEnabled(boolean value) {
            barCustomizationEnabledSet = true;
            barCustomizationEnabled = value;
        }

        private boolean callsPromoInContactsEnabled = false;
        private boolean callsPromoInContactsEnabledSet;

        @Override
        public boolean isCallsPromoInContactsEnabled() {
            return callsPromoInContactsEnabled;
        }

        public void setCallsPromoInContactsEnabled(boolean value) {
            callsPromoInContactsEnabledSet = true;
            callsPromoInContactsEnabled = value;
        }

        private boolean cloudUploadEnabled = false;
        private boolean cloudUploadEnabledSet;

        @Override
        public boolean isCloudUploadEnabled() {
            return cloudUploadEnabled;
        }

        public void setCloudUploadEnabled(boolean value) {
            cloudUploadEnabledSet = true;
            cloudUploadEnabled = value;
        }

        private boolean compactModeEnabled = false;
        private boolean compactModeEnabledSet;

        @Override
        public boolean isCompactModeEnabled() {
            return compactModeEnabled;
        }

        public void setCompactModeEnabled(boolean value) {
            compactModeEnabledSet = true;
            compactModeEnabled = value;
        }

        private boolean contactCardEnabled = false;
        private boolean contactCardEnabledSet;

        @Override
        public boolean isContactCardEnabled() {
            return contactCardEnabled;
        }

        public void setContactCardEnabled(boolean value) {
            contactCardEnabledSet = true;
            contactCardEnabled = value;
        }

        private boolean crashlyticsEnabled = false;
        private boolean crashlyticsEnabledSet;

        @Override
        public boolean isCrashlyticsEnabled() {
            return crashlyticsEnabled;
        }

        public void setCrashlyticsEnabled(boolean value) {
            crashlyticsEnabledSet = true;
            crashlyticsEnabled = value;
        }

        private boolean editorRedesignEnabled = false;
        private boolean editorRedesignEnabledSet;

        @Override
        public boolean isEditorRedesignEnabled() {
            return editorRedesignEnabled;
        }

        public void setEditorRedesignEnabled(boolean value) {
            editorRedesignEnabledSet = true;
            editorRedesignEnabled = value;
        }

        private boolean fastReplyEnabled = false;
        private boolean fastReplyEnabledSet;

        @Override
        public boolean isFastReplyEnabled() {
            return fastReplyEnabled;
        }

        public void setFastReplyEnabled(boolean value) {
            fastReplyEnabledSet = true;
            fastReplyEnabled = value;
        }

        private boolean firebasePerformanceEnabled = false;
        private boolean firebasePerformanceEnabledSet;

        @Override
        public boolean isFirebasePerformanceEnabled() {
            return firebasePerformanceEnabled;
        }

        public void setFirebasePerformanceEnabled(boolean value) {
            firebasePerformanceEnabledSet = true;
            firebasePerformanceEnabled = value;
        }

        private boolean hmsMessageServicesEnabled = false;
        private boolean hmsMessageServicesEnabledSet;

        @Override
        public boolean isHmsMessageServicesEnabled() {
            return hmsMessageServicesEnabled;
        }

        public void setHmsMessageServicesEnabled(boolean value) {
            hmsMessageServicesEnabledSet = true;
            hmsMessageServicesEnabled = value;
        }

        private boolean internetRuRegistrationEnabled = false;
        private boolean internetRuRegistrationEnabledSet;

        @Override
        public boolean isInternetRuRegistrationEnabled() {
            return internetRuRegistrationEnabled;
        }

        public void setInternetRuRegistrationEnabled(boolean value) {
            internetRuRegistrationEnabledSet = true;
            internetRuRegistrationEnabled = value;
        }

        private boolean internetRuSecurityEnabled = false;
        private boolean internetRuSecurityEnabledSet;

        @Override
        public boolean isInternetRuSecurityEnabled() {
            return internetRuSecurityEnabled;
        }

        public void setInternetRuSecurityEnabled(boolean value) {
            internetRuSecurityEnabledSet = true;
            internetRuSecurityEnabled = value;
        }

        private boolean jsCalculatedHeightForced = false;
        private boolean jsCalculatedHeightForcedSet;

        @Override
        public boolean isJsCalculatedHeightForced() {
            return jsCalculatedHeightForced;
        }

        public void setJsCalculatedHeightForced(boolean value) {
            jsCalculatedHeightForcedSet = true;
            jsCalculatedHeightForced = value;
        }

        private boolean libverifyEnabled = false;
        private boolean libverifyEnabledSet;

        @Override
        public boolean isLibverifyEnabled() {
            return libverifyEnabled;
        }

        public void setLibverifyEnabled(boolean value) {
            libverifyEnabledSet = true;
            libverifyEnabled = value;
        }

        private boolean libverifyPushesPassEnabled = false;
        private boolean libverifyPushesPassEnabledSet;

        @Override
        public boolean isLibverifyPushesPassEnabled() {
            return libverifyPushesPassEnabled;
        }

        public void setLibverifyPushesPassEnabled(boolean value) {
            libverifyPushesPassEnabledSet = true;
            libverifyPushesPassEnabled = value;
        }

        private boolean lightModeEnabled = false;
        private boolean lightModeEnabledSet;

        @Override
        public boolean isLightModeEnabled() {
            return lightModeEnabled;
        }

        public void setLightModeEnabled(boolean value) {
            lightModeEnabledSet = true;
            lightModeEnabled = value;
        }

        private boolean logsInCrashReportEnabled = false;
        private boolean logsInCrashReportEnabledSet;

        @Override
        public boolean isLogsInCrashReportEnabled() {
            return logsInCrashReportEnabled;
        }

        public void setLogsInCrashReportEnabled(boolean value) {
            logsInCrashReportEnabledSet = true;
            logsInCrashReportEnabled = value;
        }

        private boolean mailCloudSectionEnabled = false;
        private boolean mailCloudSectionEnabledSet;

        @Override
        public boolean isMailCloudSectionEnabled() {
            return mailCloudSectionEnabled;
        }

        public void setMailCloudSectionEnabled(boolean value) {
            mailCloudSectionEnabledSet = true;
            mailCloudSectionEnabled = value;
        }

        private boolean mailViewZoomEnabled = false;
        private boolean mailViewZoomEnabledSet;

        @Override
        public boolean isMailViewZoomEnabled() {
            return mailViewZoomEnabled;
        }

        public void setMailViewZoomEnabled(boolean value) {
            mailViewZoomEnabledSet = true;
            mailViewZoomEnabled = value;
        }

        private boolean mailsListRedesignEnabled = false;
        private boolean mailsListRedesignEnabledSet;

        @Override
        public boolean isMailsListRedesignEnabled() {
            return mailsListRedesignEnabled;
        }

        public void setMailsListRedesignEnabled(boolean value) {
            mailsListRedesignEnabledSet = true;
            mailsListRedesignEnabled = value;
        }

        private boolean moneyTransferEnabled = false;
        private boolean moneyTransferEnabledSet;

        @Override
        public boolean isMoneyTransferEnabled() {
            return moneyTransferEnabled;
        }

        public void setMoneyTransferEnabled(boolean value) {
            moneyTransferEnabledSet = true;
            moneyTransferEnabled = value;
        }

        private boolean movePushSupported = false;
        private boolean movePushSupportedSet;

        @Override
        public boolean isMovePushSupported() {
            return movePushSupported;
        }

        public void setMovePushSupported(boolean value) {
            movePushSupportedSet = true;
            movePushSupported = value;
        }

        private boolean msgBodyAdBlockEnabled = false;
        private boolean msgBodyAdBlockEnabledSet;

        @Override
        public boolean isMsgBodyAdBlockEnabled() {
            return msgBodyAdBlockEnabled;
        }

        public void setMsgBodyAdBlockEnabled(boolean value) {
            msgBodyAdBlockEnabledSet = true;
            msgBodyAdBlockEnabled = value;
        }

        private boolean newsletterPromoEnabled = false;
        private boolean newsletterPromoEnabledSet;

        @Override
        public boolean isNewsletterPromoEnabled() {
            return newsletterPromoEnabled;
        }

        public void setNewsletterPromoEnabled(boolean value) {
            newsletterPromoEnabledSet = true;
            newsletterPromoEnabled = value;
        }

        private boolean okHttpNetworkServiceEnabled = false;
        private boolean okHttpNetworkServiceEnabledSet;

        @Override
        public boolean isOkHttpNetworkServiceEnabled() {
            return okHttpNetworkServiceEnabled;
        }

        public void setOkHttpNetworkServiceEnabled(boolean value) {
            okHttpNetworkServiceEnabledSet = true;
            okHttpNetworkServiceEnabled = value;
        }

        private boolean orderHistoryEnabled = false;
        private boolean orderHistoryEnabledSet;

        @Override
        public boolean isOrderHistoryEnabled() {
            return orderHistoryEnabled;
        }

        public void setOrderHistoryEnabled(boolean value) {
            orderHistoryEnabledSet = true;
            orderHistoryEnabled = value;
        }

        private boolean paymentPlatesEnabled = false;
        private boolean paymentPlatesEnabledSet;

        @Override
        public boolean isPaymentPlatesEnabled() {
            return paymentPlatesEnabled;
        }

        public void setPaymentPlatesEnabled(boolean value) {
            paymentPlatesEnabledSet = true;
            paymentPlatesEnabled = value;
        }

        private boolean personalDataProcessingDenialVisible = false;
        private boolean personalDataProcessingDenialVisibleSet;

        @Override
        public boolean isPersonalDataProcessingDenialVisible() {
            return personalDataProcessingDenialVisible;
        }

        public void setPersonalDataProcessingDenialVisible(boolean value) {
            personalDataProcessingDenialVisibleSet = true;
            personalDataProcessingDenialVisible = value;
        }

        private boolean pushRegistrationEnabled = true;
        private boolean pushRegistrationEnabledSet;

        @Override
        public boolean isPushRegistrationEnabled() {
            return pushRegistrationEnabled;
        }

        public void setPushRegistrationEnabled(boolean value) {
            pushRegistrationEnabledSet = true;
            pushRegistrationEnabled = value;
        }

        private boolean ratingDialogEnabled = false;
        private boolean ratingDialogEnabledSet;

        @Override
        public boolean isRatingDialogEnabled() {
            return ratingDialogEnabled;
        }

        public void setRatingDialogEnabled(boolean value) {
            ratingDialogEnabledSet = true;
            ratingDialogEnabled = value;
        }

        private boolean realSelectAllEnabled = false;
        private boolean realSelectAllEnabledSet;

        @Override
        public boolean isRealSelectAllEnabled() {
            return realSelectAllEnabled;
        }

        public void setRealSelectAllEnabled(boolean value) {
            realSelectAllEnabledSet = true;
            realSelectAllEnabled = value;
        }

        private boolean recaptchaEnabled = false;
        private boolean recaptchaEnabledSet;

        @Override
        public boolean isRecaptchaEnabled() {
            return recaptchaEnabled;
        }

        public void setRecaptchaEnabled(boolean value) {
            recaptchaEnabledSet = true;
            recaptchaEnabled = value;
        }

        private boolean removeAfterSpamEnabled = false;
        private boolean removeAfterSpamEnabledSet;

        @Override
        public boolean isRemoveAfterSpamEnabled() {
            return removeAfterSpamEnabled;
        }

        public void setRemoveAfterSpamEnabled(boolean value) {
            removeAfterSpamEnabledSet = true;
            removeAfterSpamEnabled = value;
        }

        private boolean removeAfterSpamGrantedByDefault = false;
        private boolean removeAfterSpamGrantedByDefaultSet;

        @Override
        public boolean isRemoveAfterSpamGrantedByDefault() {
            return removeAfterSpamGrantedByDefault;
        }

        public void setRemoveAfterSpamGrantedByDefault(boolean value) {
            removeAfterSpamGrantedByDefaultSet = true;
            removeAfterSpamGrantedByDefault = value;
        }

        private boolean removeAfterSpamNewslettersOnly = false;
        private boolean removeAfterSpamNewslettersOnlySet;

        @Override
        public boolean isRemoveAfterSpamNewslettersOnly() {
            return removeAfterSpamNewslettersOnly;
        }

        public void setRemoveAfterSpamNewslettersOnly(boolean value) {
            removeAfterSpamNewslettersOnlySet = true;
            removeAfterSpamNewslettersOnly = value;
        }

        private boolean removeDialogShownInMailView = false;
        private boolean removeDialogShownInMailViewSet;

        @Override
        public boolean isRemoveDialogShownInMailView() {
            return removeDialogShownInMailView;
        }

        public void setRemoveDialogShownInMailView(boolean value) {
            removeDialogShownInMailViewSet = true;
            removeDialogShownInMailView = value;
        }

        private boolean safetyVerificationEnabled = false;
        private boolean safetyVerificationEnabledSet;

        @Override
        public boolean isSafetyVerificationEnabled() {
            return safetyVerificationEnabled;
        }

        public void setSafetyVerificationEnabled(boolean value) {
            safetyVerificationEnabledSet = true;
            safetyVerificationEnabled = value;
        }

        private boolean shortcutsEnabled = false;
        private boolean shortcutsEnabledSet;

        @Override
        public boolean isShortcutsEnabled() {
            return shortcutsEnabled;
        }

        public void setShortcutsEnabled(boolean value) {
            shortcutsEnabledSet = true;
            shortcutsEnabled = value;
        }

        private boolean shrinkEnabled = false;
        private boolean shrinkEnabledSet;

        @Override
        public boolean isShrinkEnabled() {
            return shrinkEnabled;
        }

        public void setShrinkEnabled(boolean value) {
            shrinkEnabledSet = true;
            shrinkEnabled = value;
        }

        private boolean snoozeEnabled = false;
        private boolean snoozeEnabledSet;

        @Override
        public boolean isSnoozeEnabled() {
            return snoozeEnabled;
        }

        public void setSnoozeEnabled(boolean value) {
            snoozeEnabledSet = true;
            snoozeEnabled = value;
        }

        private boolean submitFormEnabled = false;
        private boolean submitFormEnabledSet;

        @Override
        public boolean isSubmitFormEnabled() {
            return submitFormEnabled;
        }

        public void setSubmitFormEnabled(boolean value) {
            submitFormEnabledSet = true;
            submitFormEnabled = value;
        }

        private boolean threadsPromoEnabled = false;
        private boolean threadsPromoEnabledSet;

        @Override
        public boolean isThreadsPromoEnabled() {
            return threadsPromoEnabled;
        }

        public void setThreadsPromoEnabled(boolean value) {
            threadsPromoEnabledSet = true;
            threadsPromoEnabled = value;
        }

        private boolean unsubscribeEnabled = false;
        private boolean unsubscribeEnabledSet;

        @Override
        public boolean isUnsubscribeEnabled() {
            return unsubscribeEnabled;
        }

        public void setUnsubscribeEnabled(boolean value) {
            unsubscribeEnabledSet = true;
            unsubscribeEnabled = value;
        }

        private boolean userDataRefreshEnabled = false;
        private boolean userDataRefreshEnabledSet;

        @Override
        public boolean isUserDataRefreshEnabled() {
            return userDataRefreshEnabled;
        }

        public void setUserDataRefreshEnabled(boolean value) {
            userDataRefreshEnabledSet = true;
            userDataRefreshEnabled = value;
        }

        private boolean usingJsCalculatedHeight = false;
        private boolean usingJsCalculatedHeightSet;

        @Override
        public boolean isUsingJsCalculatedHeight() {
            return usingJsCalculatedHeight;
        }

        public void setUsingJsCalculatedHeight(boolean value) {
            usingJsCalculatedHeightSet = true;
            usingJsCalculatedHeight = value;
        }

        private boolean voiceInputEnabled = false;
        private boolean voiceInputEnabledSet;

        @Override
        public boolean isVoiceInputEnabled() {
            return voiceInputEnabled;
        }

        public void setVoiceInputEnabled(boolean value) {
            voiceInputEnabledSet = true;
            voiceInputEnabled = value;
        }

        private boolean webviewMixedSourcesEnabled = false;
        private boolean webviewMixedSourcesEnabledSet;

        @Override
        public boolean isWebviewMixedSourcesEnabled() {
            return webviewMixedSourcesEnabled;
        }

        public void setWebviewMixedSourcesEnabled(boolean value) {
            webviewMixedSourcesEnabledSet = true;
            webviewMixedSourcesEnabled = value;
        }

        private boolean widgetEnabled = false;
        private boolean widgetEnabledSet;

        @Override
        public boolean isWidgetEnabled() {
            return widgetEnabled;
        }

        public void setWidgetEnabled(boolean value) {
            widgetEnabledSet = true;
            widgetEnabled = value;
        }

        private boolean checkFacebookInstalled = false;
        private boolean checkFacebookInstalledSet;

        @Override
        public boolean shouldCheckFacebookInstalled() {
            return checkFacebookInstalled;
        }

        public void setCheckFacebookInstalled(boolean value) {
            checkFacebookInstalledSet = true;
            checkFacebookInstalled = value;
        }

        private boolean requestPhonePermissions = false;
        private boolean requestPhonePermissionsSet;

        @Override
        public boolean shouldRequestPhonePermissions() {
            return requestPhonePermissions;
        }

        public void setRequestPhonePermissions(boolean value) {
            requestPhonePermissionsSet = true;
            requestPhonePermissions = value;
        }

        private Boolean legacyPushEnabled = Boolean.FALSE;
        private boolean legacyPushEnabledSet;

        @Override
        public Boolean isLegacyPushEnabled() {
            return legacyPushEnabled;
        }

        public void setLegacyPushEnabled(Boolean value) {
            legacyPushEnabledSet = true;
            legacyPushEnabled = value;
        }

        private List<String> systemFolders = Collections.emptyList();
        private boolean systemFoldersSet;

        @Override
        public List<String> getSystemFolders() {
            return systemFolders;
        }

        public void setSystemFolders(List<String> value) {
            systemFoldersSet = true;
            systemFolders = value;
        }

        private List<String> ignoredSenders = Collections.emptyList();
        private boolean ignoredSendersSet;

        @Override
        public List<String> getIgnoredSenders() {
            return ignoredSenders;
        }

        public void setIgnoredSenders(List<String> value) {
            ignoredSendersSet = true;
            ignoredSenders = value;
        }

        private List<String> enabledAssertions = Collections.emptyList();
        private boolean enabledAssertionsSet;

        @Override
        public List<String> getEnabledAssertions() {
            return enabledAssertions;
        }

        public void setEnabledAssertions(List<String> value) {
            enabledAssertionsSet = true;
            enabledAssertions = value;
        }

        private List<String> transactionCategoriesForSearch = Collections.emptyList();
        private boolean transactionCategoriesForSearchSet;

        @Override
        public List<String> getTransactionCategoriesForSearch() {
            return transactionCategoriesForSearch;
        }

        public void setTransactionCategoriesForSearch(List<String> value) {
            transactionCategoriesForSearchSet = true;
            transactionCategoriesForSearch = value;
        }

        private Map<String, String> internalApiHandlers = Collections.emptyMap();
        private boolean internalApiHandlersSet;

        @Override
        public Map<String, String> getInternalApiHandlers() {
            return internalApiHandlers;
        }

        public void setInternalApiHandlers(Map<String, String> value) {
            internalApiHandlersSet = true;
            internalApiHandlers = value;
        }

        private String internalLinkPattern = null;
        private boolean internalLinkPatternSet;

        @Override
        public String getInternalLinkPattern() {
            return internalLinkPattern;
        }

        public void setInternalLinkPattern(String value) {
            internalLinkPatternSet = true;
            internalLinkPattern = value;
        }

        private AppSettings.Config.SocialLoginSettings socialLoginSettings = new SocialLoginSettings();
        private boolean socialLoginSettingsSet;

        @Override
        public AppSettings.Config.SocialLoginSettings getSocialLoginSettings() {
            return socialLoginSettings;
        }

        public void setSocialLoginSettings(AppSettings.Config.SocialLoginSettings value) {
            socialLoginSettingsSet = true;
            socialLoginSettings = value;
        }

        /**
         * Sign-up and login through VK Connect; everything is off until the server turns it on.
         */
        public static class SocialLoginSettings implements AppSettings.Config.SocialLoginSettings {
            private boolean vkconnectSignupEnabled = false;
            private boolean vkconnectLoginEnabled = false;
            private boolean vkconnectBindSignupEnabled = false;
            private String vkconnectClientId = "";
            private boolean twoFaBindEnabled = false;
            private boolean superAppKitEnabled = false;
            private String vkconnectScopes = "";

            @Override
            public boolean isVkconnectSignupEnabled() {
                return vkconnectSignupEnabled;
            }

            @Override
            public boolean isVkconnectLoginEnabled() {
                return vkconnectLoginEnabled;
            }

            @Override
            public boolean isVkconnectBindSignupEnabled() {
                return vkconnectBindSignupEnabled;
            }

            @Override
            public String getVkconnectClientId() {
                return vkconnectClientId;
            }

            @Override
            public boolean isTwoFaBindEnabled() {
                return twoFaBindEnabled;
            }

            @Override
            public boolean isSuperAppKitEnabled() {
                return superAppKitEnabled;
            }

            @Override
            public String getVkconnectScopes() {
                return vkconnectScopes;
            }

            public void setVkconnectSignupEnabled(boolean value) {
                vkconnectSignupEnabled = value;
            }

            public void setVkconnectLoginEnabled(boolean value) {
                vkconnectLoginEnabled = value;
            }

            public void setVkconnectBindSignupEnabled(boolean value) {
                vkconnectBindSignupEnabled = value;
            }

            public void setVkconnectClientId(String value) {
                vkconnectClientId = value;
            }

            public void setTwoFaBindEnabled(boolean value) {
                twoFaBindEnabled = value;
            }

            public void setSuperAppKitEnabled(boolean value) {
                superAppKitEnabled = value;
            }

            public void setVkconnectScopes(String value) {
                vkconnectScopes = value;
            }
        }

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
            private List<String> buttons = Collections.emptyList();
            private List<String> categories = Collections.emptyList();
            private List<String> buttonsForWear = Collections.emptyList();

            @Override
            public List<String> getCategories() {
                return categories;
            }

            @Override
            public List<String> getButtons() {
                return buttons;
            }

            @Override
            public List<String> getButtonsForWear() {
                return buttonsForWear;
            }

            public void setCategories(List<String> value) {
                categories = value;
            }

            public void setButtonsForWear(List<String> value) {
                buttonsForWear = value;
            }

            public void setButtons(List<String> value) {
                buttons = value;
            }

            public void setType(String value) {
                type = value;
            }

            @Override
            public String getType() {
                return type;
            }
        }

        public static class IntegerList implements AppSettings.Config.CategoryEntry {
            private String key = "";
            /**
             * Starts as the immutable empty list, while key starts as an empty string.
             */
            private List<Integer> values = Collections.emptyList();

            @Override
            public String getCategoryName() {
                return key;
            }

            @Override
            public List<Integer> getIds() {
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
            public List<String> getTabs() {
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
                    setExtraItems(other.getTabs());
                }
            }

            public void setExtraItems(List<String> value) {
                extraItemsSet = true;
                extraItems = value;
            }

            public void setData(List<String> value) {
                // The list is stored by reference. A merge leaves target and source sharing it.
                dataSet = true;
                data = value;
            }

            @Override
            public List<String> getData() {
                return data;
            }
        }

        public static class BooleanValue implements AppSettings.Config.OptionSettings {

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
            public void merge(AppSettings.Config.OptionSettings other) {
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
        public static class ToggleSetting3 implements AppSettings.Config.OrderStatus {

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
            public void merge(AppSettings.Config.OrderStatus other) {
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
        private AppSettings.Config.CounterSettings threadSubject;
        private AppSettings.Config.GooglePay googlePay;
        private boolean googlePaySet;
        private boolean providersSet;
        private boolean exportSettingsSet;
        private boolean viewerSettingsSet;
        private boolean inboxSettingsSet;
        private boolean backupSettingsSet;
        private boolean videoSettingsSet;
        private boolean templateSet;
        private boolean policySet;
        private boolean channelSet;
        private boolean extensionSet;
        private List<String> tags;
        private boolean tagsSet;
        /**
         * This field has no initializer here, and merge calls badge.merge directly, so it must
         * hold an object before merge runs or merge throws NullPointerException.
         */
        private AppSettings.Config.ModeApi badge;
        private boolean badgeSet;
        private Boolean enabled;
        private boolean enabledSet;
        private Long timeout;
        private boolean timeoutSet;
        /**
         * Boxed so that null is a possible value. Together with visibleSet this gives four states:
         * unset, set to null, set to true, and set to false.
         */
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
        /**
         * merge dereferences this field directly, like the other section fields, so it must be
         * non-null whenever merge is called.
         */
        private AppSettings.Config.OrderStatus theme;
        private boolean themeSet;
        private Boolean archived;
        private boolean archivedSet;
        private AppSettings.Config.ServiceChooserSettings serviceChooserSettings;
        private boolean serviceChooserSettingsSet;
        private Boolean hidden;
        private boolean hiddenSet;
        private List<String> categories = Collections.emptyList();
        private boolean categoriesSet;
        private List<String> labels = Collections.emptyList();
        private boolean labelsSet;
        private String caption;
        private boolean captionSet;
        private String fallbackName;
        private boolean fallbackNameSet;
        private Integer count;
        private boolean countSet;
        private AppSettings.Config.RedesignPaymentPlatesSettings redesignPaymentPlatesSettings;
        private boolean redesignPaymentPlatesSettingsSet;
        private AppSettings.Config.PortalSettings profileSettings;
        private boolean profileSettingsSet;
        private String appMode;
        private boolean appModeSet;
        private Map<String, String> parameters = Collections.emptyMap();
        private boolean parametersSet;
        private Map<String, String> headers = Collections.emptyMap();
        private boolean headersSet;
        private List<AppSettings.Config.CategoryEntry> integerLists = Collections.emptyList();
        private boolean integerListsSet;
        private List<AppSettings.Config.TypedList> typedLists = Collections.emptyList();
        private boolean typedListsSet;
        private AppSettings.Config.ThresholdSettings editorSettings;
        private boolean editorSettingsSet;
        private AppSettings.Config.RetainSettingsApi retainSettings;
        private boolean retainSettingsSet;
        private AppSettings.Config.QrLoginSettingsApi qrLoginSettings;
        private boolean qrLoginSettingsSet;
        private AppSettings.Config.OAuthSettingsApi oAuthSettings;
        private boolean oAuthSettingsSet;
        private AppSettings.Config.Authorization preference;
        private boolean preferenceSet;
        private AppSettings.Config.Dialog2 dialog;
        private boolean dialogSet;
        private AppSettings.Config.Banner banner;
        private boolean bannerSet;
        private List<AppSettings.Config.Size> sizes = Collections.emptyList();
        private boolean sizesSet;
        private List<AppSettings.Config.Gallery> galleries = Collections.emptyList();
        private boolean galleriesSet;
        private Boolean muted;
        private boolean mutedSet;
        private Boolean compact = Boolean.FALSE;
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
        private Boolean locked = Boolean.FALSE;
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
        private List<AppSettings.Config.AppendingQueryParamsRule> entries = Collections.emptyList();
        private boolean entriesSet;
        private List<AppSettings.Config.PatternRule> patternRules = Collections.emptyList();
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
        private List<String> domains = Collections.emptyList();
        private boolean domainsSet;
        private List<String> folders = Collections.emptyList();
        private boolean foldersSet;
        private Boolean collapsible;
        private boolean collapsibleSet;
        private Boolean sortable;
        private boolean sortableSet;
        private Boolean searchable;
        private boolean searchableSet;
        private Boolean notifiable;
        private boolean notifiableSet;
        private AppSettings.Config.ListSettings categorySettings;
        private boolean categorySettingsSet;
        private AppSettings.Config.TimeSettingsApi timeSettings;
        private boolean timeSettingsSet;
        private AppSettings.Config.Range range;
        private boolean rangeSet;
        private List<String> prefixes = Collections.emptyList();
        private boolean prefixesSet;
        private List<String> suffixes = Collections.emptyList();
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
        private List<AppSettings.Config.Slot> slots = Collections.emptyList();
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
        private List<String> keywords = Collections.emptyList();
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
        private List<String> allowList = Collections.emptyList();
        private boolean allowListSet;
        private List<String> denyList = Collections.emptyList();
        private boolean denyListSet;
        private List<String> actions = Collections.emptyList();
        private boolean actionsSet;
        private List<AppSettings.Config.LinksReplacement> links = Collections.emptyList();
        private boolean linksSet;
        private AppSettings.Config.Folder folder;
        private boolean folderSet;
        private List<AppSettings.Config.CategoryRuleSettings> categoryRules = Collections.emptyList();
        private boolean categoryRulesSet;
        private Boolean vibration;
        private boolean vibrationSet;
        private Boolean sound;
        private boolean soundSet;
        private Boolean darkMode;
        private boolean darkModeSet;
        private AppSettings.Config.Size tab;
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
        private AppSettings.Config.ValueFeature location;
        private boolean locationSet;
        private List<String> scopes = Collections.emptyList();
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
        private Boolean rememberMe;
        private boolean rememberMeSet;
        private AppSettings.Config.QuietHours quota;
        private boolean quotaSet;
        private List<AppSettings.Config.IconLocation> iconLocations = Collections.emptyList();
        private boolean iconLocationsSet;
        private List<AppSettings.Config.InstalledPackage> installedPackages = Collections.emptyList();
        private boolean installedPackagesSet;
        private AppSettings.Config.ToggleSettings cache;
        private boolean cacheSet;
        private AppSettings.Config.CountSettings filterConfig;
        private boolean filterConfigSet;
        private AppSettings.Config.RangeRule rangeRule;
        private boolean rangeRuleSet;
        private Boolean throttled;
        private boolean throttledSet;
        private List<AppSettings.Config.Section> sections = Collections.emptyList();
        private boolean sectionsSet;
        private Boolean enforced;
        private boolean enforcedSet;
        private AppSettings.Config.SimpleFeature mailboxInfo;
        private boolean mailboxInfoSet;
        private AppSettings.Config.OptionSettings booleanValue;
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
        private AppSettings.Config.GalleryView filterSetting;
        private boolean filterSettingSet;
        private AppSettings.Config.PrefetcherDelay limitSetting;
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
        private AppSettings.Config.DataList dataList;
        private boolean dataListSet;
        private Boolean required;
        private boolean requiredSet;
        private AppSettings.Config.Attachment attachment;
        private boolean attachmentSet;
        private Boolean fallbackEnabled;
        private boolean fallbackEnabledSet;
        private AppSettings.Config.AnalyticsSettings analyticsSettings;
        private boolean analyticsSettingsSet;
        private boolean extraSet;
        private boolean activeSet2;
        private Boolean archived2;
        private Boolean hidden2;
        private boolean hasPinned;
        private boolean styleSet;
        private boolean sizeSet;
        private boolean themeFlag;
        private Boolean dismissed;
        private boolean dismissedSet;
        private boolean serviceChooserSet;
        private Boolean enabledFlag;
        private boolean enabledFlagSet;
        private List<String> excludedNames = Collections.emptyList();
        private boolean excludedNamesSet;
        private Integer maxSize;
        private boolean maxSizeSet;
        private boolean platesSet;
        private Map<String, String> attributes = Collections.emptyMap();
        private boolean attributesSet;
        private Map<String, String> extrasMap = Collections.emptyMap();
        private boolean extrasMapSet;
        private boolean actionsSet2;
        private boolean retainSet;
        private boolean qrLoginSet;
        private boolean oauthSet;
        private Boolean catalogEnabled;
        private boolean catalogEnabledSet;
        private Boolean catalogFlag;
        private boolean catalogFlagSet;
        private Boolean trialEnabled;
        private boolean trialEnabledSet;
        private boolean titleSet2;
        private String footerText;
        private boolean footerTextSet;
        private String label2;
        private boolean label2Set;
        private String prefix;
        private boolean prefixSet;
        private Boolean cardEnabled;
        private boolean cardEnabledSet;
        private Boolean cardDefault;
        private boolean cardDefaultSet;
        private Boolean cardOption;
        private boolean cardOptionSet;
        private Boolean cardExtra;
        private boolean cardExtraSet;
        private Boolean cardAlt;
        private boolean cardAltSet;
        private Boolean hasAlt;
        private boolean hasAltSet;
        private String iconUrl;
        private boolean iconUrlSet;
        private String nameFilter;
        private boolean nameFilterSet;
        private Boolean visibleFlag;
        private boolean visibleFlagSet;
        private Boolean compactFlag;
        private boolean compactFlagSet;
        private Boolean loopFlag;
        private boolean loopFlagSet;
        private Boolean loopEnabled;
        private boolean loopEnabledSet;
        private List<AppSettings.Config.AppendingQueryParamsRule> items2;
        private boolean items2Set;
        private List<AppSettings.Config.PatternRule> patterns = Collections.emptyList();
        private boolean patternsSet;
        private Boolean archivedFlag;
        private boolean archivedFlagSet;
        private Boolean draftFlag;
        private boolean draftFlagSet;
        private Boolean draftSet;
        private boolean draftSetFlag;
        private Boolean shown;
        private boolean shownFlag;
        private boolean closableFlag;
        private Integer retryLimit;
        private boolean retryLimitSet;
        private List<String> excludes;
        private boolean excludesSet;
        private Boolean fallbackFlag;
        private boolean fallbackFlagSet;
        private Boolean expandedFlag;
        private boolean expandedFlagSet;
        private Boolean hiddenFlag;
        private boolean hiddenFlagSet;
        private Boolean autoFlag;
        private boolean autoFlagSet;
        private boolean categoryApiSet;
        private List<String> actions2;
        private List<String> groups;
        private Boolean flagF;
        private boolean flagAh;
        private List<AppSettings.Config.Size> tabs;
        private boolean tabsSet;
        private Boolean flagS;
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
        private Long timestamp;
        private boolean timestampSet;
        private List<String> ids;
        private boolean notified;
        private List<AppSettings.Config.DeviceRule> ranges;
        private AppSettings.Config.GalleryView modeSettings;
        private boolean modeSettingsSet;
        private Boolean flagC;
        private boolean flagCSet;
        private boolean flagAk;
        private boolean paymentSet;
        private ru.pelraro.mailapp.AppSettings.Config.Gallery gallery;
        private AppSettings.Config.Attachment intervalsRef;
        private boolean flagCv;
        private boolean accentSet;
        private Boolean anchor;
        private boolean targetSet;
        private List<String> bridgeValues;
        private List<AppSettings.Config.TypedList> typedValueLists;
        private boolean cascadeSet;
        private Boolean compass;
        private boolean compassSet;
        private boolean crestSet;
        private Boolean delta;
        private boolean deltaSet;
        private Boolean echo;
        private boolean echoSet;
        private Boolean ember;
        private boolean emberSet;
        private Boolean facet;
        private boolean facetSet;
        private boolean fiberSet;
        private Boolean frame;
        private boolean glyphSet;
        private Boolean harbor;
        private Boolean horizon;
        private boolean horizonSet;
        private boolean keystoneSet;
        private String lantern;
        private List<String> ledgerValues;
        private boolean lumenSet;
        private boolean segmentSet;
        private List<AppSettings.Config.IconLocation> rules;
        private boolean rulesSet;
        private boolean marginSet;
        private Boolean meridian;
        private boolean meridianSet;
        private boolean panelSet;
        private boolean countedFeatureSet;
        private AppSettings.Config.Panel scheme;
        private AppSettings.Config.ThresholdSettings footer;
        private boolean hasFooter;
        private boolean expandable;
        private Boolean dismissedFlag;
        private boolean hasEnabled;
        private Boolean collapsed;
        private boolean hasCollapsed;
        private boolean hasCompact;
        private boolean hasHeader;
        private boolean hasActions;
        private boolean hasGroups;
        private boolean hasHidden;
        private String label;
        private boolean modeSet;
        /**
         * A boxed field that is still null with its flag false means "not set". A null with the
         * flag true was set to null on purpose.
         */
        private Boolean minimalAll;
        private boolean minimalAllSet;
        private Boolean microphone;
        private boolean microphoneSet;
        private Boolean camera;
        private boolean cameraSet;
        private Boolean screenshot;
        private boolean screenshotSet;
        private Boolean redirect;
        private boolean redirectSet;
        private Boolean showTitle;
        private boolean showTitleSet;
        private AppSettings.Config.ServiceChooserSettings services;
        private boolean servicesSet;
        private Boolean showPushBtn;
        private boolean showPushBtnSet;
        private List<String> yandexIds;
        private boolean yandexIdsSet;
        private List<String> googleIds;
        private boolean googleIdsSet;
        private String menuItemsTheme;
        private boolean menuItemsThemeSet;
        private Integer colsCount;
        private boolean colsCountSet;
        private AppSettings.Config.RedesignPaymentPlatesSettings paymentPlatesRedesign;
        private boolean paymentPlatesRedesignSet;
        private String pageCache;
        private boolean pageCacheSet;
        private Map<String, String> soy;
        private boolean soySet;
        /**
         * These fields have no paired flag, so an explicit value cannot be told apart from the
         * default.
         */
        private boolean mrgCatAds;
        private boolean showProgressbarFullscreen;
        private Boolean disableOverscroll;
        private boolean disableOverscrollSet;
        private List<String> cacheBlacklist;
        private boolean cacheBlacklistSet;
        private List<String> customItems;
        private Boolean smartFolders;
        private Boolean dynamicBg;
        private Boolean legacySettings;
        private String searchWidget;
        private Boolean hideMail;
        private Boolean searchV2;
        private boolean tabIndicator;
        private Boolean line;
        private Boolean flagM2;
        private boolean flagM2Set;
        private List<String> flagValues;
        private boolean flagValuesSet;
        private List<String> flagLabels;
        private boolean flagLabelsSet;
        private Boolean pinnedFlag;
        private Boolean loop;
        private boolean loopSet;
        private Boolean draft;
        private Boolean autoLoad;
        private String loadState;
        private boolean autoLoadSet;
        private boolean loadStateSet;
        private boolean headerSet;
        private List<AppSettings.Config.TypedList> typedList;
        private boolean typedListSet;
        private boolean itemListSet;
        private List<AppSettings.Config.AppendingQueryParamsRule> itemList;

		private List<String> stringList;

		private boolean stringListSet;

		private boolean sectionSet;

		/**
		 * The Boolean and Long fields of Config start as null, not false or 0. Unboxing one before
		 * it is assigned throws NullPointerException.
		 */
		private Boolean firstSwitch;

		private boolean firstSwitchSet;

		private Long longValue;

		private boolean longValueSet;

		private Boolean secondSwitch;

		private boolean secondSwitchSet;

		private Boolean thirdSwitch;

		private boolean thirdSwitchSet;

		private Boolean fourthSwitch;

		private boolean fourthSwitchSet;

		private Boolean fifthSwitch;

		private boolean fifthSwitchSet;

		private Boolean sixthSwitch;

		private boolean sixthSwitchSet;

		private AppSettings.Config.Panel panel;

		private boolean blockSet;

		private Boolean seventhSwitch;

		private Boolean eighthSwitch;

		private List<String> secondStringList;

		private boolean secondStringListSet;

		private List<String> thirdStringList;

		private Boolean ninthSwitch;

		private Boolean tenthSwitch;

		private Boolean eleventhSwitch;

		private boolean eleventhSwitchSet;

        /**
         * The only field in this block that starts non-null: an immutable empty list. The other
         * object fields start null and their flags start false. active, section, available, shown,
         * supported, label and mode have no flag beside them.
         */
        private List<AppSettings.Config.DomainPattern> domainPatterns = Collections.emptyList();
        private boolean domainPatternsSet;
        private List<String> values;
        private boolean valuesSet;
        private Boolean allowed;
        private boolean allowedSet;
        private Boolean forced;
        private boolean forcedSet;
        private List<String> keys;
        private boolean keysSet;
        private List<String> names;
        private boolean namesSet;
        private Boolean available;
        private Boolean supported;
        private Boolean preferred;
        private boolean preferredSet;
          private boolean groups2;
          private boolean groupsSet;
        private AppSettings.Config.DarkThemeSettings darkTheme;
        private boolean darkThemeSet;
        private AppSettings.Config.OrderStatus style;
        private boolean dismissedFlagSet;
        private boolean labelSet;
    private boolean itemsSet;
    private Integer syncInterval;
    private boolean syncIntervalSet;
    private Boolean onDemand;
    private boolean shareSet;
    private boolean chooserSet;
    private List<String> flags;
    private boolean flagsSet;
    private boolean privacyHeader;
    private String signIn;
    private Boolean pinRequired;
    private List<String> pinTypes;
    private boolean pinTypesSet;
    private Boolean pinOnce;
    private Boolean qrEnabled;
    private String loginUrl;
    private Boolean spacing;
    private Boolean homeMail;
    private Boolean pwa;
    private boolean parent;
    private String magicUrl;
        private ru.pelraro.mailapp.AppSettings.Config.ModeApi clientIds;
        private boolean clientIdsSet;
        private Boolean firstFlag;
        private boolean firstFlagSet;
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
        private AppSettings.Config.ContactsExportSettings toggleSetting;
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
        private Boolean coral;
        private Boolean tundra;
        private Boolean volcano;
        private Boolean cliff;
        private Integer keystone;
        private Boolean canyon;
        private Boolean pushEnabled;
        private boolean pushEnabledSet;
        private Boolean smartReplyEnabled;
        private boolean smartReplyEnabledSet;
        private Boolean threadsEnabled;
        private boolean threadsEnabledSet;
        private String ratingThreshold;
        private boolean ratingThresholdSet;
        private Boolean quickRepliesEnabled;
        private boolean quickRepliesEnabledSet;
        private Boolean swipeActionsEnabled;
        private boolean swipeActionsEnabledSet;
        private Boolean offlineModeEnabled;
        private boolean offlineModeEnabledSet;
        private String trackingMode;
        private boolean trackingModeSet;
        private String promoText;
        private boolean promoTextSet;
        private Boolean sendLaterEnabled;
        private boolean sendLaterEnabledSet;
        private boolean widgetSettingsSet;
        private Boolean darkThemeEnabled;
        private boolean darkThemeEnabledSet;
        private Boolean previewEnabled;
        private boolean previewEnabledSet;
        private Boolean badgeEnabled;
        private boolean badgeEnabledSet;
        private Boolean analyticsEnabled;
        private boolean analyticsEnabledSet;
        private boolean loggingSettingsSet;
        private Integer updateIntervalMillis;
        private boolean updateIntervalMillisSet;
        private Integer maxBodySize;
        private boolean maxBodySizeSet;
        private Long tokenLifetime;
        private boolean tokenLifetimeSet;
        private Integer previewLength;
        private boolean previewLengthSet;
        private Integer snippetLength;
        private boolean snippetLengthSet;
        private Integer requestTimeout;
        private boolean requestTimeoutSet;
        private Integer launchCount;
        private boolean launchCountSet;
        private String adsMode;
        private boolean adsModeSet;
        private List<String> blockedDomains;
        private boolean blockedDomainsSet;
        private boolean debugSettingsSet;
        private Boolean remindersEnabled;
        private boolean remindersEnabledSet;
        private Boolean calendarEnabled;
        private boolean calendarEnabledSet;
        private Boolean contactsSyncEnabled;
        private boolean contactsSyncEnabledSet;
        private Boolean cloudEnabled;
        private boolean cloudEnabledSet;
        private List<String> partnerDomains;
        private boolean partnerDomainsSet;
        private List<String> virgilioDomains;
        private boolean virgilioDomainsSet;
        private List<String> liberoDomains;
        private boolean liberoDomainsSet;
        private boolean portalSettingsSet;
        private Boolean archiveEnabled;
        private boolean archiveEnabledSet;
        private Boolean undoSendEnabled;
        private boolean undoSendEnabledSet;
        private Boolean translateEnabled;
        private boolean translateEnabledSet;
        private String helpUrl;
        private boolean helpUrlSet;
        private Boolean pinEnabled;
        private boolean pinEnabledSet;
        private Boolean biometryEnabled;
        private boolean biometryEnabledSet;
        private String startAction;
        private boolean startActionSet;
        private List<String> trustedSenders;
        private boolean trustedSendersSet;
        private Boolean groupingEnabled;
        private boolean groupingEnabledSet;
        private Integer batchSize;
        private boolean batchSizeSet;
        private Integer maxRecipients;
        private boolean maxRecipientsSet;
        private Boolean inAppReviewEnabled;
        private boolean inAppReviewEnabledSet;
        private Integer refreshPeriod;
        private boolean refreshPeriodSet;
        private AppSettings.Config.LimitFlag quotaSettings;
        private boolean quotaSettingsSet;
        private Boolean autoloadImages;
        private boolean autoloadImagesSet;
        private List<String> hiddenFolders;
        private boolean hiddenFoldersSet;
        private List<String> pinnedFolders;
        private boolean pinnedFoldersSet;
        private Boolean nightModeEnabled;
        private boolean nightModeEnabledSet;
        private List<String> experiments;
        private boolean experimentsSet;
        private Boolean debugLogsEnabled;
        private boolean debugLogsEnabledSet;
        private boolean signatureSettingsSet;
        private Boolean showAvatars;
        private boolean showAvatarsSet;
        private NewsSettings newsSettings;
        private boolean newsSettingsSet;
        private Integer minVersion;
        private boolean minVersionSet;
        private boolean calendarSettingsSet;
        private Boolean showUnreadCounter;
        private boolean showUnreadCounterSet;
        private Boolean betaEnabled;
        private boolean betaEnabledSet;
        private AppSettings.Config.ShortcutSettings emptyStateSettings;
        private boolean emptyStateSettingsSet;
        private boolean flagOEnabled;
        private boolean flagPEnabled;
        private boolean flagQEnabled;
        private boolean flagDSet;
        private Boolean flagD;
        private boolean flagESet;
        private Boolean flagE;
        private Boolean flagRValue;
        private boolean flagSEnabled;
        private boolean flagTEnabled;
        private boolean retryDelaySet;
        private boolean flagKSet;
        private boolean flagFSet;
        private String secret;
        private boolean flagW;
        private Boolean flagY;
        private boolean flagAa;
        private Integer limitValue;
        private boolean allowedASet;
        private List<String> allowedA;
        private boolean allowedCSet;
        private List<String> allowedC;
        private boolean flagGSet;
        private Boolean flagG;
        private Boolean flagAb;
        private boolean flagsListSet;
        private boolean flagAd;
        private boolean flagAe;
        private boolean flagAf;
        private boolean editorRefSet;
        private AppSettings.Config.ThresholdSettings editorRef;
        private boolean flagAi;
        private boolean flagAj;
        private boolean keySet;
        private String key;
        private boolean switchSettingSet;
        private AppSettings.Config.BoolSettings switchSetting;
        private boolean flagHSet;
        private Boolean flagH;
        private AppSettings.Config.OptionSettings colors;
        private boolean editorSet;
        private boolean syncSettingsSet;
        private boolean flagISet;
        private Boolean flagI;
        private boolean flagJSet;
        private Boolean flagJ;
        private Boolean flagAn;
        private boolean slotListSet;
        private boolean flagAp;
        private boolean flagAq;
        private boolean flagAr;
        private Long flagK;
        private List<ru.pelraro.mailapp.AppSettings.Config.LinksReplacement> slotList;
        private boolean flagAt;
        private boolean flagAu;
        private AppSettings.Config.Badge toggleValue;
        private boolean flagLSet;
        private Boolean flagL;
        private boolean flagMSet;
        private Boolean flagM;
        private boolean flagAw;
        private AppSettings.Config.Item2 paymentSettings;
        private boolean toggleSet;
        private Boolean flagBa;
        private boolean flagBb;
        private Integer limitBd;
        private List<AppSettings.Config.CategoryRuleSettings> ruleSettings;
        private boolean flagBe;
        private boolean idsSet;
        private boolean limitESet;
        private Integer limitE;
        private boolean notificationsSet;
        private List<AppSettings.Config.Section> notifications;
        private boolean flagBg;
        private ru.pelraro.mailapp.AppSettings.Config.IconLocation patternRule;
        private boolean flagBh;
        private boolean flagNSet;
        private Boolean flagN;
        private boolean limitGSet;
        private Integer limitG;
        private Boolean flagBi;
        private Boolean flagBk;
        private boolean flagBl;
        private boolean flagBm;
        private boolean flagBn;
        private boolean groupNameSet;
        private String groupName;
        private boolean extraIdsSet;
        private List<String> extraIds;
        private boolean selectedIdSet;
        private String selectedId;
        private boolean flagBp;
        private String keyValue;
        private boolean flagBs;
        private boolean codeSet;
        private String code;
        private Boolean flagBu;
        private boolean flagRSet;
        private boolean flagOSet;
        private Boolean flagO;
        private boolean flagPSet;
        private Boolean flagP;
        private boolean flagQSet;
        private Boolean flagQ;
        private AppSettings.Config.IntervalSetting intervals;
        private ru.pelraro.mailapp.AppSettings.Config.AnalyticsSettings analytics;
        private Boolean flagCc;
        private boolean labelTextSet;
        private String labelText;
        private boolean paramsSet;
        private Map<String, String> params;
        private boolean flagCd;
        private Boolean flagCe;
        private boolean folderRefSet;
        private Boolean flagR;
        private boolean flagCj;
        private boolean flagCk;
        private Boolean flagCl;
        private Integer retryDelay;
        private boolean flagSSet;
        private Boolean flagCm;
        private String currentCode;
        private boolean flagTSet;
        private boolean flagCq;
        private boolean metaDataSet;
        private Map<String, String> metaData;
        private Boolean flagT;
        private Integer limitCt;
        private boolean flagCu;
        private AppSettings.Config.QualityConfig linkRef;
        private boolean flagCw;
        private boolean patternRuleSet;
        private boolean reefSet;
        private Boolean reef;
        private boolean vectorSet;
        private Boolean vector;
        private boolean coralSet;
        private List<String> sentinelValues;
        private Boolean dune;
        private boolean savannaSet;
        private boolean filtersSet;
        private boolean signalSet;
        private String signal;
        private boolean mesaSet;
        private Boolean mesa;
        private Long orbit;
        private Boolean pulse;
        private boolean quasarSet;
        private Boolean bloom;
        private boolean galaxyValuesSet;
        private boolean summitSet;
        private boolean quartzSet;
        private Boolean quartz;
        private boolean typedValueListsSet;
        private Integer nebula;
        private Boolean valley;
        private boolean prismSet;
        private boolean riverSet;
        private boolean cometSet;
        private boolean rippleSet;
        private Boolean ripple;
        private boolean waveValuesSet;
        private Boolean meteor;
        private List<String> waveValues;
        private AppSettings.Config.DarkThemeSettings target;
        private Boolean estuary;
        private boolean fjordSet;
        private boolean componentSet;
        private AppSettings.Config.ToggleSettings component;
        private boolean craterSet;
        private Boolean crater;
        private boolean tundraSet;
        private Boolean plateau;
        private String eclipse;
        private boolean lagoonSet;
        private Boolean relay;
        private List<String> galaxyValues;
        private boolean novaSet;
        private Boolean nova;
        private boolean volcanoSet;
        private boolean slotSet;
        private AppSettings.Config.Slot slot;
        private Map<String, String> spireMap;
        private Boolean glyph;
        private boolean equinoxSet;
        private AppSettings.Config.LabelSettings segment;
        private String vertex;
        private boolean cliffSet;
        private Boolean aurora;
        private AppSettings.Config.Link2 detail;
        private boolean shoreSet;
        private boolean pulsarSet;
        private boolean vistaSet;
        private List<String> peakValues;
        private boolean atlasSet;
        private Boolean atlas;
        private boolean harborSet;
        private Boolean quasar;
        private Integer glacier;
        private boolean starSet;
        private boolean glacierSet;
        private AppSettings.Config.PaymentSettings property = new ConfigFlags();
        private Boolean equinox;
        private boolean plateauSet;
        private boolean anchorSet;
        private boolean tempestSet;
        private boolean tandemSet;
        private List<AppSettings.Config.Section> criteria;
        private boolean islandSet;
        private boolean prairieSet;
        private boolean duneSet;
        private String zenith;
        private boolean canopySet;
        private boolean eclipseSet;
        private boolean pulseSet;
        private boolean breezeSet;
        private Boolean breeze;
        private boolean nexusValuesSet;
        private List<String> nexusValues;
        private Integer geyser;
        private Boolean oasis;
        private boolean oasisSet;
        private boolean tideSet;
        private Boolean brook;
        private Integer ridge;
        private boolean vertexSet;
        private Boolean lagoon;
        private boolean auroraSet;
        private boolean canyonSet;
        private Boolean solstice;

        /**
         * Every value gets a non-null default here and every paired flag is left false. A getter
         * therefore returns a usable value even when the matching is...Set() reports false.
         * Callers that need to tell a default from an explicit value must check the flag, not the
         * value.
         */
        public Config() {
            hasItems = false;
            // This is the shared immutable empty list, so add or remove on it throws
            // UnsupportedOperationException.
            tags = Collections.emptyList();
            tagsSet = false;
            badge = new ClientIds();
            extraSet = false;
            enabled = false;
            enabledSet = false;
            // The field is a boxed Long, and the explicit 0L keeps getters from returning null
            // before a setter runs.
            timeout = 0L;
            timeoutSet = false;
            visible = false;
            visibleSet = false;
            active = false;
            activeSet2 = false;
            archived2 = false;
            closableSet = false;
            autoplay = true;
            autoplaySet = false;
            hidden2 = true;
            hasPinned = false;
            colorScheme = new RedirectSettings();
            styleSet = false;
            darkThemeSettings = new DarkThemeSettings();
            sizeSet = false;
            theme = new ToggleSetting3();
            themeFlag = false;
            dismissed = false;
            dismissedSet = false;
            serviceChooserSettings = new ScheduleSettings();
            serviceChooserSet = false;
            enabledFlag = false;
            enabledFlagSet = false;
            excludedNames = Collections.emptyList();
            excludedNamesSet = false;
            labels = Collections.emptyList();
            labelsSet = false;
            // These string defaults are compared or used as text elsewhere. Changing the literal
            // changes behaviour for every config that never calls the setter.
            appMode = "extended";
            appModeSet = false;
            documentsUrl = "https://app.example/fines/documents?openStatus=1";
            documentsUrlSet = false;
            // This default applies until setMaxSize runs. No bound is enforced anywhere in this
            // class.
            maxSize = 4;
            maxSizeSet = false;
            redesignPaymentPlatesSettings = new ServiceSettings();
            platesSet = false;
            themeSet = false;
            fallbackName = "withoutname";
            fallbackNameSet = false;
            // This is a mutable HashMap unique to this Config, unlike the immutable list defaults
            // above.
            attributes = new HashMap<String, String>();
            attributesSet = false;
            extrasMap = new HashMap<String, String>();
            extrasMapSet = false;
            actions = Collections.emptyList();
            actionsSet2 = false;
            typedLists = Collections.emptyList();
            typedListsSet = false;
            editorSettings = new EditorSettings();
            editorSettingsSet = false;
            retainSettings = new RetainSettings();
            retainSet = false;
            qrLoginSettings = new QrLoginSettings();
            qrLoginSet = false;
            oAuthSettings = new OAuthSettings();
            oauthSet = false;
            preference = new AuthSettings();
            preferenceSet = false;
            dialog = new Dialog2Impl();
            dialogSet = false;
            banner = new FeatureSet();
            bannerSet = false;
            sizes = Collections.emptyList();
            sizesSet = false;
            galleries = Collections.emptyList();
            galleriesSet = false;
            catalogEnabled = true;
            catalogEnabledSet = false;
            catalogFlag = false;
            catalogFlagSet = false;
            trialEnabled = true;
            trialEnabledSet = false;
            // Text fields default to empty strings rather than null, so their getters return
            // non-null until a setter stores null.
            title = "";
            titleSet2 = false;
            subtitle = "";
            subtitleSet = false;
            footerText = "";
            footerTextSet = false;
            hint = "";
            hintSet = false;
            label2 = "";
            label2Set = false;
            link = new PaymentSettings();
            linkSet = false;
            prefix = "";
            prefixSet = false;
            cardEnabled = false;
            cardEnabledSet = false;
            cardDefault = true;
            cardDefaultSet = false;
            cardOption = false;
            cardOptionSet = false;
            cardExtra = true;
            cardExtraSet = false;
            cardAlt = false;
            cardAltSet = false;
            hasAlt = false;
            hasAltSet = false;
            iconUrl = "";
            iconUrlSet = false;
            // In regular-expression syntax, ".*" matches any input, including the empty string.
            nameFilter = ".*";
            nameFilterSet = false;
            visibleFlag = false;
            visibleFlagSet = false;
            compactFlag = false;
            compactFlagSet = false;
            loopFlag = true;
            loopFlagSet = false;
            loopEnabled = true;
            loopEnabledSet = false;
            links = Collections.emptyList();
            linksSet = false;
            items2 = Collections.emptyList();
            items2Set = false;
            patterns = Collections.emptyList();
            patternsSet = false;
            pinned = true;
            pinnedSet = false;
            archivedFlag = true;
            archivedFlagSet = false;
            draftFlag = true;
            draftFlagSet = false;
            draftSet = false;
            draftSetFlag = false;
            shown = false;
            shownFlag = false;
            closable = false;
            closableFlag = false;
            retryLimit = 0;
            retryLimitSet = false;
            // Arrays.asList gives a fixed-size list: set(i, x) works, but add or remove throws
            // UnsupportedOperationException.
            categories = Arrays.asList("order", "finance", "registration", "travel", "event", "fees");
            categoriesSet = false;
            excludes = Collections.emptyList();
            excludesSet = false;
            fallbackFlag = false;
            fallbackFlagSet = false;
            expandedFlag = false;
            expandedFlagSet = false;
            hiddenFlag = false;
            hiddenFlagSet = false;
            autoFlag = false;
            autoFlagSet = false;
            categorySettings = new CategorySettings();
            categoryApiSet = false;
            timeSettings = new TimeSettings();
            timeSettingsSet = false;
            range = new Limits();
            rangeSet = false;
            actions2 = Collections.emptyList();
            actionsSet = false;
            groups = Collections.emptyList();
            groupsSet = false;
            pushEnabled = false;
            pushEnabledSet = false;
            smartReplyEnabled = false;
            smartReplyEnabledSet = false;
            threadsEnabled = false;
            threadsEnabledSet = false;
            // The threshold is kept as a String, not a number. Any numeric use needs a parse, and
            // a non-numeric value set later would fail there, not here.
            ratingThreshold = "5";
            ratingThresholdSet = false;
            quickRepliesEnabled = false;
            quickRepliesEnabledSet = false;
            swipeActionsEnabled = false;
            swipeActionsEnabledSet = false;
            offlineModeEnabled = false;
            offlineModeEnabledSet = false;
            trackingMode = "off";
            trackingModeSet = false;
            promoText = "";
            promoTextSet = false;
            sendLaterEnabled = false;
            sendLaterEnabledSet = false;
            feature = new AppendSetting();
            widgetSettingsSet = false;
            darkThemeEnabled = false;
            darkThemeEnabledSet = false;
            pageSize = 100;
            pageSizeSet = false;
            syncInterval = 45;
            syncIntervalSet = false;
            previewEnabled = false;
            previewEnabledSet = false;
            badgeEnabled = false;
            badgeEnabledSet = false;
            analyticsEnabled = false;
            analyticsEnabledSet = false;
            folders = Collections.emptyList();
            foldersSet = false;
            notification = new CalendarSetting();
            loggingSettingsSet = false;
            // 86400000 = 24 × 60 × 60 × 1000, one day in milliseconds. An Integer can hold at most
            // 2147483647 ms, about 24.8 days, so longer intervals overflow this type.
            updateIntervalMillis = 86400000;
            updateIntervalMillisSet = false;
            // 30720 = 30 × 1024.
            maxBodySize = 30720;
            maxBodySizeSet = false;
            // 864000 = 10 × 86400. That is ten days if read as seconds. The L suffix makes the
            // literal a long, matching its Long type.
            tokenLifetime = 864000L;
            tokenLifetimeSet = false;
            // Preview and snippet lengths are independent defaults. Nothing here keeps one at or
            // below the other.
            previewLength = 150;
            previewLengthSet = false;
            snippetLength = 550;
            snippetLengthSet = false;
            requestTimeout = 2000;
            requestTimeoutSet = false;
            launchCount = 0;
            launchCountSet = false;
            adsMode = "can_disable";
            adsModeSet = false;
            blockedDomains = Collections.emptyList();
            blockedDomainsSet = false;
            proxy = new AmpSetting();
            debugSettingsSet = false;
            remindersEnabled = false;
            remindersEnabledSet = false;
            calendarEnabled = false;
            calendarEnabledSet = false;
            contactsSyncEnabled = false;
            contactsSyncEnabledSet = false;
            cloudEnabled = false;
            cloudEnabledSet = false;
            partnerDomains = Collections.emptyList();
            partnerDomainsSet = false;
            // This is a single-element fixed-size list. Replacing the whole list through the
            // setter is the only way to grow it.
            virgilioDomains = Arrays.asList("virgilio.it");
            virgilioDomainsSet = false;
            // This is a fixed-size list of five entries. add or remove throws, so extend it by
            // passing a new list to setLiberoDomains.
            liberoDomains = Arrays.asList("libero.it", "iol.it", "blu.it", "giallo.it", "inwind.it");
            liberoDomainsSet = false;
            profileSettings = new ProfileSettings();
            portalSettingsSet = false;
            archiveEnabled = false;
            archiveEnabledSet = false;
            undoSendEnabled = false;
            undoSendEnabledSet = false;
            translateEnabled = false;
            translateEnabledSet = false;
            helpUrl = "";
            helpUrlSet = false;
            pinEnabled = false;
            pinEnabledSet = false;
            biometryEnabled = false;
            biometryEnabledSet = false;
            startAction = "nothing";
            startActionSet = false;
            trustedSenders = Collections.emptyList();
            trustedSendersSet = false;
            groupingEnabled = false;
            groupingEnabledSet = false;
            batchSize = 50;
            batchSizeSet = false;
            maxRecipients = 100;
            maxRecipientsSet = false;
            retryCount = 2;
            retryCountSet = false;
            inAppReviewEnabled = false;
            inAppReviewEnabledSet = false;
            // 3600 = 60 × 60, one hour when counted in seconds.
            refreshPeriod = 3600;
            refreshPeriodSet = false;
            quotaSettings = new Retry();
            quotaSettingsSet = false;
            autoloadImages = true;
            autoloadImagesSet = false;
            hiddenFolders = Collections.emptyList();
            hiddenFoldersSet = false;
            pinnedFolders = Collections.emptyList();
            pinnedFoldersSet = false;
            nightModeEnabled = false;
            nightModeEnabledSet = false;
            experiments = Collections.emptyList();
            experimentsSet = false;
            debugLogsEnabled = false;
            debugLogsEnabledSet = false;
            menu = new Panel();
            signatureSettingsSet = false;
            showAvatars = true;
            showAvatarsSet = false;
            newsSettings = new NewsSettings();
            newsSettingsSet = false;
            // This default is 1, not 0, and stays so until setMinVersion runs.
            minVersion = 1;
            minVersionSet = false;
            dataList = new DataList();
            calendarSettingsSet = false;
            showUnreadCounter = true;
            showUnreadCounterSet = false;
            betaEnabled = false;
            betaEnabledSet = false;
            emptyStateSettings = new Appearance();
            emptyStateSettingsSet = false;
            account = new ShareSetting();
            folder = new FolderSetting();
            item = new Selection();
            location = new SwipeStyle();
            quota = new Intervals();
            cache = new Offline();
            filterConfig = new Timeout();
            rangeRule = new Swipe();
            mailboxInfo = new CompactMode();
            booleanValue = new BooleanValue();
            fourFlagSet = new FourFlagSet();
            assistantSettings = new StatusSetting();
            badgeConfig = new BadgeConfigImpl();
            sync = new WrapperSetting();
            filterSetting = new FilterSetting();
            limitSetting = new LimitSetting();
            contactsExportSettings = new ToggleSetting();
            flagSet = new FlagSet();
            qualityConfig = new QualityConfig();
            intervalSetting = new HoursSetting();
            attachment = new MailboxSettings();
            analyticsSettings = new Flag();
            threadSubject = new TimingSetting();
            googlePay = new GooglePaySettings();
        }

        /**
         * Returns "" by default. A caller can only tell "never set" from "set to empty" through
         * isIconUrlSet().
         */
        @Override
        public String getIconUrl() {
            return iconUrl;
        }

        @Override
        public List<String> getTags() {
            // The default is the immutable empty list, so a caller that mutates the result gets
            // UnsupportedOperationException.
            return tags;
        }

        @Override
        public boolean isHiddenFoldersSet() {
            return hiddenFoldersSet;
        }

        @Override
        public boolean isEditorSettingsSet() {
            return editorSettingsSet;
        }

        @Override
        public boolean isDocumentsUrlSet() {
            return documentsUrlSet;
        }

        /**
         * The flag is raised before the value is stored, even when the argument is null. A null
         * Boolean then counts as explicitly set, and unboxing it later throws
         * NullPointerException.
         */
        public void setLoopEnabled(Boolean loopEnabled) {
            loopEnabledSet = true;
            this.loopEnabled = loopEnabled;
        }

        public void setAnalyticsEnabled(Boolean analyticsEnabled) {
            analyticsEnabledSet = true;
            this.analyticsEnabled = analyticsEnabled;
        }

        @Override
        public Boolean getVisible() {
            return visible;
        }

        @Override
        public String getHelpUrl() {
            return helpUrl;
        }

        @Override
        public boolean isThemeSet() {
            return themeSet;
        }

        @Override
        public boolean isQrLoginSet() {
            return qrLoginSet;
        }

        @Override
        public boolean isPinnedFoldersSet() {
            return pinnedFoldersSet;
        }

        /**
         * Null is accepted and still marks the value as set, replacing the "" default.
         */
        public void setPromoText(String promoText) {
            promoTextSet = true;
            this.promoText = promoText;
        }

        public void setCompactFlag(Boolean compactFlag) {
            compactFlagSet = true;
            this.compactFlag = compactFlag;
        }

        @Override
        public Boolean getNightModeEnabled() {
            return nightModeEnabled;
        }

        @Override
        public List<String> getExcludes() {
            return excludes;
        }

        @Override
        public boolean isCompactFlagSet() {
            return compactFlagSet;
        }

        /**
         * This is returned as a boxed Integer. The default of one day fits, but anything above
         * about 24.8 days in milliseconds cannot be represented.
         */
        @Override
        public Integer getUpdateIntervalMillis() {
            return updateIntervalMillis;
        }

        @Override
        public boolean isFallbackNameSet() {
            return fallbackNameSet;
        }

        @Override
        public AppSettings.Config.Notification2 getLoggingSettings() {
            return notification;
        }

        /**
         * No range check is made. Zero, negative and null values are stored as given, and the flag
         * becomes true in every case.
         */
        public void setRequestTimeout(Integer requestTimeout) {
            requestTimeoutSet = true;
            this.requestTimeout = requestTimeout;
        }

        /**
         * The value is stored without validation, so a value below the default of 1 is accepted.
         */
        public void setMinVersion(Integer minVersion) {
            minVersionSet = true;
            this.minVersion = minVersion;
        }

        public void setTimeSettings(AppSettings.Config.TimeSettingsApi timeSettings) {
            timeSettingsSet = true;
            this.timeSettings = timeSettings;
        }

        @Override
        public AppSettings.Config.Feature getWidgetSettings() {
            return feature;
        }

        @Override
        public Boolean getAutoloadImages() {
            return autoloadImages;
        }

        @Override
        public boolean isBadgeEnabledSet() {
            return badgeEnabledSet;
        }

        @Override
        public boolean isTranslateEnabledSet() {
            return translateEnabledSet;
        }

        @Override
        public boolean isCalendarSettingsSet() {
            return calendarSettingsSet;
        }

        @Override
        public AppSettings.Config.Dialog2 getDialog() {
            return dialog;
        }

        /**
         * Nothing ties this value to previewLength. Setting one never adjusts the other.
         */
        public void setSnippetLength(Integer snippetLength) {
            snippetLengthSet = true;
            this.snippetLength = snippetLength;
        }

        @Override
        public Boolean getQuickRepliesEnabled() {
            return quickRepliesEnabled;
        }

        @Override
        public Boolean isSmartReplyEnabled() {
            return smartReplyEnabled;
        }

        @Override
        public Boolean isOfflineModeEnabled() {
            return offlineModeEnabled;
        }

        @Override
        public Boolean isBetaFeedbackEnabled() {
            return betaEnabled;
        }

        @Override
        public Integer getMaxRecipientsCount() {
            return maxRecipients;
        }

        @Override
        public List<String> getHiddenFolders() {
            return hiddenFolders;
        }

        @Override
        public boolean isActionsSet2() {
            return actionsSet2;
        }

        @Override
        public Integer getSnippetLength() {
            return snippetLength;
        }

        @Override
        public boolean isHiddenFlagSet() {
            return hiddenFlagSet;
        }

        @Override
        public boolean isWidgetSettingsSet() {
            return widgetSettingsSet;
        }

        @Override
        public boolean isMaxBodySizeSet() {
            return maxBodySizeSet;
        }

        public void setPreviewLength(Integer previewLength) {
            previewLengthSet = true;
            this.previewLength = previewLength;
        }

        public void setDismissed(Boolean dismissed) {
            dismissedSet = true;
            this.dismissed = dismissed;
        }

        /**
         * The default list is fixed-size, while a list passed here is stored as given and may be
         * mutable. Callers should not assume either.
         */
        public void setCategories(List<String> categories) {
            categoriesSet = true;
            this.categories = categories;
        }

        @Override
        public Integer getMaxBodySize() {
            return maxBodySize;
        }

        /**
         * The field is returned by reference, so mutation through the result affects this config
         * directly. The immutable default throws instead.
         */
        @Override
        public List<String> getFolders() {
            return folders;
        }

        @Override
        public boolean isRatingThresholdSet() {
            return ratingThresholdSet;
        }

        @Override
        public boolean isHintSet() {
            return hintSet;
        }

        @Override
        public AppSettings.Config.ShortcutSettings getEmptyStateSettings() {
            return emptyStateSettings;
        }

        @Override
        public boolean isDarkThemeEnabledSet() {
            return darkThemeEnabledSet;
        }

        /**
         * The pattern is stored without being compiled or checked here. An invalid expression is
         * only noticed where it is used.
         */
        public void setNameFilter(String nameFilter) {
            nameFilterSet = true;
            this.nameFilter = nameFilter;
        }

        @Override
        public Boolean getInAppReviewEnabled() {
            return inAppReviewEnabled;
        }

        @Override
        public boolean isDraftSetFlag() {
            return draftSetFlag;
        }

        @Override
        public Boolean getVisibleFlag() {
            return visibleFlag;
        }

        @Override
        public boolean isDraftFlagSet() {
            return draftFlagSet;
        }

        @Override
        public boolean isSmartReplyEnabledSet() {
            return smartReplyEnabledSet;
        }

        @Override
        public AppSettings.Config.LimitFlag getQuotaSettings() {
            return quotaSettings;
        }

        public void setTrackingMode(String trackingMode) {
            trackingModeSet = true;
            this.trackingMode = trackingMode;
        }

        /**
         * Any string is accepted. Nothing checks here that it parses as a number.
         */
        public void setRatingThreshold(String ratingThreshold) {
            ratingThresholdSet = true;
            this.ratingThreshold = ratingThreshold;
        }

        public void setIconUrl(String iconUrl) {
            iconUrlSet = true;
            this.iconUrl = iconUrl;
        }

        @Override
        public Boolean getTranslateEnabled() {
            return translateEnabled;
        }

        @Override
        public Boolean getCardDefault() {
            return cardDefault;
        }

        @Override
        public AppSettings.Config.Menu2 getSignatureSettings() {
            return menu;
        }

        @Override
        public boolean isCategoryApiSet() {
            return categoryApiSet;
        }

        @Override
        public boolean isStyleSet() {
            return styleSet;
        }

        @Override
        public Boolean getTrialEnabled() {
            return trialEnabled;
        }

        @Override
        public AppSettings.Config.QrLoginSettingsApi getQrLoginSettings() {
            return qrLoginSettings;
        }

        /**
         * This replaces the whole default list. The earlier entries are not merged in, so a caller
         * who wants to keep them must include them.
         */
        public void setLiberoDomains(List<String> liberoDomains) {
            liberoDomainsSet = true;
            this.liberoDomains = liberoDomains;
        }

        /**
         * No bound is enforced. Zero, negatives and null are stored and reported as explicitly
         * set.
         */
        public void setMaxSize(Integer maxSize) {
            maxSizeSet = true;
            this.maxSize = maxSize;
        }

        /**
         * The list is kept by reference, so later edits by the caller are visible through this
         * config.
         */
        public void setTrustedSenders(List<String> trustedSenders) {
            trustedSendersSet = true;
            this.trustedSenders = trustedSenders;
        }

        @Override
        public boolean isPreviewEnabledSet() {
            return previewEnabledSet;
        }

        @Override
        public boolean isPageSizeSet() {
            return pageSizeSet;
        }

        @Override
        public AppSettings.Config.DataList getCalendarSettings() {
            return dataList;
        }

        @Override
        public boolean isEmptyStateSettingsSet() {
            return emptyStateSettingsSet;
        }

        private List<AppSettings.Config.Plate> plates = Collections.emptyList();

        @Override
        public List<AppSettings.Config.Plate> getPlates() {
            return plates;
        }

        public void setPlates(List<AppSettings.Config.Plate> value) {
            platesSet = true;
            plates = value;
        }

        @Override
        public Boolean getBadgeEnabled() {
            return badgeEnabled;
        }

        /**
         * This replaces the single-entry default outright, and the flag is raised even for an
         * empty list.
         */
        public void setVirgilioDomains(List<String> virgilioDomains) {
            virgilioDomainsSet = true;
            this.virgilioDomains = virgilioDomains;
        }

        /**
         * A null argument is stored as-is and still counts as explicitly set.
         */
        public void setCalendarEnabled(Boolean calendarEnabled) {
            calendarEnabledSet = true;
            this.calendarEnabled = calendarEnabled;
        }

        @Override
        public AppSettings.Config.Proxy2 getDebugSettings() {
            return proxy;
        }

        @Override
        public Boolean getBiometryEnabled() {
            return biometryEnabled;
        }

        @Override
        public Boolean getAnalyticsEnabled() {
            return analyticsEnabled;
        }

        @Override
        public boolean isDebugSettingsSet() {
            return debugSettingsSet;
        }

        @Override
        public boolean isItems2Set() {
            return items2Set;
        }

        @Override
        public boolean isPlatesSet() {
            return platesSet;
        }

        public void setLimitC(Integer value) { limitCSet = true; limitC = value; }

        public void setAutoplay(Boolean value) { autoplaySet = true; autoplay = value; }

        public void setTimestamp(Long value) { timestampSet = true; timestamp = value; }

        @Override
        public Boolean getAutoplay() { return autoplay; }

        /**
         * This is the presence flag that setItem2 raises. getItem2 returns the value itself, which
         * may be null even when this is true.
         */
        @Override
        public boolean hasHeader() { return itemSet; }

        @Override
        public boolean isRetained() { return retained; }

        @Override
        public Boolean getHidden() { return hidden; }

        @Override
        public List<AppSettings.Config.DeviceRule> getRanges() { return ranges; }

        @Override
        public boolean isNotified() { return notified; }

        /**
         * This reports whether setUrl has been called, not whether url is non-null or non-empty.
         * For example, setUrl(null) already makes it true.
         */
        @Override
        public boolean isEditable() { return urlSet; }

        public void setTabs(List<AppSettings.Config.Size> value) { tabsSet = true; tabs = value; }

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

        public ru.pelraro.mailapp.AppSettings.Config.Gallery getGallery() { return gallery; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.Range getRange() { return range; }

        public void setUnit(ru.pelraro.mailapp.AppSettings.Config.Attachment value) { attachmentSet = true; attachment = value; }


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
        public ru.pelraro.mailapp.AppSettings.Config.Authorization getAuth() { return preference; }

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

        public void setSlots(List<AppSettings.Config.Slot> value) { slotsSet = true; slots = value; }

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
        public boolean isFlagZ() { return categorySettingsSet; }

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

        public void setEditorRef(AppSettings.Config.ThresholdSettings value) { editorRefSet = true; editorRef = value; }

        public void setRetryLimit(Integer value) { retryLimitSet = true; retryLimit = value; }

        /**
         * This returns what setCategorySettings stores. isFlagZ reports whether that setter ran.
         */
        @Override
        public ru.pelraro.mailapp.AppSettings.Config.ListSettings getListSettings() { return categorySettings; }

        @Override
        public AppSettings.Config.GalleryView getModeSettings() { return modeSettings; }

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


        public void setKey(String value) { keySet = true; key = value; }

        public void setSwitch(AppSettings.Config.BoolSettings value) { switchSettingSet = true; switchSetting = value; }

        public void setFlagH(Boolean value) { flagHSet = true; flagH = value; }

        @Override
        public AppSettings.Config.OptionSettings getColors() { return colors; }

        @Override
        public boolean isFlagAk() { return flagAk; }

        @Override
        public boolean isFlagAl() { return editorSet; }

        /**
         * This returns the value stored by setFolderRef.
         */
        @Override
        public ru.pelraro.mailapp.AppSettings.Config.FourFlagSet getFourFlagSet() { return fourFlagSet; }

        @Override
        public boolean isFlagAm() { return syncSettingsSet; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.ColorSchemeApi getColorScheme() { return colorScheme; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.RetainSettingsApi getRetainSettings() { return retainSettings; }

        public void setFlagI(Boolean value) { flagISet = true; flagI = value; }

        public void setFlagJ(Boolean value) { flagJSet = true; flagJ = value; }

        @Override
        public Boolean getFlagAn() { return flagAn; }

        @Override
        public boolean isFlagAo() { return slotListSet; }

        @Override
        public ru.pelraro.mailapp.AppSettings.Config.Item2 getItem2() { return item; }

        @Override
        public boolean isFlagAp() { return flagAp; }

        @Override
        public boolean isFlagAq() { return flagAq; }

        @Override
        public boolean isFlagAr() { return flagAr; }

        public void setDialog(ru.pelraro.mailapp.AppSettings.Config.Dialog2 value) { dialogSet = true; dialog = value; }

        public void setFlagK(Long value) { flagKSet = true; flagK = value; }

        public void setSlotList(List<ru.pelraro.mailapp.AppSettings.Config.LinksReplacement> value) { slotListSet = true; slotList = value; }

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
        public AppSettings.Config.BoolSettings getSwitchSetting() { return switchSetting; }

        @Override
        public AppSettings.Config.Badge getToggle() { return toggleValue; }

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
        public AppSettings.Config.Item2 getPaymentSettings() { return paymentSettings; }

        @Override
        public boolean isFlagAx() { return flagHSet; }

        @Override
        public boolean isFlagAy() { return toggleSet; }

        @Override
        public boolean isFlagAz() { return rangeRuleSet; }


        public void setDocumentsUrl(String value) { documentsUrlSet = true; documentsUrl = value; }


        public void setSyncSettings(ru.pelraro.mailapp.AppSettings.Config.Sync value) { syncSettingsSet = true; sync = value; }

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
        public List<AppSettings.Config.CategoryRuleSettings> getRuleSettings() { return ruleSettings; }

        @Override
        public boolean isFlagBe() { return flagBe; }

        public void setIds(List<String> value) { idsSet = true; ids = value; }

        public void setAppMode(String value) { appModeSet = true; appMode = value; }

        public void setLimitE(Integer value) { limitESet = true; limitE = value; }

        public void setNotifications(List<AppSettings.Config.Section> value) { notificationsSet = true; notifications = value; }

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
        public ru.pelraro.mailapp.AppSettings.Config.Sync getSync() { return sync; }

        /**
         * This returns the value stored by setPatternRule.
         */
        public ru.pelraro.mailapp.AppSettings.Config.IconLocation getIconLocation() { return patternRule; }

        @Override
        public boolean isFlagBh() { return flagBh; }

        public void setFlagN(Boolean value) { flagNSet = true; flagN = value; }

        public void setLimitG(Integer value) { limitGSet = true; limitG = value; }

        public void setGroups(List<String> value) { groupsSet = true; groups = value; }

        public void setItem2(ru.pelraro.mailapp.AppSettings.Config.Item2 value) { itemSet = true; item = value; }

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


        public void setPanel(ru.pelraro.mailapp.AppSettings.Config.Panel value) { panelSet = true; panel = value; }


        public void setCode(String value) { codeSet = true; code = value; }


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

        public void setCategorySettings(ru.pelraro.mailapp.AppSettings.Config.ListSettings value) { categorySettingsSet = true; categorySettings = value; }

        @Override
        public AppSettings.Config.IntervalSetting getIntervals() { return intervals; }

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


        public void setParams(Map<String, String> value) { paramsSet = true; params = value; }

        public void setItems(List<ru.pelraro.mailapp.AppSettings.Config.DomainPattern> value) { hasItems = true; items = value; }

        /**
         * This returns the value stored by setUnit.
         */
        @Override
        public ru.pelraro.mailapp.AppSettings.Config.Attachment getWebConfig() { return attachment; }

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

        public void setFolderRef(ru.pelraro.mailapp.AppSettings.Config.FourFlagSet value) { folderRefSet = true; fourFlagSet = value; }


        public void setSwitchRef(ru.pelraro.mailapp.AppSettings.Config.Authorization value) { preferenceSet = true; preference = value; }

        public void setFlagR(Boolean value) { flagRSet = true; flagR = value; }

        @Override
        public Boolean getFlagCi() { return flagI; }

        @Override
        public String getFinesPaymentUrl() { return documentsUrl; }

        @Override
        public boolean isFlagCj() { return flagCj; }

        @Override
        public boolean isFlagCk() { return flagCk; }

        @Override
        public AppSettings.Config.Attachment getIntervalsRef() { return intervalsRef; }

        /**
         * This returns what setEditorRef stores. setWidgetRef writes a different field.
         */
        @Override
        public AppSettings.Config.ThresholdSettings getWidgetRef() { return editorRef; }

        @Override
        public Boolean getFlagCl() { return flagCl; }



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


        public void setMetaData(Map<String, String> value) { metaDataSet = true; metaData = value; }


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
        public AppSettings.Config.QualityConfig getLinkRef() { return linkRef; }

        @Override
        public boolean isFlagCw() { return flagCw; }

        public void setPatternRule(ru.pelraro.mailapp.AppSettings.Config.IconLocation value) { patternRuleSet = true; patternRule = value; }

        /**
         * As with every setter in this class, the flag goes up even for null. This lets a caller
         * record an explicit null that stays distinct from a value never set.
         */
        public void setEcho(Boolean value) {
            echoSet = true;
            echo = value;
        }

        public void setRules(List<AppSettings.Config.IconLocation> list) {
            rulesSet = true;
            rules = list;
        }

        public void setMeridian(Boolean value) {
            meridianSet = true;
            meridian = value;
        }

        /**
         * This replaces the whole object and keeps the caller's reference. It does not combine
         * with the previous object; field-by-field combining is what BadgeConfig.merge
         * does.
         */
        public void setCountedFeature(AppSettings.Config.BadgeConfig badgeConfig) {
            countedFeatureSet = true;
            this.badgeConfig = badgeConfig;
        }

        /**
         * Null until assigned, unlike entries, which starts as an empty list.
         */
        @Override
        public List<String> getBridgeValues() {
            return bridgeValues;
        }

        @Override
        public List<String> getLedgerValues() {
            return ledgerValues;
        }

        @Override
        public boolean isMarginSet() {
            return marginSet;
        }

        @Override
        public boolean isCrestSet() {
            return crestSet;
        }

        /**
         * Null until setCountedFeature runs. The defaults of BadgeConfigImpl apply only once an
         * instance has been supplied.
         */
        @Override
        public AppSettings.Config.BadgeConfig getBadgeConfig() {
            return badgeConfig;
        }

        public void setHorizon(Boolean value) {
            horizonSet = true;
            horizon = value;
        }

        public void setEmber(Boolean value) {
            emberSet = true;
            ember = value;
        }

        public void setDelta(Boolean value) {
            deltaSet = true;
            delta = value;
        }

        @Override
        public List<AppSettings.Config.TypedList> getTypedValueLists() {
            return typedValueLists;
        }

        /**
         * Boolean rather than boolean, and null until assigned.
         */
        @Override
        public Boolean getAnchor() {
            return anchor;
        }

        @Override
        public AppSettings.Config.Panel getScheme() {
            return scheme;
        }

        @Override
        public boolean isLumenSet() {
            return lumenSet;
        }

        @Override
        public List<AppSettings.Config.Section> getTaxiPlateConfigs() {
            return sections;
        }

        @Override
        public boolean isBlockSet() {
            return blockSet;
        }

        public void setReef(Boolean value) {
            reefSet = true;
            reef = value;
        }

        public void setVector(Boolean value) {
            vectorSet = true;
            vector = value;
        }

        public void setCoral(Boolean coral) {
            coralSet = true;
            this.coral = coral;
        }

        public void setCompass(Boolean value) {
            compassSet = true;
            compass = value;
        }

        @Override
        public List<AppSettings.Config.InstalledPackage> getInstalledPackages() {
            return installedPackages;
        }

        @Override
        public AppSettings.Config.OrderStatus getOrderStatus() {
            return theme;
        }

        @Override
        public Map<String, String> getTrustedUrls() {
            return parameters;
        }

        @Override
        public List<String> getSentinelValues() {
            return sentinelValues;
        }

        @Override
        public Boolean getDune() {
            return dune;
        }

        @Override
        public boolean isTargetSet() {
            return targetSet;
        }

        @Override
        public boolean isGlyphSet() {
            return glyphSet;
        }

        @Override
        public boolean isSavannaSet() {
            return savannaSet;
        }

        @Override
        public boolean isFiltersSet() {
            return filtersSet;
        }

        public void setSignal(String value) {
            signalSet = true;
            signal = value;
        }

        public void setSections(List<AppSettings.Config.Section> list) {
            sectionsSet = true;
            sections = list;
        }

        public void setMesa(Boolean value) {
            mesaSet = true;
            mesa = value;
        }

        @Override
        public Long getOrbit() {
            return orbit;
        }

        @Override
        public Boolean getPulse() {
            return pulse;
        }

        @Override
        public boolean isQuasarSet() {
            return quasarSet;
        }

        @Override
        public Boolean getBloom() {
            return bloom;
        }

        @Override
        public boolean isGalaxyValuesSet() {
            return galaxyValuesSet;
        }

        @Override
        public List<AppSettings.Config.IconLocation> getRules() {
            return rules;
        }

        @Override
        public boolean isSummitSet() {
            return summitSet;
        }

        public void setQuartz(Boolean value) {
            quartzSet = true;
            quartz = value;
        }

        public void setTypedValueLists(List<AppSettings.Config.TypedList> list) {
            typedValueListsSet = true;
            typedValueLists = list;
        }

        @Override
        public Integer getNebula() {
            return nebula;
        }

        @Override
        public Boolean getValley() {
            return valley;
        }

        @Override
        public boolean isPrismSet() {
            return prismSet;
        }

        @Override
        public boolean isAccentSet() {
            return accentSet;
        }

        @Override
        public boolean isRiverSet() {
            return riverSet;
        }

        @Override
        public boolean isCometSet() {
            return cometSet;
        }

        public void setRipple(Boolean value) {
            rippleSet = true;
            ripple = value;
        }

        public void setWaveValues(List<String> waveValues) {
            waveValuesSet = true;
            this.waveValues = waveValues;
        }

        @Override
        public Boolean getMeteor() {
            return meteor;
        }

        @Override
        public List<String> getWaveValues() {
            return waveValues;
        }

        @Override
        public AppSettings.Config.DarkThemeSettings getTarget() {
            return target;
        }

        @Override
        public boolean isVectorSet() {
            return vectorSet;
        }

        @Override
        public Boolean getEstuary() {
            return estuary;
        }

        @Override
        public boolean isFjordSet() {
            return fjordSet;
        }

        public void setComponent(AppSettings.Config.ToggleSettings value) {
            componentSet = true;
            component = value;
        }

        public void setCrater(Boolean value) {
            craterSet = true;
            crater = value;
        }

        public void setTundra(Boolean tundra) {
            tundraSet = true;
            this.tundra = tundra;
        }

        @Override
        public Boolean getPlateau() {
            return plateau;
        }

        @Override
        public String getEclipse() {
            return eclipse;
        }

        @Override
        public boolean isLagoonSet() {
            return lagoonSet;
        }

        @Override
        public AppSettings.Config.ToggleSettings getComponent() {
            return component;
        }

        @Override
        public Boolean getRelay() {
            return relay;
        }

        @Override
        public List<String> getGalaxyValues() {
            return galaxyValues;
        }

        @Override
        public boolean isQuartzSet() {
            return quartzSet;
        }

        public void setNova(Boolean value) {
            novaSet = true;
            nova = value;
        }

        public void setVolcano(Boolean volcano) {
            volcanoSet = true;
            this.volcano = volcano;
        }

        public void setSlot(AppSettings.Config.Slot value) {
            slotSet = true;
            slot = value;
        }

        @Override
        public Map<String, String> getSpireMap() {
            return spireMap;
        }

        @Override
        public Boolean getGlyph() {
            return glyph;
        }

        @Override
        public AppSettings.Config.Panel getPanel() {
            return panel;
        }

        @Override
        public boolean isEquinoxSet() {
            return equinoxSet;
        }

        @Override
        public AppSettings.Config.LabelSettings getSegment() {
            return segment;
        }

        @Override
        public boolean isTrustedUrlsSet() {
            return parametersSet;
        }

        @Override
        public String getVertex() {
            return vertex;
        }

        public void setCliff(Boolean cliff) {
            cliffSet = true;
            this.cliff = cliff;
        }

        @Override
        public Boolean getAurora() {
            return aurora;
        }

        @Override
        public AppSettings.Config.Link2 getDetail() {
            return detail;
        }

        @Override
        public boolean isShoreSet() {
            return shoreSet;
        }

        @Override
        public boolean isPulsarSet() {
            return pulsarSet;
        }

        @Override
        public boolean isVistaSet() {
            return vistaSet;
        }

        @Override
        public List<String> getPeakValues() {
            return peakValues;
        }

        public void setAtlas(Boolean value) {
            atlasSet = true;
            atlas = value;
        }

        public void setHarbor(Boolean harbor) {
            harborSet = true;
            this.harbor = harbor;
        }

        @Override
        public Boolean getQuasar() {
            return quasar;
        }

        @Override
        public Integer getGlacier() {
            return glacier;
        }

        @Override
        public boolean isStarSet() {
            return starSet;
        }

        @Override
        public boolean isGlacierSet() {
            return glacierSet;
        }

        @Override
        public AppSettings.Config.PaymentSettings getProperty() {
            return property;
        }

        public void setEquinox(Boolean value) {
            equinoxSet = true;
            equinox = value;
        }

        public void setPlateau(Boolean plateau) {
            plateauSet = true;
            this.plateau = plateau;
        }

        @Override
        public AppSettings.Config.Slot getSlot() {
            return slot;
        }

        @Override
        public boolean isAnchorSet() {
            return anchorSet;
        }

        @Override
        public boolean isTempestSet() {
            return tempestSet;
        }

        @Override
        public boolean isTandemSet() {
            return tandemSet;
        }

        @Override
        public List<AppSettings.Config.Section> getCriteria() {
            return criteria;
        }

        @Override
        public boolean isIslandSet() {
            return islandSet;
        }

        @Override
        public boolean isPrairieSet() {
            return prairieSet;
        }

        public void setKeystone(Integer keystone) {
            keystoneSet = true;
            this.keystone = keystone;
        }

        public void setDune(Boolean value) {
            duneSet = true;
            dune = value;
        }

        @Override
        public String getZenith() {
            return zenith;
        }

        @Override
        public Boolean getDelta() {
            return delta;
        }

        @Override
        public boolean isCanopySet() {
            return canopySet;
        }

        @Override
        public boolean isEclipseSet() {
            return eclipseSet;
        }

        @Override
        public boolean isFiberSet() {
            return fiberSet;
        }

        @Override
        public boolean isPulseSet() {
            return pulseSet;
        }

        @Override
        public List<AppSettings.Config.Gallery> getGroups() {
            return galleries;
        }

        public void setBreeze(Boolean value) {
            breezeSet = true;
            breeze = value;
        }

        public void setNexusValues(List<String> values) {
            nexusValuesSet = true;
            nexusValues = values;
        }

        @Override
        public Integer getGeyser() {
            return geyser;
        }

        @Override
        public Boolean getOasis() {
            return oasis;
        }

        @Override
        public boolean isOasisSet() {
            return oasisSet;
        }

        @Override
        public Boolean getEmber() {
            return ember;
        }

        @Override
        public boolean isTideSet() {
            return tideSet;
        }

        @Override
        public Boolean getBrook() {
            return brook;
        }

        @Override
        public Integer getRidge() {
            return ridge;
        }

        public void setVertex(String value) {
            vertexSet = true;
            vertex = value;
        }

        public void setLagoon(Boolean value) {
            lagoonSet = true;
            lagoon = value;
        }

        public void setAurora(Boolean value) {
            auroraSet = true;
            aurora = value;
        }

        public void setCanyon(Boolean canyon) {
            canyonSet = true;
            this.canyon = canyon;
        }

        @Override
        public Boolean getSolstice() {
            return solstice;
        }

        @Override
        public AppSettings.Config.AssistantSettings getAssistantSettings() {
            return assistantSettings;
        }

        @Override
        public AppSettings.Config.PortalSettings getPortalSettings() {
            return profileSettings;
        }

        @Override
        public AppSettings.Config.ContactsExportSettings getContactsExport() {
            return contactsExportSettings;
        }

        @Override
        public AppSettings.Config.PrefetcherDelay getMailsListPrefetcherDelay() {
            return limitSetting;
        }

        @Override
        public AppSettings.Config.Account2 getLicenseAgreement() {
            return account;
        }

        @Override
        public AppSettings.Config.Folder getMetaThreads() {
            return folder;
        }

        @Override
        public AppSettings.Config.ServiceChooserSettings getServiceChooserSettings() {
            return serviceChooserSettings;
        }

        @Override
        public AppSettings.Config.QuietHours getQuietHours() {
            return quota;
        }

        @Override
        public AppSettings.Config.FlagSet getFlagSet() {
            return flagSet;
        }

        @Override
        public AppSettings.Config.NewsSettings getNewsSettings() {
            return newsSettings;
        }

        @Override
        public AppSettings.Config.GalleryView getFilterSetting() {
            return filterSetting;
        }

        @Override
        public List<AppSettings.Config.Slot> getSlots() {
            return slots;
        }

        public void setClosable(Boolean value) {
            closableSet = true;
            closable = value;
        }

        public void setCaption(String value) {
            captionSet = true;
            caption = value;
        }

        public void setCount(Integer value) {
            countSet = true;
            count = value;
        }

        public void setTrustedUrls(Map<String, String> value) {
            parametersSet = true;
            parameters = value;
        }

        public void setSizes(List<AppSettings.Config.Size> value) {
            sizesSet = true;
            sizes = value;
        }

        public void setDescription(String value) {
            descriptionSet = true;
            description = value;
        }

        public void setLanguage(String value) {
            languageSet = true;
            language = value;
        }

        public void setResizable(Boolean value) {
            resizableSet = true;
            resizable = value;
        }

        public void setAnimated(Boolean value) {
            animatedSet = true;
            animated = value;
        }

        public void setEditable(Boolean value) {
            editableSet = true;
            editable = value;
        }

        public void setDomains(List<String> value) {
            domainsSet = true;
            domains = value;
        }

        public void setInterval(Integer value) {
            intervalSet = true;
            interval = value;
        }

        public void setAutoload(Boolean value) {
            autoloadSet = true;
            autoload = value;
        }

        public void setPageSize(Integer value) {
            pageSizeSet = true;
            pageSize = value;
        }

        public void setInstalledPackages(List<AppSettings.Config.InstalledPackage> value) {
            installedPackagesSet = true;
            installedPackages = value;
        }

        @Override
        public boolean hasEnabled() {
            return enabledSet;
        }

        @Override
        public boolean hasTimeout() {
            return timeoutSet;
        }

        @Override
        public boolean hasVisible() {
            return visibleSet;
        }

        @Override
        public boolean hasActive() {
            return activeSet;
        }

        @Override
        public Boolean getActive() {
            return active;
        }

        @Override
        public boolean hasClosable() {
            return closableSet;
        }

        @Override
        public boolean hasAutoplay() {
            return autoplaySet;
        }

        @Override
        public boolean hasPinned() {
            return pinnedSet;
        }

        @Override
        public Boolean getPinned() {
            return pinned;
        }

        @Override
        public boolean hasArchived() {
            return archivedSet;
        }

        @Override
        public boolean hasCategories() {
            return categoriesSet;
        }

        @Override
        public boolean hasCaption() {
            return captionSet;
        }

        @Override
        public boolean hasCount() {
            return countSet;
        }

        @Override
        public boolean hasAppMode() {
            return appModeSet;
        }

        @Override
        public boolean hasTrustedUrls() {
            return parametersSet;
        }

        @Override
        public boolean hasIntegerLists() {
            return integerListsSet;
        }

        @Override
        public boolean hasTypedLists() {
            return typedListsSet;
        }

        @Override
        public boolean hasSizes() {
            return sizesSet;
        }

        @Override
        public boolean hasGalleries() {
            return galleriesSet;
        }

        @Override
        public boolean hasMuted() {
            return mutedSet;
        }

        @Override
        public boolean hasCompact() {
            return compactSet;
        }

        @Override
        public boolean hasExpanded() {
            return expandedSet;
        }

        @Override
        public boolean hasTitle() {
            return titleSet;
        }

        @Override
        public boolean hasSubtitle() {
            return subtitleSet;
        }

        @Override
        public boolean hasDescription() {
            return descriptionSet;
        }

        @Override
        public boolean hasLanguage() {
            return languageSet;
        }

        @Override
        public boolean hasLocked() {
            return lockedSet;
        }

        @Override
        public boolean hasSilent() {
            return silentSet;
        }

        @Override
        public boolean hasShared() {
            return sharedSet;
        }

        @Override
        public boolean hasEmail() {
            return emailSet;
        }

        @Override
        public boolean hasScrollable() {
            return scrollableSet;
        }

        @Override
        public boolean hasResizable() {
            return resizableSet;
        }

        @Override
        public boolean hasSelectable() {
            return selectableSet;
        }

        @Override
        public boolean hasEntries() {
            return entriesSet;
        }

        @Override
        public boolean hasPatternRules() {
            return patternRulesSet;
        }

        @Override
        public boolean hasHighlighted() {
            return highlightedSet;
        }

        @Override
        public boolean hasEditable() {
            return editableSet;
        }

        @Override
        public boolean hasRemovable() {
            return removableSet;
        }

        @Override
        public boolean hasDraggable() {
            return draggableSet;
        }

        @Override
        public boolean hasLimit() {
            return limitSet;
        }

        @Override
        public Integer getLimit() {
            return limit;
        }

        @Override
        public boolean hasDomains() {
            return domainsSet;
        }

        @Override
        public boolean hasFolders() {
            return foldersSet;
        }

        @Override
        public boolean hasCollapsible() {
            return collapsibleSet;
        }

        @Override
        public boolean hasSortable() {
            return sortableSet;
        }

        @Override
        public boolean hasSearchable() {
            return searchableSet;
        }

        @Override
        public boolean hasNotifiable() {
            return notifiableSet;
        }

        @Override
        public Boolean getNotifiable() {
            return notifiable;
        }

        @Override
        public boolean hasPrefixes() {
            return prefixesSet;
        }

        @Override
        public boolean hasSuffixes() {
            return suffixesSet;
        }

        @Override
        public boolean hasOffline() {
            return offlineSet;
        }

        @Override
        public boolean hasEncrypted() {
            return encryptedSet;
        }

        @Override
        public boolean hasVerified() {
            return verifiedSet;
        }

        @Override
        public boolean hasPattern() {
            return patternSet;
        }

        @Override
        public boolean hasPremium() {
            return premiumSet;
        }

        @Override
        public boolean hasExperimental() {
            return experimentalSet;
        }

        @Override
        public boolean hasRestricted() {
            return restrictedSet;
        }

        @Override
        public boolean hasPlaceholder() {
            return placeholderSet;
        }

        @Override
        public boolean hasRounded() {
            return roundedSet;
        }

        @Override
        public boolean hasGrouped() {
            return groupedSet;
        }

        @Override
        public boolean hasInterval() {
            return intervalSet;
        }

        @Override
        public boolean hasDelay() {
            return delaySet;
        }

        @Override
        public boolean hasFullscreen() {
            return fullscreenSet;
        }

        @Override
        public boolean hasInline() {
            return inlineSet;
        }

        @Override
        public boolean hasSticky() {
            return stickySet;
        }

        @Override
        public boolean hasSlots() {
            return slotsSet;
        }

        @Override
        public boolean hasMinCount() {
            return minCountSet;
        }

        @Override
        public boolean hasLifetime() {
            return lifetimeSet;
        }

        @Override
        public boolean hasWidth() {
            return widthSet;
        }

        @Override
        public boolean hasHeight() {
            return heightSet;
        }

        @Override
        public boolean hasPriority() {
            return prioritySet;
        }

        @Override
        public boolean hasVersion() {
            return versionSet;
        }

        @Override
        public boolean hasSource() {
            return sourceSet;
        }

        @Override
        public boolean hasAutoload() {
            return autoloadSet;
        }

        @Override
        public boolean hasAllowList() {
            return allowListSet;
        }

        @Override
        public boolean hasDenyList() {
            return denyListSet;
        }

        @Override
        public boolean hasActions() {
            return actionsSet;
        }

        @Override
        public boolean hasLinks() {
            return linksSet;
        }

        @Override
        public boolean hasVibration() {
            return vibrationSet;
        }

        @Override
        public boolean hasSound() {
            return soundSet;
        }

        @Override
        public Boolean getSound() {
            return sound;
        }

        @Override
        public boolean hasDarkMode() {
            return darkModeSet;
        }

        @Override
        public Boolean getDarkMode() {
            return darkMode;
        }

        @Override
        public boolean hasCampaign() {
            return campaignSet;
        }

        @Override
        public boolean hasTracking() {
            return trackingSet;
        }

        @Override
        public boolean hasLogging() {
            return loggingSet;
        }

        @Override
        public boolean hasMedium() {
            return mediumSet;
        }

        @Override
        public boolean hasScopes() {
            return scopesSet;
        }

        @Override
        public boolean hasAutosave() {
            return autosaveSet;
        }

        @Override
        public boolean hasRetryCount() {
            return retryCountSet;
        }

        @Override
        public boolean hasTimeoutSeconds() {
            return timeoutSecondsSet;
        }

        @Override
        public boolean hasPaginated() {
            return paginatedSet;
        }

        @Override
        public boolean hasRememberMe() {
            return rememberMeSet;
        }

        @Override
        public boolean hasIconLocations() {
            return iconLocationsSet;
        }

        @Override
        public boolean hasInstalledPackages() {
            return installedPackagesSet;
        }

        @Override
        public boolean hasThrottled() {
            return throttledSet;
        }

        @Override
        public Boolean getThrottled() {
            return throttled;
        }

        @Override
        public boolean hasSections() {
            return sectionsSet;
        }

        @Override
        public boolean hasEnforced() {
            return enforcedSet;
        }

        @Override
        public boolean hasBeta() {
            return betaSet;
        }

        @Override
        public boolean hasThreshold() {
            return thresholdSet;
        }

        @Override
        public boolean hasFallbackEnabled() {
            return fallbackEnabledSet;
        }

        public void setPinned(Boolean value) {
            pinnedSet = true;
            pinned = value;
        }

        @Override
        public List<String> getActions() {
            return actions;
        }

        @Override
        public List<String> getAllowList() {
            return allowList;
        }

        @Override
        public AppSettings.Config.AnalyticsSettings getAnalyticsSettings() {
            return analyticsSettings;
        }

        @Override
        public Boolean getAutosave() {
            return autosave;
        }

        @Override
        public AppSettings.Config.ModeApi getBadge() {
            return badge;
        }

        @Override
        public Boolean getBeta() {
            return beta;
        }

        @Override
        public AppSettings.Config.OptionSettings getBooleanValue() {
            return booleanValue;
        }

        @Override
        public AppSettings.Config.ToggleSettings getCache() {
            return cache;
        }

        @Override
        public Boolean getCached() {
            return cached;
        }

        @Override
        public String getCampaign() {
            return campaign;
        }

        @Override
        public List<String> getCategories() {
            return categories;
        }

        @Override
        public List<AppSettings.Config.CategoryRuleSettings> getCategoryRules() {
            return categoryRules;
        }

        @Override
        public Boolean getCollapsible() {
            return collapsible;
        }

        @Override
        public Boolean getCompact() {
            return compact;
        }

        @Override
        public String getCountry() {
            return country;
        }

        @Override
        public AppSettings.Config.DarkThemeSettings getDarkThemeSettings() {
            return darkThemeSettings;
        }

        @Override
        public AppSettings.Config.DataList getDataList() {
            return dataList;
        }

        @Override
        public Boolean getDebug() {
            return debug;
        }

        @Override
        public Integer getDelay() {
            return delay;
        }

        @Override
        public List<String> getDenyList() {
            return denyList;
        }

        @Override
        public Boolean getDismissible() {
            return dismissible;
        }

        @Override
        public Boolean getDraggable() {
            return draggable;
        }

        @Override
        public AppSettings.Config.ThresholdSettings getEditorSettings() {
            return editorSettings;
        }

        @Override
        public String getEmail() {
            return email;
        }

        @Override
        public Boolean getEnabled() {
            return enabled;
        }

        @Override
        public Boolean getEncrypted() {
            return encrypted;
        }

        @Override
        public Boolean getEnforced() {
            return enforced;
        }

        @Override
        public List<AppSettings.Config.AppendingQueryParamsRule> getAppendingQueryParamsRules() {
            return entries;
        }

        @Override
        public Boolean getExpanded() {
            return expanded;
        }

        @Override
        public Boolean getExperimental() {
            return experimental;
        }

        @Override
        public Boolean getFallbackEnabled() {
            return fallbackEnabled;
        }

        @Override
        public String getFallbackName() {
            return fallbackName;
        }

        @Override
        public AppSettings.Config.Feature getFeature() {
            return feature;
        }

        @Override
        public Boolean getFullscreen() {
            return fullscreen;
        }

        @Override
        public List<AppSettings.Config.Gallery> getGalleries() {
            return galleries;
        }

        @Override
        public Boolean getGrouped() {
            return grouped;
        }

        @Override
        public Map<String, String> getHeaders() {
            return headers;
        }

        @Override
        public Integer getHeight() {
            return height;
        }

        @Override
        public Boolean getHighlighted() {
            return highlighted;
        }

        @Override
        public String getHint() {
            return hint;
        }

        @Override
        public List<AppSettings.Config.IconLocation> getIconLocations() {
            return iconLocations;
        }

        @Override
        public Boolean getInline() {
            return inline;
        }

        @Override
        public List<AppSettings.Config.CategoryEntry> getCategoryIds() {
            return integerLists;
        }

        @Override
        public AppSettings.Config.IntervalSetting getIntervalSetting() {
            return intervalSetting;
        }

        @Override
        public List<AppSettings.Config.DomainPattern> getItems() {
            return items;
        }

        @Override
        public List<String> getKeywords() {
            return keywords;
        }

        @Override
        public List<String> getLabels() {
            return labels;
        }

        @Override
        public Boolean getLazy() {
            return lazy;
        }

        @Override
        public Long getLifetime() {
            return lifetime;
        }

        @Override
        public AppSettings.Config.Link2 getLink() {
            return link;
        }

        @Override
        public List<AppSettings.Config.LinksReplacement> getLinksReplacementRules() {
            return links;
        }

        @Override
        public Boolean getLocked() {
            return locked;
        }

        @Override
        public Boolean getLogging() {
            return logging;
        }

        @Override
        public AppSettings.Config.SimpleFeature getMailboxInfo() {
            return mailboxInfo;
        }

        @Override
        public Integer getMaxCount() {
            return maxCount;
        }

        @Override
        public String getMedium() {
            return medium;
        }

        @Override
        public AppSettings.Config.Menu2 getMenu() {
            return menu;
        }

        @Override
        public Integer getMinCount() {
            return minCount;
        }

        @Override
        public Boolean getMuted() {
            return muted;
        }

        @Override
        public AppSettings.Config.Notification2 getNotification() {
            return notification;
        }

        @Override
        public AppSettings.Config.OAuthSettingsApi getOAuth() {
            return oAuthSettings;
        }

        @Override
        public Boolean getOffline() {
            return offline;
        }

        @Override
        public Boolean getPaginated() {
            return paginated;
        }

        @Override
        public String getPattern() {
            return pattern;
        }

        @Override
        public List<AppSettings.Config.PatternRule> getPatternRules() {
            return patternRules;
        }

        @Override
        public Boolean getPersistent() {
            return persistent;
        }

        @Override
        public String getPlaceholder() {
            return placeholder;
        }

        @Override
        public List<String> getPrefixes() {
            return prefixes;
        }

        @Override
        public Boolean getPreload() {
            return preload;
        }

        @Override
        public Boolean getPremium() {
            return premium;
        }

        @Override
        public Integer getPriority() {
            return priority;
        }

        @Override
        public AppSettings.Config.PortalSettings getProfileSettings() {
            return profileSettings;
        }

        @Override
        public AppSettings.Config.Proxy2 getProxy() {
            return proxy;
        }

        @Override
        public AppSettings.Config.QualityConfig getQualityConfig() {
            return qualityConfig;
        }

        @Override
        public AppSettings.Config.RedesignPaymentPlatesSettings getRedesignPaymentPlatesSettings() {
            return redesignPaymentPlatesSettings;
        }

        @Override
        public Boolean getRememberMe() {
            return rememberMe;
        }

        @Override
        public Boolean getRemovable() {
            return removable;
        }

        @Override
        public Boolean getRequired() {
            return required;
        }

        @Override
        public Boolean getRestricted() {
            return restricted;
        }

        @Override
        public Integer getRetryCount() {
            return retryCount;
        }

        @Override
        public Boolean getRounded() {
            return rounded;
        }

        @Override
        public List<String> getScopes() {
            return scopes;
        }

        @Override
        public Boolean getScrollable() {
            return scrollable;
        }

        @Override
        public Boolean getSearchable() {
            return searchable;
        }

        @Override
        public Boolean getSelectable() {
            return selectable;
        }

        @Override
        public Boolean getShared() {
            return shared;
        }

        @Override
        public Boolean getSilent() {
            return silent;
        }

        @Override
        public Boolean getSortable() {
            return sortable;
        }

        @Override
        public Boolean getSticky() {
            return sticky;
        }

        @Override
        public String getSubtitle() {
            return subtitle;
        }

        @Override
        public List<String> getSuffixes() {
            return suffixes;
        }

        @Override
        public Boolean getSynced() {
            return synced;
        }

        @Override
        public Integer getThreshold() {
            return threshold;
        }

        @Override
        public Long getTimeout() {
            return timeout;
        }

        @Override
        public Integer getTimeoutSeconds() {
            return timeoutSeconds;
        }

        @Override
        public Boolean getTracking() {
            return tracking;
        }

        @Override
        public Boolean getTrusted() {
            return trusted;
        }

        @Override
        public List<AppSettings.Config.TypedList> getPushConfigs() {
            return typedLists;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public Boolean getVerified() {
            return verified;
        }

        @Override
        public Integer getVersion() {
            return version;
        }

        @Override
        public Boolean getVibration() {
            return vibration;
        }

        @Override
        public Integer getWidth() {
            return width;
        }

        public void setArchived(Boolean value) {
            archivedSet = true;
            archived = value;
        }

        public void setHidden(Boolean value) {
            hiddenSet = true;
            hidden = value;
        }

        public void setTags(List<String> value) {
            tagsSet = true;
            tags = value;
        }

        public void setActions(List<String> value) {
            actionsSet = true;
            actions = value;
        }

        public void setAllowList(List<String> value) {
            allowListSet = true;
            allowList = value;
        }

        public void setAutosave(Boolean value) {
            autosaveSet = true;
            autosave = value;
        }

        public void setBeta(Boolean value) {
            betaSet = true;
            beta = value;
        }

        public void setCached(Boolean value) {
            cachedSet = true;
            cached = value;
        }

        public void setCampaign(String value) {
            campaignSet = true;
            campaign = value;
        }

        public void setCategoryRules(List<AppSettings.Config.CategoryRuleSettings> value) {
            categoryRulesSet = true;
            categoryRules = value;
        }

        public void setCollapsible(Boolean value) {
            collapsibleSet = true;
            collapsible = value;
        }

        public void setCompact(Boolean value) {
            compactSet = true;
            compact = value;
        }

        public void setCountry(String value) {
            countrySet = true;
            country = value;
        }

        public void setDebug(Boolean value) {
            debugSet = true;
            debug = value;
        }

        public void setDelay(Integer value) {
            delaySet = true;
            delay = value;
        }

        public void setDenyList(List<String> value) {
            denyListSet = true;
            denyList = value;
        }

        public void setDismissible(Boolean value) {
            dismissibleSet = true;
            dismissible = value;
        }

        public void setDraggable(Boolean value) {
            draggableSet = true;
            draggable = value;
        }

        public void setEmail(String value) {
            emailSet = true;
            email = value;
        }

        public void setEnabled(Boolean value) {
            enabledSet = true;
            enabled = value;
        }

        public void setEncrypted(Boolean value) {
            encryptedSet = true;
            encrypted = value;
        }

        public void setEnforced(Boolean value) {
            enforcedSet = true;
            enforced = value;
        }

        public void setEntries(List<AppSettings.Config.AppendingQueryParamsRule> value) {
            entriesSet = true;
            entries = value;
        }

        public void setExpanded(Boolean value) {
            expandedSet = true;
            expanded = value;
        }

        public void setExperimental(Boolean value) {
            experimentalSet = true;
            experimental = value;
        }

        public void setFallbackEnabled(Boolean value) {
            fallbackEnabledSet = true;
            fallbackEnabled = value;
        }

        public void setFallbackName(String value) {
            fallbackNameSet = true;
            fallbackName = value;
        }

        public void setFolders(List<String> value) {
            foldersSet = true;
            folders = value;
        }

        public void setFullscreen(Boolean value) {
            fullscreenSet = true;
            fullscreen = value;
        }

        public void setGalleries(List<AppSettings.Config.Gallery> value) {
            galleriesSet = true;
            galleries = value;
        }

        public void setGrouped(Boolean value) {
            groupedSet = true;
            grouped = value;
        }

        public void setHeaders(Map<String, String> value) {
            headersSet = true;
            headers = value;
        }

        public void setHeight(Integer value) {
            heightSet = true;
            height = value;
        }

        public void setHighlighted(Boolean value) {
            highlightedSet = true;
            highlighted = value;
        }

        public void setHint(String value) {
            hintSet = true;
            hint = value;
        }

        public void setIconLocations(List<AppSettings.Config.IconLocation> value) {
            iconLocationsSet = true;
            iconLocations = value;
        }

        public void setInline(Boolean value) {
            inlineSet = true;
            inline = value;
        }

        public void setIntegerLists(List<AppSettings.Config.CategoryEntry> value) {
            integerListsSet = true;
            integerLists = value;
        }

        public void setKeywords(List<String> value) {
            keywordsSet = true;
            keywords = value;
        }

        public void setLabels(List<String> value) {
            labelsSet = true;
            labels = value;
        }

        public void setLazy(Boolean value) {
            lazySet = true;
            lazy = value;
        }

        public void setLifetime(Long value) {
            lifetimeSet = true;
            lifetime = value;
        }

        public void setLinks(List<AppSettings.Config.LinksReplacement> value) {
            linksSet = true;
            links = value;
        }

        public void setLocked(Boolean value) {
            lockedSet = true;
            locked = value;
        }

        public void setMaxCount(Integer value) {
            maxCountSet = true;
            maxCount = value;
        }

        public void setMedium(String value) {
            mediumSet = true;
            medium = value;
        }

        public void setMinCount(Integer value) {
            minCountSet = true;
            minCount = value;
        }

        public void setMuted(Boolean value) {
            mutedSet = true;
            muted = value;
        }

        public void setOffline(Boolean value) {
            offlineSet = true;
            offline = value;
        }

        public void setPersistent(Boolean value) {
            persistentSet = true;
            persistent = value;
        }

        public void setPlaceholder(String value) {
            placeholderSet = true;
            placeholder = value;
        }

        public void setPrefixes(List<String> value) {
            prefixesSet = true;
            prefixes = value;
        }

        public void setPreload(Boolean value) {
            preloadSet = true;
            preload = value;
        }

        public void setPremium(Boolean value) {
            premiumSet = true;
            premium = value;
        }

        public void setPriority(Integer value) {
            prioritySet = true;
            priority = value;
        }

        public void setRememberMe(Boolean value) {
            rememberMeSet = true;
            rememberMe = value;
        }

        public void setRemovable(Boolean value) {
            removableSet = true;
            removable = value;
        }

        public void setRequired(Boolean value) {
            requiredSet = true;
            required = value;
        }

        public void setRounded(Boolean value) {
            roundedSet = true;
            rounded = value;
        }

        public void setScopes(List<String> value) {
            scopesSet = true;
            scopes = value;
        }

        public void setScrollable(Boolean value) {
            scrollableSet = true;
            scrollable = value;
        }

        public void setSearchable(Boolean value) {
            searchableSet = true;
            searchable = value;
        }

        public void setSelectable(Boolean value) {
            selectableSet = true;
            selectable = value;
        }

        public void setShared(Boolean value) {
            sharedSet = true;
            shared = value;
        }

        public void setSilent(Boolean value) {
            silentSet = true;
            silent = value;
        }

        public void setSortable(Boolean value) {
            sortableSet = true;
            sortable = value;
        }

        public void setSticky(Boolean value) {
            stickySet = true;
            sticky = value;
        }

        public void setSubtitle(String value) {
            subtitleSet = true;
            subtitle = value;
        }

        public void setSuffixes(List<String> value) {
            suffixesSet = true;
            suffixes = value;
        }

        public void setSynced(Boolean value) {
            syncedSet = true;
            synced = value;
        }

        public void setThreshold(Integer value) {
            thresholdSet = true;
            threshold = value;
        }

        public void setTimeout(Long value) {
            timeoutSet = true;
            timeout = value;
        }

        public void setTimeoutSeconds(Integer value) {
            timeoutSecondsSet = true;
            timeoutSeconds = value;
        }

        public void setTracking(Boolean value) {
            trackingSet = true;
            tracking = value;
        }

        public void setTrusted(Boolean value) {
            trustedSet = true;
            trusted = value;
        }

        public void setTypedLists(List<AppSettings.Config.TypedList> value) {
            typedListsSet = true;
            typedLists = value;
        }

        public void setVerified(Boolean value) {
            verifiedSet = true;
            verified = value;
        }

        public void setVersion(Integer value) {
            versionSet = true;
            version = value;
        }

        public void setVibration(Boolean value) {
            vibrationSet = true;
            vibration = value;
        }

        public void setWidth(Integer value) {
            widthSet = true;
            width = value;
        }

        @Override
        public boolean isProvidersSet() {
            return providersSet;
        }

        @Override
        public boolean isExportSettingsSet() {
            return exportSettingsSet;
        }

        @Override
        public boolean isViewerSettingsSet() {
            return viewerSettingsSet;
        }

        @Override
        public boolean isInboxSettingsSet() {
            return inboxSettingsSet;
        }

        @Override
        public boolean isBackupSettingsSet() {
            return backupSettingsSet;
        }

        @Override
        public boolean isVideoSettingsSet() {
            return videoSettingsSet;
        }

        @Override
        public boolean isTemplateSet() {
            return templateSet;
        }

        @Override
        public boolean isPolicySet() {
            return policySet;
        }

        @Override
        public boolean isChannelSet() {
            return channelSet;
        }

        @Override
        public boolean isExtensionSet() {
            return extensionSet;
        }

        @Override
        public String getSource() {
            return source;
        }

        public void setPattern(String value) {
            patternSet = true;
            pattern = value;
        }

        public void setSource(String value) {
            sourceSet = true;
            source = value;
        }

        @Override
        public AppSettings.Config.CounterSettings getThreadSubject() {
            return threadSubject;
        }

        @Override
        public AppSettings.Config.GooglePay getGooglePay() {
            return googlePay;
        }

        public void setGooglePay(AppSettings.Config.GooglePay value) {
            googlePaySet = true;
            googlePay = value;
        }

        // Takes every value that is unset here but set in the other config; nested sections merge themselves.
        @Override
        public void merge(AppSettings.Config other) {
            if (!accessBlockedSet && other instanceof Config && ((Config) other).accessBlockedSet) {
                setAccessBlocked(other.isAccessBlocked());
            }
            if (!accountSegmentsSet && other instanceof Config && ((Config) other).accountSegmentsSet) {
                setAccountSegments(other.getAccountSegments());
            }
            if (!configPathSet && other instanceof Config && ((Config) other).configPathSet) {
                setConfigPath(other.getConfigPath());
            }
            if (!dynamicTranslationsEnabledSet && other instanceof Config && ((Config) other).dynamicTranslationsEnabledSet) {
                setDynamicTranslationsEnabled(other.isDynamicTranslationsEnabled());
            }
            if (!flagEnabledSet && other instanceof Config && ((Config) other).flagEnabledSet) {
                setFlagEnabled(other.isFlagEnabled());
            }
            if (!localNotificationFilterEnabledSet && other instanceof Config && ((Config) other).localNotificationFilterEnabledSet) {
                setLocalNotificationFilterEnabled(other.isLocalNotificationFilterEnabled());
            }
            if (!locationIndependentSet && other instanceof Config && ((Config) other).locationIndependentSet) {
                setLocationIndependent(other.isLocationIndependent());
            }
            if (!metaThreadToolbarEnabledSet && other instanceof Config && ((Config) other).metaThreadToolbarEnabledSet) {
                setMetaThreadToolbarEnabled(other.isMetaThreadToolbarEnabled());
            }
            if (!muteAddressEnabledSet && other instanceof Config && ((Config) other).muteAddressEnabledSet) {
                setMuteAddressEnabled(other.isMuteAddressEnabled());
            }
            if (!profileOptionEnabledSet && other instanceof Config && ((Config) other).profileOptionEnabledSet) {
                setProfileOptionEnabled(other.isProfileOptionEnabled());
            }
            if (!taxiPlateEnabledSet && other instanceof Config && ((Config) other).taxiPlateEnabledSet) {
                setTaxiPlateEnabled(other.isTaxiPlateEnabled());
            }
            if (!threadingDisabledSet && other instanceof Config && ((Config) other).threadingDisabledSet) {
                setThreadingDisabled(other.isThreadingDisabled());
            }
            if (!topBannerEnabledSet && other instanceof Config && ((Config) other).topBannerEnabledSet) {
                setTopBannerEnabled(other.isTopBannerEnabled());
            }
            if (!serverConfigsSet && other instanceof Config && ((Config) other).serverConfigsSet) {
                setServerConfigs(other.getServerConfigs());
            }
            if (!techStatSet && other instanceof Config && ((Config) other).techStatSet) {
                setTechStat(other.getTechStat());
            }
            if (!storageAnalyticsConfigSet && other instanceof Config && ((Config) other).storageAnalyticsConfigSet) {
                setStorageAnalyticsConfig(other.getStorageAnalyticsConfig());
            }
            if (!promoteItemSet && other instanceof Config && ((Config) other).promoteItemSet) {
                setPromoteItem(other.getPromoteItem());
            }
            if (!signatureConfigSet && other instanceof Config && ((Config) other).signatureConfigSet) {
                setSignatureConfig(other.getSignatureConfig());
            }
            if (!sendingConfigSet && other instanceof Config && ((Config) other).sendingConfigSet) {
                setSendingConfig(other.getSendingConfig());
            }
            if (!accountDrawerConfigSet && other instanceof Config && ((Config) other).accountDrawerConfigSet) {
                setAccountDrawerConfig(other.getAccountDrawerConfig());
            }
            if (!outdatedSendingPeriodSet && other instanceof Config && ((Config) other).outdatedSendingPeriodSet) {
                setOutdatedSendingPeriod(other.getOutdatedSendingPeriod());
            }
            if (!messageRequestConfigSet && other instanceof Config && ((Config) other).messageRequestConfigSet) {
                setMessageRequestConfig(other.getMessageRequestConfig());
            }
            if (!attachDownloadEnabledSet && other instanceof Config && ((Config) other).attachDownloadEnabledSet) {
                setAttachDownloadEnabled(other.isAttachDownloadEnabled());
            }
            if (!requestDurationEnabledSet && other instanceof Config && ((Config) other).requestDurationEnabledSet) {
                setRequestDurationEnabled(other.isRequestDurationEnabled());
            }
            if (!betaStateEnabledSet && other instanceof Config && ((Config) other).betaStateEnabledSet) {
                setBetaStateEnabled(other.isBetaStateEnabled());
            }
            if (!maxBodySizeKbSet && other instanceof Config && ((Config) other).maxBodySizeKbSet) {
                setMaxBodySizeKb(other.getMaxBodySizeKb());
            }
            if (!statsSendIntervalSecondsSet && other instanceof Config && ((Config) other).statsSendIntervalSecondsSet) {
                setStatsSendIntervalSeconds(other.getStatsSendIntervalSeconds());
            }
            if (!connectionClassEnabledSet && other instanceof Config && ((Config) other).connectionClassEnabledSet) {
                setConnectionClassEnabled(other.isConnectionClassEnabled());
            }
            if (!resourcesDiskCacheEnabledSet && other instanceof Config && ((Config) other).resourcesDiskCacheEnabledSet) {
                setResourcesDiskCacheEnabled(other.isResourcesDiskCacheEnabled());
            }
            if (!oAuthTimeoutSet && other instanceof Config && ((Config) other).oAuthTimeoutSet) {
                setOAuthTimeout(other.getOAuthTimeout());
            }
            if (!analyticsPropertiesSet && other instanceof Config && ((Config) other).analyticsPropertiesSet) {
                setAnalyticsProperties(other.getAnalyticsProperties());
            }
            if (!radarEnabledSet && other instanceof Config && ((Config) other).radarEnabledSet) {
                setRadarEnabled(other.isRadarEnabled());
            }
            if (!facebookLoggingEnabledSet && other instanceof Config && ((Config) other).facebookLoggingEnabledSet) {
                setFacebookLoggingEnabled(other.isFacebookLoggingEnabled());
            }
            if (!segmentsSet && other instanceof Config && ((Config) other).segmentsSet) {
                setSegments(other.getSegments());
            }
            if (!callerInfoEnabledSet && other instanceof Config && ((Config) other).callerInfoEnabledSet) {
                setCallerInfoEnabled(other.isCallerInfoEnabled());
            }
            if (!videoCallEnabledSet && other instanceof Config && ((Config) other).videoCallEnabledSet) {
                setVideoCallEnabled(other.isVideoCallEnabled());
            }
            if (!securitySettingsUrlSet && other instanceof Config && ((Config) other).securitySettingsUrlSet) {
                setSecuritySettingsUrl(other.getSecuritySettingsUrl());
            }
            if (!domainPatternSet && other instanceof Config && ((Config) other).domainPatternSet) {
                setDomainPattern(other.getDomainPattern());
            }
            if (!lastSeenEnabledSet && other instanceof Config && ((Config) other).lastSeenEnabledSet) {
                setLastSeenEnabled(other.isLastSeenEnabled());
            }
            if (!lastSeenSyncEnabledSet && other instanceof Config && ((Config) other).lastSeenSyncEnabledSet) {
                setLastSeenSyncEnabled(other.isLastSeenSyncEnabled());
            }
            if (!lastSeenLoadingEnabledSet && other instanceof Config && ((Config) other).lastSeenLoadingEnabledSet) {
                setLastSeenLoadingEnabled(other.isLastSeenLoadingEnabled());
            }
            if (!lastSeenExpirationMinutesSet && other instanceof Config && ((Config) other).lastSeenExpirationMinutesSet) {
                setLastSeenExpirationMinutes(other.getLastSeenExpirationMinutes());
            }
            if (!oAuthUrlSet && other instanceof Config && ((Config) other).oAuthUrlSet) {
                setOAuthUrl(other.getOAuthUrl());
            }
            if (!leelooDesignEnabledSet && other instanceof Config && ((Config) other).leelooDesignEnabledSet) {
                setLeelooDesignEnabled(other.isLeelooDesignEnabled());
            }
            if (!covidUrlSet && other instanceof Config && ((Config) other).covidUrlSet) {
                setCovidUrl(other.getCovidUrl());
            }
            if (!maxFolderNestingLevelSet && other instanceof Config && ((Config) other).maxFolderNestingLevelSet) {
                setMaxFolderNestingLevel(other.getMaxFolderNestingLevel());
            }
            if (!unpaidBillsEnabledSet && other instanceof Config && ((Config) other).unpaidBillsEnabledSet) {
                setUnpaidBillsEnabled(other.isUnpaidBillsEnabled());
            }
            if (!paymentCenterEnabledSet && other instanceof Config && ((Config) other).paymentCenterEnabledSet) {
                setPaymentCenterEnabled(other.isPaymentCenterEnabled());
            }
            if (!mailboxOptionEnabledSet && other instanceof Config && ((Config) other).mailboxOptionEnabledSet) {
                setMailboxOptionEnabled(other.isMailboxOptionEnabled());
            }
            if (!editorOptionEnabledSet && other instanceof Config && ((Config) other).editorOptionEnabledSet) {
                setEditorOptionEnabled(other.isEditorOptionEnabled());
            }
            if (!messageOptionEnabledSet && other instanceof Config && ((Config) other).messageOptionEnabledSet) {
                setMessageOptionEnabled(other.isMessageOptionEnabled());
            }
            if (!viewOptionEnabledSet && other instanceof Config && ((Config) other).viewOptionEnabledSet) {
                setViewOptionEnabled(other.isViewOptionEnabled());
            }
            if (!listOptionEnabledSet && other instanceof Config && ((Config) other).listOptionEnabledSet) {
                setListOptionEnabled(other.isListOptionEnabled());
            }
            if (!mailOptionEnabledSet && other instanceof Config && ((Config) other).mailOptionEnabledSet) {
                setMailOptionEnabled(other.isMailOptionEnabled());
            }
            if (!domainOptionEnabledSet && other instanceof Config && ((Config) other).domainOptionEnabledSet) {
                setDomainOptionEnabled(other.isDomainOptionEnabled());
            }
            if (!accountSettingsEnabledSet && other instanceof Config && ((Config) other).accountSettingsEnabledSet) {
                setAccountSettingsEnabled(other.isAccountSettingsEnabled());
            }
            if (!userSettingEnabledSet && other instanceof Config && ((Config) other).userSettingEnabledSet) {
                setUserSettingEnabled(other.isUserSettingEnabled());
            }
            if (!contentPrimaryEnabledSet && other instanceof Config && ((Config) other).contentPrimaryEnabledSet) {
                setContentPrimaryEnabled(other.isContentPrimaryEnabled());
            }
            if (!contentSecondaryEnabledSet && other instanceof Config && ((Config) other).contentSecondaryEnabledSet) {
                setContentSecondaryEnabled(other.isContentSecondaryEnabled());
            }
            if (!layoutPrimaryEnabledSet && other instanceof Config && ((Config) other).layoutPrimaryEnabledSet) {
                setLayoutPrimaryEnabled(other.isLayoutPrimaryEnabled());
            }
            if (!layoutSecondaryEnabledSet && other instanceof Config && ((Config) other).layoutSecondaryEnabledSet) {
                setLayoutSecondaryEnabled(other.isLayoutSecondaryEnabled());
            }
            if (!profileEnabledSet && other instanceof Config && ((Config) other).profileEnabledSet) {
                setProfileEnabled(other.isProfileEnabled());
            }
            if (!profileAuthPrimaryEnabledSet && other instanceof Config && ((Config) other).profileAuthPrimaryEnabledSet) {
                setProfileAuthPrimaryEnabled(other.isProfileAuthPrimaryEnabled());
            }
            if (!profileAuthSecondaryEnabledSet && other instanceof Config && ((Config) other).profileAuthSecondaryEnabledSet) {
                setProfileAuthSecondaryEnabled(other.isProfileAuthSecondaryEnabled());
            }
            if (!profileOAuthPrimaryEnabledSet && other instanceof Config && ((Config) other).profileOAuthPrimaryEnabledSet) {
                setProfileOAuthPrimaryEnabled(other.isProfileOAuthPrimaryEnabled());
            }
            if (!profileOAuthSecondaryEnabledSet && other instanceof Config && ((Config) other).profileOAuthSecondaryEnabledSet) {
                setProfileOAuthSecondaryEnabled(other.isProfileOAuthSecondaryEnabled());
            }
            if (!serviceValueSet && other instanceof Config && ((Config) other).serviceValueSet) {
                setServiceValue(other.getServiceValue());
            }
            if (!loginSettingSet && other instanceof Config && ((Config) other).loginSettingSet) {
                setLoginSetting(other.getLoginSetting());
            }
            if (!phoneLayoutValueSet && other instanceof Config && ((Config) other).phoneLayoutValueSet) {
                setPhoneLayoutValue(other.getPhoneLayoutValue());
            }
            if (!accountValueSet && other instanceof Config && ((Config) other).accountValueSet) {
                setAccountValue(other.getAccountValue());
            }
            if (!accountSettingsValueSet && other instanceof Config && ((Config) other).accountSettingsValueSet) {
                setAccountSettingsValue(other.getAccountSettingsValue());
            }
            if (!accountSettingsPatternSet && other instanceof Config && ((Config) other).accountSettingsPatternSet) {
                setAccountSettingsPattern(other.getAccountSettingsPattern());
            }
            if (!promoValueSet && other instanceof Config && ((Config) other).promoValueSet) {
                setPromoValue(other.getPromoValue());
            }
            if (!toggleConfigSet && other instanceof Config && ((Config) other).toggleConfigSet) {
                setToggleConfig(other.getToggleConfig());
            }
            if (!sectionConfigSet && other instanceof Config && ((Config) other).sectionConfigSet) {
                setSectionConfig(other.getSectionConfig());
            }
            if (!phoneLayoutConfigSet && other instanceof Config && ((Config) other).phoneLayoutConfigSet) {
                setPhoneLayoutConfig(other.getPhoneLayoutConfig());
            }
            if (!capabilityConfigSet && other instanceof Config && ((Config) other).capabilityConfigSet) {
                setCapabilityConfig(other.getCapabilityConfig());
            }
            if (!notificationConfigSet && other instanceof Config && ((Config) other).notificationConfigSet) {
                setNotificationConfig(other.getNotificationConfig());
            }
            if (!experimentalConfigSet && other instanceof Config && ((Config) other).experimentalConfigSet) {
                setExperimentalConfig(other.getExperimentalConfig());
            }
            if (!notificationFeatureConfigSet && other instanceof Config && ((Config) other).notificationFeatureConfigSet) {
                setNotificationFeatureConfig(other.getNotificationFeatureConfig());
            }
            if (!billingConfigSet && other instanceof Config && ((Config) other).billingConfigSet) {
                setBillingConfig(other.getBillingConfig());
            }
            if (!settingsConfigSet && other instanceof Config && ((Config) other).settingsConfigSet) {
                setSettingsConfig(other.getSettingsConfig());
            }
            if (!ampConfigSet && other instanceof Config && ((Config) other).ampConfigSet) {
                setAmpConfig(other.getAmpConfig());
            }
            if (!appUpdateInfoSet && other instanceof Config && ((Config) other).appUpdateInfoSet) {
                setAppUpdateInfo(other.getAppUpdateInfo());
            }
            if (!attachLimitsConfigSet && other instanceof Config && ((Config) other).attachLimitsConfigSet) {
                setAttachLimitsConfig(other.getAttachLimitsConfig());
            }
            if (!categoryFeedbackConfigSet && other instanceof Config && ((Config) other).categoryFeedbackConfigSet) {
                setCategoryFeedbackConfig(other.getCategoryFeedbackConfig());
            }
            if (!cleanupConfigSet && other instanceof Config && ((Config) other).cleanupConfigSet) {
                setCleanupConfig(other.getCleanupConfig());
            }
            if (!clickerConfigSet && other instanceof Config && ((Config) other).clickerConfigSet) {
                setClickerConfig(other.getClickerConfig());
            }
            if (!marusiaConfigSet && other instanceof Config && ((Config) other).marusiaConfigSet) {
                setMarusiaConfig(other.getMarusiaConfig());
            }
            if (!paymentReceiptConfigSet && other instanceof Config && ((Config) other).paymentReceiptConfigSet) {
                setPaymentReceiptConfig(other.getPaymentReceiptConfig());
            }
            if (!privacyConfigSet && other instanceof Config && ((Config) other).privacyConfigSet) {
                setPrivacyConfig(other.getPrivacyConfig());
            }
            if (!quickActionsTutorialSet && other instanceof Config && ((Config) other).quickActionsTutorialSet) {
                setQuickActionsTutorial(other.getQuickActionsTutorial());
            }
            if (!quotationConfigSet && other instanceof Config && ((Config) other).quotationConfigSet) {
                setQuotationConfig(other.getQuotationConfig());
            }
            if (!searchConfigSet && other instanceof Config && ((Config) other).searchConfigSet) {
                setSearchConfig(other.getSearchConfig());
            }
            if (!smartSortConfigSet && other instanceof Config && ((Config) other).smartSortConfigSet) {
                setSmartSortConfig(other.getSmartSortConfig());
            }
            if (!toolbarConfigSet && other instanceof Config && ((Config) other).toolbarConfigSet) {
                setToolbarConfig(other.getToolbarConfig());
            }
            if (!videoMessageConfigSet && other instanceof Config && ((Config) other).videoMessageConfigSet) {
                setVideoMessageConfig(other.getVideoMessageConfig());
            }
            if (!categoryChangeBehaviorSet && other instanceof Config && ((Config) other).categoryChangeBehaviorSet) {
                setCategoryChangeBehavior(other.getCategoryChangeBehavior());
            }
            if (!mailViewSettingsSet && other instanceof Config && ((Config) other).mailViewSettingsSet) {
                setMailViewSettings(other.getMailViewSettings());
            }
            if (!notificationSmartRepliesSet && other instanceof Config && ((Config) other).notificationSmartRepliesSet) {
                setNotificationSmartReplies(other.getNotificationSmartReplies());
            }
            if (!themePromoSet && other instanceof Config && ((Config) other).themePromoSet) {
                setThemePromo(other.getThemePromo());
            }
            if (!syncPromoSet && other instanceof Config && ((Config) other).syncPromoSet) {
                setSyncPromo(other.getSyncPromo());
            }
            if (!notificationPromoSet && other instanceof Config && ((Config) other).notificationPromoSet) {
                setNotificationPromo(other.getNotificationPromo());
            }
            if (!scheduleSet && other instanceof Config && ((Config) other).scheduleSet) {
                setSchedule(other.getSchedule());
            }
            if (!syncIntervalsSet && other instanceof Config && ((Config) other).syncIntervalsSet) {
                setSyncIntervals(other.getSyncIntervals());
            }
            if (!reminderConfigSet && other instanceof Config && ((Config) other).reminderConfigSet) {
                setReminderConfig(other.getReminderConfig());
            }
            if (!bonusOfflineSettingsSet && other instanceof Config && ((Config) other).bonusOfflineSettingsSet) {
                setBonusOfflineSettings(other.getBonusOfflineSettings());
            }
            if (!welcomeLoginScreenSet && other instanceof Config && ((Config) other).welcomeLoginScreenSet) {
                setWelcomeLoginScreen(other.getWelcomeLoginScreen());
            }
            if (!callerIdentificationConfigSet && other instanceof Config && ((Config) other).callerIdentificationConfigSet) {
                setCallerIdentificationConfig(other.getCallerIdentificationConfig());
            }
            if (!dkimWarningSet && other instanceof Config && ((Config) other).dkimWarningSet) {
                setDkimWarning(other.getDkimWarning());
            }
            if (!threadViewActionModeSet && other instanceof Config && ((Config) other).threadViewActionModeSet) {
                setThreadViewActionMode(other.getThreadViewActionMode());
            }
            if (!localPushedFetchPeriodSet && other instanceof Config && ((Config) other).localPushedFetchPeriodSet) {
                setLocalPushedFetchPeriod(other.getLocalPushedFetchPeriod());
            }
            if (!dynamicStringsSet && other instanceof Config && ((Config) other).dynamicStringsSet) {
                setDynamicStrings(other.getDynamicStrings());
            }
            if (!soundKeysSet && other instanceof Config && ((Config) other).soundKeysSet) {
                setSoundKeys(other.getSoundKeys());
            }
            if (!notificationSettingsManufacturersSet && other instanceof Config && ((Config) other).notificationSettingsManufacturersSet) {
                setNotificationSettingsManufacturers(other.getNotificationSettingsManufacturers());
            }
            if (!externalAppConfigsSet && other instanceof Config && ((Config) other).externalAppConfigsSet) {
                setExternalAppConfigs(other.getExternalAppConfigs());
            }
            if (!distributorsSet && other instanceof Config && ((Config) other).distributorsSet) {
                setDistributors(other.getDistributors());
            }
            if (!googlePaySet && other instanceof Config && ((Config) other).googlePaySet) {
                setGooglePay(other.getGooglePay());
            }
            if (!payFromLetterPlatesSet && other instanceof Config && ((Config) other).payFromLetterPlatesSet) {
                setPayFromLetterPlates(other.getPayFromLetterPlates());
            }
            if (!platesSet && other instanceof Config && ((Config) other).platesSet) {
                setPlates(other.getPlates());
            }
            if (!additionalPayFromLetterPlatesSet && other instanceof Config && ((Config) other).additionalPayFromLetterPlatesSet) {
                setAdditionalPayFromLetterPlates(other.getAdditionalPayFromLetterPlates());
            }
            if (!bandwidthPoorKbpsSet && other instanceof Config && ((Config) other).bandwidthPoorKbpsSet) {
                setBandwidthPoorKbps(other.getBandwidthPoorKbps());
            }
            if (!bandwidthModerateKbpsSet && other instanceof Config && ((Config) other).bandwidthModerateKbpsSet) {
                setBandwidthModerateKbps(other.getBandwidthModerateKbps());
            }
            if (!bandwidthGoodKbpsSet && other instanceof Config && ((Config) other).bandwidthGoodKbpsSet) {
                setBandwidthGoodKbps(other.getBandwidthGoodKbps());
            }
            if (!sendHttpRequestAnalyticEventsFilterSet && other instanceof Config && ((Config) other).sendHttpRequestAnalyticEventsFilterSet) {
                setSendHttpRequestAnalyticEventsFilter(other.getSendHttpRequestAnalyticEventsFilter());
            }
            if (!barConfigsSet && other instanceof Config && ((Config) other).barConfigsSet) {
                setBarConfigs(other.getBarConfigs());
            }
            if (!editModeTutorialSet && other instanceof Config && ((Config) other).editModeTutorialSet) {
                setEditModeTutorial(other.getEditModeTutorial());
            }
            if (!resourcesSet && other instanceof Config && ((Config) other).resourcesSet) {
                setResources(other.getResources());
            }
            if (!translationsSet && other instanceof Config && ((Config) other).translationsSet) {
                setTranslations(other.getTranslations());
            }
            if (!adsSubscriptionsSet && other instanceof Config && ((Config) other).adsSubscriptionsSet) {
                setAdsSubscriptions(other.getAdsSubscriptions());
            }
            if (!agreementUrlSet && other instanceof Config && ((Config) other).agreementUrlSet) {
                setAgreementUrl(other.getAgreementUrl());
            }
            if (!behaviorNameSet && other instanceof Config && ((Config) other).behaviorNameSet) {
                setBehaviorName(other.getBehaviorName());
            }
            if (!cleanMasterUrlSet && other instanceof Config && ((Config) other).cleanMasterUrlSet) {
                setCleanMasterUrl(other.getCleanMasterUrl());
            }
            if (!cloudSpaceSyncPeriodInSecondsSet && other instanceof Config && ((Config) other).cloudSpaceSyncPeriodInSecondsSet) {
                setCloudSpaceSyncPeriodInSeconds(other.getCloudSpaceSyncPeriodInSeconds());
            }
            if (!configUpdatePeriodSet && other instanceof Config && ((Config) other).configUpdatePeriodSet) {
                setConfigUpdatePeriod(other.getConfigUpdatePeriod());
            }
            if (!connectionSamplingPeriodSecondsSet && other instanceof Config && ((Config) other).connectionSamplingPeriodSecondsSet) {
                setConnectionSamplingPeriodSeconds(other.getConnectionSamplingPeriodSeconds());
            }
            if (!defaultDkimMoreUrlSet && other instanceof Config && ((Config) other).defaultDkimMoreUrlSet) {
                setDefaultDkimMoreUrl(other.getDefaultDkimMoreUrl());
            }
            if (!drawerScrollAngleSet && other instanceof Config && ((Config) other).drawerScrollAngleSet) {
                setDrawerScrollAngle(other.getDrawerScrollAngle());
            }
            if (!feedbackUrlSet && other instanceof Config && ((Config) other).feedbackUrlSet) {
                setFeedbackUrl(other.getFeedbackUrl());
            }
            if (!glideCacheSizeKbSet && other instanceof Config && ((Config) other).glideCacheSizeKbSet) {
                setGlideCacheSizeKb(other.getGlideCacheSizeKb());
            }
            if (!minSupportedSbrowserVersionSet && other instanceof Config && ((Config) other).minSupportedSbrowserVersionSet) {
                setMinSupportedSbrowserVersion(other.getMinSupportedSbrowserVersion());
            }
            if (!onlineBonusUrlSet && other instanceof Config && ((Config) other).onlineBonusUrlSet) {
                setOnlineBonusUrl(other.getOnlineBonusUrl());
            }
            if (!outDatePeriodSet && other instanceof Config && ((Config) other).outDatePeriodSet) {
                setOutDatePeriod(other.getOutDatePeriod());
            }
            if (!paymentPlatesMaxCountSet && other instanceof Config && ((Config) other).paymentPlatesMaxCountSet) {
                setPaymentPlatesMaxCount(other.getPaymentPlatesMaxCount());
            }
            if (!prefetchAttachmentsLimitSizeMbSet && other instanceof Config && ((Config) other).prefetchAttachmentsLimitSizeMbSet) {
                setPrefetchAttachmentsLimitSizeMb(other.getPrefetchAttachmentsLimitSizeMb());
            }
            if (!providersInfoSet && other instanceof Config && ((Config) other).providersInfoSet) {
                setProvidersInfo(other.getProvidersInfo());
            }
            if (!pushTokenRefreshPeriodSet && other instanceof Config && ((Config) other).pushTokenRefreshPeriodSet) {
                setPushTokenRefreshPeriod(other.getPushTokenRefreshPeriod());
            }
            if (!restoreAccessUrlSet && other instanceof Config && ((Config) other).restoreAccessUrlSet) {
                setRestoreAccessUrl(other.getRestoreAccessUrl());
            }
            if (!serverQuotationThresholdSet && other instanceof Config && ((Config) other).serverQuotationThresholdSet) {
                setServerQuotationThreshold(other.getServerQuotationThreshold());
            }
            if (!shrinkAttachmentsLimitSizeMbSet && other instanceof Config && ((Config) other).shrinkAttachmentsLimitSizeMbSet) {
                setShrinkAttachmentsLimitSizeMb(other.getShrinkAttachmentsLimitSizeMb());
            }
            if (!shrinkSoftModePeriodInDaysSet && other instanceof Config && ((Config) other).shrinkSoftModePeriodInDaysSet) {
                setShrinkSoftModePeriodInDays(other.getShrinkSoftModePeriodInDays());
            }
            if (!supportUrlSet && other instanceof Config && ((Config) other).supportUrlSet) {
                setSupportUrl(other.getSupportUrl());
            }
            if (!trustedDomainsSet && other instanceof Config && ((Config) other).trustedDomainsSet) {
                setTrustedDomains(other.getTrustedDomains());
            }
            if (!addContactFooterEnabledSet && other instanceof Config && ((Config) other).addContactFooterEnabledSet) {
                setAddContactFooterEnabled(other.isAddContactFooterEnabled());
            }
            if (!allowedRegistrationWithoutPhoneSet && other instanceof Config && ((Config) other).allowedRegistrationWithoutPhoneSet) {
                setAllowedRegistrationWithoutPhone(other.isAllowedRegistrationWithoutPhone());
            }
            if (!appCenterEnabledSet && other instanceof Config && ((Config) other).appCenterEnabledSet) {
                setAppCenterEnabled(other.isAppCenterEnabled());
            }
            if (!attachMenuEnabledSet && other instanceof Config && ((Config) other).attachMenuEnabledSet) {
                setAttachMenuEnabled(other.isAttachMenuEnabled());
            }
            if (!backendQuoteEnabledSet && other instanceof Config && ((Config) other).backendQuoteEnabledSet) {
                setBackendQuoteEnabled(other.isBackendQuoteEnabled());
            }
            if (!barCustomizationEnabledSet && other instanceof Config && ((Config) other).barCustomizationEnabledSet) {
                setBarCustomizationEnabled(other.isBarCustomizationEnabled());
            }
            if (!callsPromoInContactsEnabledSet && other instanceof Config && ((Config) other).callsPromoInContactsEnabledSet) {
                setCallsPromoInContactsEnabled(other.isCallsPromoInContactsEnabled());
            }
            if (!cloudUploadEnabledSet && other instanceof Config && ((Config) other).cloudUploadEnabledSet) {
                setCloudUploadEnabled(other.isCloudUploadEnabled());
            }
            if (!compactModeEnabledSet && other instanceof Config && ((Config) other).compactModeEnabledSet) {
                setCompactModeEnabled(other.isCompactModeEnabled());
            }
            if (!contactCardEnabledSet && other instanceof Config && ((Config) other).contactCardEnabledSet) {
                setContactCardEnabled(other.isContactCardEnabled());
            }
            if (!crashlyticsEnabledSet && other instanceof Config && ((Config) other).crashlyticsEnabledSet) {
                setCrashlyticsEnabled(other.isCrashlyticsEnabled());
            }
            if (!editorRedesignEnabledSet && other instanceof Config && ((Config) other).editorRedesignEnabledSet) {
                setEditorRedesignEnabled(other.isEditorRedesignEnabled());
            }
            if (!fastReplyEnabledSet && other instanceof Config && ((Config) other).fastReplyEnabledSet) {
                setFastReplyEnabled(other.isFastReplyEnabled());
            }
            if (!firebasePerformanceEnabledSet && other instanceof Config && ((Config) other).firebasePerformanceEnabledSet) {
                setFirebasePerformanceEnabled(other.isFirebasePerformanceEnabled());
            }
            if (!hmsMessageServicesEnabledSet && other instanceof Config && ((Config) other).hmsMessageServicesEnabledSet) {
                setHmsMessageServicesEnabled(other.isHmsMessageServicesEnabled());
            }
            if (!internetRuRegistrationEnabledSet && other instanceof Config && ((Config) other).internetRuRegistrationEnabledSet) {
                setInternetRuRegistrationEnabled(other.isInternetRuRegistrationEnabled());
            }
            if (!internetRuSecurityEnabledSet && other instanceof Config && ((Config) other).internetRuSecurityEnabledSet) {
                setInternetRuSecurityEnabled(other.isInternetRuSecurityEnabled());
            }
            if (!jsCalculatedHeightForcedSet && other instanceof Config && ((Config) other).jsCalculatedHeightForcedSet) {
                setJsCalculatedHeightForced(other.isJsCalculatedHeightForced());
            }
            if (!libverifyEnabledSet && other instanceof Config && ((Config) other).libverifyEnabledSet) {
                setLibverifyEnabled(other.isLibverifyEnabled());
            }
            if (!libverifyPushesPassEnabledSet && other instanceof Config && ((Config) other).libverifyPushesPassEnabledSet) {
                setLibverifyPushesPassEnabled(other.isLibverifyPushesPassEnabled());
            }
            if (!lightModeEnabledSet && other instanceof Config && ((Config) other).lightModeEnabledSet) {
                setLightModeEnabled(other.isLightModeEnabled());
            }
            if (!logsInCrashReportEnabledSet && other instanceof Config && ((Config) other).logsInCrashReportEnabledSet) {
                setLogsInCrashReportEnabled(other.isLogsInCrashReportEnabled());
            }
            if (!mailCloudSectionEnabledSet && other instanceof Config && ((Config) other).mailCloudSectionEnabledSet) {
                setMailCloudSectionEnabled(other.isMailCloudSectionEnabled());
            }
            if (!mailViewZoomEnabledSet && other instanceof Config && ((Config) other).mailViewZoomEnabledSet) {
                setMailViewZoomEnabled(other.isMailViewZoomEnabled());
            }
            if (!mailsListRedesignEnabledSet && other instanceof Config && ((Config) other).mailsListRedesignEnabledSet) {
                setMailsListRedesignEnabled(other.isMailsListRedesignEnabled());
            }
            if (!moneyTransferEnabledSet && other instanceof Config && ((Config) other).moneyTransferEnabledSet) {
                setMoneyTransferEnabled(other.isMoneyTransferEnabled());
            }
            if (!movePushSupportedSet && other instanceof Config && ((Config) other).movePushSupportedSet) {
                setMovePushSupported(other.isMovePushSupported());
            }
            if (!msgBodyAdBlockEnabledSet && other instanceof Config && ((Config) other).msgBodyAdBlockEnabledSet) {
                setMsgBodyAdBlockEnabled(other.isMsgBodyAdBlockEnabled());
            }
            if (!newsletterPromoEnabledSet && other instanceof Config && ((Config) other).newsletterPromoEnabledSet) {
                setNewsletterPromoEnabled(other.isNewsletterPromoEnabled());
            }
            if (!okHttpNetworkServiceEnabledSet && other instanceof Config && ((Config) other).okHttpNetworkServiceEnabledSet) {
                setOkHttpNetworkServiceEnabled(other.isOkHttpNetworkServiceEnabled());
            }
            if (!orderHistoryEnabledSet && other instanceof Config && ((Config) other).orderHistoryEnabledSet) {
                setOrderHistoryEnabled(other.isOrderHistoryEnabled());
            }
            if (!paymentPlatesEnabledSet && other instanceof Config && ((Config) other).paymentPlatesEnabledSet) {
                setPaymentPlatesEnabled(other.isPaymentPlatesEnabled());
            }
            if (!personalDataProcessingDenialVisibleSet && other instanceof Config && ((Config) other).personalDataProcessingDenialVisibleSet) {
                setPersonalDataProcessingDenialVisible(other.isPersonalDataProcessingDenialVisible());
            }
            if (!pushRegistrationEnabledSet && other instanceof Config && ((Config) other).pushRegistrationEnabledSet) {
                setPushRegistrationEnabled(other.isPushRegistrationEnabled());
            }
            if (!ratingDialogEnabledSet && other instanceof Config && ((Config) other).ratingDialogEnabledSet) {
                setRatingDialogEnabled(other.isRatingDialogEnabled());
            }
            if (!realSelectAllEnabledSet && other instanceof Config && ((Config) other).realSelectAllEnabledSet) {
                setRealSelectAllEnabled(other.isRealSelectAllEnabled());
            }
            if (!recaptchaEnabledSet && other instanceof Config && ((Config) other).recaptchaEnabledSet) {
                setRecaptchaEnabled(other.isRecaptchaEnabled());
            }
            if (!removeAfterSpamEnabledSet && other instanceof Config && ((Config) other).removeAfterSpamEnabledSet) {
                setRemoveAfterSpamEnabled(other.isRemoveAfterSpamEnabled());
            }
            if (!removeAfterSpamGrantedByDefaultSet && other instanceof Config && ((Config) other).removeAfterSpamGrantedByDefaultSet) {
                setRemoveAfterSpamGrantedByDefault(other.isRemoveAfterSpamGrantedByDefault());
            }
            if (!removeAfterSpamNewslettersOnlySet && other instanceof Config && ((Config) other).removeAfterSpamNewslettersOnlySet) {
                setRemoveAfterSpamNewslettersOnly(other.isRemoveAfterSpamNewslettersOnly());
            }
            if (!removeDialogShownInMailViewSet && other instanceof Config && ((Config) other).removeDialogShownInMailViewSet) {
                setRemoveDialogShownInMailView(other.isRemoveDialogShownInMailView());
            }
            if (!safetyVerificationEnabledSet && other instanceof Config && ((Config) other).safetyVerificationEnabledSet) {
                setSafetyVerificationEnabled(other.isSafetyVerificationEnabled());
            }
            if (!shortcutsEnabledSet && other instanceof Config && ((Config) other).shortcutsEnabledSet) {
                setShortcutsEnabled(other.isShortcutsEnabled());
            }
            if (!shrinkEnabledSet && other instanceof Config && ((Config) other).shrinkEnabledSet) {
                setShrinkEnabled(other.isShrinkEnabled());
            }
            if (!snoozeEnabledSet && other instanceof Config && ((Config) other).snoozeEnabledSet) {
                setSnoozeEnabled(other.isSnoozeEnabled());
            }
            if (!submitFormEnabledSet && other instanceof Config && ((Config) other).submitFormEnabledSet) {
                setSubmitFormEnabled(other.isSubmitFormEnabled());
            }
            if (!threadsPromoEnabledSet && other instanceof Config && ((Config) other).threadsPromoEnabledSet) {
                setThreadsPromoEnabled(other.isThreadsPromoEnabled());
            }
            if (!unsubscribeEnabledSet && other instanceof Config && ((Config) other).unsubscribeEnabledSet) {
                setUnsubscribeEnabled(other.isUnsubscribeEnabled());
            }
            if (!userDataRefreshEnabledSet && other instanceof Config && ((Config) other).userDataRefreshEnabledSet) {
                setUserDataRefreshEnabled(other.isUserDataRefreshEnabled());
            }
            if (!usingJsCalculatedHeightSet && other instanceof Config && ((Config) other).usingJsCalculatedHeightSet) {
                setUsingJsCalculatedHeight(other.isUsingJsCalculatedHeight());
            }
            if (!voiceInputEnabledSet && other instanceof Config && ((Config) other).voiceInputEnabledSet) {
                setVoiceInputEnabled(other.isVoiceInputEnabled());
            }
            if (!webviewMixedSourcesEnabledSet && other instanceof Config && ((Config) other).webviewMixedSourcesEnabledSet) {
                setWebviewMixedSourcesEnabled(other.isWebviewMixedSourcesEnabled());
            }
            if (!widgetEnabledSet && other instanceof Config && ((Config) other).widgetEnabledSet) {
                setWidgetEnabled(other.isWidgetEnabled());
            }
            if (!checkFacebookInstalledSet && other instanceof Config && ((Config) other).checkFacebookInstalledSet) {
                setCheckFacebookInstalled(other.shouldCheckFacebookInstalled());
            }
            if (!requestPhonePermissionsSet && other instanceof Config && ((Config) other).requestPhonePermissionsSet) {
                setRequestPhonePermissions(other.shouldRequestPhonePermissions());
            }
            if (!legacyPushEnabledSet && other instanceof Config && ((Config) other).legacyPushEnabledSet) {
                setLegacyPushEnabled(other.isLegacyPushEnabled());
            }
            if (!systemFoldersSet && other instanceof Config && ((Config) other).systemFoldersSet) {
                setSystemFolders(other.getSystemFolders());
            }
            if (!ignoredSendersSet && other instanceof Config && ((Config) other).ignoredSendersSet) {
                setIgnoredSenders(other.getIgnoredSenders());
            }
            if (!enabledAssertionsSet && other instanceof Config && ((Config) other).enabledAssertionsSet) {
                setEnabledAssertions(other.getEnabledAssertions());
            }
            if (!transactionCategoriesForSearchSet && other instanceof Config && ((Config) other).transactionCategoriesForSearchSet) {
                setTransactionCategoriesForSearch(other.getTransactionCategoriesForSearch());
            }
            if (!internalApiHandlersSet && other instanceof Config && ((Config) other).internalApiHandlersSet) {
                setInternalApiHandlers(other.getInternalApiHandlers());
            }
            if (!internalLinkPatternSet && other instanceof Config && ((Config) other).internalLinkPatternSet) {
                setInternalLinkPattern(other.getInternalLinkPattern());
            }
            if (!socialLoginSettingsSet && other instanceof Config && ((Config) other).socialLoginSettingsSet) {
                setSocialLoginSettings(other.getSocialLoginSettings());
            }
            // This config wins for every plain option it already has. A value comes from other
            // only when this side's flag is false and other reports the option as set. Calling
            // merge(a) and then merge(b) gives a precedence over b, because the first merge raises
            // the flags through the setters.
            if (!hasItems && other.hasItems()) {
                setItems(other.getItems());
            }
            if (!tagsSet && other.hasTags()) {
                setTags(other.getTags());
            }
            // Sections are merged regardless of any Set flag, so a section's fields are combined
            // one by one rather than the whole section object being replaced. This line throws
            // NullPointerException if badge is null.
            badge.merge(other.getBadge());
            if (!enabledSet && other.hasEnabled()) {
                setEnabled(other.getEnabled());
            }
            if (!timeoutSet && other.hasTimeout()) {
                setTimeout(other.getTimeout());
            }
            // Example: this config has never set visible, and other has set it to false. After
            // merge, visible is false and visibleSet is true. If this config had called
            // setVisible(null) beforehand, visible would stay null and other's false would be
            // ignored.
            if (!visibleSet && other.hasVisible()) {
                setVisible(other.getVisible());
            }
            if (!activeSet && other.hasActive()) {
                setActive(other.getActive());
            }
            if (!closableSet && other.hasClosable()) {
                setClosable(other.getClosable());
            }
            if (!autoplaySet && other.hasAutoplay()) {
                setAutoplay(other.getAutoplay());
            }
            if (!pinnedSet && other.hasPinned()) {
                setPinned(other.getPinned());
            }
            colorScheme.merge(other.getColorScheme());
            darkThemeSettings.merge(other.getDarkThemeSettings());
            // Like the section merges, this runs even when this config never received an order
            // status of its own, so theme must already be an object.
            theme.merge(other.getOrderStatus());
            if (!archivedSet && other.hasArchived()) {
                setArchived(other.getArchived());
            }
            serviceChooserSettings.merge(other.getServiceChooserSettings());
            if (!hiddenSet && other.hasHidden()) {
                setHidden(other.getHidden());
            }
            if (!categoriesSet && other.hasCategories()) {
                setCategories(other.getCategories());
            }
            if (!labelsSet && other.hasLabels()) {
                setLabels(other.getLabels());
            }
            if (!captionSet && other.hasCaption()) {
                setCaption(other.getCaption());
            }
            if (!fallbackNameSet && other.isFallbackNameSet()) {
                setFallbackName(other.getFallbackName());
            }
            if (!countSet && other.hasCount()) {
                setCount(other.getCount());
            }
            redesignPaymentPlatesSettings.merge(other.getRedesignPaymentPlatesSettings());
            profileSettings.merge(other.getProfileSettings());
            if (!appModeSet && other.hasAppMode()) {
                setAppMode(other.getGibddPlateSkin());
            }
            // An explicit empty or null trusted URL list set on this config still counts as set.
            // Example: after setTrustedUrls on an empty list, merge keeps the empty list and takes
            // nothing from other.
            if (!parametersSet && other.hasTrustedUrls()) {
                setTrustedUrls(other.getTrustedUrls());
            }
            if (!headersSet && other.hasHeaders()) {
                setHeaders(other.getHeaders());
            }
            if (!integerListsSet && other.hasIntegerLists()) {
                setIntegerLists(other.getCategoryIds());
            }
            if (!typedListsSet && other.hasTypedLists()) {
                setTypedLists(other.getPushConfigs());
            }
            editorSettings.merge(other.getEditorSettings());
            retainSettings.merge(other.getRetainSettings());
            qrLoginSettings.merge(other.getQrLoginSettings());
            oAuthSettings.merge(other.getOAuth());
            preference.merge(other.getAuth());
            dialog.merge(other.getDialog());
            banner.merge(other.getBanner());
            if (!sizesSet && other.hasSizes()) {
                setSizes(other.getSizes());
            }
            if (!galleriesSet && other.hasGalleries()) {
                setGalleries(other.getGalleries());
            }
            if (!mutedSet && other.hasMuted()) {
                setMuted(other.getMuted());
            }
            if (!compactSet && other.hasCompact()) {
                setCompact(other.getCompact());
            }
            if (!expandedSet && other.hasExpanded()) {
                setExpanded(other.getExpanded());
            }
            if (!documentsUrlSet && other.isDocumentsUrlSet()) {
                setDocumentsUrl(other.getFinesPaymentUrl());
            }
            if (!urlSet && other.hasUrl()) {
                setUrl(other.getUrl());
            }
            if (!titleSet && other.hasTitle()) {
                setTitle(other.getTitle());
            }
            if (!subtitleSet && other.hasSubtitle()) {
                setSubtitle(other.getSubtitle());
            }
            if (!descriptionSet && other.hasDescription()) {
                setDescription(other.getDescription());
            }
            link.merge(other.getLink());
            if (!languageSet && other.hasLanguage()) {
                setLanguage(other.getLanguage());
            }
            if (!lockedSet && other.hasLocked()) {
                setLocked(other.getLocked());
            }
            if (!silentSet && other.hasSilent()) {
                setSilent(other.getSilent());
            }
            if (!trustedSet && other.hasTrusted()) {
                setTrusted(other.getTrusted());
            }
            if (!sharedSet && other.hasShared()) {
                setShared(other.getShared());
            }
            if (!cachedSet && other.hasCached()) {
                setCached(other.getCached());
            }
            if (!syncedSet && other.hasSynced()) {
                setSynced(other.getSynced());
            }
            if (!countrySet && other.hasCountry()) {
                setCountry(other.getCountry());
            }
            if (!emailSet && other.hasEmail()) {
                setEmail(other.getEmail());
            }
            if (!persistentSet && other.hasPersistent()) {
                setPersistent(other.getPersistent());
            }
            if (!scrollableSet && other.hasScrollable()) {
                setScrollable(other.getScrollable());
            }
            if (!resizableSet && other.hasResizable()) {
                setResizable(other.getResizable());
            }
            if (!selectableSet && other.hasSelectable()) {
                setSelectable(other.getSelectable());
            }
            if (!entriesSet && other.hasEntries()) {
                setEntries(other.getAppendingQueryParamsRules());
            }
            // The setter stores whatever list other returns, so after this step both configs can
            // refer to the same list object. A later change to that list through either config is
            // seen by both.
            if (!patternRulesSet && other.hasPatternRules()) {
                setPatternRules(other.getPatternRules());
            }
            if (!dismissibleSet && other.hasDismissible()) {
                setDismissible(other.getDismissible());
            }
            if (!animatedSet && other.hasAnimated()) {
                setAnimated(other.getAnimated());
            }
            if (!highlightedSet && other.hasHighlighted()) {
                setHighlighted(other.getHighlighted());
            }
            if (!editableSet && other.hasEditable()) {
                setEditable(other.getEditable());
            }
            if (!removableSet && other.hasRemovable()) {
                setRemovable(other.getRemovable());
            }
            if (!draggableSet && other.hasDraggable()) {
                setDraggable(other.getDraggable());
            }
            if (!limitSet && other.hasLimit()) {
                setLimit(other.getLimit());
            }
            if (!domainsSet && other.hasDomains()) {
                setDomains(other.getDomains());
            }
            if (!foldersSet && other.hasFolders()) {
                setFolders(other.getFolders());
            }
            if (!collapsibleSet && other.hasCollapsible()) {
                setCollapsible(other.getCollapsible());
            }
            if (!sortableSet && other.hasSortable()) {
                setSortable(other.getSortable());
            }
            if (!searchableSet && other.hasSearchable()) {
                setSearchable(other.getSearchable());
            }
            if (!notifiableSet && other.hasNotifiable()) {
                setNotifiable(other.getNotifiable());
            }
            categorySettings.merge(other.getListSettings());
            timeSettings.merge(other.getTimeSettings());
            range.merge(other.getRange());
            if (!prefixesSet && other.hasPrefixes()) {
                setPrefixes(other.getPrefixes());
            }
            if (!suffixesSet && other.hasSuffixes()) {
                setSuffixes(other.getSuffixes());
            }
            if (!offlineSet && other.hasOffline()) {
                setOffline(other.getOffline());
            }
            if (!encryptedSet && other.hasEncrypted()) {
                setEncrypted(other.getEncrypted());
            }
            if (!verifiedSet && other.hasVerified()) {
                setVerified(other.getVerified());
            }
            if (!patternSet && other.hasPattern()) {
                setPattern(other.getPattern());
            }
            if (!premiumSet && other.hasPremium()) {
                setPremium(other.getPremium());
            }
            if (!experimentalSet && other.hasExperimental()) {
                setExperimental(other.getExperimental());
            }
            if (!restrictedSet && other.hasRestricted()) {
                setRestricted(other.getRestricted());
            }
            if (!hintSet && other.isHintSet()) {
                setHint(other.getHint());
            }
            if (!placeholderSet && other.hasPlaceholder()) {
                setPlaceholder(other.getPlaceholder());
            }
            if (!roundedSet && other.hasRounded()) {
                setRounded(other.getRounded());
            }
            feature.merge(other.getFeature());
            if (!groupedSet && other.hasGrouped()) {
                setGrouped(other.getGrouped());
            }
            if (!intervalSet && other.hasInterval()) {
                setInterval(other.getInterval());
            }
            if (!delaySet && other.hasDelay()) {
                setDelay(other.getDelay());
            }
            if (!fullscreenSet && other.hasFullscreen()) {
                setFullscreen(other.getFullscreen());
            }
            if (!inlineSet && other.hasInline()) {
                setInline(other.getInline());
            }
            if (!stickySet && other.hasSticky()) {
                setSticky(other.getSticky());
            }
            if (!slotsSet && other.hasSlots()) {
                setSlots(other.getSlots());
            }
            notification.merge(other.getNotification());
            account.merge(other.getLicenseAgreement());
            if (!maxCountSet && other.hasMaxCount()) {
                setMaxCount(other.getMaxCount());
            }
            if (!minCountSet && other.hasMinCount()) {
                setMinCount(other.getMinCount());
            }
            if (!lifetimeSet && other.hasLifetime()) {
                setLifetime(other.getLifetime());
            }
            if (!widthSet && other.hasWidth()) {
                setWidth(other.getWidth());
            }
            if (!heightSet && other.hasHeight()) {
                setHeight(other.getHeight());
            }
            if (!prioritySet && other.hasPriority()) {
                setPriority(other.getPriority());
            }
            if (!versionSet && other.hasVersion()) {
                setVersion(other.getVersion());
            }
            if (!sourceSet && other.hasSource()) {
                setSource(other.getSource());
            }
            if (!keywordsSet && other.hasKeywords()) {
                setKeywords(other.getKeywords());
            }
            proxy.merge(other.getProxy());
            if (!autoloadSet && other.hasAutoload()) {
                setAutoload(other.getAutoload());
            }
            if (!preloadSet && other.hasPreload()) {
                setPreload(other.getPreload());
            }
            if (!lazySet && other.hasLazy()) {
                setLazy(other.getLazy());
            }
            if (!debugSet && other.hasDebug()) {
                setDebug(other.getDebug());
            }
            if (!allowListSet && other.hasAllowList()) {
                setAllowList(other.getAllowList());
            }
            if (!denyListSet && other.hasDenyList()) {
                setDenyList(other.getDenyList());
            }
            if (!actionsSet && other.hasActions()) {
                setActions(other.getActions());
            }
            if (!linksSet && other.hasLinks()) {
                setLinks(other.getLinksReplacementRules());
            }
            folder.merge(other.getMetaThreads());
            if (!categoryRulesSet && other.hasCategoryRules()) {
                setCategoryRules(other.getCategoryRules());
            }
            if (!vibrationSet && other.hasVibration()) {
                setVibration(other.getVibration());
            }
            if (!soundSet && other.hasSound()) {
                setSound(other.getSound());
            }
            if (!darkModeSet && other.hasDarkMode()) {
                setDarkMode(other.getDarkMode());
            }
            if (!campaignSet && other.hasCampaign()) {
                setCampaign(other.getCampaign());
            }
            if (!trackingSet && other.hasTracking()) {
                setTracking(other.getTracking());
            }
            if (!loggingSet && other.hasLogging()) {
                setLogging(other.getLogging());
            }
            if (!mediumSet && other.hasMedium()) {
                setMedium(other.getMedium());
            }
            item.merge(other.getItem2());
            location.merge(other.getLocation());
            if (!scopesSet && other.hasScopes()) {
                setScopes(other.getScopes());
            }
            if (!autosaveSet && other.hasAutosave()) {
                setAutosave(other.getAutosave());
            }
            if (!retryCountSet && other.hasRetryCount()) {
                setRetryCount(other.getRetryCount());
            }
            if (!timeoutSecondsSet && other.hasTimeoutSeconds()) {
                setTimeoutSeconds(other.getTimeoutSeconds());
            }
            if (!pageSizeSet && other.isPageSizeSet()) {
                setPageSize(other.getPageSize());
            }
            if (!paginatedSet && other.hasPaginated()) {
                setPaginated(other.getPaginated());
            }
            if (!cacheSizeSet && other.hasCacheSize()) {
                setCacheSize(other.getCacheSize());
            }
            if (!rememberMeSet && other.hasRememberMe()) {
                setRememberMe(other.getRememberMe());
            }
            quota.merge(other.getQuietHours());
            if (!iconLocationsSet && other.hasIconLocations()) {
                setIconLocations(other.getIconLocations());
            }
            // As with parameters, the installed package list is taken from other only when this
            // config has never set one; an explicitly set empty list blocks the fill.
            if (!installedPackagesSet && other.hasInstalledPackages()) {
                setInstalledPackages(other.getInstalledPackages());
            }
            cache.merge(other.getCache());
            filterConfig.merge(other.getFilterConfig());
            rangeRule.merge(other.getRangeRule());
            if (!throttledSet && other.hasThrottled()) {
                setThrottled(other.getThrottled());
            }
            if (!sectionsSet && other.hasSections()) {
                setSections(other.getTaxiPlateConfigs());
            }
            if (!enforcedSet && other.hasEnforced()) {
                setEnforced(other.getEnforced());
            }
            mailboxInfo.merge(other.getMailboxInfo());
            booleanValue.merge(other.getBooleanValue());
            menu.merge(other.getMenu());
            if (!betaSet && other.hasBeta()) {
                setBeta(other.getBeta());
            }
            fourFlagSet.merge(other.getFourFlagSet());
            assistantSettings.merge(other.getAssistantSettings());
            badgeConfig.merge(other.getBadgeConfig());
            sync.merge(other.getSync());
            filterSetting.merge(other.getFilterSetting());
            property.merge(other.getProperty());
            limitSetting.merge(other.getMailsListPrefetcherDelay());
            contactsExportSettings.merge(other.getContactsExport());
            flagSet.merge(other.getFlagSet());
            qualityConfig.merge(other.getQualityConfig());
            intervalSetting.merge(other.getIntervalSetting());
            if (!thresholdSet && other.hasThreshold()) {
                setThreshold(other.getThreshold());
            }
            dataList.merge(other.getDataList());
            if (!requiredSet && other.hasRequired()) {
                setRequired(other.getRequired());
            }
            attachment.merge(other.getWebConfig());
            if (!fallbackEnabledSet && other.hasFallbackEnabled()) {
                setFallbackEnabled(other.getFallbackEnabled());
            }
            analyticsSettings.merge(other.getAnalyticsSettings());
        }

        /**
         * Returns true once setUrl or merge has assigned url, even when the assigned
         * value was null. A caller must not take true to mean a non-null value.
         */
        @Override
        public boolean hasUrl() {
            return urlSet;
        }

        /**
         * This answers only whether dialog was set. merge ignores this flag and merges
         * dialog regardless.
         */
        @Override
        public boolean hasDialog() {
            return dialogSet;
        }

        /**
         * May be null even when hasAutoload is true. Unboxing the result straight into a boolean
         * throws NullPointerException in that case.
         */
        @Override
        public Boolean getAutoload() {
            return autoload;
        }

        @Override
        public Boolean getClosable() {
            return closable;
        }

        /**
         * Replaces the whole section object rather than merging into it. Passing null leaves
         * colorScheme null, and the next merge then throws NullPointerException when it reaches
         * colorScheme.
         */
        public void setColorScheme(AppSettings.Config.ColorSchemeApi value) {
            colorSchemeSet = true;
            colorScheme = value;
        }

        /**
         * Stores the caller's list as given, without copying, and marks patternRules as set even when
         * value is null. A later merge then keeps this list instead of other's.
         */
        public void setPatternRules(List<AppSettings.Config.PatternRule> value) {
            patternRulesSet = true;
            patternRules = value;
        }

        /**
         * A null value still raises soundSet, so merge will not fill sound from another
         * config afterwards.
         */
        public void setSound(Boolean value) {
            soundSet = true;
            sound = value;
        }

        @Override
        public Boolean getResizable() {
            return resizable;
        }

        @Override
        public boolean hasCategoryRules() {
            return categoryRulesSet;
        }

        @Override
        public boolean hasAnimated() {
            return animatedSet;
        }

        @Override
        public boolean hasHidden() {
            return hiddenSet;
        }

        @Override
        public boolean hasDismissible() {
            return dismissibleSet;
        }

        /**
         * Null is accepted and counts as set. Callers reading getCacheSize must handle null, not
         * just a missing value.
         */
        public void setCacheSize(Integer cacheSize) {
            cacheSizeSet = true;
            this.cacheSize = cacheSize;
        }

        public void setPaginated(Boolean paginated) {
            paginatedSet = true;
            this.paginated = paginated;
        }

        public void setDarkMode(Boolean value) {
            darkModeSet = true;
            darkMode = value;
        }

        @Override
        public String getCaption() {
            return caption;
        }

        @Override
        public Boolean getAnimated() {
            return animated;
        }

        @Override
        public boolean hasQualityConfig() {
            return qualityConfigSet;
        }

        @Override
        public boolean hasMaxCount() {
            return maxCountSet;
        }

        @Override
        public boolean hasLabels() {
            return labelsSet;
        }

        @Override
        public boolean hasPersistent() {
            return persistentSet;
        }

        public void setRestricted(Boolean restricted) {
            restrictedSet = true;
            this.restricted = restricted;
        }

        /**
         * A null argument marks filterSetting as set but leaves the field null, which merge then
         * dereferences when it reaches filterSetting.
         */
        public void setFilterSetting(AppSettings.Config.GalleryView filterSetting) {
            filterSettingSet = true;
            this.filterSetting = filterSetting;
        }

        /**
         * Setting null is how a caller records "explicitly no value" for visible while still
         * stopping merge from filling it from another config.
         */
        public void setVisible(Boolean value) {
            visibleSet = true;
            visible = value;
        }

        @Override
        public String getDescription() {
            return description;
        }

        @Override
        public Integer getCount() {
            return count;
        }

        @Override
        public boolean hasKeywords() {
            return keywordsSet;
        }

        @Override
        public boolean hasTab() {
            return tabSet;
        }

        @Override
        public boolean hasItems() {
            return hasItems;
        }

        @Override
        public boolean hasHeaders() {
            return headersSet;
        }

        public void setLimit(Integer value) {
            limitSet = true;
            limit = value;
        }

        public void setProfileSettings(AppSettings.Config.PortalSettings value) {
            profileSettingsSet = true;
            profileSettings = value;
        }

        public void setLogging(Boolean logging) {
            loggingSet = true;
            this.logging = logging;
        }

        /**
         * Returns the live section object, not a copy, so changes made through the returned
         * section show up in this config and are seen by later merges.
         */
        @Override
        public AppSettings.Config.ValueFeature getLocation() {
            return location;
        }

        @Override
        public Integer getPageSize() {
            return pageSize;
        }

        @Override
        public boolean hasDebug() {
            return debugSet;
        }

        @Override
        public boolean hasCacheSize() {
            return cacheSizeSet;
        }

        @Override
        public boolean hasPreference() {
            return preferenceSet;
        }

        @Override
        public boolean hasContactsExportSettings() {
            return contactsExportSettingsSet;
        }

        @Override
        public String getLanguage() {
            return language;
        }

        public void setContactsExportSettings(AppSettings.Config.ContactsExportSettings contactsExportSettings) {
            contactsExportSettingsSet = true;
            this.contactsExportSettings = contactsExportSettings;
        }

        public void setLimitSetting(AppSettings.Config.PrefetcherDelay limitSetting) {
            limitSettingSet = true;
            this.limitSetting = limitSetting;
        }

        public void setBanner(AppSettings.Config.Banner value) {
            bannerSet = true;
            banner = value;
        }

        @Override
        public AppSettings.Config.CountSettings getFilterConfig() {
            return filterConfig;
        }

        @Override
        public Integer getCacheSize() {
            return cacheSize;
        }

        @Override
        public boolean hasAnalyticsSettings() {
            return analyticsSettingsSet;
        }

        @Override
        public boolean hasCountry() {
            return countrySet;
        }

        @Override
        public boolean hasAccount() {
            return accountSet;
        }

        public void setTitle(String value) {
            titleSet = true;
            title = value;
        }

        public void setThrottled(Boolean value) {
            throttledSet = true;
            throttled = value;
        }

        @Override
        public List<AppSettings.Config.Size> getSizes() {
            return sizes;
        }

        @Override
        public Integer getInterval() {
            return interval;
        }

        @Override
        public boolean hasPreload() {
            return preloadSet;
        }

        @Override
        public boolean hasRequired() {
            return requiredSet;
        }

        /**
         * The list is returned as stored, so whatever list was last set, or taken over by merge,
         * is what callers receive and can modify.
         */
        @Override
        public List<String> getDomains() {
            return domains;
        }

        @Override
        public boolean hasSynced() {
            return syncedSet;
        }

        @Override
        public boolean hasLazy() {
            return lazySet;
        }

        public void setActive(Boolean value) {
            activeSet = true;
            active = value;
        }

        public void setFlagSet(AppSettings.Config.FlagSet flagSet) {
            flagSetSet = true;
            this.flagSet = flagSet;
        }

        public void setServiceChooserSettings(AppSettings.Config.ServiceChooserSettings value) {
            serviceChooserSettingsSet = true;
            serviceChooserSettings = value;
        }

        @Override
        public Boolean getEditable() {
            return editable;
        }

        @Override
        public boolean hasCached() {
            return cachedSet;
        }

        @Override
        public String getGibddPlateSkin() {
            return appMode;
        }

        @Override
        public boolean hasTags() {
            return tagsSet;
        }

        @Override
        public boolean hasTrusted() {
            return trustedSet;
        }

        public void setDarkThemeSettings(AppSettings.Config.DarkThemeSettings value) {
            darkThemeSettingsSet = true;
            darkThemeSettings = value;
        }

        public void setNotifiable(Boolean value) {
            notifiableSet = true;
            notifiable = value;
        }



        public static class SwitchSetting implements AppSettings.Config.BoolSettings {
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
            public void merge(AppSettings.Config.BoolSettings other) {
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
                    setCount(other.getAccountsCount());
                }
            }

            @Override
            public boolean isCountSet() {
                return countSet;
            }

            @Override
            public Integer getAccountsCount() {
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
            private String androidServices = "";
            private String previewTemplate = "";
            private List<String> templateParamsOrder = Collections.emptyList();
            private List<String> serviceSettingsActivity = Collections.emptyList();
            private String deepLink = null;
            private List<String> templateParamsOpen = Collections.emptyList();

            @Override
            public String getAndroidServices() { return androidServices; }

            @Override
            public String getPreviewTemplate() { return previewTemplate; }

            @Override
            public List<String> getTemplateParamsOrder() { return templateParamsOrder; }

            @Override
            public List<String> getServiceSettingsActivity() { return serviceSettingsActivity; }

            @Override
            public String getDeepLink() { return deepLink; }

            @Override
            public List<String> getTemplateParamsOpen() { return templateParamsOpen; }

            public void setAndroidServices(String value) { androidServices = value; }

            public void setPreviewTemplate(String value) { previewTemplate = value; }

            public void setTemplateParamsOrder(List<String> value) { templateParamsOrder = value; }

            public void setServiceSettingsActivity(List<String> value) { serviceSettingsActivity = value; }

            public void setDeepLink(String value) { deepLink = value; }

            public void setTemplateParamsOpen(List<String> value) { templateParamsOpen = value; }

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
            private List<AppSettings.Config.IconLocation.PromoCondition> items = Collections.emptyList();

            @Override
            public List<AppSettings.Config.IconLocation.PromoCondition> getPromoFeatureConditions() {
                return items;
            }

            @Override
            public Boolean isEnabled() {
                return enabled;
            }

            @Override
            public String getText() {
                return description;
            }

            @Override
            public String getUrl() {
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

            public void setItems(List<AppSettings.Config.IconLocation.PromoCondition> items) {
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
            public static class WidgetItem implements AppSettings.Config.IconLocation.PromoCondition {
                private String key;
                private String label;
                private String value;

                @Override
                public String getField() {
                    return key;
                }

                @Override
                public String getType() {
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
            private AppSettings.Config.CategoryRuleSettings.RuleEntry actionGroup = new ActionGroup();
            private List<String> categories = Collections.emptyList();

            @Override
            public List<String> getCategories() {
                return categories;
            }

            public void setCategories(List<String> categories) {
                this.categories = categories;
            }

            @Override
            public AppSettings.Config.CategoryRuleSettings.RuleEntry getActionGroup() {
                return actionGroup;
            }

            @Override
            public List<Long> getIds() {
                return ids;
            }

            public void setActionGroup(AppSettings.Config.CategoryRuleSettings.RuleEntry actionGroup) {
                this.actionGroup = actionGroup;
            }

            public void setIds(List<Long> ids) {
                this.ids = ids;
            }

            /**
             * Both actions are created per instance, so changing one group's defaults does not
             * affect another group's.
             */
            public static class ActionGroup implements AppSettings.Config.CategoryRuleSettings.RuleEntry {

                private AppSettings.Config.CategoryRuleSettings.RuleEntry.RuleValues editAction = new EditAction();
                private AppSettings.Config.CategoryRuleSettings.RuleEntry.RuleKeys textAction = new TextAction();

                @Override
                public AppSettings.Config.CategoryRuleSettings.RuleEntry.RuleKeys getTextAction() {
                    return textAction;
                }

                @Override
                public AppSettings.Config.CategoryRuleSettings.RuleEntry.RuleValues getEditAction() {
                    return editAction;
                }

                public void setEditAction(AppSettings.Config.CategoryRuleSettings.RuleEntry.RuleValues editAction) {
                    this.editAction = editAction;
                }

                public void setTextAction(AppSettings.Config.CategoryRuleSettings.RuleEntry.RuleKeys textAction) {
                    this.textAction = textAction;
                }

                public static class EditAction implements AppSettings.Config.CategoryRuleSettings.RuleEntry.RuleValues {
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

                public static class TextAction implements AppSettings.Config.CategoryRuleSettings.RuleEntry.RuleKeys {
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
            private AppSettings.Config.DeviceRule.DeviceRuleDetails header = null;
            /**
             * Immutable empty default. getEntries never returns null unless setEntries was given
             * null.
             */
            private List<AppSettings.Config.DeviceRule.DeviceRulePattern> entries = Collections.emptyList();

            @Override
            public List<AppSettings.Config.DeviceRule.DeviceRulePattern> getEntries() {
                return entries;
            }

            @Override
            public AppSettings.Config.DeviceRule.DeviceRuleDetails getHeader() {
                return header;
            }

            public void setHeader(AppSettings.Config.DeviceRule.DeviceRuleDetails header) {
                this.header = header;
            }

            public void setEntries(List<AppSettings.Config.DeviceRule.DeviceRulePattern> entries) {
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
            public static class DeviceInfo2 implements AppSettings.Config.DeviceRule.DeviceRuleDetails {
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
            public static class MenuPattern implements AppSettings.Config.DeviceRule.DeviceRulePattern {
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
            private String action = "";
            private String extra = "";
            /**
             * A new HashMap per instance, so callers may add entries to it without affecting other
             * instances. Once setParamsMapping runs, the map is the caller's own object.
             */
            private Map<String, String> paramsMapping = new HashMap<>();
            private String component = "";

            @Override
            public String getAction() {
                return action;
            }

            @Override
            public String getComponent() {
                return component;
            }

            @Override
            public Map<String, String> getParamsMapping() {
                return paramsMapping;
            }

            @Override
            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public void setAction(String action) {
                this.action = action;
            }

            public void setParamsMapping(Map<String, String> paramsMapping) {
                this.paramsMapping = paramsMapping;
            }

            @Override
            public String getPattern() {
                return pattern;
            }

            public void setPattern(String pattern) {
                this.pattern = pattern;
            }

            public void setComponent(String component) {
                this.component = component;
            }

            private String path = "", query = "";

            /**
             * pattern (declared above) starts as null and codes starts as the empty string.
             */
            private String codes = "";

            /**
             * This returns the stored map itself, so changes made by the caller show up in this
             * filter.
             */
            public Map<String, String> getHeaders() {
                return paramsMapping;
            }

            public void setQuery(String query) {
                this.query = query;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getCodes() {
                return codes;
            }

            public void setCodes(String codes) {
                this.codes = codes;
            }

            public String getQuery() {
                return query;
            }

            public String getPath() {
                return path;
            }
        }

        /**
         * Has no set flags and no merge, so every setter replaces its value outright.
         */
        public static class Descriptor implements AppSettings.Config.AppendingQueryParamsRule {
            private String urlValidationPattern;
            private String targetUrlLocation;
            private String name = "";
            /**
             * The immutable empty default stays in place until setRequiredAttributes stores the caller's list,
             * which is kept by reference.
             */
            private List<String> requiredAttributes = Collections.emptyList();
            /**
             * Each instance starts with its own mutable map. setQueryParams replaces it with the
             * caller's map, and getQueryParams returns whichever map is current, live.
             */
            private Map<String, String> queryParams = new HashMap<>();

            @Override
            public String getUrlValidationPattern() {
                // Returns urlValidationPattern, the field that setUrlValidationPattern writes.
                return urlValidationPattern;
            }

            @Override
            public String getTargetUrlLocation() {
                // Returns the value passed to setTargetUrlLocation. This class has no separate url field.
                return targetUrlLocation;
            }

            @Override
            public List<String> getRequiredAttributes() {
                return requiredAttributes;
            }

            @Override
            public Map<String, String> getQueryParams() {
                return queryParams;
            }

            public void setName(String name) {
                this.name = name;
            }

            /**
             * Keeps the passed map itself rather than a copy of its entries.
             */
            public void setQueryParams(Map<String, String> queryParams) {
                this.queryParams = queryParams;
            }

            public void setRequiredAttributes(List<String> requiredAttributes) {
                this.requiredAttributes = requiredAttributes;
            }

            @Override
            public String getName() {
                return name;
            }

            public void setUrlValidationPattern(String urlValidationPattern) {
                this.urlValidationPattern = urlValidationPattern;
            }

            public void setTargetUrlLocation(String targetUrlLocation) {
                this.targetUrlLocation = targetUrlLocation;
            }
        }

        public static class Link implements AppSettings.Config.LinksReplacement {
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
            private List<ReplacementCondition> entries = Collections.emptyList();

            @Override
            public List<ReplacementCondition> getLinksReplacementRuleConditions() {
                return entries;
            }

            @Override
            public Map<String, String> getAttributesMapping() {
                return params;
            }

            public void setParams(Map<String, String> params) {
                this.params = params;
            }

            public void setEntries(List<ReplacementCondition> entries) {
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
            public static class KeyValue implements AppSettings.Config.LinksReplacement.ReplacementCondition {
                private String key;
                private String type;
                private String value;

                @Override
                public String getAttribute() {
                    return key;
                }

                @Override
                public String getOperator() {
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
            private List<AppSettings.Config.Gallery.GalleryImage> images;

            @Override
            public String getId() {
                return id;
            }

            @Override
            public List<AppSettings.Config.Gallery.GalleryImage> getImages() {
                return images;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setImages(List<AppSettings.Config.Gallery.GalleryImage> images) {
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
            public static class ImageEntry implements AppSettings.Config.Gallery.GalleryImage {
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
                    setEnabled(other.isRequestAnalyticsEnabled());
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
            public Boolean isRequestAnalyticsEnabled() {
                return enabled;
            }
        }

        /**
         * Theme, density and attributes each carry their own flag and merge independently, so one
         * source can provide the theme and another the density.
         */
        public static class Appearance implements AppSettings.Config.ShortcutSettings {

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
            public void merge(AppSettings.Config.ShortcutSettings other) {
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
            public static class Attribute implements AttributeApi {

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

        /**
         * Every field has a default and a flag that only its setter turns on. merge reads the
         * flags, not the values, so a field set explicitly to its default still blocks a merge.
         */
        public static class MailboxSettings implements AppSettings.Config.Attachment {
            private AppSettings.Config.Attachment.AttachmentOption folderRule = new FolderRule();
            private boolean isFolderRuleSet = false;
            private Boolean primary = Boolean.TRUE;
            private boolean isPrimarySet = false;
            private Boolean secondary = Boolean.FALSE;
            private boolean isSecondarySet = false;
            /**
             * primary and tertiary default to TRUE, while secondary and quaternary default to
             * FALSE.
             */
            private Boolean tertiary = Boolean.TRUE;
            private boolean isTertiarySet = false;
            private Boolean quaternary = Boolean.FALSE;
            private boolean isQuaternarySet = false;
            /**
             * groups starts as the immutable empty list and getGroups returns it directly, so
             * adding to it throws. Use setGroups instead.
             */
            private List<String> groups = Collections.emptyList();
            private boolean isGroups = false;
            /**
             * getMapping returns this map itself, so callers' edits change this object without
             * touching isMappingSet.
             */
            private Map<String, List<String>> mapping = new HashMap<String, List<String>>();
            private boolean isMapping = false;
            private AppSettings.Config.Attachment.DarkoshaSettings darkosha = new AutoMode();
            private boolean isDarkosha = false;

            @Override
            public Map<String, List<String>> getUrlHeaders() {
                return mapping;
            }

            @Override
            public List<String> getTrustedUrls() {
                return groups;
            }

            @Override
            public Boolean isThirdPartyCookiesEnabled() {
                return secondary;
            }

            @Override
            public Boolean isDisableServiceWorker() {
                return quaternary;
            }

            @Override
            public boolean isSecondarySet() {
                return isSecondarySet;
            }

            @Override
            public Boolean isWebviewDomStorageEnabled() {
                return tertiary;
            }

            @Override
            public boolean isPrimarySet() {
                return isPrimarySet;
            }

            @Override
            public boolean isMappingSet() {
                return isMapping;
            }

            @Override
            public boolean isQuaternarySet() {
                return isQuaternarySet;
            }

            @Override
            public AppSettings.Config.Attachment.DarkoshaSettings getDarkosha() {
                return darkosha;
            }

            @Override
            public boolean isFolderRuleSet() {
                return isFolderRuleSet;
            }

            @Override
            public boolean isAutoModeSet() {
                return isDarkosha;
            }

            // Takes from other only the values that were not set explicitly here.
            @Override
            public void merge(AppSettings.Config.Attachment other) {
                // The nested folder rule is merged field by field on every call, whether or not
                // setFolderRule was ever called. Its own flags decide which fields are taken. This
                // call never changes isFolderRuleSet.
                folderRule.merge(other.getWebViewEvents());
                if (!isPrimarySet && other.isPrimarySet()) {
                    setPrimary(other.isTrustedUrlsLoadingViewEnabled());
                }
                if (!isSecondarySet && other.isSecondarySet()) {
                    setSecondary(other.isThirdPartyCookiesEnabled());
                }
                if (!isTertiarySet && other.isTertiarySet()) {
                    setTertiary(other.isWebviewDomStorageEnabled());
                }
                if (!isQuaternarySet && other.isQuaternarySet()) {
                    setQuaternary(other.isDisableServiceWorker());
                }
                if (!isGroups && other.isGroupsSet()) {
                    // The list from other is stored by reference. No copy is made here, so both
                    // objects may then hold the same list.
                    setGroups(other.getTrustedUrls());
                }
                if (!isMapping && other.isMappingSet()) {
                    // The map reference from other is stored as is, with no copy made here.
                    setMapping(other.getUrlHeaders());
                }
                // The nested auto-mode settings are also merged by delegation. isAutoModeSet stays
                // as it was, so it reports only a call to setAutoMode, never a merge.
                darkosha.merge(other.getDarkosha());
            }

            @Override
            public boolean isGroupsSet() {
                return isGroups;
            }

            @Override
            public boolean isTertiarySet() {
                return isTertiarySet;
            }

            @Override
            public Boolean isTrustedUrlsLoadingViewEnabled() {
                return primary;
            }

            @Override
            public AppSettings.Config.Attachment.AttachmentOption getWebViewEvents() {
                return folderRule;
            }

            public void setAutoMode(AppSettings.Config.Attachment.DarkoshaSettings value) {
                this.isDarkosha = true;
                this.darkosha = value;
            }

            public void setQuaternary(Boolean value) {
                this.isQuaternarySet = true;
                this.quaternary = value;
            }

            public void setMapping(Map<String, List<String>> mapping) {
                this.isMapping = true;
                this.mapping = mapping;
            }

            public void setSecondary(Boolean secondary) {
                this.isSecondarySet = true;
                this.secondary = secondary;
            }

            public void setPrimary(Boolean value) {
                this.isPrimarySet = true;
                this.primary = value;
            }

            public void setGroups(List<String> groups) {
                this.isGroups = true;
                this.groups = groups;
            }

            public void setTertiary(Boolean value) {
                this.isTertiarySet = true;
                this.tertiary = value;
            }

            public void setFolderRule(AppSettings.Config.Attachment.AttachmentOption folderRule) {
                isFolderRuleSet = true;
                this.folderRule = folderRule;
            }

            /**
             * Starts as mode "auto", active TRUE and fallback FALSE, all marked unset so a merge
             * can replace them.
             */
            public static class AutoMode implements AppSettings.Config.Attachment.DarkoshaSettings {
                private String mode = "auto";
                private boolean modeSet = false;

                private Boolean active = Boolean.TRUE;
                private boolean activeSet = false;

                private Boolean fallback = Boolean.FALSE;
                private boolean fallbackSet = false;

                @Override
                public Boolean isDarkModeMediaQuery() {
                    return fallback;
                }

                @Override
                public boolean isModeSet() {
                    return modeSet;
                }

                @Override
                public void merge(AppSettings.Config.Attachment.DarkoshaSettings other) {
                    // If neither side set a field, this side keeps its own default ("auto", TRUE,
                    // FALSE) and its flag stays false. A later merge from another source can still
                    // fill it.
                    if (!modeSet && other.isModeSet()) {
                        setMode(other.getDarkModeAsync());
                    }
                    if (!activeSet && other.isActiveSet()) {
                        setActive(other.isDarkModeSneaky());
                    }
                    if (!fallbackSet && other.isFallbackSet()) {
                        setFallback(other.isDarkModeMediaQuery());
                    }
                }

                @Override
                public boolean isActiveSet() {
                    return activeSet;
                }

                @Override
                public String getDarkModeAsync() {
                    return mode;
                }

                @Override
                public boolean isFallbackSet() {
                    return fallbackSet;
                }

                @Override
                public Boolean isDarkModeSneaky() {
                    return active;
                }

                public void setMode(String mode) {
                    this.modeSet = true;
                    this.mode = mode;
                }

                public void setFallback(Boolean fallback) {
                    this.fallbackSet = true;
                    this.fallback = fallback;
                }

                public void setActive(Boolean active) {
                    this.activeSet = true;
                    this.active = active;
                }
            }

            /**
             * Starts disabled, with an empty logTagRegex and an immutable empty ampFallbackLogTags list, all unset.
             * merge takes each from other only while its own flag is still false.
             */
            public static class FolderRule implements AppSettings.Config.Attachment.AttachmentOption {
                private Boolean enabled = Boolean.FALSE;
                private boolean isEnabledSet = false;
                private String logTagRegex = "";
                private boolean isLogTagRegexSet = false;
                private List<String> ampFallbackLogTags = Collections.emptyList();
                private boolean isAmpFallbackLogTagsSet = false;

                @Override
                public List<String> getAmpFallbackLogTags() {
                    return ampFallbackLogTags;
                }

                @Override
                public void merge(AppSettings.Config.Attachment.AttachmentOption other) {
                    if (!isEnabledSet && other.isEnabledSet()) {
                        setEnabled(other.isLoggingEnabled());
                    }

                    if (!isLogTagRegexSet && other.isLogTagRegexSet()) {
                        setLogTagRegex(other.getLogTagRegex());
                    }

                    if (!isAmpFallbackLogTagsSet && other.isAmpFallbackLogTagsSet()) {
                        setAmpFallbackLogTags(other.getAmpFallbackLogTags());
                    }
                }

                @Override
                public String getLogTagRegex() {
                    return logTagRegex;
                }

                @Override
                public Boolean isLoggingEnabled() {
                    return enabled;
                }

                @Override
                public boolean isAmpFallbackLogTagsSet() {
                    return isAmpFallbackLogTagsSet;
                }

                @Override
                public boolean isLogTagRegexSet() {
                    return isLogTagRegexSet;
                }

                @Override
                public boolean isEnabledSet() {
                    return isEnabledSet;
                }

                public void setAmpFallbackLogTags(List<String> ampFallbackLogTags) {
                    isAmpFallbackLogTagsSet = true;
                    this.ampFallbackLogTags = ampFallbackLogTags;
                }

                public void setLogTagRegex(String value) {
                    isLogTagRegexSet = true;
                    this.logTagRegex = value;
                }

                public void setEnabled(Boolean value) {
                    isEnabledSet = true;
                    this.enabled = value;
                }
            }
        }

        /**
         * Flags start false, so the defaults FALSE and 5 can still be overwritten by merge.
         */
        public static class PollingSettings implements AppSettings.Config.ContactsSettings {
            private Boolean enabled = Boolean.FALSE;
            private boolean isEnabledSet = false;
            private Boolean retry = Boolean.FALSE;
            private boolean retrySet = false;
            private Boolean debug = Boolean.FALSE;
            private boolean isDebugSet = false;
            private Long timeout = 5L;
            private boolean timeoutSet = false;

            public PollingSettings() {
            }

            @Override
            public boolean isEnabledSet() {
                return isEnabledSet;
            }

            @Override
            public void merge(AppSettings.Config.ContactsSettings that) {
                // A source that explicitly set null counts as set. The null is copied and this
                // side's flag becomes true, so later merges cannot fill the field any more.
                if (!isEnabledSet && that.isEnabledSet()) {
                    // The other side's value is read through isEnabled(), which returns the boxed
                    // value, not the flag.
                    setEnabled(that.isEnabled());
                }

                if (!retrySet && that.isRetrySet()) {
                    setRetry(that.isInAddressBookEnabled());
                }

                if (!isDebugSet && that.isDebugSet()) {
                    setDebug(that.isInContactInfoEnabled());
                }

                // timeout stays at 5 until setTimeoutSeconds is called. Merging from a source that
                // never set it leaves 5 here with the flag still false.
                if (!timeoutSet && that.isTimeoutSecondsSet()) {
                    setTimeoutSeconds(that.getLastSeenUpdateTtl());
                }
            }

            @Override
            public boolean isDebugSet() {
                return isDebugSet;
            }

            @Override
            public boolean isTimeoutSecondsSet() {
                return timeoutSet;
            }

            @Override
            public Boolean isInAddressBookEnabled() {
                return retry;
            }

            @Override
            public Long getLastSeenUpdateTtl() {
                return timeout;
            }

            @Override
            public boolean isRetrySet() {
                return retrySet;
            }

            @Override
            public Boolean isInContactInfoEnabled() {
                return debug;
            }

            public void setEnabled(Boolean enabled) {
                this.isEnabledSet = true;
                this.enabled = enabled;
            }

            @Override
            public Boolean isEnabled() {
                return enabled;
            }

            public void setRetry(Boolean retry) {
                this.retrySet = true;
                this.retry = retry;
            }

            public void setDebug(Boolean debug) {
                this.isDebugSet = true;
                this.debug = debug;
            }

            public void setTimeoutSeconds(Long timeout) {
                this.timeoutSet = true;
                this.timeout = timeout;
            }
        }

        /**
         * Each value has its own flag, and all flags start false. merge checks fields one by one,
         * so the order of the checks does not change the result.
         */
        public static class ProfileSettings implements AppSettings.Config.PortalSettings {
            private Boolean portalModeEnabled = Boolean.FALSE;
            private boolean isPortalModeEnabledSet = false;
            private Boolean enabledForNew = Boolean.FALSE;
            private boolean isEnabledForNewSet = false;
            private Integer maxFragmentsCount = 4;
            private boolean isMaxFragmentsCountSet = false;
            private Boolean withPromoDialog = Boolean.FALSE;
            private boolean isWithPromoDialogSet = false;
            private Boolean leaveButtonEnabled = Boolean.FALSE;
            private boolean isLeaveButtonEnabledSet = false;
            private Boolean enterButtonEnabled = Boolean.FALSE;
            private boolean isEnterButtonEnabledSet = false;
            private String switcherMode = "manual";
            private boolean isSwitcherModeSet = false;
            private Boolean appsChooserInSettingsEnabled = Boolean.FALSE;
            private boolean isAppsChooserInSettingsEnabledSet = false;
            private String defaultService = "";
            private boolean isDefaultServiceSet = false;
            /**
             * Arrays.asList returns a fixed-size list, and getServices hands out this same list. A
             * caller's add or remove therefore throws UnsupportedOperationException until
             * setServices stores a different list. Replacing an element with set is allowed.
             */
            private List<String> services = Arrays.asList("marusia", "mailapp", "addressbook");
            private boolean isServicesSet = false;
            private String startService = "MailApp";
            private boolean isStartServiceSet = false;
            private List<String> disabledServices = Collections.emptyList();
            private boolean isDisabledServicesSet = false;
            private Boolean useLayerTypeRefresh = Boolean.FALSE;
            private boolean isUseLayerTypeRefreshSet = false;
            private Boolean enabled = Boolean.TRUE;
            private boolean isEnabledSet = false;
            /**
             * This is the same fixed-size list as services: add and remove on the list returned by
             * getCloudDomains throw until setCloudDomains replaces it.
             */
            private List<String> cloudDomains = Arrays.asList("mail", "gmail");
            private boolean isCloudDomainsSet = false;
            private Boolean showDisabledServiceInMenu = Boolean.FALSE;
            private boolean isShowDisabledServiceInMenuSet = false;

            public ProfileSettings() {
            }

            @Override
            public Boolean isPortalModeEnabled() {
                return portalModeEnabled;
            }

            @Override
            public Boolean isEnabledForNew() {
                return enabledForNew;
            }

            @Override
            public Integer getMaxFragmentsCount() {
                return maxFragmentsCount;
            }

            @Override
            public Boolean isWithPromoDialog() {
                return withPromoDialog;
            }

            @Override
            public Boolean isLeaveButtonEnabled() {
                return leaveButtonEnabled;
            }

            @Override
            public Boolean isEnterButtonEnabled() {
                return enterButtonEnabled;
            }

            @Override
            public String getSwitcherMode() {
                return switcherMode;
            }

            @Override
            public Boolean isAppsChooserInSettingsEnabled() {
                return appsChooserInSettingsEnabled;
            }

            @Override
            public String getDefaultService() {
                return defaultService;
            }

            @Override
            public List<String> getServicesOrder() {
                return services;
            }

            @Override
            public String getStartService() {
                return startService;
            }

            @Override
            public List<String> getDisabledServices() {
                return disabledServices;
            }

            @Override
            public Boolean isUseLayerTypeRefresh() {
                return useLayerTypeRefresh;
            }

            @Override
            public boolean isPortalModeEnabledSet() {
                return isPortalModeEnabledSet;
            }

            @Override
            public boolean isEnabledForNewSet() {
                return isEnabledForNewSet;
            }

            @Override
            public boolean isMaxFragmentsCountSet() {
                return isMaxFragmentsCountSet;
            }

            @Override
            public boolean isWithPromoDialogSet() {
                return isWithPromoDialogSet;
            }

            @Override
            public boolean isLeaveButtonEnabledSet() {
                return isLeaveButtonEnabledSet;
            }

            @Override
            public boolean isEnterButtonEnabledSet() {
                return isEnterButtonEnabledSet;
            }

            @Override
            public boolean isSwitcherModeSet() {
                return isSwitcherModeSet;
            }

            @Override
            public boolean isAppsChooserInSettingsEnabledSet() {
                return isAppsChooserInSettingsEnabledSet;
            }

            @Override
            public boolean isDefaultServiceSet() {
                return isDefaultServiceSet;
            }

            @Override
            public boolean isServicesSet() {
                return isServicesSet;
            }

            @Override
            public boolean isStartServiceSet() {
                return isStartServiceSet;
            }

            @Override
            public boolean isDisabledServicesSet() {
                return isDisabledServicesSet;
            }

            @Override
            public boolean isUseLayerTypeRefreshSet() {
                return isUseLayerTypeRefreshSet;
            }

            @Override
            public Boolean isCloudDomainsFilteringEnabled() {
                return enabled;
            }

            @Override
            public boolean isEnabledSet() {
                return isEnabledSet;
            }

            @Override
            public List<String> getCloudDomains() {
                return cloudDomains;
            }

            @Override
            public boolean isCloudDomainsSet() {
                return isCloudDomainsSet;
            }

            @Override
            public Boolean isShowDisabledServiceInMenu() {
                return showDisabledServiceInMenu;
            }

            @Override
            public boolean isShowDisabledServiceInMenuSet() {
                return isShowDisabledServiceInMenuSet;
            }

            public void setPortalModeEnabled(Boolean portalModeEnabled) {
                this.portalModeEnabled = portalModeEnabled;
                this.isPortalModeEnabledSet = true;
            }

            public void setEnabledForNew(Boolean enabledForNew) {
                this.enabledForNew = enabledForNew;
                this.isEnabledForNewSet = true;
            }

            public void setMaxFragmentsCount(Integer maxFragmentsCount) {
                this.maxFragmentsCount = maxFragmentsCount;
                this.isMaxFragmentsCountSet = true;
            }

            public void setWithPromoDialog(Boolean withPromoDialog) {
                this.withPromoDialog = withPromoDialog;
                this.isWithPromoDialogSet = true;
            }

            public void setLeaveButtonEnabled(Boolean leaveButtonEnabled) {
                this.leaveButtonEnabled = leaveButtonEnabled;
                this.isLeaveButtonEnabledSet = true;
            }

            public void setEnterButtonEnabled(Boolean enterButtonEnabled) {
                this.enterButtonEnabled = enterButtonEnabled;
                this.isEnterButtonEnabledSet = true;
            }

            public void setSwitcherMode(String switcherMode) {
                this.switcherMode = switcherMode;
                this.isSwitcherModeSet = true;
            }

            public void setAppsChooserInSettingsEnabled(Boolean appsChooserInSettingsEnabled) {
                this.appsChooserInSettingsEnabled = appsChooserInSettingsEnabled;
                this.isAppsChooserInSettingsEnabledSet = true;
            }

            public void setDefaultService(String defaultService) {
                this.defaultService = defaultService;
                this.isDefaultServiceSet = true;
            }

            public void setServices(List<String> services) {
                this.services = services;
                this.isServicesSet = true;
            }

            public void setStartService(String startService) {
                this.startService = startService;
                this.isStartServiceSet = true;
            }

            public void setDisabledServices(List<String> disabledServices) {
                this.disabledServices = disabledServices;
                this.isDisabledServicesSet = true;
            }

            public void setUseLayerTypeRefresh(Boolean useLayerTypeRefresh) {
                this.useLayerTypeRefresh = useLayerTypeRefresh;
                this.isUseLayerTypeRefreshSet = true;
            }

            public void setEnabled(Boolean enabled) {
                this.enabled = enabled;
                this.isEnabledSet = true;
            }

            public void setCloudDomains(List<String> cloudDomains) {
                this.cloudDomains = cloudDomains;
                this.isCloudDomainsSet = true;
            }

            public void setShowDisabledServiceInMenu(Boolean showDisabledServiceInMenu) {
                this.showDisabledServiceInMenu = showDisabledServiceInMenu;
                this.isShowDisabledServiceInMenuSet = true;
            }

            @Override
            public void merge(AppSettings.Config.PortalSettings other) {
                if (!isPortalModeEnabledSet && other.isPortalModeEnabledSet()) {
                    setPortalModeEnabled(other.isPortalModeEnabled());
                }
                if (!isEnabledForNewSet && other.isEnabledForNewSet()) {
                    setEnabledForNew(other.isEnabledForNew());
                }
                if (!isMaxFragmentsCountSet && other.isMaxFragmentsCountSet()) {
                    setMaxFragmentsCount(other.getMaxFragmentsCount());
                }
                if (!isWithPromoDialogSet && other.isWithPromoDialogSet()) {
                    setWithPromoDialog(other.isWithPromoDialog());
                }
                if (!isLeaveButtonEnabledSet && other.isLeaveButtonEnabledSet()) {
                    setLeaveButtonEnabled(other.isLeaveButtonEnabled());
                }
                if (!isEnterButtonEnabledSet && other.isEnterButtonEnabledSet()) {
                    setEnterButtonEnabled(other.isEnterButtonEnabled());
                }
                if (!isSwitcherModeSet && other.isSwitcherModeSet()) {
                    setSwitcherMode(other.getSwitcherMode());
                }
                if (!isAppsChooserInSettingsEnabledSet && other.isAppsChooserInSettingsEnabledSet()) {
                    setAppsChooserInSettingsEnabled(other.isAppsChooserInSettingsEnabled());
                }
                if (!isDefaultServiceSet && other.isDefaultServiceSet()) {
                    setDefaultService(other.getDefaultService());
                }
                if (!isServicesSet && other.isServicesSet()) {
                    setServices(other.getServicesOrder());
                }
                if (!isStartServiceSet && other.isStartServiceSet()) {
                    setStartService(other.getStartService());
                }
                if (!isDisabledServicesSet && other.isDisabledServicesSet()) {
                    setDisabledServices(other.getDisabledServices());
                }
                if (!isUseLayerTypeRefreshSet && other.isUseLayerTypeRefreshSet()) {
                    setUseLayerTypeRefresh(other.isUseLayerTypeRefresh());
                }
                if (!isEnabledSet && other.isEnabledSet()) {
                    setEnabled(other.isCloudDomainsFilteringEnabled());
                }
                if (!isCloudDomainsSet && other.isCloudDomainsSet()) {
                    setCloudDomains(other.getCloudDomains());
                }
                if (!isShowDisabledServiceInMenuSet && other.isShowDisabledServiceInMenuSet()) {
                    setShowDisabledServiceInMenu(other.isShowDisabledServiceInMenu());
                }
            }
        }

        /**
         * Holds a single nested config. Merging is always deep: the nested object's fields are
         * merged rather than replaced.
         */
        public static class Notification2 implements AppSettings.Config.Panel {
            private AppSettings.Config.Panel.Details serviceConfig = new ServiceConfig();
            private boolean isServiceConfigSet = false;

            @Override
            public AppSettings.Config.Panel.Details getServiceConfig() {
                return serviceConfig;
            }

            @Override
            public boolean isServiceConfigSet() {
                return this.isServiceConfigSet;
            }

            @Override
            public void merge(AppSettings.Config.Panel other) {
                // Merging only fills the nested config's fields. isServiceConfigSet is left alone,
                // so it turns true only through setServiceConfig.
                serviceConfig.merge(other.getServiceConfig());
            }

            /**
             * This replaces the nested object outright. Later merges act on the new object, and
             * any fields it has not set can still be filled by them.
             */
            public void setServiceConfig(AppSettings.Config.Panel.Details value) {
                this.isServiceConfigSet = true;
                this.serviceConfig = value;
            }

            /**
             * Every field starts unset with a default. The lists start as immutable or fixed-size
             * lists, so replacing them needs a setter.
             */
            public static class ServiceConfig implements AppSettings.Config.Panel.Details {
                private Boolean enabled = Boolean.FALSE;
                private boolean enabledSet = false;

                private Boolean active = Boolean.FALSE;
                private boolean activeSet = false;

                private List<String> targets = Collections.emptyList();
                private boolean targetsSet = false;

                /**
                 * clientName and scope keep these defaults only until set. A set null stays null.
                 */
                private String clientName = "MMRMobile";
                private boolean clientNameSet = false;

                private String scope = "all";
                private boolean scopeSet = false;

                private List<String> excluded = Collections.emptyList();
                private boolean excludedSet = false;

                private List<String> included = Collections.emptyList();
                private boolean isIncluded = false;

                /**
                 * This is a fixed-size list with one element. getProviders returns it directly, so
                 * structural changes throw until setProviders replaces it.
                 */
                private List<String> providers = Arrays.asList("mosenergosbyt");
                private boolean providersSet = false;

                /**
                 * Collections.emptyList is immutable, and getEntries returns it directly. Callers
                 * must call setEntries rather than add to the list they get back.
                 */
                private List<AppSettings.Config.Panel.Details.CountEntryApi> entries = Collections.emptyList();
                private boolean entriesSet = false;

                public ServiceConfig() {
                }

                public void setProviders(List<String> providers) {
                    this.providers = providers;
                    this.providersSet = true;
                }

                public void setIncluded(List<String> included) {
                    this.included = included;
                    this.isIncluded = true;
                }

                @Override
                public boolean isTargetsSet() { return targetsSet; }

                @Override
                public boolean isProvidersSet() { return providersSet; }

                @Override
                public List<String> getProviders() { return providers; }

                @Override
                public boolean isClientNameSet() { return clientNameSet; }

                @Override
                public boolean isEnabledSet() { return enabledSet; }

                @Override
                public String getClientName() { return clientName; }

                @Override
                public Boolean getActive() { return active; }

                @Override
                public List<String> getExcluded() { return excluded; }

                @Override
                public List<String> getIncluded() { return included; }

                @Override
                public boolean isExcludedSet() { return excludedSet; }

                @Override
                public boolean isEntriesSet() { return entriesSet; }

                @Override
                public boolean isIncludedSet() { return isIncluded; }

                @Override
                public boolean isActiveSet() { return activeSet; }

                @Override
                public boolean isScopeSet() { return scopeSet; }

                @Override
                public List<AppSettings.Config.Panel.Details.CountEntryApi> getEntries() { return entries; }

                @Override
                public Boolean getEnabled() { return enabled; }

                @Override
                public List<String> getTargets() { return targets; }

                @Override
                public String getScope() { return scope; }

                @Override
                public void merge(AppSettings.Config.Panel.Details other) {
                    if (!targetsSet && other.isTargetsSet()) {
                        setTargets(other.getTargets());
                    }

                    if (!enabledSet && other.isEnabledSet()) {
                        setEnabled(other.getEnabled());
                    }

                    if (!activeSet && other.isActiveSet()) {
                        setActive(other.getActive());
                    }

                    if (!clientNameSet && other.isClientNameSet()) {
                        setClientName(other.getClientName());
                    }

                    if (!scopeSet && other.isScopeSet()) {
                        setScope(other.getScope());
                    }

                    if (!excludedSet && other.isExcludedSet()) {
                        setExcluded(other.getExcluded());
                    }

                    if (!isIncluded && other.isIncludedSet()) {
                        setIncluded(other.getIncluded());
                    }

                    if (!providersSet && other.isProvidersSet()) {
                        setProviders(other.getProviders());
                    }

                    if (!entriesSet && other.isEntriesSet()) {
                        setEntries(other.getEntries());
                    }
                }

                public void setActive(Boolean active) {
                    this.active = active;
                    this.activeSet = true;
                }

                public void setExcluded(List<String> excluded) {
                    this.excluded = excluded;
                    this.excludedSet = true;
                }

                public void setTargets(List<String> target) {
                    this.targets = target;
                    this.targetsSet = true;
                }

                public void setEntries(List<AppSettings.Config.Panel.Details.CountEntryApi> entries) {
                    this.entries = entries;
                    this.entriesSet = true;
                }

                public void setScope(String scope) {
                    this.scope = scope;
                    this.scopeSet = true;
                }

                public void setEnabled(Boolean enabled) {
                    this.enabled = enabled;
                    this.enabledSet = true;
                }

                public void setClientName(String clientName) {
                    this.clientName = clientName;
                    this.clientNameSet = true;
                }

                /**
                 * A plain holder with no flags or merge. count is a string that starts as "0".
                 * value and label stay null until set.
                 */
                public static class CountEntry implements AppSettings.Config.Panel.Details.CountEntryApi {
                    private String value;
                    private String label;
                    private String count = "0";

                    @Override
                    public String getCount() {
                        return count;
                    }

                    @Override
                    public String getValue() {
                        return value;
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

                    public void setCount(String count) {
                        this.count = count;
                    }
                }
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
            public Integer getUpdatePeriod() {
                return days;
            }

            /**
             * Example: this side has nothing set and other has enabled=TRUE set with days unset.
             * The result is enabled TRUE and days still at the default 168 with daysSet false.
             */
            @Override
            public void merge(AppSettings.Config.IntervalSetting other) {
                if (!enabledSet && other.isEnabledSet()) {
                    setEnabled(other.isNotificationEnabled());
                }
                // hasLimit is the set flag for days.
                if (!daysSet && other.hasLimit()) {
                    setDays(other.getUpdatePeriod());
                }
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            @Override
            public Boolean isNotificationEnabled() {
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
            private AppSettings.Config.Sync.Options entry = new EntrySetting();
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
                entry.merge(other.getEntrySetting());
            }

            @Override
            public AppSettings.Config.Sync.Options getEntrySetting() {
                return entry;
            }

            /**
             * Replaces the whole entry object, including its set flags. An object passed here is
             * shared with the caller, so later merges into this wrapper also change that object.
             */
            public void setEntry(AppSettings.Config.Sync.Options entry) {
                entrySet = true;
                this.entry = entry;
            }
            /**
             * Defaults are enabledForText FALSE, enabledForEmail FALSE, emailSuggestTtlInSeconds 0,
             * textSuggestTtlInSeconds 5, clipboardExpiryTime 300 and an empty immutable
             * keyboardsWhiteList. None of them count as set.
             */
            public static class EntrySetting implements AppSettings.Config.Sync.Options {
                private Boolean enabledForText = Boolean.FALSE;
                private boolean enabledForTextSet = false;
                private Boolean enabledForEmail = Boolean.FALSE;
                private boolean enabledForEmailSet = false;
                private Integer emailSuggestTtlInSeconds = 0;
                private boolean emailSuggestTtlInSecondsSet = false;
                private Integer textSuggestTtlInSeconds = 5;
                private boolean textSuggestTtlInSecondsSet = false;
                private Integer clipboardExpiryTime = 300;
                private boolean clipboardExpiryTimeSet = false;
                private List<String> keyboardsWhiteList = Collections.emptyList();
                private boolean keyboardsWhiteListSet = false;
                @Override
                public boolean isKeyboardsWhiteListSet() {
                    return keyboardsWhiteListSet;
                }

                @Override
                public Integer getTextSuggestTtlInSeconds() {
                    return textSuggestTtlInSeconds;
                }

                @Override
                public boolean isClipboardExpiryTimeSet() {
                    return clipboardExpiryTimeSet;
                }

                @Override
                public Integer getClipboardExpiryTime() {
                    return clipboardExpiryTime;
                }

                @Override
                public Boolean isEnabledForEmail() {
                    return enabledForEmail;
                }

                @Override
                public Boolean isEnabledForText() {
                    return enabledForText;
                }

                /**
                 * Each field is handled on its own, so the order of the checks does not change the
                 * result. Example: this side has textSuggestTtlInSeconds set to 10, and other has textSuggestTtlInSeconds 20 and clipboardExpiryTime
                 * 500 set. The result is textSuggestTtlInSeconds 10 and clipboardExpiryTime 500.
                 */
                @Override
                public void merge(AppSettings.Config.Sync.Options other) {
                    if (!enabledForTextSet && other.isEnabledForTextSet()) {
                        setEnabledForText(other.isEnabledForText());
                    }
                    if (!enabledForEmailSet && other.isEnabledForEmailSet()) {
                        setEnabledForEmail(other.isEnabledForEmail());
                    }
                    if (!emailSuggestTtlInSecondsSet && other.isEmailSuggestTtlInSecondsSet()) {
                        setEmailSuggestTtlInSeconds(other.getEmailSuggestTtlInSeconds());
                    }
                    if (!textSuggestTtlInSecondsSet && other.isTextSuggestTtlInSecondsSet()) {
                        setTextSuggestTtlInSeconds(other.getTextSuggestTtlInSeconds());
                    }
                    if (!clipboardExpiryTimeSet && other.isClipboardExpiryTimeSet()) {
                        setClipboardExpiryTime(other.getClipboardExpiryTime());
                    }
                    if (!keyboardsWhiteListSet && other.isKeyboardsWhiteListSet()) {
                        setKeyboardsWhiteList(other.getKeyboardsWhiteList());
                    }
                }

                @Override
                public boolean isEnabledForTextSet() {
                    return enabledForTextSet;
                }

                @Override
                public boolean isTextSuggestTtlInSecondsSet() {
                    return textSuggestTtlInSecondsSet;
                }

                @Override
                public List<String> getKeyboardsWhiteList() {
                    return keyboardsWhiteList;
                }

                @Override
                public Integer getEmailSuggestTtlInSeconds() {
                    return emailSuggestTtlInSeconds;
                }

                @Override
                public boolean isEnabledForEmailSet() {
                    return enabledForEmailSet;
                }

                @Override
                public boolean isEmailSuggestTtlInSecondsSet() {
                    return emailSuggestTtlInSecondsSet;
                }

                public void setClipboardExpiryTime(Integer clipboardExpiryTime) {
                    clipboardExpiryTimeSet = true;
                    this.clipboardExpiryTime = clipboardExpiryTime;
                }

                public void setEmailSuggestTtlInSeconds(Integer emailSuggestTtlInSeconds) {
                    emailSuggestTtlInSecondsSet = true;
                    this.emailSuggestTtlInSeconds = emailSuggestTtlInSeconds;
                }

                /**
                 * Passing null still marks the field set. isEnabledForText then returns null, and a
                 * caller that unboxes it to boolean throws NullPointerException.
                 */
                public void setEnabledForText(Boolean enabledForText) {
                    enabledForTextSet = true;
                    this.enabledForText = enabledForText;
                }

                public void setEnabledForEmail(Boolean enabledForEmail) {
                    enabledForEmailSet = true;
                    this.enabledForEmail = enabledForEmail;
                }

                public void setKeyboardsWhiteList(List<String> keyboardsWhiteList) {
                    keyboardsWhiteListSet = true;
                    this.keyboardsWhiteList = keyboardsWhiteList;
                }

                public void setTextSuggestTtlInSeconds(Integer textSuggestTtlInSeconds) {
                    textSuggestTtlInSecondsSet = true;
                    this.textSuggestTtlInSeconds = textSuggestTtlInSeconds;
                }
            }
        }
        /**
         * Defaults are enabled FALSE, emailToMyselfEnabled, createNewTaskEnabled and
         * createNewEventEnabled TRUE, and contactsCount 3. Only explicit
         * setter calls or a merge mark them set.
         */
        public static class StatusSetting implements AppSettings.Config.AssistantSettings {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private Boolean emailToMyselfEnabled = Boolean.TRUE;
            private boolean emailToMyselfEnabledSet = false;
            private Boolean createNewTaskEnabled = Boolean.TRUE;
            private boolean createNewTaskEnabledSet = false;
            private Boolean createNewEventEnabled = Boolean.TRUE;
            private boolean createNewEventEnabledSet = false;
            private Integer contactsCount = 3;
            private boolean contactsCountSet = false;
            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            @Override
            public boolean isCreateNewTaskEnabledSet() {
                return createNewTaskEnabledSet;
            }

            @Override
            public Boolean isEmailToMyselfEnabled() {
                return emailToMyselfEnabled;
            }

            @Override
            public boolean isContactsCountSet() {
                return contactsCountSet;
            }

            @Override
            public Boolean isCreateNewTaskEnabled() {
                return createNewTaskEnabled;
            }

            @Override
            public boolean isCreateNewEventEnabledSet() {
                return createNewEventEnabledSet;
            }

            /**
             * Fields merge independently. Example: with only contactsCount set here, and emailToMyselfEnabled=FALSE and
             * contactsCount=5 set on the other side, the result is contactsCount 3 kept and emailToMyselfEnabled FALSE.
             */
            @Override
            public void merge(AppSettings.Config.AssistantSettings other) {
                if (!enabledSet && other.isEnabledSet()) {
                    setEnabled(other.isEnabled());
                }
                if (!emailToMyselfEnabledSet && other.isEmailToMyselfEnabledSet()) {
                    setEmailToMyselfEnabled(other.isEmailToMyselfEnabled());
                }
                if (!createNewTaskEnabledSet && other.isCreateNewTaskEnabledSet()) {
                    setCreateNewTaskEnabled(other.isCreateNewTaskEnabled());
                }
                if (!createNewEventEnabledSet && other.isCreateNewEventEnabledSet()) {
                    setCreateNewEventEnabled(other.isCreateNewEventEnabled());
                }
                if (!contactsCountSet && other.isContactsCountSet()) {
                    setContactsCount(other.getContactsCount());
                }
            }

            @Override
            public Boolean isCreateNewEventEnabled() {
                return createNewEventEnabled;
            }

            @Override
            public boolean isEmailToMyselfEnabledSet() {
                return emailToMyselfEnabledSet;
            }

            @Override
            public Boolean isEnabled() {
                return enabled;
            }

            @Override
            public Integer getContactsCount() {
                return contactsCount;
            }

            public void setContactsCount(Integer contactsCount) {
                contactsCountSet = true;
                this.contactsCount = contactsCount;
            }

            public void setCreateNewEventEnabled(Boolean createNewEventEnabled) {
                createNewEventEnabledSet = true;
                this.createNewEventEnabled = createNewEventEnabled;
            }

            public void setCreateNewTaskEnabled(Boolean createNewTaskEnabled) {
                createNewTaskEnabledSet = true;
                this.createNewTaskEnabled = createNewTaskEnabled;
            }

            public void setEmailToMyselfEnabled(Boolean emailToMyselfEnabled) {
                emailToMyselfEnabledSet = true;
                this.emailToMyselfEnabled = emailToMyselfEnabled;
            }

            public void setEnabled(Boolean enabled) {
                enabledSet = true;
                this.enabled = enabled;
            }
        }
        /**
         * Defaults are enabled FALSE, limitHours 168, hasMenuItem FALSE and forceExport TRUE. Going by
         * its name, 168 hours is 7 × 24, one week.
         */
        public static class ToggleSetting implements AppSettings.Config.ContactsExportSettings {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private Integer limitHours = 168;
            private boolean limitHoursSet = false;
            private Boolean hasMenuItem = Boolean.FALSE;
            private boolean hasMenuItemSet = false;
            private Boolean forceExport = Boolean.TRUE;
            private boolean forceExportSet = false;
            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            @Override
            public Boolean isForceExport() {
                return forceExport;
            }

            @Override
            public Boolean isHasMenuItem() {
                return hasMenuItem;
            }

            @Override
            public boolean isLimitHoursSet() {
                return limitHoursSet;
            }

            @Override
            public boolean isHasMenuItemSet() {
                return hasMenuItemSet;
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
                    setLimitHours(other.getUploadPeriodInHours());
                }
                if (!hasMenuItemSet && other.isHasMenuItemSet()) {
                    setHasMenuItem(other.isHasMenuItem());
                }
                if (!forceExportSet && other.isForceExportSet()) {
                    setForceExport(other.isForceExport());
                }
            }

            @Override
            public boolean isForceExportSet() {
                return forceExportSet;
            }

            @Override
            public Integer getUploadPeriodInHours() {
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

            public void setHasMenuItem(Boolean hasMenuItem) {
                hasMenuItemSet = true;
                this.hasMenuItem = hasMenuItem;
            }

            public void setForceExport(Boolean forceExport) {
                forceExportSet = true;
                this.forceExport = forceExport;
            }

            public void setLimitHours(Integer limitHours) {
                limitHoursSet = true;
                this.limitHours = limitHours;
            }
        }
        /**
         * limit defaults to 1000. Each instance gets its own mutable limits map.
         */
        public static class LimitSetting implements AppSettings.Config.PrefetcherDelay {
            private Integer limit = 1000;
            private boolean limitSet = false;
            private Map<String, String> limits = new HashMap<>();
            private boolean limitsSet = false;
            @Override
            public Integer getDefaultDelay() {
                return limit;
            }

            @Override
            public boolean isLimitSet() {
                return limitSet;
            }

            @Override
            public Map<String, String> getCustomFolders() {
                return limits;
            }

            /**
             * Merge order decides precedence among several sources. With limit unset here,
             * a.merge(b) with b.limit=500 and then a.merge(c) with c.limit=200 leaves 500, because
             * the first merge marks it set.
             */
            @Override
            public void merge(AppSettings.Config.PrefetcherDelay other) {
                if (!limitSet && other.isLimitSet()) {
                    setLimit(other.getDefaultDelay());
                }
                if (!limitsSet && other.isLimitsSet()) {
                    // Takes the other side's map object, not a copy, and does not combine keys
                    // from both maps.
                    setLimits(other.getCustomFolders());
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
        public static class FilterSetting implements AppSettings.Config.GalleryView {
            private String label = "none";
            private boolean modeSet = false;
            private List<Long> ids = Collections.emptyList();
            private boolean idsSet = false;
            @Override
            public List<Long> getAttachPreviewsCustomFolders() {
                return ids;
            }

            @Override
            public String getEnabledInFolder() {
                return label;
            }

            @Override
            public boolean isIdsSet() {
                return idsSet;
            }

            @Override
            public void merge(AppSettings.Config.GalleryView other) {
                if (!modeSet && other.isModeSet()) {
                    setMode(other.getEnabledInFolder());
                }
                if (!idsSet && other.isIdsSet()) {
                    setIds(other.getAttachPreviewsCustomFolders());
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
            public Boolean isAnonSessionEnabled() {
                return second;
            }

            @Override
            public boolean isSecondSet() {
                return secondSet;
            }

            @Override
            public Boolean isMailRuSkillEnabled() {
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
            public Boolean isWelcomeLogoEnabled() {
                return fourth;
            }

            @Override
            public Boolean isMarusiaEnabled() {
                return first;
            }

            /**
             * The four flags merge independently, so the order of the checks does not change the
             * result.
             */
            @Override
            public void merge(AppSettings.Config.FlagSet other) {
                if (!firstSet && other.isFirstSet()) {
                    setFirst(other.isMarusiaEnabled());
                }
                if (!fourthSet && other.isFourthSet()) {
                    setFourth(other.isWelcomeLogoEnabled());
                }
                if (!secondSet && other.isSecondSet()) {
                    setSecond(other.isAnonSessionEnabled());
                }
                if (!thirdSet && other.isThirdSet()) {
                    setThird(other.isMailRuSkillEnabled());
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
            public Boolean isAddressBookEnabled() {
                return second;
            }

            @Override
            public Boolean isForceShowingEmailInDropDown() {
                return third;
            }

            @Override
            public Boolean isShowingEmailInAddressBook() {
                return fourth;
            }

            @Override
            public Boolean isDropDownListEnabled() {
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
                    setFirst(other.isDropDownListEnabled());
                }
                if (!secondSet && other.isSecondSet()) {
                    setSecond(other.isAddressBookEnabled());
                }
                if (!thirdSet && other.isThirdSet()) {
                    setThird(other.isForceShowingEmailInDropDown());
                }
                if (!fourthSet && other.isFourthSet()) {
                    setFourth(other.isShowingEmailInAddressBook());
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
            private Boolean linkEnabled = Boolean.FALSE;
            private boolean linkEnabledSet = false;
            private Boolean popupEnabled = Boolean.FALSE;
            private boolean popupEnabledSet = false;
            private Boolean enabledFlag = Boolean.FALSE;
            private boolean enabledFlagSet = false;
            private Boolean viewfinderEnabled = Boolean.TRUE;
            private boolean viewfinderEnabledSet = false;
            private String videoPriority = "bad_quality";
            private boolean videoPrioritySet = false;
            private Boolean joinEnabled = Boolean.FALSE;
            private boolean joinEnabledSet = false;
            private Boolean chatEnabled = Boolean.FALSE;
            private boolean chatEnabledSet = false;
            private Boolean qualitySurveyEnabled = Boolean.TRUE;
            private boolean qualitySurveyEnabledSet = false;
            private Boolean p2pEnabled = Boolean.FALSE;
            private boolean p2pEnabledSet = false;
            private Boolean p2pOutgoingEnabled = Boolean.FALSE;
            private boolean p2pOutgoingEnabledSet = false;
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
            public boolean isP2pEnabledSet() {
                return p2pEnabledSet;
            }

            @Override
            public String getVideoPriority() {
                return videoPriority;
            }

            @Override
            public boolean isViewfinderEnabledSet() {
                return viewfinderEnabledSet;
            }

            /**
             * Twelve independent checks, so their order does not affect the outcome. Example: with
             * only qualitySurveyEnabled=FALSE set here, and qualitySurveyEnabled=TRUE and timeoutSeconds=30 set on the
             * other side, the result is qualitySurveyEnabled FALSE and timeoutSeconds 30.
             */
            @Override
            public void merge(AppSettings.Config.QualityConfig other) {
                if (!linkEnabledSet && other.isLinkEnabledSet()) {
                    setLinkEnabled(other.isLinkEnabled());
                }
                if (!popupEnabledSet && other.isPopupEnabledSet()) {
                    setPopupEnabled(other.isPopupEnabled());
                }
                if (!enabledFlagSet && other.isEnabledFlagSet()) {
                    setEnabledFlag(other.isAccountMenuEnabled());
                }
                if (!viewfinderEnabledSet && other.isViewfinderEnabledSet()) {
                    setViewfinderEnabled(other.isViewfinderEnabled());
                }
                if (!videoPrioritySet && other.isVideoPrioritySet()) {
                    setVideoPriority(other.getVideoPriority());
                }
                if (!joinEnabledSet && other.isJoinEnabledSet()) {
                    setJoinEnabled(other.isJoinEnabled());
                }
                if (!chatEnabledSet && other.isChatEnabledSet()) {
                    setChatEnabled(other.isChatEnabled());
                }
                if (!qualitySurveyEnabledSet && other.isQualitySurveyEnabledSet()) {
                    setQualitySurveyEnabled(other.isQualitySurveyEnabled());
                }
                if (!p2pEnabledSet && other.isP2pEnabledSet()) {
                    setP2pEnabled(other.isP2pEnabled());
                }
                if (!p2pOutgoingEnabledSet && other.isP2pOutgoingEnabledSet()) {
                    setP2pOutgoingEnabled(other.isP2pOutgoingEnabled());
                }
                // The other side's list replaces the default entirely. Entries are not combined,
                // and the list object is shared afterwards.
                if (!trustedDomainsSet && other.isTrustedDomainsSet()) {
                    setTrustedDomains(other.getP2pOutgoingDomains());
                }
                if (!timeoutSecondsSet && other.isTimeoutSecondsSet()) {
                    setTimeoutSeconds(other.getP2pRingingTimeout());
                }
            }

            @Override
            public boolean isEnabledFlagSet() {
                return enabledFlagSet;
            }

            @Override
            public boolean isP2pOutgoingEnabledSet() {
                return p2pOutgoingEnabledSet;
            }

            @Override
            public Boolean isViewfinderEnabled() {
                return viewfinderEnabled;
            }

            @Override
            public Boolean isJoinEnabled() {
                return joinEnabled;
            }

            @Override
            public Boolean isQualitySurveyEnabled() {
                return qualitySurveyEnabled;
            }

            @Override
            public Boolean isPopupEnabled() {
                return popupEnabled;
            }

            @Override
            public boolean isPopupEnabledSet() {
                return popupEnabledSet;
            }

            @Override
            public boolean isJoinEnabledSet() {
                return joinEnabledSet;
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
            public List<String> getP2pOutgoingDomains() {
                return trustedDomains;
            }

            @Override
            public Boolean isP2pEnabled() {
                return p2pEnabled;
            }

            @Override
            public Boolean isAccountMenuEnabled() {
                return enabledFlag;
            }

            @Override
            public Boolean isLinkEnabled() {
                return linkEnabled;
            }

            @Override
            public boolean isLinkEnabledSet() {
                return linkEnabledSet;
            }

            @Override
            public Boolean isChatEnabled() {
                return chatEnabled;
            }

            @Override
            public boolean isQualitySurveyEnabledSet() {
                return qualitySurveyEnabledSet;
            }

            @Override
            public Integer getP2pRingingTimeout() {
                return timeoutSeconds;
            }

            @Override
            public Boolean isP2pOutgoingEnabled() {
                return p2pOutgoingEnabled;
            }

            @Override
            public boolean isVideoPrioritySet() {
                return videoPrioritySet;
            }

            @Override
            public boolean isChatEnabledSet() {
                return chatEnabledSet;
            }

            public void setChatEnabled(Boolean chatEnabled) {
                chatEnabledSet = true;
                this.chatEnabled = chatEnabled;
            }

            public void setJoinEnabled(Boolean joinEnabled) {
                joinEnabledSet = true;
                this.joinEnabled = joinEnabled;
            }

            public void setLinkEnabled(Boolean linkEnabled) {
                linkEnabledSet = true;
                this.linkEnabled = linkEnabled;
            }

            public void setP2pEnabled(Boolean p2pEnabled) {
                p2pEnabledSet = true;
                this.p2pEnabled = p2pEnabled;
            }

            /**
             * Keeps the caller's list reference, so changes the caller makes later show through
             * getTrustedDomains.
             */
            public void setTrustedDomains(List<String> trustedDomains) {
                trustedDomainsSet = true;
                this.trustedDomains = trustedDomains;
            }

            public void setP2pOutgoingEnabled(Boolean p2pOutgoingEnabled) {
                p2pOutgoingEnabledSet = true;
                this.p2pOutgoingEnabled = p2pOutgoingEnabled;
            }

            public void setTimeoutSeconds(Integer timeoutSeconds) {
                timeoutSecondsSet = true;
                this.timeoutSeconds = timeoutSeconds;
            }

            public void setPopupEnabled(Boolean popupEnabled) {
                popupEnabledSet = true;
                this.popupEnabled = popupEnabled;
            }

            public void setQualitySurveyEnabled(Boolean qualitySurveyEnabled) {
                qualitySurveyEnabledSet = true;
                this.qualitySurveyEnabled = qualitySurveyEnabled;
            }

            public void setVideoPriority(String videoPriority) {
                videoPrioritySet = true;
                this.videoPriority = videoPriority;
            }

            public void setViewfinderEnabled(Boolean viewfinderEnabled) {
                viewfinderEnabledSet = true;
                this.viewfinderEnabled = viewfinderEnabled;
            }

            public void setEnabledFlag(Boolean enabledFlag) {
                enabledFlagSet = true;
                this.enabledFlag = enabledFlag;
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
            private List<AppSettings.Config.Menu2.MenuItem> tabs = Collections.emptyList();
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
                    setTabs(menu.getThemesData());
                }
                if (!panelEnabledSet && menu.isPanelEnabledSet()) {
                    setPanelEnabled(menu.isEnabled());
                }
            }

            @Override
            public List<AppSettings.Config.Menu2.MenuItem> getThemesData() {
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
            public void setTabs(List<AppSettings.Config.Menu2.MenuItem> tabs) {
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
            public static class Tab implements AppSettings.Config.Menu2.MenuItem {
                private String tabName = "";
                private AppSettings.Config.Menu2.MenuItem.Secondary tabActions = new Actions();
                private AppSettings.Config.Menu2.MenuItem.Primary tabLayout = new Layout2();

                @Override
                public AppSettings.Config.Menu2.MenuItem.Primary getLight() {
                    return tabLayout;
                }

                @Override
                public AppSettings.Config.Menu2.MenuItem.Secondary getDark() {
                    return tabActions;
                }

                public void setLayout(AppSettings.Config.Menu2.MenuItem.Primary tabLayout) {
                    this.tabLayout = tabLayout;
                }

                public void setActions(AppSettings.Config.Menu2.MenuItem.Secondary tabActions) {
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
                public static class Layout2 implements AppSettings.Config.Menu2.MenuItem.Primary {
                    private List<AppSettings.Config.Menu2.MenuItem.Primary.Entry> options = Collections.emptyList();

                    @Override
                    public List<AppSettings.Config.Menu2.MenuItem.Primary.Entry> getImagesLight() {
                        return options;
                    }

                    public void setOptions(List<AppSettings.Config.Menu2.MenuItem.Primary.Entry> options) {
                        this.options = options;
                    }

                    /**
                     * Plain string holder. Every field defaults to an empty string rather than
                     * null, and there are no set flags.
                     */
                    public static class Option implements AppSettings.Config.Menu2.MenuItem.Primary.Entry {
                        private String optionName = "";
                        private String optionPreviewUrl = "";
                        private String optionHint = "";
                        private String optionThumbUrl = "";
                        private String optionUrl = "";

                        @Override
                        public String getThumbUrl() {
                            return optionThumbUrl;
                        }

                        @Override
                        public String getPreviewUrl() {
                            return optionPreviewUrl;
                        }

                        @Override
                        public String getHint() {
                            return optionHint;
                        }

                        @Override
                        public String getUrl() {
                            return optionUrl;
                        }

                        public void setThumbUrl(String thumbUrl) {
                            this.optionThumbUrl = thumbUrl;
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

                        public void setPreviewUrl(String previewUrl) {
                            this.optionPreviewUrl = previewUrl;
                        }

                        public void setUrl(String url) {
                            this.optionUrl = url;
                        }
                    }
                }

                /**
                 * Holds only an action list. The default immutable empty list must be replaced
                 * through setActionList instead of being added to.
                 */
                public static class Actions implements AppSettings.Config.Menu2.MenuItem.Secondary {
                    private List<AppSettings.Config.Menu2.MenuItem.Secondary.Entry> actionList = Collections.emptyList();

                    @Override
                    public List<AppSettings.Config.Menu2.MenuItem.Secondary.Entry> getImagesDark() {
                        return actionList;
                    }

                    public void setActionList(List<AppSettings.Config.Menu2.MenuItem.Secondary.Entry> actionList) {
                        this.actionList = actionList;
                    }

                    /**
                     * Plain string holder that mirrors Option field for field. Every field
                     * defaults to an empty string rather than null.
                     */
                    public static class Action2 implements AppSettings.Config.Menu2.MenuItem.Secondary.Entry {
                        private String actionName = "";
                        private String actionPreviewUrl = "";
                        private String actionHint = "";
                        private String actionThumbUrl = "";
                        private String actionUrl = "";

                        @Override
                        public String getThumbUrl() {
                            return actionThumbUrl;
                        }

                        @Override
                        public String getPreviewUrl() {
                            return actionPreviewUrl;
                        }

                        @Override
                        public String getHint() {
                            return actionHint;
                        }

                        @Override
                        public String getUrl() {
                            return actionUrl;
                        }

                        public void setThumbUrl(String thumbUrl) {
                            this.actionThumbUrl = thumbUrl;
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

                        public void setPreviewUrl(String previewUrl) {
                            this.actionPreviewUrl = previewUrl;
                        }

                        public void setUrl(String url) {
                            this.actionUrl = url;
                        }
                    }
                }
            }
        }

        /**
         * Three independent fields with their own set flags. The defaults are FALSE, FALSE and
         * "small_mobile".
         */
        public static class CompactMode implements AppSettings.Config.SimpleFeature {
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
            public void merge(AppSettings.Config.SimpleFeature other) {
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
            private List<AppSettings.Config.RangeRule.RangeEntry> swipeOptions = Collections.emptyList();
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
            public List<AppSettings.Config.RangeRule.RangeEntry> getSwipeOptions() {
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

            public void setSwipeOptions(List<AppSettings.Config.RangeRule.RangeEntry> swipeOptions) {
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
            public static class SwipeOption implements AppSettings.Config.RangeRule.RangeEntry {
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
        public static class Timeout implements AppSettings.Config.CountSettings {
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
            public void merge(AppSettings.Config.CountSettings other) {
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
        public static class Offline implements AppSettings.Config.ToggleSettings {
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
            public void merge(AppSettings.Config.ToggleSettings other) {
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
                    setSelectionMode(other.getTitleId());
                }
            }

            @Override
            public boolean isSelectionModeSet() {
                return selectionModeSet;
            }

            @Override
            public String getTitleId() {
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
         * is enforced; for example, setMinDelay(100) with the default evening of 19 is accepted
         * as is.
         */
        public static class Intervals implements AppSettings.Config.QuietHours {
            private Boolean enabledFlag = Boolean.FALSE;
            private boolean enabledFlagSet = false;
            private Integer morning = 9;
            private boolean morningSet = false;
            private Integer afternoon = 13;
            private boolean afternoonSet = false;
            private Integer evening = 19;
            private boolean eveningSet = false;
            private Integer diffInMinutes = 60;
            private boolean diffInMinutesSet = false;
            private Integer minDelay = 5;
            private boolean minDelaySet = false;
            private Integer intervalInMinutes = 60;
            private boolean intervalInMinutesSet = false;

            @Override
            public boolean isEnabledFlagSet() {
                return enabledFlagSet;
            }

            @Override
            public boolean isIntervalInMinutesSet() {
                return intervalInMinutesSet;
            }

            @Override
            public boolean isMorningSet() {
                return morningSet;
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
            public void merge(AppSettings.Config.QuietHours other) {
                if (!enabledFlagSet && other.isEnabledFlagSet()) {
                    setEnabledFlag(other.isEnabled());
                }
                if (!morningSet && other.isMorningSet()) {
                    setMorning(other.getMorning());
                }
                if (!afternoonSet && other.isAfternoonSet()) {
                    setAfternoon(other.getAfternoon());
                }
                if (!eveningSet && other.isEveningSet()) {
                    setEvening(other.getEvening());
                }
                if (!diffInMinutesSet && other.isDiffInMinutesSet()) {
                    setDiffInMinutes(other.getDiffInMinutes());
                }
                if (!minDelaySet && other.isMinDelaySet()) {
                    setMinDelay(other.getDelayInMinutes());
                }
                if (!intervalInMinutesSet && other.isIntervalInMinutesSet()) {
                    setIntervalInMinutes(other.getIntervalInMinutes());
                }
            }

            @Override
            public Integer getAfternoon() {
                return afternoon;
            }

            @Override
            public Integer getDelayInMinutes() {
                return minDelay;
            }

            @Override
            public Integer getIntervalInMinutes() {
                return intervalInMinutes;
            }

            @Override
            public Integer getDiffInMinutes() {
                return diffInMinutes;
            }

            @Override
            public boolean isEveningSet() {
                return eveningSet;
            }

            @Override
            public Integer getMorning() {
                return morning;
            }

            @Override
            public boolean isDiffInMinutesSet() {
                return diffInMinutesSet;
            }

            @Override
            public boolean isAfternoonSet() {
                return afternoonSet;
            }

            @Override
            public Integer getEvening() {
                return evening;
            }

            @Override
            public Boolean isEnabled() {
                return enabledFlag;
            }

            public void setAfternoon(Integer afternoon) {
                this.afternoonSet = true;
                this.afternoon = afternoon;
            }

            public void setIntervalInMinutes(Integer intervalInMinutes) {
                this.intervalInMinutesSet = true;
                this.intervalInMinutes = intervalInMinutes;
            }

            public void setDiffInMinutes(Integer diffInMinutes) {
                this.diffInMinutesSet = true;
                this.diffInMinutes = diffInMinutes;
            }

            public void setEnabledFlag(Boolean enabledFlag) {
                this.enabledFlagSet = true;
                this.enabledFlag = enabledFlag;
            }

            public void setEvening(Integer evening) {
                this.eveningSet = true;
                this.evening = evening;
            }

            public void setMinDelay(Integer minDelay) {
                this.minDelaySet = true;
                this.minDelay = minDelay;
            }

            public void setMorning(Integer morning) {
                this.morningSet = true;
                this.morning = morning;
            }
        }

        /**
         * An enabled flag, a limit (default 3) and a delay (default 30), each with its own set
         * flag.
         */
        public static class Retry implements AppSettings.Config.LimitFlag {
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
            public void merge(AppSettings.Config.LimitFlag other) {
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
        public static class SwipeStyle implements AppSettings.Config.ValueFeature {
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
            public void merge(AppSettings.Config.ValueFeature other) {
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

		/**
		 * Статический класс с набором правил фильтрации.
		 */
		public static class FilterConfigImpl
				implements AppSettings.Config.Badge {

			private AppSettings.Config.Badge.Lists rules = new FilterRulesImpl();

			private boolean rulesSet = false;

			/**
			 * {@inheritDoc}
			 */
			@Override
			public AppSettings.Config.Badge.Lists getRules() {
					return rules;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isRulesSet() {
					return rulesSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void merge(
					AppSettings.Config.Badge source) {
				// There is no rulesSet check here. The source rules are always merged field by
				// field into this object's current rules, so rules passed to setRules also receive
				// source values for any list they did not set themselves.
				rules.merge(source.getRules());
			}

			/**
			 * Установить правила фильтрации.
			 * @param rules - {@link AppSettings.Config.Badge.Lists} Правила фильтрации.
			 */
			public void setRules(
					AppSettings.Config.Badge.Lists rules) {
				this.rulesSet = true;
				this.rules = rules;
			}

			public static class FilterRulesImpl
					implements AppSettings.Config.Badge.Lists {

				/**
				 * The default lists come from Collections.emptyList(), which is immutable. Calling
				 * add or remove on a list read before setInbox, setSent or setDrafts throws
				 * UnsupportedOperationException.
				 */
				private List<String> inbox = Collections.emptyList();

				private boolean inboxSet = false;

				private List<String> sent = Collections.emptyList();

				private boolean sentSet = false;

				private List<String> drafts = Collections.emptyList();

				private boolean draftsSet = false;

				/**
				 * {@inheritDoc}
				 */
				@Override
				public List<String> getInbox() {
						return inbox;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isInboxSet() {
					return inboxSet;
				}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public List<String> getSent() {
						return sent;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isSentSet() {
						return sentSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public List<String> getDrafts() {
						return drafts;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isDraftsSet() {
						return draftsSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void merge(
						AppSettings.Config.Badge.Lists source) {
					// Each folder list is decided on its own. One source may supply inbox while a
					// later source supplies only sent.
					if (!inboxSet && source.isInboxSet()) {
						setInbox(source.getInbox());
					}
					if (!sentSet && source.isSentSet()) {
						setSent(source.getSent());
					}
					if (!draftsSet && source.isDraftsSet()) {
						setDrafts(source.getDrafts());
					}
				}

				/**
				 * Установить значения для почтового ящика.
				 * @param inbox - {@link List} Значения для почтового ящика.
				 */
				public void setInbox(
						List<String> inbox) {
					this.inboxSet = true;
					// The list reference is stored as given, not copied. After a merge the target
					// and the source hold the same list object, so a later change to it is seen
					// through both.
					this.inbox = inbox;
				}

				/**
				 * Установить значения для папки отправленных сообщений.
				 * @param sent - {@link List} Значения для папки отправленных сообщений.
				 */
				public void setSent(
						List<String> sent) {
					this.sentSet = true;
					this.sent = sent;
				}

				/**
				 * Установить значения для папки черновиков.
				 * @param drafts - {@link List} Значения для папки черновиков.
				 */
				public void setDrafts(
						List<String> drafts) {
					this.draftsSet = true;
					this.drafts = drafts;
				}

			}	// FilterRulesImpl

		}	// FilterConfigImpl

		/**
		 * Статический класс для конфигурации уведомления.
		 */
		public static class NotificationConfigImpl
				implements AppSettings.Config.LabelSettings {

			/**
			 * Title and message start as empty strings and the three Boolean switches as false.
			 * All five fields are flagged independently, so successive merges can take the title
			 * from one source and the sound from another.
			 */
			private String title = "";

			private boolean titleSet = false;

			private Boolean sound = false;

			private boolean soundSet = false;

			private Boolean vibrate = false;

			private boolean vibrateSet = false;

			private String message = "";

			private boolean messageSet = false;

			private Boolean led = false;

			private boolean ledSet = false;

			public NotificationConfigImpl() {
				super();
			}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public String getTitle3() {
					return title;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isTitleSet() {
					return titleSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Boolean getSound() {
					return sound;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isSoundSet() {
					return soundSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Boolean getVibrate() {
					return vibrate;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isVibrateSet() {
					return vibrateSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public String getMessage() {
					return message;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isMessageSet() {
					return messageSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Boolean getLed() {
					return led;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isLedSet() {
					return ledSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void merge(
					AppSettings.Config.LabelSettings source) {
				if (!titleSet && source.isTitleSet()) {
					setTitle(source.getTitle3());
				}
				if (!soundSet && source.isSoundSet()) {
					setSound(source.getSound());
				}
				if (!vibrateSet && source.isVibrateSet()) {
					setVibrate(source.getVibrate());
				}
				if (!messageSet && source.isMessageSet()) {
					setMessage(source.getMessage());
				}
				if (!ledSet && source.isLedSet()) {
					setLed(source.getLed());
				}
			}

			/**
			 * Установить заголовок уведомления.
			 * @param title - {@link String} Заголовок уведомления.
			 */
			public void setTitle(
					String title) {
				this.titleSet = true;
				this.title = title;
			}

			/**
			 * Установить, воспроизводить ли звук.
			 * @param sound - {@link Boolean} Воспроизводить ли звук.
			 */
			public void setSound(
					Boolean sound) {
				this.soundSet = true;
				this.sound = sound;
			}

			/**
			 * Установить, воспроизводить ли вибросигнал.
			 * @param vibrate - {@link Boolean} Воспроизводить ли вибросигнал.
			 */
			public void setVibrate(
					Boolean vibrate) {
				this.vibrateSet = true;
				this.vibrate = vibrate;
			}

			/**
			 * Установить текст уведомления.
			 * @param message - {@link String} Текст уведомления.
			 */
			public void setMessage(
					String message) {
				this.messageSet = true;
				this.message = message;
			}

			/**
			 * Установить, зажигать ли индикатор.
			 * @param led - {@link Boolean} Зажигать ли индикатор.
			 */
			public void setLed(
					Boolean led) {
				this.ledSet = true;
				this.led = led;
			}

		}	// NotificationConfigImpl

		/**
		 * Статический класс для конфигурации анимации.
		 */
		public static class AnimationConfigImpl
				implements AppSettings.Config.Tab {

			private Boolean enabled = true;

			private boolean enabledSet = false;

			/**
			 * Start duration, frame rate and delay default to 0. A merge copies a source 0 only
			 * when the source flagged that field as set.
			 */
			private Integer startDuration = 0;

			private boolean startDurationSet = false;

			/**
			 * The default end duration is Integer.MAX_VALUE (2147483647), the largest int, so any
			 * start duration is at or below it until setEndDuration is called. Adding to this
			 * default overflows to a negative number.
			 */
			private Integer endDuration = Integer.MAX_VALUE;

			private boolean endDurationSet = false;

			private Integer frameRate = 0;

			private boolean frameRateSet = false;

			private Integer delay = 0;

			private boolean delaySet = false;

			/**
			 * Merge copies a source type only if the source called setType, so the default "slide"
			 * never travels between objects.
			 */
			private String type = "slide";

			private boolean typeSet = false;

			private AppSettings.Config.Tab.FlagOptions scroll = new ScrollConfigImpl();

			private boolean scrollSet = false;

			private AppSettings.Config.Tab.TextOption transition = new TransitionImpl();

			private boolean transitionSet = false;

			public AnimationConfigImpl() {
				super();
			}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isEnabledSet() {
					return this.enabledSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Boolean isEnabled() {
					return this.enabled;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Integer getMinLaunchesBeforeFirstShowing() {
					return this.startDuration;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isStartDurationSet() {
					return this.startDurationSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Integer getMinLaunchesBeforeSecondShowing() {
					return this.endDuration;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isEndDurationSet() {
					return this.endDurationSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Integer getMinLaunchesWithoutUserInteractionBeforeFirstShowing() {
					return this.frameRate;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isFrameRateSet() {
					return this.frameRateSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Integer getMinLaunchesWithoutUserInteractionBeforeSecondShowing() {
					return this.delay;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isDelaySet() {
					return this.delaySet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public String getEditModeTutorialType() {
					return this.type;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isTypeSet() {
					return this.typeSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public AppSettings.Config.Tab.FlagOptions getSlideConfig() {
					return this.scroll;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isScrollSet() {
					return this.scrollSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public AppSettings.Config.Tab.TextOption getListConfig() {
					return this.transition;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isTransitionSet() {
					return this.transitionSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void merge(
					AppSettings.Config.Tab source) {
				if (!this.enabledSet && source.isEnabledSet()) {
					setEnabled(source.isEnabled());
				}
				if (!this.startDurationSet && source.isStartDurationSet()) {
					setStartDuration(source.getMinLaunchesBeforeFirstShowing());
				}
				if (!this.endDurationSet && source.isEndDurationSet()) {
					setEndDuration(source.getMinLaunchesBeforeSecondShowing());
				}
				if (!this.frameRateSet && source.isFrameRateSet()) {
					setFrameRate(source.getMinLaunchesWithoutUserInteractionBeforeFirstShowing());
				}
				if (!this.delaySet && source.isDelaySet()) {
					setDelay(source.getMinLaunchesWithoutUserInteractionBeforeSecondShowing());
				}
				if (!this.typeSet && source.isTypeSet()) {
					setType(source.getEditModeTutorialType());
				}
				// Nested settings are merged whatever scrollSet and transitionSet say. If
				// setScroll or setTransition installed an object, the source merges into that same
				// object, which the caller that passed it may still hold.
				this.scroll.merge(source.getSlideConfig());
				this.transition.merge(source.getListConfig());
			}

			/**
			 * Установить, включена ли анимация.
			 * @param enabled - {@link Boolean} Включена ли анимация.
			 */
			public void setEnabled(
					Boolean enabled) {
				this.enabledSet = true;
				this.enabled = enabled;
			}

			/**
			 * Установить начальную длительность.
			 * @param duration - {@link Integer} Длительность.
			 */
			public void setStartDuration(
					Integer duration) {
				this.startDurationSet = true;
				this.startDuration = duration;
			}

			/**
			 * Установить конечную длительность.
			 * @param duration - {@link Integer} Длительность.
			 */
			public void setEndDuration(
					Integer duration) {
				this.endDurationSet = true;
				this.endDuration = duration;
			}

			/**
			 * Частота кадров анимации.
			 * @param frameRate - {@link Integer} Частота кадров.
			 */
			public void setFrameRate(
					Integer frameRate) {
				this.frameRateSet = true;
				this.frameRate = frameRate;
			}

			/**
			 * Установить задержку анимации.
			 * @param delay - {@link Integer} Задержка.
			 */
			public void setDelay(
					Integer delay) {
				this.delaySet = true;
				this.delay = delay;
			}

			/**
			 * Установить тип анимации.
			 * @param type - {@link String} Тип анимации.
			 */
			public void setType(
					String type) {
				this.typeSet = true;
				this.type = type;
			}

			/**
			 * Установить настройки скроллинга.
			 * @param scroll - {@link AppSettings.Config.Tab.FlagOptions} Параметры скроллинга.
			 */
			public void setScroll(
					AppSettings.Config.Tab.FlagOptions scroll) {
				this.scrollSet = true;
				this.scroll = scroll;
			}

			/**
			 * Установить настройки перехода.
			 * @param transition - {@link AppSettings.Config.Tab.TextOption} Параметры перехода.
			 */
			public void setTransition(
					AppSettings.Config.Tab.TextOption transition) {
				this.transitionSet = true;
				this.transition = transition;
			}

			public static class TransitionImpl
					implements AppSettings.Config.Tab.TextOption {

				/**
				 * The default name "pulsar" is returned until setName runs. Merge never copies a
				 * source's default name, only one the source set explicitly.
				 */
				private String name = "pulsar";

				private boolean nameSet = false;

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isNameSet() {
						return this.nameSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public String getAnimationType() {
						return this.name;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void merge(
						AppSettings.Config.Tab.TextOption source) {
					if (!this.nameSet && source.isNameSet()) {
						setName(source.getAnimationType());
					}
				}

				/**
				 * Установить имя перехода.
				 * @param name - {@link String} Имя перехода.
				 */
				public void setName(
						String name) {
					this.nameSet = true;
					this.name = name;
				}

			}

			public static class ScrollConfigImpl
					implements AppSettings.Config.Tab.FlagOptions {

				/**
				 * Scrolling defaults to disabled while both directions default to true. Merge
				 * copies none of these defaults, only values the source set explicitly.
				 */
				private Boolean enabled = false;

				private boolean enabledSet = false;

				private Boolean vertical = true;

				private boolean verticalSet = false;

				private Boolean horizontal = true;

				private boolean horizontalSet = false;

				public ScrollConfigImpl() {
					super();
				}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isEnabledSet() {
						return this.enabledSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public Boolean isAddPulsarOnEditModeTutorialSlide() {
						return this.enabled;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isVerticalSet() {
						return this.verticalSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public Boolean isAddCloseOnEditModeTutorialSlide() {
						return this.vertical;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isHorizontalSet() {
						return this.horizontalSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public Boolean isCloseOnClickEverywhereInEditModeTutorialSlide() {
						return this.horizontal;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void merge(
						AppSettings.Config.Tab.FlagOptions source) {
					if (!this.enabledSet && source.isEnabledSet()) {
						setEnabled(source.isAddPulsarOnEditModeTutorialSlide());
					}
					if (!this.verticalSet && source.isVerticalSet()) {
						setVertical(source.isAddCloseOnEditModeTutorialSlide());
					}
					if (!this.horizontalSet && source.isHorizontalSet()) {
						setHorizontal(source.isCloseOnClickEverywhereInEditModeTutorialSlide());
					}
				}

				/**
				 * включен ли скроллинг.
				 * @param enabled - {@link Boolean} Включен ли скроллинг.
				 */
				public void setEnabled(
						Boolean enabled) {
					this.enabledSet = true;
					this.enabled = enabled;
				}

				/**
				 * включен ли вертикальный скроллинг.
				 * @param vertical - {@link Boolean} Включен ли вертикальный скроллинг.
				 */
				public void setVertical(
						Boolean vertical) {
					this.verticalSet = true;
					this.vertical = vertical;
				}

				/**
				 * включен ли горизонтальный скроллинг.
				 * @param horizontal - {@link Boolean} Включен ли горизонтальный скроллинг.
				 */
				public void setHorizontal(
						Boolean horizontal) {
					this.horizontalSet = true;
					this.horizontal = horizontal;
				}

			}	// ScrollConfigImpl

		}	// AnimationConfigImpl

		/**
		 * Статический класс для конфигурации режима выделения.
		 */
		public static class SelectionModeImpl
				implements SelectionMode {

			private Boolean enabled = false;

			private boolean enabledSet = false;

			private SelectionOptions options = new SelectionOptionsImpl();

			private boolean optionsSet = false;

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isEnabledSet() {
					return this.enabledSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Boolean isEnabled() {
					return this.enabled;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isOptionsSet() {
					return this.optionsSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public SelectionOptions getOptions() {
					return this.options;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void merge(
					SelectionMode source) {
				if (!this.enabledSet && source.isEnabledSet()) {
					setEnabled(source.isEnabled());
				}
				// Options are merged whether or not optionsSet is true. Only the enabled flag
				// above follows the fill-if-unset rule at this level.
				this.options.merge(source.getOptions());
			}

			/**
			 * Включен ли режим выделения.
			 * @param enabled - {@link Boolean} Включен ли режим.
			 */
			public void setEnabled(
					Boolean enabled) {
				this.enabledSet = true;
				this.enabled = enabled;
			}

			/**
			 * Настройки выделения и действия с выделенным.
			 * @param options - {@link SelectionOptions} SelectionOptions.
			 */
			public void setOptions(
					SelectionOptions options) {
				this.optionsSet = true;
				this.options = options;
			}

			public static class SelectionOptionsImpl
					implements SelectionOptions {

				private SelectAllLabel selectAll = new SelectAllLabelImpl();

				private boolean selectAllSet = false;

				private TextLabel text = new TextLabelImpl();

				private boolean textSet = false;

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isSelectAllSet() {
						return this.selectAllSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public SelectAllLabel getSelectAll() {
						return this.selectAll;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isTextSet() {
						return this.textSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public TextLabel getText3() {
						return this.text;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void merge(
						SelectionOptions source) {
					// Both labels always merge into their current objects. This class adds no rule
					// of its own and relies on each label's own flags.
					this.selectAll.merge(source.getSelectAll());
					this.text.merge(source.getText3());
				}

				/**
				 * Настройки кнопки выбрать все.
				 * @param selectAll - {@link SelectAllLabel} Настройки кнопки выбрать все.
				 */
				public void setSelectAll(
						SelectAllLabel selectAll) {
					this.selectAllSet = true;
					this.selectAll = selectAll;
				}

				/**
				 * Настройки кнопки "текст".
				 * @param text - {@link TextLabel} Настройки кнопки "текст".
				 */
				public void setText(
						TextLabel text) {
					this.textSet = true;
					this.text = text;
				}

				public static class SelectAllLabelImpl 
						implements SelectAllLabel {

					/**
					 * The default label is "select_all" here and "just_text" in TextLabelImpl.
					 * values defaults to the immutable empty list in both.
					 */
					private String label = "select_all";

					private boolean labelSet = false;

					private List<String> values = Collections.emptyList();

					private boolean valuesSet = false;

					/**
					 * {@inheritDoc}
					 */
					@Override
					public boolean isLabelSet() {
							return this.labelSet;
						}


					/**
					 * {@inheritDoc}
					 */
					@Override
					public String getLabel() {
							return this.label;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public boolean isValuesSet() {
							return this.valuesSet;
						}


					/**
					 * {@inheritDoc}
					 */
					@Override
					public List<String> getValues() {
							return this.values;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public void merge(
							SelectAllLabel source) {
						// Label and values are merged independently, each only when unset here and
						// set on the source.
						if (!this.labelSet && source.isLabelSet()) {
							setLabel(source.getLabel());
						}
						if (!this.valuesSet && source.isValuesSet()) {
							setValues(source.getValues());
						}
					}

					/**
					 * Установить лейбл.
					 * @param label - {@link String} Лейбл.
					 */
					public void setLabel(
							String label) {
						this.labelSet = true;
						this.label = label;
					}

					/**
					 * Установить значения выделяемых элементов.
					 * @param values - {@link List} Значения.
					 */
					public void setValues(
							List<String> values) {
						this.valuesSet = true;
						this.values = values;
					}

				}	// SelectAllLabelImpl

				public static class TextLabelImpl 
						implements TextLabel {

					private String label = "just_text";

					private boolean labelSet = false;

					private List<String> values = Collections.emptyList();

					private boolean valuesSet = false;

					/**
					 * {@inheritDoc}
					 */
					@Override
					public boolean isLabelSet() {
							return this.labelSet;
						}


					/**
					 * {@inheritDoc}
					 */
					@Override
					public String getLabel() {
							return this.label;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public boolean isValuesSet() {
							return this.valuesSet;
						}


					/**
					 * {@inheritDoc}
					 */
					@Override
					public List<String> getValues() {
							return this.values;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public void merge(
							TextLabel source) {
						if (!this.labelSet && source.isLabelSet()) {
							setLabel(source.getLabel());
						}
						if (!this.valuesSet && source.isValuesSet()) {
							setValues(source.getValues());
						}
					}

					/**
					 * Установить лейбл.
					 * @param label - {@link String} Лейбл.
					 */
					public void setLabel(
							String label) {
						this.labelSet = true;
						this.label = label;
					}

					/**
					 * Установить значения выделяемых элементов.
					 * @param values - {@link List} Значения.
					 */
					public void setValues(
							List<String> values) {
						this.valuesSet = true;
						this.values = values;
					}

				}	// TextLabelImpl

			}	// SelectionOptionsImpl

		}	// SelectionModeImpl

		/**
		 * Статический класс для конфигурации режима просмотра.
		 */
		public static class ViewModeImpl
				implements ViewMode {

			private Boolean enabled = false;

			private boolean enabledSet = false;

			private ViewOptions options = new ViewOptionsImpl();

			private boolean optionsSet = false;

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isEnabledSet() {
					return this.enabledSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public Boolean isEnabled() {
					return this.enabled;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public boolean isOptionsSet() {
					return this.optionsSet;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public ViewOptions getOptions() {
					return this.options;
				}

			/**
			 * {@inheritDoc}
			 */
			@Override
			public void merge(
					ViewMode source) {
				if (!this.enabledSet && source.isEnabledSet()) {
					setEnabled(source.isEnabled());
				}
				// As in SelectionModeImpl, options are merged unconditionally, and only enabled is
				// guarded by its flag.
				this.options.merge(source.getOptions());
			}

			/**
			 * Включен ли режим просмотра.
			 * @param enabled - {@link Boolean} Включен ли режим.
			 */
			public void setEnabled(
					Boolean enabled) {
				this.enabledSet = true;
				this.enabled = enabled;
			}

			/**
			 * Установить параметры режима просмотра.
			 * @param options - {@link ViewOptions} Параметры режима просмотра.
			 */
			public void setOptions(
					ViewOptions options) {
				this.optionsSet = true;
				this.options = options;
			}

			public static class ViewOptionsImpl
					implements ViewOptions {

				private SelectAllOption selectAll = new SelectAllOptionImpl();

				private boolean selectAllSet = false;

				private TextOption textOption = new TextOptionImpl();

				private boolean textOptionSet = false;

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isTextOptionSet() {
						return this.textOptionSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public SelectAllOption getSelectAll() {
						return this.selectAll;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public boolean isSelectAllSet() {
						return this.selectAllSet;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public TextOption getTextOption() {
						return this.textOption;
					}

				/**
				 * {@inheritDoc}
				 */
				@Override
				public void merge(
						ViewOptions source) {
					this.selectAll.merge(source.getSelectAll());
					this.textOption.merge(source.getTextOption());
				}

				/**
				 * Настройки кнопки выбрать все.
				 * @param selectAll - {@link SelectAllOption} Настройки кнопки выбрать все.
				 */
				public void setSelectAll(
						SelectAllOption selectAll) {
					this.selectAllSet = true;
					this.selectAll = selectAll;
				}

				/**
				 * Настройки кнопки текст.
				 * @param textOption - {@link TextOption} Настройки кнопки текст.
				 */
				public void setTextOption(
						TextOption textOption) {
					this.textOptionSet = true;
					this.textOption = textOption;
				}

				public static class SelectAllOptionImpl 
						implements SelectAllOption {

					private String label = "select_all";

					private boolean labelSet = false;

					private List<String> values = Collections.emptyList();

					private boolean valuesSet = false;

					/**
					 * {@inheritDoc}
					 */
					@Override
					public boolean isLabelSet() {
							return this.labelSet;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public String getLabel() {
							return this.label;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public boolean isValuesSet() {
							return this.valuesSet;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public List<String> getValues() {
							return this.values;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public void merge(
							SelectAllOption source) {
						if (!this.labelSet && source.isLabelSet()) {
							setLabel(source.getLabel());
						}
						if (!this.valuesSet && source.isValuesSet()) {
							setValues(source.getValues());
						}
					}

					/**
					 * Установить значения выбора.
					 * @param values - {@link List} Значения выбора.
					 */
					public void setValues(
							List<String> values) {
						this.valuesSet = true;
						this.values = values;
					}

					/**
					 * Установить лейбл.
					 * @param label - {@link String} Лейбл.
					 */
					public void setLabel(
							String label) {
						this.labelSet = true;
						this.label = label;
					}

				}	// SelectAllOptionImpl

				public static class TextOptionImpl 
						implements TextOption {

					private String label = "just_text";

					private boolean labelSet = false;

					private List<String> values = Collections.emptyList();

					private boolean valuesSet = false;

					/**
					 * {@inheritDoc}
					 */
					@Override
					public boolean isLabelSet() {
							return this.labelSet;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public String getLabel() {
							return this.label;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public boolean isValuesSet() {
							return this.valuesSet;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public List<String> getValues() {
							return this.values;
						}

					/**
					 * {@inheritDoc}
					 */
					@Override
					public void merge(
							TextOption source) {
						if (!this.labelSet && source.isLabelSet()) {
							setLabel(source.getLabel());
						}
						if (!this.valuesSet && source.isValuesSet()) {
							setValues(source.getValues());
						}
					}

					/**
					 * Установить значения выбора.
					 * @param values - {@link List} Значения выбора.
					 */
					public void setValues(
							List<String> values) {
						this.valuesSet = true;
						this.values = values;
					}

					/**
					 * Установить лейбл.
					 * @param label - {@link String} Лейбл.
					 */
					public void setLabel(
							String label) {
						this.labelSet = true;
						this.label = label;
					}

				}	// TextOptionImpl

			}	// ViewOptionsImpl

		}	// ViewModeImpl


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
            public Boolean isOpenCalendarInSeparateTask() {
                return showNotes;
            }

            @Override
            public boolean isAllowPatternsSet() {
                return allowPatternsSet;
            }

            @Override
            public Boolean isOpenTasksInSeparateTask() {
                return offline;
            }

            @Override
            public String getTasksPackage() {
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
                    setEnabled(other.isTasksEnabled());
                }
                if (!calendarUrlSet && other.isCalendarUrlSet()) {
                    setCalendarUrl(other.getCalendarUrl());
                }
                if (!touchUrlSet && other.isTouchUrlSet()) {
                    setTouchUrl(other.getCalendarPackage());
                }
                if (!createUrlSet && other.isCreateUrlSet()) {
                    setCreateUrl(other.getCalendarAppUrl());
                }
                if (!visibleSet && other.isVisibleSet()) {
                    setVisible(other.isCalendarEnabled());
                }
                if (!offlineSet && other.isOfflineSet()) {
                    setOffline(other.isOpenTasksInSeparateTask());
                }
                if (!todoUrlSet && other.isTodoUrlSet()) {
                    setTodoUrl(other.getTasksUrl());
                }
                if (!todoSuperappUrlSet && other.isTodoSuperappUrlSet()) {
                    setTodoSuperappUrl(other.getTasksPackage());
                }
                if (!showNotesSet && other.isShowNotesSet()) {
                    setShowNotes(other.isOpenCalendarInSeparateTask());
                }
                if (!allowPatternsSet && other.isAllowPatternsSet()) {
                    setAllowPatterns(other.getCriticalUrls());
                }
                if (!denyPatternsSet && other.isDenyPatternsSet()) {
                    setDenyPatterns(other.getPortalCriticalUrls());
                }
                if (!viewsSet && other.isViewsSet()) {
                    setViews(other.getExtraUrls());
                }
            }

            @Override
            public String getCalendarPackage() {
                return touchUrl;
            }

            @Override
            public List<String> getCriticalUrls() {
                return allowPatterns;
            }

            @Override
            public List<String> getExtraUrls() {
                return views;
            }

            @Override
            public boolean isViewsSet() {
                return viewsSet;
            }

            @Override
            public List<String> getPortalCriticalUrls() {
                return denyPatterns;
            }

            @Override
            public Boolean isTasksEnabled() {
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
            public Boolean isCalendarEnabled() {
                return visible;
            }

            @Override
            public boolean isOfflineSet() {
                return offlineSet;
            }

            @Override
            public String getCalendarAppUrl() {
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
            public String getTasksUrl() {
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
            public String getBubbleAction() {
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
            public Boolean isEnabledInMail() {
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
                    setEnabled(other.isEnabledInThread());
                }
                if (!autoAppendSet && other.isAutoAppendSet()) {
                    setAutoAppend(other.isEnabledInMail());
                }
                if (!appendModeSet && other.isAppendModeSet()) {
                    setAppendMode(other.getBubbleAction());
                }
                if (!showHintSet && other.isShowHintSet()) {
                    setShowHint(other.isCleanBtnEnabled());
                }
                if (!limitSet && other.isLimitSet()) {
                    setLimit(other.getMaxEditLines());
                }
            }

            @Override
            public Integer getMaxEditLines() {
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
            public Boolean isCleanBtnEnabled() {
                return showHint;
            }

            @Override
            public Boolean isEnabledInThread() {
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
            public Boolean isAcceptCheckboxInitialDialog() {
                return enabled;
            }

            @Override
            public String getPrivacyUrl() {
                return body;
            }

            @Override
            public boolean isTitleSet() {
                return titleSet;
            }

            @Override
            public String getAgreementDate() {
                return title;
            }

            @Override
            public boolean isModeSet() {
                return modeSet;
            }

            @Override
            public String getNewslettersCheckboxInitialDialog() {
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
            public String getTermsUrl() {
                return target;
            }

            @Override
            public String getLicenseUrl() {
                return subject;
            }

            @Override
            public String getNewslettersCheckboxAgreementUpdatedDialog() {
                return hint;
            }

            @Override
            public boolean isHintSet() {
                return hintSet;
            }

            @Override
            public Boolean isAcceptCheckboxAgreementUpdatedDialog() {
                return fallback;
            }

            /**
             * Each of the eight fields is copied only when this one is unset and the other's is
             * set. Fields this setting already set keep their value, even an empty string.
             */
            @Override
            public void merge(AppSettings.Config.Account2 other) {
                if (!titleSet && other.isTitleSet()) {
                    setTitle(other.getAgreementDate());
                }
                if (!subjectSet && other.isSubjectSet()) {
                    setSubject(other.getLicenseUrl());
                }
                if (!bodySet && other.isBodySet()) {
                    setBody(other.getPrivacyUrl());
                }
                if (!targetSet && other.isTargetSet()) {
                    setTarget(other.getTermsUrl());
                }
                if (!modeSet && other.isModeSet()) {
                    setMode(other.getNewslettersCheckboxInitialDialog());
                }
                if (!hintSet && other.isHintSet()) {
                    setHint(other.getNewslettersCheckboxAgreementUpdatedDialog());
                }
                if (!enabledSet && other.isEnabledSet()) {
                    setEnabled(other.isAcceptCheckboxInitialDialog());
                }
                if (!fallbackSet && other.isFallbackSet()) {
                    setFallback(other.isAcceptCheckboxAgreementUpdatedDialog());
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


        public static class FolderSetting implements AppSettings.Config.Folder {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private List<Long> folders = Collections.emptyList();
            private boolean foldersSet = false;
            /**
             * Starts as a fresh StatusSetting rather than null because merge always calls
             * status.merge. After setStatus(null), every later merge would throw.
             */
            private AppSettings.Config.Folder.Status status = new StatusSetting();
            private boolean statusSet = false;
            private Boolean boldDomainsEnabled = Boolean.FALSE;
            private boolean boldDomainsEnabledSet = false;
            private Boolean collapsingEnabled = Boolean.FALSE;
            private boolean collapsingEnabledSet = false;
            private Boolean newCounterEnabled = Boolean.FALSE;
            private boolean newCounterEnabledSet = false;

            public FolderSetting() {
            }

            @Override
            public Boolean isEnabled() {
                return enabled;
            }

            @Override
            public Boolean isNewCounterEnabled() {
                return newCounterEnabled;
            }

            @Override
            public boolean isCollapsingEnabledSet() {
                return collapsingEnabledSet;
            }

            @Override
            public boolean isNewCounterEnabledSet() {
                return newCounterEnabledSet;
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
            public AppSettings.Config.Folder.Status getStatus() {
                return status;
            }

            @Override
            public boolean isBoldDomainsEnabledSet() {
                return boldDomainsEnabledSet;
            }

            @Override
            public Boolean isBoldDomainsEnabled() {
                return boldDomainsEnabled;
            }

            @Override
            public Boolean isCollapsingEnabled() {
                return collapsingEnabled;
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
                    setEnabled(other.isEnabled());
                }
                if (!foldersSet && other.isFoldersSet()) {
                    setFolders(other.getFolders());
                }
                // The status is always merged field by field.
                this.status.merge(other.getStatus());
                if (!boldDomainsEnabledSet && other.isBoldDomainsEnabledSet()) {
                    setBoldDomainsEnabled(other.isBoldDomainsEnabled());
                }
                if (!collapsingEnabledSet && other.isCollapsingEnabledSet()) {
                    setCollapsingEnabled(other.isCollapsingEnabled());
                }
                if (!newCounterEnabledSet && other.isNewCounterEnabledSet()) {
                    setNewCounterEnabled(other.isNewCounterEnabled());
                }
            }

            public void setCollapsingEnabled(Boolean collapsingEnabled) {
                this.collapsingEnabledSet = true;
                this.collapsingEnabled = collapsingEnabled;
            }

            public void setFolders(List<Long> folders) {
                this.foldersSet = true;
                this.folders = folders;
            }

            public void setBoldDomainsEnabled(Boolean boldDomainsEnabled) {
                this.boldDomainsEnabledSet = true;
                this.boldDomainsEnabled = boldDomainsEnabled;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            /**
             * Keeps the caller's object, and merge then writes into it. A status passed here is
             * changed by later merges. statusSet turns on, but merge does not read it.
             */
            public void setStatus(AppSettings.Config.Folder.Status status) {
                this.statusSet = true;
                this.status = status;
            }

            public void setNewCounterEnabled(Boolean newCounterEnabled) {
                this.newCounterEnabledSet = true;
                this.newCounterEnabled = newCounterEnabled;
            }

            /**
             * The same flag rule applies here: merge fills only the fields this status has not
             * set. defaultStatus is the one field that starts non-empty.
             */
            public static class StatusSetting implements AppSettings.Config.Folder.Status {
                private String forceEnabledPattern = "";
                private boolean forceEnabledPatternSet = false;
                private String forceDisabledPattern = "";
                private boolean forceDisabledPatternSet = false;
                private String useUiFlagPattern = "";
                private boolean useUiFlagPatternSet = false;
                private String defaultStatus = "force_disabled";
                private boolean defaultStatusSet = false;


                @Override
                public String getDefaultStatus() {
                    return defaultStatus;
                }

                @Override
                public boolean isForceDisabledPatternSet() {
                    return forceDisabledPatternSet;
                }

                @Override
                public boolean isDefaultStatusSet() {
                    return defaultStatusSet;
                }

                /**
                 * forceEnabledPattern, forceDisabledPattern, useUiFlagPattern and defaultStatus each move only from a flagged field into
                 * an unflagged one.
                 */
                @Override
                public void merge(AppSettings.Config.Folder.Status other) {
                    if (!forceEnabledPatternSet && other.isForceEnabledPatternSet()) {
                        setForceEnabledPattern(other.getForceEnabledPattern());
                    }
                    if (!forceDisabledPatternSet && other.isForceDisabledPatternSet()) {
                        setForceDisabledPattern(other.getForceDisabledPattern());
                    }
                    if (!useUiFlagPatternSet && other.isUseUiFlagPatternSet()) {
                        setUseUiFlagPattern(other.getUseUiFlagPattern());
                    }
                    if (!defaultStatusSet && other.isDefaultStatusSet()) {
                        setDefaultStatus(other.getDefaultStatus());
                    }
                }

                @Override
                public boolean isUseUiFlagPatternSet() {
                    return useUiFlagPatternSet;
                }

                @Override
                public String getForceDisabledPattern() {
                    return forceDisabledPattern;
                }

                @Override
                public String getUseUiFlagPattern() {
                    return useUiFlagPattern;
                }

                @Override
                public String getForceEnabledPattern() {
                    return forceEnabledPattern;
                }

                @Override
                public boolean isForceEnabledPatternSet() {
                    return forceEnabledPatternSet;
                }

                public void setDefaultStatus(String defaultStatus) {
                    this.defaultStatusSet = true;
                    this.defaultStatus = defaultStatus;
                }

                public void setForceDisabledPattern(String forceDisabledPattern) {
                    this.forceDisabledPatternSet = true;
                    this.forceDisabledPattern = forceDisabledPattern;
                }

                public void setForceEnabledPattern(String forceEnabledPattern) {
                    this.forceEnabledPatternSet = true;
                    this.forceEnabledPattern = forceEnabledPattern;
                }

                public void setUseUiFlagPattern(String useUiFlagPattern) {
                    this.useUiFlagPatternSet = true;
                    this.useUiFlagPattern = useUiFlagPattern;
                }
            }
        }

        public static class TimingSetting implements AppSettings.Config.CounterSettings {
            private Boolean enabled = Boolean.FALSE;
            private boolean enabledSet = false;
            private Integer subjectLimitInSymbols = 1000;
            private boolean subjectLimitInSymbolsSet = false;
            private Integer subjectsMaxLines = 3;
            private boolean subjectsMaxLinesSet = false;

            @Override
            public boolean isSubjectLimitInSymbolsSet() {
                return subjectLimitInSymbolsSet;
            }

            /**
             * Only unset fields are filled. subjectLimitInSymbols and subjectsMaxLines keep their initial 1000 and
             * 3 until one of them is set here or arrives through a merge.
             */
            @Override
            public void merge(AppSettings.Config.CounterSettings other) {
                if (!enabledSet && other.isEnabledSet()) {
                    setEnabled(other.isEnabledInSettings());
                }
                if (!subjectLimitInSymbolsSet && other.isSubjectLimitInSymbolsSet()) {
                    setSubjectLimitInSymbols(other.getSubjectLimitInSymbols());
                }
                if (!subjectsMaxLinesSet && other.isSubjectsMaxLinesSet()) {
                    setSubjectsMaxLines(other.getSubjectsMaxLines());
                }
            }

            @Override
            public Boolean isEnabledInSettings() {
                return enabled;
            }

            @Override
            public Integer getSubjectLimitInSymbols() {
                return subjectLimitInSymbols;
            }

            @Override
            public boolean isSubjectsMaxLinesSet() {
                return subjectsMaxLinesSet;
            }

            @Override
            public boolean isEnabledSet() {
                return enabledSet;
            }

            @Override
            public Integer getSubjectsMaxLines() {
                return subjectsMaxLines;
            }

            public void setEnabled(Boolean enabled) {
                this.enabledSet = true;
                this.enabled = enabled;
            }

            public void setSubjectLimitInSymbols(Integer subjectLimitInSymbols) {
                this.subjectLimitInSymbolsSet = true;
                this.subjectLimitInSymbols = subjectLimitInSymbols;
            }

            public void setSubjectsMaxLines(Integer subjectsMaxLines) {
                this.subjectsMaxLinesSet = true;
                this.subjectsMaxLines = subjectsMaxLines;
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
         * Defaults are enabled=false, attachment "time" and interval 10. None is flagged as set until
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
        public static class CategorySettings implements AppSettings.Config.ListSettings {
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
            public void merge(AppSettings.Config.ListSettings src) {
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
            public Boolean isUnpaidBillsCounterEnabled() {
                return autoRenew;
            }

            @Override
            public boolean isLimitSet() {
                return limitSet;
            }

            @Override
            public String getRefreshWebviewAfterScanner() {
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
                if (!cardSavedSet && src.isCardSavedSet()) setCardSaved(src.isEnabledInAccountMenu());
                if (!autoRenewSet && src.isAutoRenewSet()) setAutoRenew(src.isUnpaidBillsCounterEnabled());
                if (!limitSet && src.isLimitSet()) setLimit(src.getFinesLimit());
                if (!maxLimitSet && src.isMaxLimitSet()) setMaxLimit(src.getBillsLimit());
                if (!trialSet && src.isTrialSet()) setTrial(src.isQrScannerEnabled());
                if (!fallbackSet && src.isFallbackSet()) setFallback(src.getRefreshWebviewAfterScanner());
            }

            @Override
            public Integer getBillsLimit() {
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
            public Integer getFinesLimit() {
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
            public Boolean isQrScannerEnabled() {
                return trial;
            }

            @Override
            public boolean isCardSavedSet() {
                return cardSavedSet;
            }

            @Override
            public Boolean isEnabledInAccountMenu() {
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

            private List<AppSettings.Config.Banner.SizeEntry> items = Collections.emptyList();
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
            public List<AppSettings.Config.Banner.SizeEntry> getItems() {
                return items;
            }

            public void setItems(List<AppSettings.Config.Banner.SizeEntry> newItems) {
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
            public static class SizedGroup implements AppSettings.Config.Banner.SizeEntry {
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
            public List<AppSettings.Config.Dialog2.Screen> getContents() {
                return contents;
            }

            public void setContents(List<AppSettings.Config.Dialog2.Screen> contents) {
                contentsSet = true;
                this.contents = contents;
            }

            private List<AppSettings.Config.Dialog2.Block> blocks = Collections.emptyList();
            private boolean blocksSet = false;
            private List<AppSettings.Config.Dialog2.Screen> contents = Collections.emptyList();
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
            public static class DialogContentImpl implements AppSettings.Config.Dialog2.Screen {

                private String id;
                private String subtitle = "";
                private String type = "";
                private List<AppSettings.Config.Dialog2.Screen.ContentHandler> handlers = Collections.emptyList();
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
                private AppSettings.Config.Dialog2.Screen.ContentAction headerAction = null;
                private AppSettings.Config.Dialog2.Screen.ContentAction2 closeAction = null;
                private AppSettings.Config.Dialog2.Screen.CloseButton closeButton = null;
                private List<AppSettings.Config.Dialog2.Screen.ContentLink> statistics = Collections.emptyList();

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
                public AppSettings.Config.Dialog2.Screen.ContentAction getHeaderAction() {
                    return headerAction;
                }

                @Override
                public AppSettings.Config.Dialog2.Screen.CloseButton getCloseButton() {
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
                public List<AppSettings.Config.Dialog2.Screen.ContentLink> getStatistics() {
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
                public AppSettings.Config.Dialog2.Screen.ContentAction2 getCloseAction() {
                    return closeAction;
                }

                @Override
                public List<AppSettings.Config.Dialog2.Screen.ContentHandler> getHandlers() {
                    return handlers;
                }

                public void setColor(String color) {
                    this.color = color;
                }

                public void setFooter(String footer) {
                    this.footer = footer;
                }

                public void setCloseButton(AppSettings.Config.Dialog2.Screen.CloseButton closeButton) {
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

                public void setHeaderAction(AppSettings.Config.Dialog2.Screen.ContentAction headerAction) {
                    this.headerAction = headerAction;
                }

                public void setHandlers(List<AppSettings.Config.Dialog2.Screen.ContentHandler> handlers) {
                    this.handlers = handlers;
                }

                public void setCloseAction(AppSettings.Config.Dialog2.Screen.ContentAction2 closeAction) {
                    this.closeAction = closeAction;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitle = subtitle;
                }

                public void setStatistics(List<AppSettings.Config.Dialog2.Screen.ContentLink> statistics) {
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

                public static class Index implements AppSettings.Config.Dialog2.Screen.ContentIndex {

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
                    public <T> T accept(AppSettings.Config.Dialog2.Screen.ContentHandler.Visitor<T> visitor) {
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

                public static class Items implements AppSettings.Config.Dialog2.Screen.Items {

                    @Override
                    public List<AppSettings.Config.Dialog2.Screen.Items.Item> getItems() {
                        return items;
                    }

                    /**
                     * This dispatches to visitList, not to a method named after the class. A
                     * Visitor implementation must handle Items in visitList.
                     */
                    @Override
                    public <T> T accept(AppSettings.Config.Dialog2.Screen.ContentHandler.Visitor<T> visitor) {
                        return visitor.visitList(this);
                    }

                    public void setItems(List<AppSettings.Config.Dialog2.Screen.Items.Item> items) {
                        this.items = items;
                    }

                    private List<AppSettings.Config.Dialog2.Screen.Items.Item> items = Collections.emptyList();

                    public static class Item implements AppSettings.Config.Dialog2.Screen.Items.Item {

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

                public static class Text implements AppSettings.Config.Dialog2.Screen.Text {

                    @Override
                    public String getValue() {
                        return value;
                    }

                    @Override
                    public <T> T accept(AppSettings.Config.Dialog2.Screen.ContentHandler.Visitor<T> visitor) {
                        return visitor.visitText(this);
                    }

                    public void setValue(String value) {
                        this.value = value;
                    }

                    private String value;
                }

                public static class Range implements AppSettings.Config.Dialog2.Screen.Range {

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
                    public <T> T accept(AppSettings.Config.Dialog2.Screen.ContentHandler.Visitor<T> visitor) {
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

                public static class Link implements AppSettings.Config.Dialog2.Screen.Link {

                    @Override
                    public String getLabel() {
                        return label;
                    }

                    @Override
                    public String getUrl() {
                        return url;
                    }

                    @Override
                    public <T> T accept(AppSettings.Config.Dialog2.Screen.ContentHandler.Visitor<T> visitor) {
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

                public static class Limit implements AppSettings.Config.Dialog2.Screen.Limit {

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
                    public <T> T accept(AppSettings.Config.Dialog2.Screen.ContentHandler.Visitor<T> visitor) {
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
                public static class ContentLinkImpl implements AppSettings.Config.Dialog2.Screen.ContentLink {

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
                public static class CloseButtonImpl implements AppSettings.Config.Dialog2.Screen.CloseButton {

                    @Override
                    public AppSettings.Config.Dialog2.Screen.CloseButton.Action getAction() {
                        return action;
                    }

                    public void setAction(AppSettings.Config.Dialog2.Screen.CloseButton.Action action) {
                        this.action = action;
                    }

                    private AppSettings.Config.Dialog2.Screen.CloseButton.Action action = null;

                    /**
                     * action, fallback and intent all start as null. Any of them may be absent, so
                     * readers must check each one.
                     */
                    public static class Action implements AppSettings.Config.Dialog2.Screen.CloseButton.Action {

                        @Override
                        public AppSettings.Config.Dialog2.Screen.CloseButton.Action.Fallback getFallback() {
                            return fallback;
                        }

                        @Override
                        public AppSettings.Config.Dialog2.Screen.CloseButton.Action.Intent getIntent() {
                            return intent;
                        }

                        public void setAction(String action) {
                            this.action = action;
                        }

                        public void setIntent(AppSettings.Config.Dialog2.Screen.CloseButton.Action.Intent intent) {
                            this.intent = intent;
                        }

                        public void setFallback(AppSettings.Config.Dialog2.Screen.CloseButton.Action.Fallback fallback) {
                            this.fallback = fallback;
                        }

                        @Override
                        public String getAction() {
                            return action;
                        }

                        private String action = null;
                        private AppSettings.Config.Dialog2.Screen.CloseButton.Action.Fallback fallback = null;
                        private AppSettings.Config.Dialog2.Screen.CloseButton.Action.Intent intent = null;

                        /**
                         * action starts as null, while uri, both mime type strings and both
                         * package strings start as "". An unset action and an unset uri therefore
                         * read back differently. The close button, ContentAction2 and ContentAction
                         * all hold this one intent class.
                         */
                        public static class Intent implements AppSettings.Config.Dialog2.Screen.CloseButton.Action.Intent,
                                    AppSettings.Config.Dialog2.Screen.ContentAction2.Action.Intent, AppSettings.Config.Dialog2.Screen.ContentAction.Action.Intent {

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
                         * All three buttons hold this one fallback class.
                         */
                        public static class Fallback implements AppSettings.Config.Dialog2.Screen.CloseButton.Action.Fallback,
                                    AppSettings.Config.Dialog2.Screen.ContentAction2.Action.Fallback, AppSettings.Config.Dialog2.Screen.ContentAction.Action.Fallback {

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
                public static class ContentAction2Impl implements AppSettings.Config.Dialog2.Screen.ContentAction2 {

                    @Override
                    public AppSettings.Config.Dialog2.Screen.ContentAction2.Action getAction() {
                        return action;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }

                    public void setAction(AppSettings.Config.Dialog2.Screen.ContentAction2.Action action) {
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
                    private AppSettings.Config.Dialog2.Screen.ContentAction2.Action action = null;

                    /**
                     * This has the same shape as CloseButtonImpl.Action, but it implements the
                     * ContentAction2 interfaces, so the two are not interchangeable.
                     */
                    public static class Action implements AppSettings.Config.Dialog2.Screen.ContentAction2.Action {

                        @Override
                        public AppSettings.Config.Dialog2.Screen.ContentAction2.Action.Intent getIntent() {
                            return intent;
                        }

                        @Override
                        public AppSettings.Config.Dialog2.Screen.ContentAction2.Action.Fallback getFallback() {
                            return fallback;
                        }

                        public void setAction(String action) {
                            this.action = action;
                        }

                        public void setIntent(AppSettings.Config.Dialog2.Screen.ContentAction2.Action.Intent intent) {
                            this.intent = intent;
                        }

                        public void setFallback(AppSettings.Config.Dialog2.Screen.ContentAction2.Action.Fallback fallback) {
                            this.fallback = fallback;
                        }

                        @Override
                        public String getAction() {
                            return action;
                        }

                        private String action = null;
                        private AppSettings.Config.Dialog2.Screen.ContentAction2.Action.Fallback fallback = null;
                        private AppSettings.Config.Dialog2.Screen.ContentAction2.Action.Intent intent = null;
                    }
                }

                /**
                 * title and color start as "", and action starts as null. This has the same layout
                 * as ContentAction2Impl but is a distinct type.
                 */
                public static class ContentActionImpl implements AppSettings.Config.Dialog2.Screen.ContentAction {

                    @Override
                    public AppSettings.Config.Dialog2.Screen.ContentAction.Action getAction() {
                        return action;
                    }

                    public void setColor(String color) {
                        this.color = color;
                    }

                    public void setAction(AppSettings.Config.Dialog2.Screen.ContentAction.Action action) {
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
                    private AppSettings.Config.Dialog2.Screen.ContentAction.Action action = null;

                    /**
                     * The fields start as null. It implements the ContentAction interfaces, which
                     * are separate from those of ContentAction2 and CloseButton.
                     */
                    public static class Action implements AppSettings.Config.Dialog2.Screen.ContentAction.Action {

                        @Override
                        public AppSettings.Config.Dialog2.Screen.ContentAction.Action.Intent getIntent() {
                            return intent;
                        }

                        @Override
                        public AppSettings.Config.Dialog2.Screen.ContentAction.Action.Fallback getFallback() {
                            return fallback;
                        }

                        public void setAction(String action) {
                            this.action = action;
                        }

                        public void setIntent(AppSettings.Config.Dialog2.Screen.ContentAction.Action.Intent intent) {
                            this.intent = intent;
                        }

                        public void setFallback(AppSettings.Config.Dialog2.Screen.ContentAction.Action.Fallback fallback) {
                            this.fallback = fallback;
                        }

                        @Override
                        public String getAction() {
                            return action;
                        }

                        private String action = null;
                        private AppSettings.Config.Dialog2.Screen.ContentAction.Action.Fallback fallback = null;
                        private AppSettings.Config.Dialog2.Screen.ContentAction.Action.Intent intent = null;
                    }
                }
            }
        }

        public static class GooglePaySettings implements AppSettings.Config.GooglePay {
            private AppSettings.Config.GooglePay.Settings settings = new Settings();

            @Override
            public AppSettings.Config.GooglePay.Settings getSettings() {
                return settings;
            }

            public static class Settings implements AppSettings.Config.GooglePay.Settings {
                private List<String> enabledForPlates = Collections.emptyList();
                private Boolean forceGooglePayButtonOnPlate = false;
                private Boolean allowCreditCardFallback = false;
                private String gateway = "";
                private String filterMerchants = "";
                private List<String> customFilter = Collections.emptyList();
                private List<String> merchantsWithVisaSupport = Collections.emptyList();
                private List<String> merchantsRequiredSubject = Collections.emptyList();
                private List<AppSettings.Config.GooglePay.Settings.Fee> fee = Collections.emptyList();

                @Override
                public List<String> getEnabledForPlates() {
                    return enabledForPlates;
                }

                public void setEnabledForPlates(List<String> value) {
                    enabledForPlates = value;
                }

                public void setGateway(String value) {
                    gateway = value;
                }

                public void setAllowCreditCardFallback(Boolean value) {
                    allowCreditCardFallback = value;
                }

                @Override
                public Boolean isForceGooglePayButtonOnPlate() {
                    return forceGooglePayButtonOnPlate;
                }

                @Override
                public Boolean isAllowCreditCardFallback() {
                    return allowCreditCardFallback;
                }

                @Override
                public String getGateway() {
                    return gateway;
                }

                @Override
                public String getFilterMerchants() {
                    return filterMerchants;
                }

                @Override
                public List<String> getCustomFilter() {
                    return customFilter;
                }

                @Override
                public List<String> getMerchantsWithVisaSupport() {
                    return merchantsWithVisaSupport;
                }

                @Override
                public List<String> getMerchantsRequiredSubject() {
                    return merchantsRequiredSubject;
                }

                @Override
                public List<AppSettings.Config.GooglePay.Settings.Fee> getFee() {
                    return fee;
                }
            }
        }

        public static class NewsSettings implements AppSettings.Config.NewsSettings {
            private String newsUrl = "";
            private Integer newsLimit = 0;
            private Boolean emptyUrlParamsAllowed = false;
            private List<AppSettings.Config.NewsSettings.UrlParam> urlParam = Collections.emptyList();

            @Override
            public String getNewsUrl() {
                return newsUrl;
            }

            @Override
            public Integer getNewsLimit() {
                return newsLimit;
            }

            @Override
            public Boolean isEmptyUrlParamsAllowed() {
                return emptyUrlParamsAllowed;
            }

            @Override
            public List<AppSettings.Config.NewsSettings.UrlParam> getUrlParam() {
                return urlParam;
            }
        }

    public static class AuthSettings implements AppSettings.Config.Authorization {

      private AppSettings.Config.Authorization.TwoStepAuthSettings twoStepAuth;
      private Boolean settingsEnabled;
      private Boolean redesignEnabled;
      private String loginUrl;
      private Boolean phoneLoginEnabled;
      private Boolean enabled;
      private String excludePattern;
      private String includePattern;
      private FlagSettingsApi flags;
      private AppSettings.Config.Authorization.ListOptions consent;




      private boolean settingsEnabledSet;
      private boolean redesignEnabledSet;
      private boolean loginUrlSet;
      private boolean phoneLoginEnabledSet;
      private boolean enabledSet;
      private boolean excludePatternSet;
      private boolean includePatternSet;
      private boolean twoStepAuthSet;
      private boolean flagsSet;
      private boolean consentSet;

      @Override
      public AppSettings.Config.Authorization.TwoStepAuthSettings getTwoStepAuth() {
        return twoStepAuth;
      }

      /**
       * Replacing the object also drops any fields already merged into the old one. Later merges
       * fill gaps in the new object only.
       */
      public void setTwoStepAuth(AppSettings.Config.Authorization.TwoStepAuthSettings twoStepAuth) {
        this.twoStepAuthSet = true;
        this.twoStepAuth = twoStepAuth;
      }

      @Override
      public FlagSettingsApi getSmartLock() {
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
      public Boolean isSettingsEnabled() {
        return settingsEnabled;
      }

      @Override
      public boolean isSettingsEnabledSet() {
        return settingsEnabledSet;
      }

      @Override
      public Boolean isRedesignEnabled() {
        return redesignEnabled;
      }

      @Override
      public boolean isRedesignEnabledSet() {
        return redesignEnabledSet;
      }

      @Override
      public Boolean isRegistrationEnabled() {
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

      public void setPhoneLoginEnabled(Boolean phoneLoginEnabled) {
        this.phoneLoginEnabledSet = true;
        this.phoneLoginEnabled = phoneLoginEnabled;
      }

      @Override
      public Boolean isPhoneLoginEnabled() {
        return phoneLoginEnabled;
      }

      @Override
      public boolean isPhoneLoginEnabledSet() {
        return phoneLoginEnabledSet;
      }

      public void setExcludePattern(String pattern) {
        this.excludePatternSet = true;
        this.excludePattern = pattern;
      }

      @Override
      public String getExistingLoginSuppressedOauth() {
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
      public String getNewLoginSuppressedOauth() {
        return includePattern;
      }

      @Override
      public boolean isIncludePatternSet() {
        return includePatternSet;
      }

      @Override
      public String getCodeAuthUrl() {
        return loginUrl;
      }

      @Override
      public boolean isLoginUrlSet() {
        return loginUrlSet;
      }

      @Override
      public AppSettings.Config.Authorization.ListOptions getAccountManager() {
        return consent;
      }

      public void setConsent(AppSettings.Config.Authorization.ListOptions consent) {
        this.consentSet = true;
        this.consent = consent;
      }
      @Override
      public boolean isTwoStepAuthSet() {
        return twoStepAuthSet;
      }
      @Override
      public boolean isConsentSet() {
        return consentSet;
      }

      public void setSettingsEnabled(Boolean settingsEnabled) {
        this.settingsEnabledSet = true;
        this.settingsEnabled = settingsEnabled;
      }

      public void setLoginUrl(String loginUrl) {
        this.loginUrlSet = true;
        this.loginUrl = loginUrl;
      }

      public void setRedesignEnabled(Boolean redesignEnabled) {
        this.redesignEnabledSet = true;
        this.redesignEnabled = redesignEnabled;
      }

      /**
       * Defaults are written to the fields directly, with every Set flag cleared, so they never
       * count as explicit and a merge can replace any of them. Writing them through the setters
       * would make merge skip those fields.
       */
      public AuthSettings() {
        this.twoStepAuth = new WebViewSettings();
        this.twoStepAuthSet = false;
        this.settingsEnabled = false;
        this.settingsEnabledSet = false;
        this.redesignEnabled = false;
        this.redesignEnabledSet = false;
        this.loginUrl = "https://account.example/login?opener=androidapp";
        this.loginUrlSet = false;
        this.phoneLoginEnabled = false;
        this.phoneLoginEnabledSet = false;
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
      public void merge(AppSettings.Config.Authorization customProvider) {
        // The three nested objects are merged on every call, whatever twoStepAuthSet, flagsSet
        // and consentSet say. Per-field precedence is left to each nested merge. The provider must
        // return non-null nested objects here, or the call throws NullPointerException.
        this.twoStepAuth.merge(customProvider.getTwoStepAuth());
        if (!settingsEnabledSet && customProvider.isSettingsEnabledSet()) {
          setSettingsEnabled(customProvider.isSettingsEnabled());
        }
        if (!redesignEnabledSet && customProvider.isRedesignEnabledSet()) {
          setRedesignEnabled(customProvider.isRedesignEnabled());
        }
        if (!loginUrlSet && customProvider.isLoginUrlSet()) {
          setLoginUrl(customProvider.getCodeAuthUrl());
        }
        if (!phoneLoginEnabledSet && customProvider.isPhoneLoginEnabledSet()) {
          setPhoneLoginEnabled(customProvider.isPhoneLoginEnabled());
        }
        if (!enabledSet && customProvider.isEnabledSet()) {
          setEnabled(customProvider.isRegistrationEnabled());
        }
        if (!excludePatternSet && customProvider.isExcludePatternSet()) {
          setExcludePattern(customProvider.getExistingLoginSuppressedOauth());
        }
        if (!includePatternSet && customProvider.isIncludePatternSet()) {
          setIncludePattern(customProvider.getNewLoginSuppressedOauth());
        }
        // Merged in place, like twoStepAuth. This instance keeps its own nested objects and
        // only reads from the provider's.
        this.flags.merge(customProvider.getSmartLock());
        this.consent.merge(customProvider.getAccountManager());
      }

      public static class WebViewSettings implements AppSettings.Config.Authorization.TwoStepAuthSettings {
        private Boolean skipDomainChooser;
        private Boolean enabled;
        private String loginButtonPosition;
        private Boolean immediateCodeAuthEnabled;
        private Boolean twoStepCodeAuthEnabled;
        private String defaultDomain;
        private Boolean useProviderInfo;
        private Boolean universalScreenEnabled = false;

        private boolean enabledSet;
        private boolean immediateCodeAuthEnabledSet;
        private boolean useProviderInfoSet;
        private boolean twoStepCodeAuthEnabledSet;
        private boolean skipDomainChooserSet;
        private boolean loginButtonPositionSet;
        private boolean defaultDomainSet;
        private boolean universalScreenSet;

        @Override
        public Boolean isSkipDomainChooser() {
          return skipDomainChooser;
        }

        public void setSkipDomainChooser(Boolean skipDomainChooser) {
          this.skipDomainChooserSet = true;
          this.skipDomainChooser = skipDomainChooser;
        }

        @Override
        public boolean isSkipDomainChooserSet() {
          return skipDomainChooserSet;
        }

        @Override
        public Boolean isEnabled() {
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
        public Boolean isUseProviderInfo() {
          return useProviderInfo;
        }

        public void setUseProviderInfo(Boolean useProviderInfo) {
          this.useProviderInfoSet = true;
          this.useProviderInfo = useProviderInfo;
        }

        @Override
        public boolean isUseProviderInfoSet() {
          return useProviderInfoSet;
        }

        @Override
        public String getLoginButtonPosition() {
          return loginButtonPosition;
        }

        public void setLoginButtonPosition(String loginButtonPosition) {
          this.loginButtonPositionSet = true;
          this.loginButtonPosition = loginButtonPosition;
        }

        @Override
        public boolean isLoginButtonPositionSet() {
          return loginButtonPositionSet;
        }

        @Override
        public String getDefaultDomain() {
          return defaultDomain;
        }

        public void setDefaultDomain(String defaultDomain) {
          this.defaultDomainSet = true;
          this.defaultDomain = defaultDomain;
        }

        @Override
        public boolean isDefaultDomainSet() {
          return defaultDomainSet;
        }

        @Override
        public Boolean isImmediateCodeAuthEnabled() {
          return immediateCodeAuthEnabled;
        }

        public void setImmediateCodeAuthEnabled(Boolean immediateCodeAuthEnabled) {
          this.immediateCodeAuthEnabledSet = true;
          this.immediateCodeAuthEnabled = immediateCodeAuthEnabled;
        }

        @Override
        public boolean isImmediateCodeAuthEnabledSet() {
          return immediateCodeAuthEnabledSet;
        }

        @Override
        public Boolean isTwoStepCodeAuthEnabled() {
          return twoStepCodeAuthEnabled;
        }

        public void setTwoStepCodeAuthEnabled(Boolean twoStepCodeAuthEnabled) {
          this.twoStepCodeAuthEnabledSet = true;
          this.twoStepCodeAuthEnabled = twoStepCodeAuthEnabled;
        }

        @Override
        public boolean isTwoStepCodeAuthEnabledSet() {
          return twoStepCodeAuthEnabledSet;
        }

        @Override
        public Boolean isUniversalScreenEnabled() {
          return universalScreenEnabled;
        }

        public void setUniversalScreenEnabled(Boolean universalScreenEnabled) {
          this.universalScreenSet = true;
          this.universalScreenEnabled = universalScreenEnabled;
        }

        @Override
        public boolean isUniversalScreenSet() {
          return universalScreenSet;
        }

        /**
         * Defaults are written with the Set flags false, so merge can replace each of them.
         */
        public WebViewSettings() {
          this.skipDomainChooser = false;
          this.skipDomainChooserSet = false;
          this.enabled = false;
          this.enabledSet = false;
          this.loginButtonPosition = "top";
          this.loginButtonPositionSet = false;
          this.immediateCodeAuthEnabled = false;
          this.immediateCodeAuthEnabledSet = false;
          this.twoStepCodeAuthEnabled = false;
          this.twoStepCodeAuthEnabledSet = false;
          // The default domain of a login typed without one: the mail service's own.
          this.defaultDomain = "pelraro.ru";
          this.defaultDomainSet = false;
          this.useProviderInfo = false;
          this.useProviderInfoSet = false;
        }

        @Override
        public void merge(AppSettings.Config.Authorization.TwoStepAuthSettings customProvider) {
          if (!skipDomainChooserSet && customProvider.isSkipDomainChooserSet()) {
            setSkipDomainChooser(customProvider.isSkipDomainChooser());
          }
          if (!enabledSet && customProvider.isEnabledSet()) {
            // The provider's two-step sign-in flag is read through isEnabled(), which returns
            // enabled.
            setEnabled(customProvider.isEnabled());
          }
          if (!loginButtonPositionSet && customProvider.isLoginButtonPositionSet()) {
            setLoginButtonPosition(customProvider.getLoginButtonPosition());
          }
          if (!immediateCodeAuthEnabledSet && customProvider.isImmediateCodeAuthEnabledSet()) {
            setImmediateCodeAuthEnabled(customProvider.isImmediateCodeAuthEnabled());
          }
          if (!twoStepCodeAuthEnabledSet && customProvider.isTwoStepCodeAuthEnabledSet()) {
            setTwoStepCodeAuthEnabled(customProvider.isTwoStepCodeAuthEnabled());
          }
          if (!defaultDomainSet && customProvider.isDefaultDomainSet()) {
            setDefaultDomain(customProvider.getDefaultDomain());
          }
          if (!useProviderInfoSet && customProvider.isUseProviderInfoSet()) {
            setUseProviderInfo(customProvider.isUseProviderInfo());
          }
          if (!universalScreenSet && customProvider.isUniversalScreenSet()) {
            setUniversalScreenEnabled(customProvider.isUniversalScreenEnabled());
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
        public Boolean isEnabled() {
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
            setEnabled(customProvider.isEnabled());
          }
        }
      }

      public static class ConsentSettings implements AppSettings.Config.Authorization.ListOptions {

        @Override
        public void merge(AppSettings.Config.Authorization.ListOptions customProvider) {
          if (!consentSet && customProvider.isConsentSet()) {
            setConsent(customProvider.isEnabled());
          }
          if (!scopesSet && customProvider.isScopesSet()) {
            setScopes(customProvider.getDomains());
          }
          if (!extraScopesSet && customProvider.isExtraScopesSet()) {
            setExtraScopes(customProvider.getAccountTypes());
          }
        }

        private Boolean consent;
        private boolean consentSet;
        private List<String> scopes;
        private boolean scopesSet;
        private List<String> extraScopes;
        private boolean extraScopesSet;

        @Override
        public List<String> getDomains() {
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
        public List<String> getAccountTypes() {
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
        public Boolean isEnabled() {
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

    public static class OAuthSettings implements AppSettings.Config.OAuthSettingsApi {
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
      public void merge(AppSettings.Config.OAuthSettingsApi customProvider) {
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
      private Boolean showDomainWarning;
      private String helpUrl;
      private Boolean webAuthEnabled;
      private Boolean showConfirmWarning;
      private boolean webAuthEnabledSet;
      private boolean showConfirmWarningSet;
      private boolean showDomainWarningSet;
      private boolean helpUrlSet;



      public QrLoginSettings() {
        // Unlike most settings here, every QR flag defaults to TRUE.
        this.webAuthEnabled = Boolean.TRUE;
        this.webAuthEnabledSet = false;
        this.showConfirmWarning = Boolean.TRUE;
        this.showConfirmWarningSet = false;
        this.showDomainWarning = Boolean.TRUE;
        this.showDomainWarningSet = false;
        this.helpUrl = "https://help.example/account/login/qr#noaccount";
        this.helpUrlSet = false;
      }


      @Override
      public boolean isHelpUrlSet() {
        return helpUrlSet;
      }

      @Override
      public boolean isWebAuthEnabledSet() {
        return webAuthEnabledSet;
      }

      @Override
      public void merge(QrLoginSettingsApi other) {
        if (!webAuthEnabledSet && other.isWebAuthEnabledSet()) {
          setWebAuthEnabled(other.isWebAuthEnabled());
        }

        if (!showConfirmWarningSet && other.isShowConfirmWarningSet()) {
          setShowConfirmWarning(other.isShowConfirmWarning());
        }

        if (!showDomainWarningSet && other.isShowDomainWarningSet()) {
          setShowDomainWarning(other.isShowDomainWarning());
        }

        if (!helpUrlSet && other.isHelpUrlSet()) {
          setHelpUrl(other.getHelpUrl());
        }
      }

      public void setWebAuthEnabled(Boolean enabled) {
        this.webAuthEnabledSet = true;
        this.webAuthEnabled = enabled;
      }


      public void setHelpUrl(String url) {
        this.helpUrlSet = true;
        this.helpUrl = url;
      }

      public void setShowDomainWarning(Boolean enabled) {
        this.showDomainWarningSet = true;
        this.showDomainWarning = enabled;
      }

      public void setShowConfirmWarning(Boolean enabled) {
        this.showConfirmWarningSet = true;
        this.showConfirmWarning = enabled;
      }

      @Override
      public Boolean isWebAuthEnabled() {
        return webAuthEnabled;
      }

      @Override
      public Boolean isShowDomainWarning() {
        return showDomainWarning;
      }

      @Override
      public Boolean isShowConfirmWarning() {
        return showConfirmWarning;
      }

      @Override
      public String getHelpUrl() {
        return helpUrl;
      }

      @Override
      public boolean isShowConfirmWarningSet() {
        return showConfirmWarningSet;
      }

      @Override
      public boolean isShowDomainWarningSet() {
        return showDomainWarningSet;
      }
    }

    public static class EditorSettings implements AppSettings.Config.ThresholdSettings {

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
      public void merge(AppSettings.Config.ThresholdSettings customProvider) {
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
      private Integer activityBundleConsiderableSize;
      private Integer fragmentBundleConsiderableSize;
      private List<String> forbiddenBundleKeys;

      private boolean activityBundleConsiderableSizeSet;
      private boolean fragmentBundleConsiderableSizeSet;
      private boolean forbiddenBundleKeysSet;

      @Override
      public boolean isForbiddenBundleKeysSet() {
        return forbiddenBundleKeysSet;
      }

      @Override
      public List<String> getForbiddenBundleKeys() {
        return forbiddenBundleKeys;
      }

      public void setForbiddenBundleKeys(List<String> forbiddenBundleKeys) {
        this.forbiddenBundleKeysSet = true;
        this.forbiddenBundleKeys = forbiddenBundleKeys;
      }

      @Override
      public Integer getActivityBundleConsiderableSize() {
        return activityBundleConsiderableSize;
      }

      public void setActivityBundleConsiderableSize(Integer activityBundleConsiderableSize) {
        this.activityBundleConsiderableSizeSet = true;
        this.activityBundleConsiderableSize = activityBundleConsiderableSize;
      }

      @Override
      public boolean isActivityBundleConsiderableSizeSet() {
        return activityBundleConsiderableSizeSet;
      }

      @Override
      public Integer getFragmentBundleConsiderableSize() {
        return fragmentBundleConsiderableSize;
      }

      public void setFragmentBundleConsiderableSize(Integer fragmentBundleConsiderableSize) {
        this.fragmentBundleConsiderableSizeSet = true;
        this.fragmentBundleConsiderableSize = fragmentBundleConsiderableSize;
      }

      @Override
      public boolean isFragmentBundleConsiderableSizeSet() {
        return fragmentBundleConsiderableSizeSet;
      }

      public RetainSettings() {
        // Both counts start as -1 rather than null, so the getters return a number even when
        // nothing was set. Use isActivityBundleConsiderableSizeSet and isFragmentBundleConsiderableSizeSet to tell a default from an
        // explicit value.
        this.activityBundleConsiderableSize = -1;
        this.activityBundleConsiderableSizeSet = false;
        this.fragmentBundleConsiderableSize = -1;
        this.fragmentBundleConsiderableSizeSet = false;
        // Arrays.asList gives a fixed-size list. Elements can be replaced, but add or remove
        // throws UnsupportedOperationException.
        this.forbiddenBundleKeys = Arrays.asList("access_callback_.*", "serialization_detector_.*", "android:support:fragments");
        this.forbiddenBundleKeysSet = false;
      }

      @Override
      public void merge(RetainSettingsApi customProvider) {
        if (!activityBundleConsiderableSizeSet && customProvider.isActivityBundleConsiderableSizeSet()) {
          setActivityBundleConsiderableSize(customProvider.getActivityBundleConsiderableSize());
        }
        if (!fragmentBundleConsiderableSizeSet && customProvider.isFragmentBundleConsiderableSizeSet()) {
          setFragmentBundleConsiderableSize(customProvider.getFragmentBundleConsiderableSize());
        }
        if (!forbiddenBundleKeysSet && customProvider.isForbiddenBundleKeysSet()) {
          setForbiddenBundleKeys(customProvider.getForbiddenBundleKeys());
        }
      }
    }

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
                    setEnabled(source.isEnabled());
                }
                if (!this.lightSet && source.isLightSet()) {
                    setAutoAllowed(source.isAutoAllowed());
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
            public Boolean isEnabled() {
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
            public Boolean isAutoAllowed() {
                return this.light;
            }

            @Override
            public boolean isLightSet() {
                return this.lightSet;
            }

            public void setAutoAllowed(Boolean light) {
                this.lightSet = true;
                this.light = light;
            }

            public void setEnabled(Boolean dark) {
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
            public Integer getMapZoom() {
                return this.limit;
            }

            @Override
            public boolean isStateSet() {
                return this.stateSet;
            }

            @Override
            public Boolean isMapEnabled() {
                return this.enabled;
            }

            @Override
            public boolean isLimitSet() {
                return this.limitSet;
            }

            @Override
            public String getMapKey() {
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
            public String getPhotos() {
                return this.state;
            }

            @Override
            public List<String> getEnabledPaymentPlates() {
                return this.names;
            }

            @Override
            public void merge(ru.pelraro.mailapp.AppSettings.Config.RedesignPaymentPlatesSettings source) {
                if (!this.namesSet && source.isNamesSet()) {
                    setNames(source.getEnabledPaymentPlates());
                }
                if (!this.enabledSet && source.isEnabledSet()) {
                    setEnabled(source.isMapEnabled());
                }
                if (!this.limitSet && source.isLimitSet()) {
                    setLimit(source.getMapZoom());
                }
                if (!this.urlSet && source.isUrlSet()) {
                    setUrl(source.getMapKey());
                }
                if (!this.stateSet && source.isStateSet()) {
                    setState(source.getPhotos());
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
        public static class ScheduleSettings implements AppSettings.Config.ServiceChooserSettings {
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
            private Boolean forceServiceChooser = Boolean.FALSE;
            private boolean forceServiceChooserSet = false;
            private Integer maxShowLimit = 1;
            private boolean maxShowLimitSet = false;

            @Override
            public boolean isEnabledSet() {
                return this.enabledSet;
            }

            @Override
            public Integer getMaxShowLimit() {
                return this.maxShowLimit;
            }

            @Override
            public boolean isMaxShowLimitSet() {
                return this.maxShowLimitSet;
            }

            @Override
            public Boolean isForceServiceChooser() {
                return this.forceServiceChooser;
            }

            @Override
            public boolean isMinutesSet() {
                return this.minutesSet;
            }

            @Override
            public List<Integer> getTimePoints() {
                return this.hours;
            }

            @Override
            public Integer getMinimumDelay() {
                return this.minutes;
            }

            @Override
            public boolean isForceServiceChooserSet() {
                return this.forceServiceChooserSet;
            }

            @Override
            public void merge(AppSettings.Config.ServiceChooserSettings source) {
                if (!this.enabledSet && source.isEnabledSet()) {
                    setEnabled(source.isEnabled());
                }
                if (!this.minutesSet && source.isMinutesSet()) {
                    setMinutes(source.getMinimumDelay());
                }
                if (!this.hoursSet && source.isHoursSet()) {
                    setHours(source.getTimePoints());
                }
                if (!this.forceServiceChooserSet && source.isForceServiceChooserSet()) {
                    setForceServiceChooser(source.isForceServiceChooser());
                }
                if (!this.maxShowLimitSet && source.isMaxShowLimitSet()) {
                    setMaxShowLimit(source.getMaxShowLimit());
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

            public void setForceServiceChooser(Boolean forceServiceChooser) {
                this.forceServiceChooserSet = true;
                this.forceServiceChooser = forceServiceChooser;
            }

            public void setMaxShowLimit(Integer maxShowLimit) {
                this.maxShowLimitSet = true;
                this.maxShowLimit = maxShowLimit;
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
        public static class ConfigFlags implements AppSettings.Config.PaymentSettings {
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
            public Integer getMapZoom() {
                return this.limit;
            }

            @Override
            public Boolean isPreviewImageEnabled() {
                return this.featureEnabled;
            }

            @Override
            public Boolean isCloseButtonEnabled() {
                return this.flagB;
            }

            @Override
            public boolean isLimitSet() {
                return this.limitSet;
            }

            @Override
            public String getMapCaption() {
                return this.gmapUrl;
            }

            @Override
            public boolean isGmapUrlSet() {
                return this.gmapUrlSet;
            }

            @Override
            public Boolean isMapEnabled() {
                return this.flagA;
            }

            @Override
            public boolean isOptionsSet() {
                return this.optionsSet;
            }

            @Override
            public List<String> getEnabled() {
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
            public void merge(AppSettings.Config.PaymentSettings source) {
                if (!this.labelsSet && source.isLabelsSet()) {
                    setLabels(source.getExcludedMerchants());
                }
                if (!this.flagASet && source.isFlagASet()) {
                    setFlagA(source.isMapEnabled());
                }
                if (!this.flagBSet && source.isFlagBSet()) {
                    setFlagB(source.isCloseButtonEnabled());
                }
                if (!this.limitSet && source.isLimitSet()) {
                    setLimit(source.getMapZoom());
                }
                if (!this.gmapUrlSet && source.isGmapUrlSet()) {
                    setGmapUrl(source.getMapCaption());
                }
                if (!this.optionsSet && source.isOptionsSet()) {
                    setOptions(source.getEnabled());
                }
                if (!this.extraOptionsSet && source.isExtraOptionsSet()) {
                    setExtraOptions(source.getAllowedMerchants());
                }
                if (!this.featureEnabledSet && source.isFeatureEnabledSet()) {
                    setFeatureEnabled(source.isPreviewImageEnabled());
                }
            }

            @Override
            public List<String> getAllowedMerchants() {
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
            public List<String> getExcludedMerchants() {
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
    }
}
