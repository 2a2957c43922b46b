/*
 * Offers a URL to other apps: a VIEW intent becomes an intent result when some activity resolves
 * it, otherwise null lets the navigation try its next step.
 */
package ru.pelraro.logic.navigation.deeplink

import android.content.Context
import android.content.Intent
import android.net.Uri
import ru.pelraro.logic.navigation.NavigationResult
import ru.pelraro.logic.navigation.result.IntentNavigationResult
import ru.pelraro.utils.safeutils.SafePackageManager

/**
 * Opens a URL in whichever app views it; null when no app does.
 */
class ContextNavigationStep(private val context: Context) : NavigationStep {

    override fun resolve(url: String): NavigationResult? {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val handler = SafePackageManager.from(context).resolveActivity(intent).withDefault(null).get()
        // Only whether a handler exists matters; the handler itself is not used.
        return handler?.let { IntentNavigationResult(intent) }
    }
}
