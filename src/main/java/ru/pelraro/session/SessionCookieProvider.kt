package ru.pelraro.session

/**
 * Makes sure a session cookie is there, then calls onSuccess, or onFail when it cannot.
 */
interface SessionCookieProvider {
    fun obtainSession(onSuccess: () -> Unit, onFail: () -> Unit)
}
