package ru.pelraro.errors

/**
 * Takes care of a command's failure, e.g. by asking the user to sign in again; true when it did,
 * so the caller treats the call as cancelled.
 */
interface ErrorHandler {
    fun handle(error: Throwable): Boolean
}
