package ru.pelraro.ui.fragments.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.my.mail.R;

import ru.pelraro.data.entities.MailboxProfile;

/**
 * Settings screen of the thread mode. The screen switches threads for every account; an account's
 * own value (set from its server helper) wins over it. Also keeps, per account, whether letters to
 * oneself form a metathread.
 */
public class ThreadPreferenceActivity extends BaseSettingsActivity {

    static final String KEY_TO_MYSELF_METATHREAD = "prefs_key_to_myself_metathread";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isThreadsEnabled(Context context, String login) {
        return prefs(context).getBoolean(KEY_THREADS + "_" + login, isThreadsEnabled(context));
    }

    public static void setThreadsEnabled(Context context, String login, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_THREADS + "_" + login, enabled).apply();
    }

    public static boolean isThreadsEnabled(Context context, MailboxProfile profile) {
        return isThreadsEnabled(context, profile.getLogin());
    }

    public static boolean isToMyselfMetathreadEnabled(Context context, String login) {
        return prefs(context).getBoolean(KEY_TO_MYSELF_METATHREAD + "_" + login, false);
    }

    public static void setToMyselfMetathreadEnabled(Context context, String login, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_TO_MYSELF_METATHREAD + "_" + login, enabled).apply();
    }

    /**
     * Opens the screen from outside an activity, in a task of its own.
     */
    public static void openMetaThreads(Context context) {
        context.startActivity(new Intent(context, ThreadPreferenceActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void openToMyself(Activity activity) {
        activity.startActivity(new Intent(activity, ThreadPreferenceActivity.class));
    }

    @Override
    protected int getPreferencesXml() {
        return R.xml.thread_prefs;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initPreferences() {
    }
}
