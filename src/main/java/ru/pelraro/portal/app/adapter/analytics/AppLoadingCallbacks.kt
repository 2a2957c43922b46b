package ru.pelraro.portal.app.adapter.analytics

/**
 * Told when an app's screen has finished loading.
 */
interface AppLoadingCallbacks {
    fun finishAppLoading(appId: String)
}
