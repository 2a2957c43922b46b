/*
 * Keeps the update state in a private preferences file: the last offered version code and a
 * running count of shown update flows. Subclasses call wasOffered before announcing an update and
 * markOffered when starting a flow. They call finishFlow to pass the outcome to the listener.
 * resetUpdateState clears both stored values.
 */
package ru.pelraro.logic.appupdates;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;

/**
 * Offers a new app version at most once per version and counts how often the update flow was
 * shown; the state is reset when the app itself was upgraded.
 */
public abstract class BaseAppUpdateManager {

    static final String PREFS_NAME = "app_update_state";
    static final String KEY_OFFERED_VERSION = "offered_version_code";
    static final String KEY_SHOW_COUNTER = "show_update_dialog_counter";
    /**
     * Sent as the rule name with every analytics event.
     */
    static final String RULE_NAME = "flexible";

    private final Context context;
    private AppUpdateListener listener;

    protected BaseAppUpdateManager(Context context) {
        this.context = context;
    }

    public static void resetUpdateState(Context context) {
        // Clears both keys, so any version can be offered again and the counter starts over at 0.
        getPrefs(context).edit().clear().apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public abstract void startUpdateFlow(Activity activity);

    public abstract void completeUpdate();

    public abstract void resume();

    public abstract void pause();

    public void setListener(AppUpdateListener listener) {
        this.listener = listener;
    }

    protected AppUpdateListener getListener() {
        return listener;
    }

    protected Context getContext() {
        return context;
    }

    protected MailAppAnalytics getAnalytics() {
        return MailAppDependencies.analytics(context);
    }

    protected boolean wasOffered(int versionCode) {
        // -1 means nothing was offered yet, so on a fresh state no real version code matches.
        return getPrefs(context).getInt(KEY_OFFERED_VERSION, -1) == versionCode;
    }

    /**
     * Remembers the offered version and counts the shown flow.
     */
    protected void markOffered(int versionCode) {
        SharedPreferences prefs = getPrefs(context);
        // The counter is read and then written back: with no stored value it reads 0, so the first
        // offer stores 1.
        prefs.edit()
                .putInt(KEY_OFFERED_VERSION, versionCode)
                .putLong(KEY_SHOW_COUNTER, prefs.getLong(KEY_SHOW_COUNTER, 0L) + 1)
                .apply();
    }

    protected long getShowUpdateDialogCounter() {
        return getPrefs(context).getLong(KEY_SHOW_COUNTER, 0L);
    }

    public void trackReinstallClick() {
        getAnalytics().sendAnalyticClickReinstallApp(RULE_NAME, getShowUpdateDialogCounter());
    }

    protected void finishFlow(AppUpdateFlowType type) {
        // Without a listener the outcome is dropped.
        if (listener != null) {
            listener.onUpdateFlowFinished(type);
        }
    }
}
