/*
 * Holds either a success value or an error, created through the factory companion. unitSuccess and
 * unitFailure fix the side a caller does not care about to Unit.
 */
package ru.pelraro.mailbox.cmd

sealed class Either<out R, out E> {
    /**
     * True only for OutcomeSuccess; every other instance is an OutcomeError.
     */
    val isSuccess: Boolean
        get() = this is OutcomeSuccess

    data class OutcomeError<out R, out E>(val error: E) : Either<R, E>() {
        override fun toString() = "Failure(error=$error)"
    }

    data class OutcomeSuccess<out R, out E>(val value: R) : Either<R, E>() {
        override fun toString() = "Success(result=$value)"
    }

    companion object factory {

        /**
         * JvmStatic exposes these as static methods to Java; failure and success need the
         * factory object there.
         */
        @JvmStatic
        fun <R> unitFailure() = failure<R, Unit>(Unit)
        fun <R, E> failure(error: E) = Either.OutcomeError<R, E>(error)
        @JvmStatic
        fun <E> unitSuccess() = success<Unit, E>(Unit)
        fun <R, E> success(result: R) = Either.OutcomeSuccess<R, E>(result)
    }
}
