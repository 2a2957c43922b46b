/*
 * Settings action that launches a caller-supplied intent tagged with the active account login,
 * then runs an optional callback.
 */
package ru.pelraro.ui.fragments.settings.actions

import android.app.Activity
import android.content.Intent
import ru.pelraro.arch.navigation.action.SettingsAction
import ru.pelraro.logic.content.impl.CommonDataManager

class StartActivityWithLoginAction(
    private val activity: Activity,
    private val intent: Intent,
    private val action: () -> Unit = {}
) : SettingsAction {

    override fun execute() {
        val dataManager = CommonDataManager.from(activity)
        val login = dataManager.activeLogin!!
        // Writes into the caller's own intent object, so each run overwrites the same extra.
        intent.putExtra("account_login", login)
        activity.startActivity(intent)
        action()
    }
}
