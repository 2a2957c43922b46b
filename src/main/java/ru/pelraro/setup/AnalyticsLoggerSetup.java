/*
 * Hands out the AnalyticsLogger singleton and defers its setup until configuration loads. create
 * records the application context and subscribes to InitConfigurationRepoManager. On each load,
 * updateAnalyticsProfile initializes the logger when an analytics config exists and sets the
 * email, behavior name and segment-state properties. After that, profile events keep the email
 * property in step with the selected account, falling back to "unauthorized".
 */
package ru.pelraro.setup;

import android.content.Context;

import ru.pelraro.MailApplication;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.MailContentManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.analytics.logger.AnalyticsLogger;
import ru.pelraro.utils.Locator;

public class AnalyticsLoggerSetup extends SetUpServiceBase<AnalyticsLogger> {

    /**
     * Set in create and read by both listeners and by setEmail, so create must run before any
     * config-load or profile callback.
     */
    private Context context;

    private final InitConfigurationRepoManager.ConfigLoadListener configListener = new InitConfigurationRepoManager.ConfigLoadListener() {
        @Override
        public void onLoaded() {
            updateAnalyticsProfile();
        }
    };

    private final MailContentManager.ProfileEventListener profileListener = new MailContentManager.ProfileEventListener() {
        @Override
        public void onProfileSelected(final MailboxProfile mailboxProfile) {
            setEmail(mailboxProfile.getLogin());
        }

        @Override
        public void onProfileRemoved(MailboxProfile mailboxProfile) {
            setEmail("unauthorized");
        }
    };

    AnalyticsLoggerSetup() {
        super(AnalyticsLogger.class);
    }

    private void updateAnalyticsProfile() {
        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        // Without an analytics config, the logger is not initialized, no properties are set and no
        // profile listener is added.
        if (configuration.getAnalyticsLoggerConfig() == null) {
            return;
        }
        final CommonDataManager dataManager = CommonDataManager.from(context);
        final AnalyticsLogger analyticsLogger = Locator.from(context).locate(AnalyticsLogger.class);
        analyticsLogger.init();

        final String username = dataManager.getActiveLogin();
        // A null active login is recorded as "unauthorized", the same value onProfileRemoved uses.
        setEmail(username == null ? "unauthorized" : username);

        dataManager.addProfileEventListener(profileListener);
        analyticsLogger.setProperty("behaviorname", configuration.getBehaviorName());

        // Any non-empty segment list yields "exists", and an empty one yields "no_segments".
        if (!configuration.getSegments().isEmpty()) {
            analyticsLogger.setProperty("_segments_state", "exists");
        } else {
            analyticsLogger.setProperty("_segments_state", "no_segments");
        }
    }

    private void setEmail(final String username) {
        Locator.from(context).locate(AnalyticsLogger.class).setProperty("_email", username);
    }

    @Override
    public AnalyticsLogger create(MailApplication application) {
        context = application.getApplicationContext();
        Locator.from(context).locate(InitConfigurationRepoManager.class).addListener(configListener);
        return AnalyticsLogger.getInstance();
    }
}
