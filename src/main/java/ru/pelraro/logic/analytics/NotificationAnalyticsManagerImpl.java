/*
 * Each time trackSession runs, it reads the system notification switch, the current account's push
 * switch and the ringer mode, then sends them together as one settings state. It then compares the
 * two switches with the values that the previous run stored in a private preferences file.
 * firstLaunch is set from outside and is passed along with every report. Only the application
 * context is kept.
 */
package ru.pelraro.logic.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;

import androidx.core.app.NotificationManagerCompat;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.data.entities.MailboxProfile;

/**
 * Reports the notification settings once per session and an enable/disable event whenever the
 * system or app notification switch changed since the last reported session.
 */
public class NotificationAnalyticsManagerImpl implements AnalyticsTracker {

    static final String PREFS_NAME = "notification_analytics";
    static final String KEY_SYSTEM_ENABLED = "system_notifications_enabled";
    static final String KEY_APP_ENABLED = "app_notifications_enabled";

    private final Context context;
    /**
     * volatile, so a value set on one thread is seen by trackSession when it runs on another, such
     * as the IPC executor.
     */
    private volatile boolean firstLaunch;

    public NotificationAnalyticsManagerImpl(Context context) {
        // The application context is kept, so an activity passed in is not held.
        this.context = context.getApplicationContext();
    }

    @Override
    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }

    @Override
    public void trackSession() {
        boolean enabledSystem = NotificationManagerCompat.from(context).areNotificationsEnabled();
        boolean enabledApp = isAppNotificationsEnabled();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Sound counts as on only in normal ringer mode; silent, vibrate or a missing audio
        // service all give false.
        boolean soundEnabledFromSystem = audioManager != null
                && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        // The combined flags are derived here: app on and system off gives false for the
        // app-and-system flag. The last four flags are always false.
        NotificationsSettingsState state = new NotificationsSettingsState(enabledApp, enabledSystem,
                enabledApp && enabledSystem, firstLaunch, soundEnabledFromSystem,
                String.valueOf(enabledApp), soundEnabledFromSystem && enabledApp,
                false, false, false, false);
        state.sendAnalytics(context);
        // Change detection runs after the state report; it reads the previous session's values and
        // then overwrites them.
        trackChanges(enabledSystem, enabledApp);
    }

    /**
     * The current account's push switch; without an account the app sends no notifications.
     */
    private boolean isAppNotificationsEnabled() {
        CommonDataManager dataManager = CommonDataManager.from(context);
        MailboxContext mailboxContext = dataManager.getCurrentProfile();
        MailboxProfile profile = mailboxContext == null ? null : mailboxContext.getProfile();
        return profile != null && dataManager.isPushEnabled(profile.getLogin());
    }

    /**
     * The first reported session only stores the states; later ones send an event per switch that
     * changed.
     */
    private void trackChanges(boolean enabledSystem, boolean enabledApp) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        MailAppAnalytics analytics = MailAppDependencies.analytics(context);
        // contains() guards the first session: with no stored value, the false default cannot fake
        // a change. Example: stored true and now false sends the disable event.
        if (prefs.contains(KEY_SYSTEM_ENABLED) && prefs.getBoolean(KEY_SYSTEM_ENABLED, false) != enabledSystem) {
            if (enabledSystem) {
                analytics.sendSystemNotificationsEnableEvent(firstLaunch);
            } else {
                analytics.sendSystemNotificationsDisableEvent(firstLaunch);
            }
        }
        if (prefs.contains(KEY_APP_ENABLED) && prefs.getBoolean(KEY_APP_ENABLED, false) != enabledApp) {
            if (enabledApp) {
                analytics.sendAppNotificationsEnableEvent(firstLaunch);
            } else {
                analytics.sendAppNotificationsDisableEvent(firstLaunch);
            }
        }
        // The current values are stored even when no event was sent, so the next session compares
        // against this one. apply() writes asynchronously.
        prefs.edit()
                .putBoolean(KEY_SYSTEM_ENABLED, enabledSystem)
                .putBoolean(KEY_APP_ENABLED, enabledApp)
                .apply();
    }
}
