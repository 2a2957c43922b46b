package ru.pelraro.logic.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;

import ru.pelraro.analytics.AppSizeAnalyticsCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Tracks how the application's size grows: at most once a day the size report is run again.
 * OK when the report was started, NOT_EXECUTED when the last one is less than a day old.
 */
public class AppSizeTrackingCommand extends Command<Void, CommandStatus<?>> {

    static final String PREF_LAST_TRACKED = "app_size_last_tracked";

    private final Context context;

    public AppSizeTrackingCommand(Context context) {
        super(null);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long now = System.currentTimeMillis();
        if (now - prefs.getLong(PREF_LAST_TRACKED, 0L) < DateUtils.DAY_IN_MILLIS) {
            return new CommandStatus.NOT_EXECUTED<>();
        }
        prefs.edit().putLong(PREF_LAST_TRACKED, now).apply();
        new AppSizeAnalyticsCommand(context).execute(executorProvider);
        return new CommandStatus.OK<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("IPC");
    }
}
