/*
 * Runs off the main thread and only on unrestricted devices. It keeps NetworkAnalyticsService and
 * its repeating alarm in line with the configured stats interval in seconds. The current
 * configuration is applied at once and again on each configuration load. A positive interval
 * starts the service and sets an inexact repeating RTC_WAKEUP alarm; zero or a negative value
 * stops the service and cancels the alarm.
 */
package ru.pelraro.setup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import ru.pelraro.MailApplication;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.InitConfigurationRepoManager;
import ru.pelraro.config.InitConfigurationRepoManager.ConfigLoadListener;
import ru.pelraro.util.analytics.NetworkAnalyticsService;
import ru.pelraro.utils.DeviceUtils;
import ru.pelraro.utils.Locator;

class StatsAlarmSetup extends AsyncMailSetup {

    // First point after today's midnight, stepping by the interval, that is not in the past
    private long nextRunTime(long interval) {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long initialTime = calendar.getTimeInMillis();
        // Example: with a 3600-second interval at 10:20, the loop steps from 00:00 to 11:00. A
        // start time equal to now is returned unchanged. An interval of zero would never advance
        // the loop, but scheduleAlarm calls this only for positive intervals.
        while (initialTime < currentTime) {
            initialTime += TimeUnit.SECONDS.toMillis(interval);
        }
        return initialTime;
    }

    private PendingIntent createStatsPendingIntent(Context context) {
        Intent statsService = new Intent(context, NetworkAnalyticsService.class);
        statsService.setAction("com.my.mail.send_stats");
        // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent and returns a new one.
        // Both setting and cancelling the alarm therefore use the latest instance.
        return PendingIntent.getService(context, 0, statsService, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private void scheduleStats(final MailApplication application) {
        final ConfigurationRepository repository = application.getLocator().locate(ConfigurationRepository.class);
        // Applied before the listener is added, so the schedule follows the stored configuration
        // even if no load follows.
        applyConfiguration(repository.getConfiguration(), application);
        Locator.from(application).locate(InitConfigurationRepoManager.class)
                .addListener(new ConfigLoadListener() {
                    @Override
                    public void onLoaded() {
                        applyConfiguration(repository.getConfiguration(), application);
                    }
                });
    }

    private void applyConfiguration(Configuration configuration, MailApplication application) {
        long interval = configuration.getStatsSendIntervalSeconds();
        // The same interval decides both the service state and the alarm, so the two stay
        // consistent.
        toggleService(application, interval > 0);
        scheduleAlarm(application, interval);
    }

    private void scheduleAlarm(Context context, long interval) {
        PendingIntent alarm = createStatsPendingIntent(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (interval > 0) {
            alarmManager.setInexactRepeating(
                    AlarmManager.RTC_WAKEUP,
                    nextRunTime(interval),
                    TimeUnit.SECONDS.toMillis(interval), alarm);
        } else {
            alarmManager.cancel(alarm);
            alarm.cancel();
        }
    }

    private void toggleService(Context context, boolean enable) {
        Intent serviceIntent = new Intent(context, NetworkAnalyticsService.class);
        serviceIntent.setAction("init");
        if (enable) {
            context.startService(serviceIntent);
        } else {
            context.stopService(serviceIntent);
        }
    }

    @Override
    public void onSetup(MailApplication context) {
        if (!DeviceUtils.isRestricted()) {
            scheduleStats(context);
        }
    }
}
