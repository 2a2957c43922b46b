package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Future;

/**
 * A cache controller that ends a command's scope through cancel, which also runs when the command
 * finishes.
 */
public interface CommandCallback extends CacheController {

    void cancel(Command<?, ?> command, Future<?> future, CommandScopeListener scope);

    @Override
    default void onFinished(Command<?, ?> command, Future<?> future, CommandScopeListener scope) {
        cancel(command, future, scope);
    }
}
