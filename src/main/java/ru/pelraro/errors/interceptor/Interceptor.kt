package ru.pelraro.errors.interceptor

/**
 * Looks at a value on its way and gives back what follows from it.
 */
interface Interceptor<in R, out T> {
    suspend fun intercept(result: R): T
}
