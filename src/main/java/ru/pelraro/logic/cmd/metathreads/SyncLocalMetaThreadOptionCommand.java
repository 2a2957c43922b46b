/*
 * Writes one boolean setting for one login through ThreadPreferenceActivity and reports OK in
 * every case.
 */
package ru.pelraro.logic.cmd.metathreads;

import android.content.Context;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * Stores the account's meta-thread option as the server told it, in the account's own setting.
 */
public class SyncLocalMetaThreadOptionCommand extends Command<SyncLocalMetaThreadOptionCommand.Params, CommandStatus<?>> {

    private final Context mContext;

    public SyncLocalMetaThreadOptionCommand(Context context, Params params) {
        super(params);
        mContext = context;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorProvider executorProvider) {
        // The login picks whose setting is written; other accounts' options are left as they are.
        ThreadPreferenceActivity.setMetaThreadsOptionEnabled(mContext, getParams().getLogin(), getParams().isEnabled());
        return new CommandStatus.OK<>();
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        // Runs on the executor named FILE_IO rather than the default one.
        return executorProvider.getExecutor("FILE_IO");
    }

    /**
     * The login and flag the setting is written from, fixed at construction.
     */
    public static class Params {
        private final String mLogin;
        private final boolean mEnabled;

        public Params(String login, boolean enabled) {
            mLogin = login;
            mEnabled = enabled;
        }

        public String getLogin() {
            return mLogin;
        }

        public boolean isEnabled() {
            return mEnabled;
        }
    }
}
