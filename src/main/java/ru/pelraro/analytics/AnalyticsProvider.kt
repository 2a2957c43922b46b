package ru.pelraro.analytics

import android.content.Context
import ru.pelraro.utils.Locator

/**
 * Hands out the analytics object of a class, as the application's Locator holds it.
 */
object AnalyticsProvider {

    @JvmStatic
    fun <T> forClass(analyticsClass: Class<T>, context: Context): T = Locator.from(context).locate(analyticsClass)
}
