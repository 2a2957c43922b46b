package ru.pelraro.errors

/**
 * Takes care of a command's failure, e.g. by asking the user to sign in again; true when it did,
 * so the caller treats the call as cancelled. The content's access errors are what it takes care
 * of (AccessErrorHandler); handle is that call under the interceptors' name.
 */
interface ErrorHandler {
    suspend fun handleAccessErrorException(throwable: Throwable): Boolean

    suspend fun handle(error: Throwable): Boolean = handleAccessErrorException(error)
}
