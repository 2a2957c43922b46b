/*
 * Models a command outcome as success or one of three failure kinds, each carrying its value or
 * Throwable. fold maps every case through a ResultHandler to a single type, while onFailure runs a
 * callback only for the failure cases.
 */
package ru.pelraro.mailbox.cmd

sealed class CommandResult<out R> {

    data class SuccessExecutionResult<out R>(val result: R) : CommandResult<R>() {
        override fun toString() = "Success(result=$result)"
    }

    /**
     * The only case whose exception may be null, which is why the handler methods and onFailure
     * take Throwable?.
     */
    data class ExceptionResult<out R>(val exception: Throwable? = null) : CommandResult<R>() {
        override fun toString() = "Exception(exception=$exception)"
    }

    data class Cancelled<out R>(val exception: Throwable) : CommandResult<R>() {
        override fun toString() = "Cancelled(exception=$exception)"
    }

    data class Interrupted<out R>(val exception: Throwable) : CommandResult<R>() {
        override fun toString() = "Interrupted(exception=$exception)"
    }

    /**
     * The when covers every sealed subclass, so adding a new case stops this from compiling until
     * it is handled here.
     */
    fun <T> fold(handler: ResultHandler<R, T>): T {
        return when (this) {
            is CommandResult.SuccessExecutionResult<R> -> handler.success(result)
            is CommandResult.ExceptionResult<R> -> handler.onException(exception)
            is CommandResult.Cancelled<R> -> handler.onCancelled(exception)
            is CommandResult.Interrupted<R> -> handler.onInterrupted(exception)
        }
    }

    /**
     * Success is ignored: SuccessExecutionResult(5).onFailure { } never runs the lambda, while any
     * of the other three cases passes its exception to it.
     */
    fun onFailure(onError: (Throwable?) -> Unit) {
        when (this) {
            is CommandResult.ExceptionResult<R> -> onError.invoke(this.exception)
            is CommandResult.Cancelled<R> -> onError.invoke(this.exception)
            is CommandResult.Interrupted<R> -> onError.invoke(this.exception)
            else -> Unit
        }
    }

    interface ResultHandler<in R, T> {
        fun success(result: R): T
        fun onException(exception: Throwable?): T
        fun onCancelled(exception: Throwable?): T
        fun onInterrupted(exception: Throwable?): T
    }
}
