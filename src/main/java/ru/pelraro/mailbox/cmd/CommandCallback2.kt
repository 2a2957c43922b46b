/*
 * Turns each FutureListener callback into the matching CommandResult case and passes it to
 * postResult, so a subclass handles all four outcomes in one method.
 */
package ru.pelraro.mailbox.cmd

abstract class CommandCallback2<R> : ObservableFuture.FutureListener<R> {

    override fun onInterrupted(cause: Throwable) {
        postResult(CommandResult.Interrupted(cause))
    }

    override fun onException(cause: Throwable) {
        postResult(CommandResult.ExceptionResult(cause))
    }

    override fun onCancelled(cause: Throwable) {
        postResult(CommandResult.Cancelled(cause))
    }

    override fun onSuccess(result: R) {
        postResult(CommandResult.SuccessExecutionResult(result))
    }

    /**
     * Called once from whichever listener callback fires, with the cause or value passed through
     * unchanged.
     */
    abstract fun postResult(result: CommandResult<R>)
}
