package ru.pelraro.portal.kit

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.pelraro.portal.app.adapter.AppInfo
import ru.pelraro.portal.app.adapter.HiddenAppLifecycleState
import ru.pelraro.portal.kit.apps.AppsProvider
import ru.pelraro.portal.kit.helpers.AppLoadingTracker
import ru.pelraro.portal.kit.host.PortalHost

/**
 * Shows the portal apps as tabs in the content container, one at a time: an app's fragment is
 * added under its name the first time its tab is shown and shown again after that, while the tab
 * shown before is hidden. The portal host is told the app selected, its fragment shown, the first
 * time or again (onAppResumed, which puts back what the fragment bound while it was committed), and
 * each fragment hidden or dismissed (onAppRemoved); the tracker times each first load.
 * The current tab is kept in the saved state under the kit's version.
 */
internal class FragmentTabNavigator(
    private val version: Int,
    private val contentId: Int,
    private val fragmentManager: FragmentManager,
    private val repository: AppsProvider,
    private val host: PortalHost,
    private val tracker: AppLoadingTracker
) : TabController {

    private var currentAppId: String? = null

    private fun tag(appId: String) = TAG_PREFIX + appId

    private fun findFragment(appId: String): Fragment? = fragmentManager.findFragmentByTag(tag(appId))

    override fun showTab(destination: AppInfo) {
        val appId = destination.name()
        host.onAppSelected(destination, appId)
        val previousId = currentAppId
        if (previousId == appId && findFragment(appId) != null) {
            return
        }
        val transaction = fragmentManager.beginTransaction()
        val previous = previousId?.let { id -> repository.getApps()[id]?.let { app -> findFragment(id)?.let { app to it } } }
        previous?.let { (app, fragment) ->
            transaction.hide(fragment)
            app.lifecycleState = HiddenAppLifecycleState.HIDDEN
        }
        var fragment = findFragment(appId)
        if (fragment == null) {
            tracker.startAppLoading(appId)
            fragment = destination.getFragment()
            destination.lifecycleState = HiddenAppLifecycleState.CREATED
            transaction.add(contentId, fragment, tag(appId))
        } else {
            transaction.show(fragment)
        }
        transaction.commitNowAllowingStateLoss()
        currentAppId = appId
        PortalKit.setAppId(appId)
        previous?.let { (app, previousFragment) -> host.onAppRemoved(app, previousFragment) }
        destination.lifecycleState = HiddenAppLifecycleState.SHOWN
        host.onAppResumed(destination, fragment)
    }

    override fun dismissAll() {
        val transaction = fragmentManager.beginTransaction()
        val removed = repository.getApps().values.mapNotNull { app -> findFragment(app.name())?.let { app to it } }
        removed.forEach { (_, fragment) -> transaction.remove(fragment) }
        transaction.commitNowAllowingStateLoss()
        currentAppId = null
        removed.forEach { (app, fragment) ->
            app.lifecycleState = null
            host.onAppRemoved(app, fragment)
        }
    }

    override fun restoreState(savedInstanceState: Bundle) {
        currentAppId = savedInstanceState.getString(KEY_CURRENT_APP + version)
        currentAppId?.let { PortalKit.setAppId(it) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString(KEY_CURRENT_APP + version, currentAppId)
    }

    companion object {
        private const val TAG_PREFIX = "portal_app_"
        private const val KEY_CURRENT_APP = "portal_current_app_"
    }
}
