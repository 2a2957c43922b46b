/*
 * Reports success at once by calling onSuccess synchronously; onFail is never called.
 */
package ru.pelraro.session

open class ImmediateSessionProvider : SessionCookieProvider {

    override fun obtainSession(onSuccess: () -> Unit, onFail: () -> Unit) {
        onSuccess()
    }
}
