package ru.pelraro.ui.fragments.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;

import com.my.mail.R;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.analytics.MailAppDependencies;

/**
 * Settings screen of the thread mode. The screen switches threads for every account; an account's
 * own value (set from its server helper) wins over it. Also keeps, per account, whether letters to
 * oneself form a metathread, and the account's meta-thread option (the letters of the meta-thread
 * folders shown as one row each in the Inbox), which the screen shows where the configuration lets
 * the account choose.
 */
public class ThreadPreferenceActivity extends BaseSettingsActivity {

    static final String KEY_TO_MYSELF_METATHREAD = "prefs_key_to_myself_metathread";
    static final String KEY_METATHREADS = "prefs_key_metathreads";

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

    public static void setMetaThreadsOptionEnabled(Context context, String login, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_METATHREADS + "_" + login, enabled).apply();
    }

    /**
     * Whether the account's Inbox shows its meta threads: the configuration turns them on, and the
     * account's status forces them or leaves them to the account's option.
     */
    public static boolean isMetaThreadsEnabled(Context context, String login) {
        Configuration configuration = ConfigurationRepository.from(context).getConfiguration();
        Configuration.MetaThreadStatus status = configuration.getMetaThreadStatus(login);
        return configuration.isMetaThreadsEnabled() && (status == Configuration.MetaThreadStatus.FORCE_ENABLED
                || status == Configuration.MetaThreadStatus.USE_UI_FLAG && prefs(context).getBoolean(KEY_METATHREADS + "_" + login, true));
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
        String login = CommonDataManager.from(this).getActiveLogin();
        Configuration configuration = ConfigurationRepository.from(this).getConfiguration();
        if (login != null && configuration.isMetaThreadsEnabled()
                && configuration.getMetaThreadStatus(login) == Configuration.MetaThreadStatus.USE_UI_FLAG) {
            CheckBoxPreference option = new CheckBoxPreference(this);
            option.setKey(KEY_METATHREADS + "_" + login);
            option.setDefaultValue(true);
            option.setTitle(R.string.metathreads_option_title);
            option.setOnPreferenceChangeListener((preference, enabled) -> {
                MailAppDependencies.analytics(this).onMetaThreadsOptionStateChanged(String.valueOf(enabled));
                return true;
            });
            getPreferenceScreen().addPreference(option);
            MailAppDependencies.analytics(this).onMetaThreadsOptionShown();
        }
    }
}
