/*
 * Supplies a read command that fetches translations from the server through RBTranslationsCommand.
 * Saving is not supported here.
 */
package ru.pelraro.config.translation;

import android.content.Context;

import java.util.concurrent.ExecutionException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorProvider;
import ru.pelraro.network.NetworkCommand;

public class TranslationsServerCommands implements TranslationsCommands {

    private Context context;

    public TranslationsServerCommands(Context context) {
        this.context = context;
    }

    @Override
    public Command<?, TranslationsData> createReadCommand() {
        return new FetchTranslationsCommand(context);
    }

    @Override
    public Command<?, Boolean> createSaveCommand(TranslationsData params) {
        // The server side is read-only. Callers save through the cache commands instead, which is
        // what TranslationsUpdater does with fetched data.
        throw new IllegalStateException("not implemented");
    }

    /**
     * Wraps the network command so that its result comes back as TranslationsData.
     */
    private static class FetchTranslationsCommand extends Command<Void, TranslationsData> {

        private Context context;

        public FetchTranslationsCommand(Context context) {
            super(null);
            this.context = context;
        }

        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorProvider provider) {
            // Runs on the provider's default executor, because onExecute blocks while it waits for
            // the network command.
            return provider.getDefaultExecutor();
        }

        @Override
        protected TranslationsData onExecute(ExecutorProvider provider) {
            try {
                // getOrThrow waits on this thread until the inner network command finishes.
                CommandStatus<?> status = new ru.pelraro.data.cmd.server.RBTranslationsCommand(context)
                        .execute(provider).getOrThrow();
                // Only an OK status is unpacked. The cast assumes that a successful status always
                // carries TranslationsData.
                if (NetworkCommand.statusOK(status)) {
                    return (TranslationsData) status.getData();
                }
            } catch (InterruptedException | ExecutionException e) {

            }
            // A failed status, an interruption or an execution error all end here as null, so the
            // updater neither saves nor stamps a request time.
            return null;
        }
    }
}
