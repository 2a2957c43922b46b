package ru.pelraro.logic.navigation

import ru.pelraro.logic.navigation.executor.NavigationExecutor
import ru.pelraro.mailbox.cmd.ObservableFuture

/**
 * Runs the way a navigation found with the executor; no way, an error or a cancel does nothing.
 */
class NavigationObserver(private val executor: NavigationExecutor<*>) : ObservableFuture.Observer<NavigationResult?> {

    override fun onDone(result: NavigationResult?) {
        result?.execute(executor)
    }

    override fun onError(e: Exception?) {
    }

    override fun onCancelled() {
    }
}
