package ru.pelraro.logic.navigation

import android.content.Intent
import androidx.annotation.StringRes
import ru.pelraro.logic.navigation.deeplink.NavigationStep
import ru.pelraro.mailbox.cmd.ObservableFuture

/**
 * Finds the way to open a URL or an app screen (the navigation service in the Locator).
 */
interface ContactFilterNavigator {

    /** An intent of this app for the action named by the string resource. */
    fun createIntent(@StringRes action: Int): Intent

    /**
     * The app's own intent for a deep link URL; any other string is taken as the action of an
     * intent of this app (the write screen's callers hand their actions in here).
     */
    fun createIntent(url: String): Intent?

    /** Tries the deep links of the app, then any app that views the URL. */
    fun navigate(url: String): ObservableFuture<NavigationResult?>

    /** Tries the steps in order; the first way found wins, none gives null. */
    fun navigate(url: String, steps: List<NavigationStep>): ObservableFuture<NavigationResult?>
}
