/*
 * Settings action that opens the authorized web view at a fixed address for the active account,
 * then runs the caller's callback.
 */
package ru.pelraro.ui.fragments.settings.actions

import android.app.Activity
import android.content.Intent
import ru.pelraro.arch.navigation.action.SettingsAction
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.webview.AuthorizedWebViewActivity

class OpenWebViewAction(
    private val activity: Activity,
    private val url: String,
    private val action: () -> Unit
) : SettingsAction {

    override fun execute() {
        val intent = Intent(activity, AuthorizedWebViewActivity::class.java)
        intent.putExtra("extra_url", url)

        val dataManager = CommonDataManager.from(activity)
        // Requires an active login; the !! throws when none is set, before any activity is
        // started.
        val login = dataManager.activeLogin!!
        intent.putExtra("account_login", login)

        activity.startActivity(intent)
        action()
    }
}
