package ru.pelraro.logic.navigation.deeplink

import android.content.Context
import ru.pelraro.logic.navigation.NavigationResult

/**
 * Turns a URL into a way into the app; null when it knows no way for it.
 */
abstract class DeepLinkSegue(context: Context) {
    protected val appContext: Context = context.applicationContext

    abstract fun restoreCookies(url: String): NavigationResult?
}
