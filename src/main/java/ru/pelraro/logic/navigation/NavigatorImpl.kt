package ru.pelraro.logic.navigation

import android.content.Context
import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.utils.Locator

/**
 * Finds the way on the request arbiter's executors, as NavigationManagerImpl does.
 */
class NavigatorImpl(context: Context) : Navigator,
    ContactFilterNavigator by NavigationManagerImpl(context, Locator.locate(context, RequestArbiter::class.java))
