/*
 * Starts App Center crash and analytics reporting after configuration loads, if the configuration
 * enables it. On load, initAppCenter sets the log level from settings and starts the SDK. It then
 * initializes native Breakpad in the minidump directory that App Center reports, and subscribes a
 * listener that copies the selected mailbox login into the App Center user id.
 */
package ru.pelraro.setup;

import cn.onlinecache.breakpad.NativeBreakpad;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.crashreport.AnalyticsEventBuilder;
import ru.pelraro.util.crashreport.AnalyticsParams;
import ru.pelraro.utils.Locator;

public class BreakpadAppCenterSetup implements SetupStep {

    private void initAppCenter(final MailApplication application) {
        AppCenter.setLogLevel(BaseSettingsActivity.getAppCenterLogLevel(application));
        AppCenter.start(application,
                "<APP_CENTER_APP_SECRET>",
                Analytics.class, Crashes.class);

        // The directory arrives asynchronously. Breakpad is initialized only for a non-null path,
        // and a failed init is reported as an analytics event.
        Crashes.getMinidumpDirectory().thenAccept(path -> {
            if (path != null) {
                NativeBreakpad.init(path);
                if (NativeBreakpad.initFailed()) {
                    AnalyticsEventBuilder.from(application).report("NativeBreakpad init failed", AnalyticsParams.create(application));
                }
            }
        });
        CommonDataManager commonDataManager = CommonDataManager.from(application);
        MailContentManager.ProfileEventListener appCenterUserIdListener = new AppCenterUserIdListener();
        commonDataManager.addProfileEventListener(appCenterUserIdListener);
    }

    @Override
    public void apply2(MailApplication app) {
        InitConfigurationRepoManager.ConfigLoadListener loadListener = () -> {
            // The flag is read at load time. With App Center disabled, neither the SDK nor
            // Breakpad is started and no user-id listener is added.
            boolean isOn = ConfigurationRepository.from(app).getConfiguration().isAppCenterEnabled();
            if (isOn) {
                initAppCenter(app);
            }
        };
        Locator.from(app).locate(InitConfigurationRepoManager.class)
                .addListener(loadListener);
    }

    /**
     * Keeps the App Center user id equal to the selected profile login and resets it to
     * "unauthorized" when a profile is removed.
     */
    private static class AppCenterUserIdListener implements MailContentManager.ProfileEventListener {

        @Override
        public void onProfileSelected(MailboxProfile mailboxProfile) {
            AppCenter.setUserId(mailboxProfile.getLogin());
        }

        @Override
        public void onProfileRemoved(MailboxProfile mailboxProfile) {
            AppCenter.setUserId("unauthorized");
        }
    }
}
