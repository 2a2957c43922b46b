/*
 * Repaints a screen's toolbar, its content root and the divider under it with the current
 * configuration whenever one of them is bound or the theme changes. bind must run first:
 * toolbarConfiguration is lateinit, so any call that reaches applyTheme before bind or setTheme
 * throws UninitializedPropertyAccessException.
 */
package ru.pelraro.ui.fragments.view.toolbar.themes

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration

/**
 * Binds a screen's toolbar, its root and the divider under it to a configuration and paints them
 * with it.
 */
class ToolbarBinder : ToolbarManager {

    private var activity: Activity? = null
    private var toolbar: Toolbar? = null
    private var root: View? = null
    private var divider: View? = null

    /**
     * Set by bind or setTheme.
     */
    override lateinit var toolbarConfiguration: ToolbarConfiguration

    /**
     * The toolbar may be null when only the window is styled.
     */
    fun bind(activity: Activity, configuration: ToolbarConfiguration, toolbar: Toolbar?): ToolbarManager {
        this.activity = activity
        this.toolbar = toolbar
        toolbarConfiguration = configuration
        applyTheme()
        return this
    }

    override fun initialize() {
        applyTheme()
    }

    override fun attach() {
        applyTheme()
    }

    override fun attachRoot(root: View) {
        this.root = root
        applyTheme()
    }

    override fun attachDivider(divider: View) {
        this.divider = divider
        applyTheme()
    }

    override fun setTheme(theme: ToolbarConfiguration) {
        toolbarConfiguration = theme
        applyTheme()
    }

    /**
     * Only the views that have been attached are painted. The toolbar and the root both take the
     * background colour, and only a CustomToolbar gets its navigation icon tinted.
     */
    override fun applyTheme() {
        val configuration = toolbarConfiguration
        toolbar?.let {
            it.setBackgroundColor(configuration.backgroundColor)
            it.setTitleTextColor(configuration.titleColor)
            it.setSubtitleTextColor(configuration.subtitleColor)
            (it as? CustomToolbar)?.setNavigationIconColor(configuration.getNavigationIconColor())
        }
        root?.setBackgroundColor(configuration.backgroundColor)
        divider?.setBackgroundColor(configuration.dividerColor)
    }

    override fun refresh() {
        applyTheme()
    }

    override fun applyTo(activity: Activity) {
        this.activity = activity
        // android.R.id.content is the activity's content frame; attachRoot paints it with the
        // bar's background colour.
        attachRoot(activity.findViewById(android.R.id.content))
    }
}
