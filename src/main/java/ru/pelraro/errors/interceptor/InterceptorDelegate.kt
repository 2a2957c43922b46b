/*
 * Wraps a value so interceptors and mappers can be chained in sequence, each step producing a new
 * delegate.
 */
package ru.pelraro.errors.interceptor

class InterceptorDelegate<out R>(
    val value: R
) {

    suspend inline fun <T> mapValue(mapper: (R) -> T): InterceptorDelegate<T> {
        return InterceptorDelegate(mapper(value))
    }

    suspend inline fun <T> map(interceptor: Interceptor<R, T>): InterceptorDelegate<T> {
        return InterceptorDelegate(interceptor.intercept(value))
    }

    /**
     * Runs the interceptor only for its effects, throws away its output and returns this same
     * delegate, so the next step sees the unchanged value.
     */
    suspend inline fun <T> intercept(interceptor: Interceptor<R, T>): InterceptorDelegate<R> {
        interceptor.intercept(value)
        return this
    }

    companion object Factory {
        fun <R> of(value: R): InterceptorDelegate<R> {
            return InterceptorDelegate(value)
        }
    }
}
