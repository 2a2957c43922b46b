package ru.pelraro.portal.kit.host

import android.view.View
import androidx.fragment.app.Fragment
import java.util.concurrent.CopyOnWriteArrayList
import ru.pelraro.portal.app.adapter.AppInfo
import ru.pelraro.portal.app.adapter.AppViewsStateHolder
import ru.pelraro.portal.app.adapter.t.BackdropParams
import ru.pelraro.portal.app.adapter.toolbar.ToolbarState
import ru.pelraro.portal.kit.backdrop.ViewDelegate
import ru.pelraro.portal.kit.bottombar.ClickListener
import ru.pelraro.portal.kit.PortalNavigator
import ru.pelraro.portal.kit.fragments.BottomSheetHost
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.ui.backdrop.BackdropView

/**
 * What the portal screen offers its apps: their toolbars, backdrops, progress, visibility and
 * snackbars, and the app lifecycle events that the screen reports to it. An app's screen binds its
 * toolbar (bindView, setToolbar), shows (selectPage) and hides (removePage) its page, adds its
 * scrolling page with its scroll rule (addPage) and is shown or hidden (setAppVisible).
 */
interface PortalHost : AppViewsStateHolder {
    fun getToolbarController(): ClickListener

    /** The toolbar states of the apps, which also follow the theme. */
    fun getToolbarViews(): CopyOnWriteArrayList<ToolbarState>

    fun addFragmentListener(listener: FragmentListener)

    fun registerFragmentListener(listener: FragmentListener)

    fun registerToolbar(appId: String, toolbar: View, params: ToolbarState?)

    fun showApp(appId: String)

    fun attachView(appId: String, view: View)

    fun registerBackdrop(appId: String, backdrop: BackdropView, params: BackdropParams?)

    fun getBackdrop(appId: String): BackdropView?

    override fun getPage(appId: String): BackdropView? = getBackdrop(appId)

    fun bindView(appId: String, toolbar: View, params: ToolbarState?) = registerToolbar(appId, toolbar, params)

    fun selectPage(appId: String) = showApp(appId)

    fun addPage(appId: String, backdrop: BackdropView, params: BackdropParams?) = registerBackdrop(appId, backdrop, params)

    fun removePage(appId: String) = hideApp(appId)

    fun setToolbar(appId: String, toolbar: View, params: ToolbarState?) = registerToolbar(appId, toolbar, params)

    fun setAppVisible(appId: String, visible: Boolean) = if (visible) showApp(appId) else hideApp(appId)

    fun getFragmentNavigator(): BottomSheetHost = getNavigator()

    fun removeFragmentListener(listener: FragmentListener)

    fun setProgress(appId: String, visible: Boolean)

    fun hideApp(appId: String)

    fun getDelegate(): ViewDelegate?

    fun getNavigator(): BottomSheetHost

    /** The screen's navigation among its drawers and its apps' progress. */
    fun getPortalNavigator(): PortalNavigator?

    fun onAppSelected(app: AppInfo, appId: String)

    fun onAppShown(app: AppInfo, fragment: Fragment)

    fun onAppResumed(app: AppInfo, fragment: Fragment)

    fun onAppRemoved(app: AppInfo, fragment: Fragment)

    interface SnackbarListener {
        fun onSnackbar(appId: String, isVisible: Boolean, params: SnackbarParams)
    }

    interface BackdropListener {
        fun onBackdropShown(appId: String, view: BackdropView, params: BackdropParams?)

        fun onBackdropHidden(appId: String)

        fun onBackdropDestroyed(appId: String)
    }

    interface ProgressListener {
        fun onProgressChanged(appId: String, visible: Boolean)
    }

    interface FragmentListener {
        fun onFragmentShown(appId: String, fragment: Fragment)

        fun onFragmentHidden(appId: String, fragment: Fragment)

        fun onFragmentResumed(appId: String, fragment: Fragment)

        fun onAppRequested(appId: String)
    }

    interface VisibilityListener {
        fun onVisibilityChanged(appId: String, isVisible: Boolean)
    }
}
