package ru.pelraro.logic.navigation.executor

import android.content.Intent
import android.os.Bundle

/**
 * Carries a navigation out from [T]: the arguments the caller puts here go with the started
 * screen as extras.
 */
interface NavigationExecutor<T> {
    val arguments: Bundle

    fun startActivity(intent: Intent)

    fun show(message: String)
}
