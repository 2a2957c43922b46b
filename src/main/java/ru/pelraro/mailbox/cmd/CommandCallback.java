package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Future;

/**
 * A cache controller that ends a command's scope through cancel, which also runs when the command
 * finishes; also told of command results (onCommandResult).
 */
public interface CommandCallback extends CacheController {

    /**
     * By default the command only leaves its scope.
     */
    default void cancel(Command<?, ?> command, Future<?> future, CommandScopeListener scope) {
        scope.remove();
    }

    @Override
    default void onStarted(Command<?, ?> command, Future<?> future) {
    }

    /**
     * Told a command's result once it has run (see CommonDataManager.executeWithListeners: each
     * command of a MapResultCommand, else the command itself). By default nothing.
     */
    default <T> void onCommandResult(Command<?, T> command, T result) {
    }

    @Override
    default void onFinished(Command<?, ?> command, Future<?> future, CommandScopeListener scope) {
        cancel(command, future, scope);
    }
}
