/*
 * Builds intents limited to this app's package and finds a navigation result for a URL. It runs
 * the steps in a Command on the provider's default executor. The future completes with the first
 * non-null step result, or null. Without explicit steps, the deep-link step is tried before the
 * context step.
 */
package ru.pelraro.logic.navigation

import android.content.Context
import android.content.Intent
import ru.pelraro.logic.navigation.deeplink.ContextNavigationStep
import ru.pelraro.logic.navigation.deeplink.DeeplinkNavigationStep
import ru.pelraro.logic.navigation.deeplink.NavigationStep
import ru.pelraro.logic.navigation.result.IntentNavigationResult
import ru.pelraro.mailbox.cmd.Command
import ru.pelraro.mailbox.cmd.CommandExecutor
import ru.pelraro.mailbox.cmd.ExecutorProvider
import ru.pelraro.mailbox.cmd.ObservableFuture

/**
 * The navigator: looks for the way on the executors of the given provider (the request arbiter).
 */
class NavigationManagerImpl(context: Context, private val executors: ExecutorProvider) : ContactFilterNavigator {
    /**
     * Only the application context is kept from the context passed in.
     */
    private val context = context.applicationContext

    override fun createIntent(action: Int): Intent = Intent(context.getString(action)).setPackage(context.packageName)

    /**
     * Only a deep-link result that is an IntentNavigationResult is used. Any other result falls
     * back to an intent whose action is the URL string itself.
     */
    override fun createIntent(url: String): Intent? =
        (DeeplinkNavigationStep(context).resolve(url) as? IntentNavigationResult)?.intent
            ?: Intent(url).setPackage(context.packageName)

    override fun navigate(url: String): ObservableFuture<NavigationResult?> =
        navigate(url, listOf(DeeplinkNavigationStep(context), ContextNavigationStep(context)))

    override fun navigate(url: String, steps: List<NavigationStep>): ObservableFuture<NavigationResult?> =
        FindPathCommand(url, steps).execute(executors)

    private class FindPathCommand(url: String, private val steps: List<NavigationStep>) :
        Command<String, NavigationResult?>(url) {

        // The sequence is lazy, so no step after the first non-null result is resolved. params is
        // the URL given to the Command.
        override fun onExecute(executorProvider: ExecutorProvider): NavigationResult? =
            steps.asSequence().mapNotNull { it.resolve(params) }.firstOrNull()

        override fun selectCodeExecutor(executorProvider: ExecutorProvider): CommandExecutor =
            executorProvider.defaultExecutor
    }
}
