/*
 * Activity that hosts a single app's fragment, chosen by the id in the extra_service_name intent
 * extra. It looks that id up in PortalKit's apps repository, so PortalKit should already hold a
 * populated repository. It also builds and serves the toolbar configuration through
 * ToolbarConfigurationProvider.
 */
package ru.pelraro.portal.kit

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.fragments.mailbox.ToolbarConfigurationProvider
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarThemeProvider3

class SingleMailAppActivity : BaseMailActivity(), ToolbarConfigurationProvider {

    /**
     * Assigned in onCreate; getToolbarConfiguration throws if called before that.
     */
    private lateinit var toolbarConfiguration: ToolbarConfiguration

    private fun setupStatusBar() {
        StatusBarHelper.applyLeelooStyle(this)
    }

    private fun setupToolbarConfiguration() {
        toolbarConfiguration = ToolbarThemeProvider3(applicationContext).createConfiguration()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.single_app_activity)
        // Runs before the fragment transaction is created, so a fragment asking for the toolbar
        // configuration finds it set.
        setupToolbarConfiguration()
        setupStatusBar()
        // On recreation the fragment manager restores the existing fragment, so the fragment is
        // only added on a fresh start.
        if (savedInstanceState == null) {
            // If the extra is missing or the id is not in getAppsById, no fragment is added and
            // the container stays empty.
            intent.getStringExtra("extra_service_name")?.let { appId ->
                PortalKit.getAppsRepository().getAppsById()[appId]?.let { app ->
                    supportFragmentManager.beginTransaction()
                            .replace(R.id.container, app.getFragment())
                            .commit()
                }
            }
        }
    }

    override fun getToolbarConfiguration(): ToolbarConfiguration {
        return toolbarConfiguration
    }
}
