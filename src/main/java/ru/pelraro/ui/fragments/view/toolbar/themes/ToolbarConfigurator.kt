package ru.pelraro.ui.fragments.view.toolbar.themes

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfigurationFactory

/**
 * Sets a screen's toolbar up with the given configuration, or with the app's default one.
 */
class ToolbarConfigurator {

    /**
     * The shadow under the toolbar, if any, is painted as its divider.
     */
    @JvmOverloads
    fun configure(activity: Activity, toolbar: Toolbar, shadow: View? = null): ToolbarManager {
        val manager = configure(activity, toolbar, null as ToolbarConfiguration?)
        shadow?.let { manager.attachDivider(it) }
        return manager
    }

    fun configure(activity: Activity, toolbar: Toolbar, configuration: ToolbarConfiguration?): ToolbarManager {
        val theme = configuration
            ?: ToolbarConfigurationFactory(activity.applicationContext).createConfiguration()
        return ToolbarBinder().bind(activity, theme, toolbar)
    }
}
