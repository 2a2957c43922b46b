package ru.pelraro.integration.accounts.blocked;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Reads the set of blocked logins kept in the default preferences; the result is a copy of it,
 * empty when none is stored.
 */
public class LoadBlockedLoginsCmd extends Command<Context, Set<String>> {

    static final String PREF_BLOCKED_LOGINS = "blocked_logins";

    public LoadBlockedLoginsCmd(Context context) {
        super(context);
    }

    @Override
    protected Set<String> onExecute(ExecutorProvider executorProvider) {
        Set<String> logins = PreferenceManager.getDefaultSharedPreferences(getParams())
                .getStringSet(PREF_BLOCKED_LOGINS, Collections.<String>emptySet());
        return new HashSet<>(logins);
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        return executorProvider.getExecutor("DATABASE");
    }
}
