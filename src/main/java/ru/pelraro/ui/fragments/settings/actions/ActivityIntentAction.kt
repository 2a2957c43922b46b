package ru.pelraro.ui.fragments.settings.actions

import android.app.Activity
import android.content.Intent
import ru.pelraro.arch.navigation.action.SettingsAction

/**
 * The settings screens' name of StartActivityWithLoginAction: starts the given intent with the
 * active login as "account_login" (the folders, filters and phone screens read it), then runs
 * onExecuted (by default nothing).
 */
class ActivityIntentAction(
    activity: Activity,
    intent: Intent,
    onExecuted: () -> Unit = {}
) : SettingsAction by StartActivityWithLoginAction(activity, intent, onExecuted)
