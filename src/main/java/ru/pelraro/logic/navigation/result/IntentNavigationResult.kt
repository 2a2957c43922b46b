package ru.pelraro.logic.navigation.result

import android.content.Intent
import ru.pelraro.logic.navigation.NavigationResult
import ru.pelraro.logic.navigation.executor.NavigationExecutor

/**
 * A way found to a screen of the app: the executor starts the intent.
 */
class IntentNavigationResult(val intent: Intent) : NavigationResult {
    override fun execute(executor: NavigationExecutor<*>) {
        executor.startActivity(intent)
    }
}
