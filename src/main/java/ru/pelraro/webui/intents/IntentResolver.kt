package ru.pelraro.webui.intents

import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * Tells which activity would handle an intent; null when none would.
 */
object IntentResolver {
    fun resolveActivity(context: Context, intent: Intent): ComponentName? =
        intent.resolveActivity(context.packageManager)
}
