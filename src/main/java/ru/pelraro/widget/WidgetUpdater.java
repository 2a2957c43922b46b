package ru.pelraro.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

/**
 * Asks every home screen widget provider of this application to redraw its widgets.
 */
public final class WidgetUpdater {

    private WidgetUpdater() {
    }

    public static void updateWidgets(Context context) {
        sendUpdate(context, null);
    }

    /**
     * The unread count goes along as "unread_count" for widgets that show it.
     */
    public static void update(Context context, int unreadCount) {
        sendUpdate(context, unreadCount);
    }

    private static void sendUpdate(Context context, Integer unreadCount) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Null where the device has no widget service.
        if (manager == null) {
            return;
        }
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (!context.getPackageName().equals(info.provider.getPackageName())) {
                continue;
            }
            int[] ids = manager.getAppWidgetIds(info.provider);
            if (ids.length == 0) {
                continue;
            }
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.setComponent(info.provider);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            if (unreadCount != null) {
                intent.putExtra("unread_count", unreadCount.intValue());
            }
            context.sendBroadcast(intent);
        }
    }
}
