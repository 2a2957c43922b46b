/*
 * Command callback whose cancel only calls remove on the given scope listener, and whose start
 * hook does nothing.
 */
package ru.pelraro.mailbox.cmd;

import java.util.concurrent.Future;

public class CancelCallback implements CommandCallback {

    @Override
    public void cancel(final Command<?, ?> command, Future<?> item, CommandScopeListener scope) {
        scope.remove();
    }

    @Override
    public void onStarted(final Command<?, ?> command, Future<?> item) {
    }
}
