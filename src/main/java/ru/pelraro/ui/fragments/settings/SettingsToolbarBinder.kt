/*
 * Sets up a settings screen's toolbar from views under a given root: it sets the title, lets
 * ToolbarConfigurator style the toolbar and optional shadow, takes the navigation icon from that
 * configuration, wires navigation to finish the activity and applies the status bar style.
 */
package ru.pelraro.ui.fragments.settings

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.fragments.view.statusbar.StatusBarHelper
import ru.pelraro.ui.fragments.view.toolbar.themes.ToolbarConfigurator

object SettingsToolbarBinder {

    fun setupToolbar(activity: FragmentActivity, rootView: View, titleRes: Int) {
        val shadow: View? = rootView.findViewById<View>(R.id.action_bar_shadow)
        // The cast throws if no view has this id or it is not a CustomToolbar, whereas the shadow
        // above may be null.
        val toolbar = rootView.findViewById<View>(R.id.toolbar) as CustomToolbar
        toolbar.setTitle(titleRes)
        val toolbarConf = ToolbarConfigurator().configure(activity, toolbar, shadow)
        val conf = toolbarConf.toolbarConfiguration
        toolbar.setNavigationIcon(conf.navigationIcon)
        toolbar.setNavigationOnClickListener(NavigateUpListener(activity))
        StatusBarHelper.applyLeelooStyle(activity)
    }

    private class NavigateUpListener(private val activity: FragmentActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.finish()
        }
    }
}
