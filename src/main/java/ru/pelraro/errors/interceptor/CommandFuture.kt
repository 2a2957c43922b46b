/*
 * Pairs an observable future with the command whose result of type R it will deliver.
 */
package ru.pelraro.errors.interceptor

import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.ObservableFuture

class CommandFuture<R> internal constructor(
    internal val future: ObservableFuture<R>,
    internal val command: Command<*, R>
)
