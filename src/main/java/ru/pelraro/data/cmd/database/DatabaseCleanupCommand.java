/*
 * Runs DBShrinkHelper on the database helper and shrink policy held in Params, with a new
 * TransferParams for each run. The command hands back the helper's ShrinkResult unchanged. The
 * work runs on the executor that the provider returns for the "DATABASE" key.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import ru.pelraro.data.database.DatabaseHelper;
import ru.pelraro.logic.shrink.DBShrinkHelper;
import ru.pelraro.logic.shrink.ShrinkPolicy;
import ru.pelraro.logic.shrink.TransferParams;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorProvider;

/**
 * Shrinks the given database: the rows its policy keeps are copied into a fresh database that
 * then takes the original's place. The result tells how it ended.
 */
public class DatabaseCleanupCommand extends Command<DatabaseCleanupCommand.Params, DBShrinkHelper.ShrinkResult> {

    private final Context context;

    public DatabaseCleanupCommand(Context context, Params params) {
        super(params);
        this.context = context;
    }

    @Override
    protected DBShrinkHelper.ShrinkResult onExecute(ExecutorProvider executorProvider) {
        // Each execution builds its own helper, so no shrink state carries over from one run to
        // the next.
        return new DBShrinkHelper(context, getParams().getPolicy())
                .shrink(getParams().getDatabaseHelper(), new TransferParams());
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorProvider executorProvider) {
        // The executor is chosen by the "DATABASE" key; what happens with a key the provider does
        // not know is up to the provider.
        return executorProvider.getExecutor("DATABASE");
    }

    /**
     * Pairs the database to shrink with the policy that decides which rows are kept; both are set
     * once in the constructor.
     */
    public static class Params {
        private final DatabaseHelper databaseHelper;
        private final ShrinkPolicy policy;

        public Params(DatabaseHelper databaseHelper, ShrinkPolicy policy) {
            this.databaseHelper = databaseHelper;
            this.policy = policy;
        }

        public DatabaseHelper getDatabaseHelper() {
            return databaseHelper;
        }

        public ShrinkPolicy getPolicy() {
            return policy;
        }
    }
}
