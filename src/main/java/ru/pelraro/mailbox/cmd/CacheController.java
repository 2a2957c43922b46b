package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Future;

/**
 * Told when a cached command's task starts and finishes.
 */
public interface CacheController {

    void onStarted(Command<?, ?> command, Future<?> future);

    void onFinished(Command<?, ?> command, Future<?> future, CommandScopeListener scope);

    /**
     * The scope a cached command lives in: runs follow-up commands and drops the command from the
     * cache.
     */
    interface CommandScopeListener {
        void executeCommand(Command<?, ?> command);

        void remove();
    }
}
