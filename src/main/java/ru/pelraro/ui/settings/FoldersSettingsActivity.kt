/*
 * Hosts the folders settings fragment for the account login passed in the intent, and serves
 * snackbar requests by delegating to a Material controller over the content view. onCreate adds
 * the fragment only when none with its tag exists, so a recreated activity keeps the fragment the
 * manager restored. Each onCreate also logs a folders settings view to analytics.
 */
package ru.pelraro.ui.settings

import android.os.Bundle
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.snackbar.SnackbarController
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.MaterialSnackbarController
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.folders.actions.FoldersSettingsFragment
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "FoldersSettingsActivity")
class FoldersSettingsActivity : BaseMailActivity(), SnackbarController {

    /**
     * of() is called again for every request instead of being kept in a field.
     */
    private fun getSnackbarController(): SnackbarController = MaterialSnackbarController.of(findViewById(android.R.id.content))

    override fun enqueue(params: SnackbarParams): Boolean {
        getSnackbarController().enqueue(params)
        // Reports success whatever the delegate's own result was.
        return true
    }

    override fun dismiss2(params: SnackbarParams) {
        getSnackbarController().dismiss2(params)
    }

    override fun replace2(oldState: SnackbarParams, newState: SnackbarParams) {
        getSnackbarController().replace2(oldState, newState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fm = supportFragmentManager
        // The tag check prevents a second copy from being stacked over the restored fragment after
        // recreation.
        if (fm.findFragmentByTag("folders_settings_fragment") == null) {
            val login = intent.getStringExtra("account_login")
            val fragment = FoldersSettingsFragment.newInstance(login)
            fm.beginTransaction().apply {
                add(android.R.id.content, fragment, "folders_settings_fragment")
            }.commit()
        }
        MailAppDependencies.analytics(applicationContext).settingsFoldersView()
    }
}
