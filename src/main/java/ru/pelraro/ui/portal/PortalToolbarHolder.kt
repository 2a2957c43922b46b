/*
 * Holds three views from the action bar's custom view (folder name text, spinner icon, search
 * icon) and recolors them when toolbar colors change. The views are looked up at construction and
 * again on each theme change. If the custom view has not been laid out yet, the lookup waits for
 * its next layout pass. A theme change also sets the configuration's dark flag and asks the
 * toolbar manager to refresh.
 */
package ru.pelraro.ui.portal

import android.view.View
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.core.view.ViewCompat
import com.my.mail.R
import ru.pelraro.portal.app.adapter.toolbar.ToolbarState
import ru.pelraro.ui.fragments.view.toolbar.theme.ToolbarConfiguration
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarManager

internal class PortalToolbarHolder(private val actionBar: ActionBar,
                                   private val config: ToolbarConfiguration,
                                   private val toolbarManager: ToolbarManager) : ToolbarState {
    private var spinnerIcon: ImageView? = null
    private var folderName: TextView? = null
    private var searchIcon: ImageView? = null

    /**
     * Prefers the folder name inside the spinner's currently selected item view. When the layout
     * has no spinner, it falls back to a standalone folder-name view. It returns null if the
     * spinner exists but has no selected view.
     */
    private fun View.findFolderName(): TextView? {
        val spinner = findViewById<Spinner>(R.id.spinner)
        return if (spinner != null) {
            spinner.selectedView?.findViewById<TextView>(R.id.folder_name)
        } else {
            findViewById<TextView>(R.id.toolbar_folder_name)
        }
    }

    init {
        bindViews()
    }

    private fun bindViews() {
        actionBar.customView?.let { customView ->
            if (ViewCompat.isLaidOut(customView) && !customView.isLayoutRequested) {
                folderName = customView.findFolderName()
                spinnerIcon = customView.findViewById(R.id.spinner_icon)
                searchIcon = customView.findViewById(R.id.icon_search)
            } else {
                // Look the views up once the custom view has been laid out
                customView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(view: View, left: Int,
                                                top: Int, right: Int, bottom: Int,
                                                oldLeft: Int, oldTop: Int, oldRight: Int,
                                                oldBottom: Int) {
                        // The listener is removed first so the lookup runs for one layout pass
                        // only, not on every later relayout.
                        view.removeOnLayoutChangeListener(this)
                        folderName = view.findFolderName()
                        spinnerIcon = view.findViewById(R.id.spinner_icon)
                        searchIcon = view.findViewById(R.id.icon_search)
                    }
                })
            }
        }
    }

    override fun onThemeStateChanged(isDarkMode: Boolean) {
        // Bind again so that later onColorsChanged calls reach the custom view's current views.
        bindViews()
        config.setDarkThemeEnabled(isDarkMode)
        toolbarManager.refresh()
    }

    /**
     * A view that was not found, or is not bound yet because the lookup is still waiting for
     * layout, is skipped, so these colors are never applied to it.
     */
    override fun onColorsChanged(tintColor: Int, textColor: Int) {
        folderName?.setTextColor(textColor)
        searchIcon?.setColorFilter(tintColor)
        spinnerIcon?.setColorFilter(tintColor)
    }
}
