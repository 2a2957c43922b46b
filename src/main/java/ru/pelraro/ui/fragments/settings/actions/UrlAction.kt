package ru.pelraro.ui.fragments.settings.actions

import android.app.Activity
import android.content.Intent
import android.net.Uri
import ru.pelraro.arch.navigation.action.SettingsAction

/**
 * Opens the url in the app that views it (the browser), then runs onExecuted (by default nothing).
 */
class UrlAction(
    private val activity: Activity,
    private val url: String,
    private val onExecuted: () -> Unit = {}
) : SettingsAction {

    override fun execute() {
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        onExecuted()
    }
}
