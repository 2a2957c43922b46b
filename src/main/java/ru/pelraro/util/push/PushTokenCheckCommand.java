/*
 * Reads the stored push token from the default shared preferences and reports whether it exists: a
 * non-empty token sends a present event and returns OK, while a missing or empty one sends a
 * token-absent event and an absent event and returns ERROR. The command runs on the executor named
 * "IPC".
 */
package ru.pelraro.util.push;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Checks that the app holds a push token and reports the check: OK when one is stored, ERROR
 * (with a token-absent event) when none is.
 */
public class PushTokenCheckCommand extends Command<Void, CommandStatus<?>> {

    /**
     * ServicePushTransport writes the token under this same key, so changing it here changes where
     * both read and write.
     */
    static final String PREF_PUSH_TOKEN = "push_token";

    private final Context context;

    public PushTokenCheckCommand(Context context) {
        // There is no parameter, because all the input comes from preferences.
        super(null);
        this.context = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        MailAppAnalytics analytics = MailAppDependencies.analytics(context);
        String token = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_PUSH_TOKEN, null);
        // A stored empty string counts as absent, the same as null.
        if (TextUtils.isEmpty(token)) {
            analytics.sendAnalyticTokenAbsentEvent("push");
            analytics.sendAnalyticPushTokenEvent("absent");
            return new CommandStatus.ERROR<>();
        }
        analytics.sendAnalyticPushTokenEvent("present");
        return new CommandStatus.OK<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("IPC");
    }
}
