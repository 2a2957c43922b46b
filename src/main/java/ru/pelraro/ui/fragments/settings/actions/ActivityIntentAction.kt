package ru.pelraro.ui.fragments.settings.actions

import android.app.Activity
import android.content.Intent
import ru.pelraro.arch.navigation.action.SettingsAction

/**
 * Starts the given intent from the activity, then runs onExecuted (by default nothing).
 */
class ActivityIntentAction(
    private val activity: Activity,
    private val intent: Intent,
    private val onExecuted: () -> Unit = {}
) : SettingsAction {

    override fun execute() {
        activity.startActivity(intent)
        onExecuted()
    }
}
