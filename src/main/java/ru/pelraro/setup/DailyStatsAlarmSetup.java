package ru.pelraro.setup;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import ru.pelraro.MailApplication;
import ru.pelraro.util.analytics.NetworkAnalyticsService;

/**
 * Sends the network stats once a day from the next midnight on, whatever interval the
 * configuration gives StatsAlarmSetup; the alarm does not wake the device.
 */
class DailyStatsAlarmSetup implements SetupStep {

    @Override
    public void apply2(MailApplication application) {
        Context context = application.getApplicationContext();
        Intent statsService = new Intent(context, NetworkAnalyticsService.class);
        statsService.setAction("com.my.mail.send_stats");
        // Request code 1 keeps this PendingIntent apart from StatsAlarmSetup's (0).
        PendingIntent alarm = PendingIntent.getService(context, 1, statsService,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        midnight.add(Calendar.DAY_OF_MONTH, 1);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.RTC, midnight.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY, alarm);
    }
}
