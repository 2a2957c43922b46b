package ru.pelraro.portal.kit.app.listener

import androidx.fragment.app.Fragment
import ru.pelraro.portal.kit.host.PortalHost

/**
 * Told about a portal app's lifecycle under the names the backdrop uses; the portal host's
 * fragment events reach it as the app requested (created) and its fragment shown (first or again)
 * and hidden.
 */
interface FragmentListener : PortalHost.FragmentListener {
    fun onAppCreated(appId: String)

    fun onAppStarted(appId: String)

    fun onAppPaused(appId: String)

    fun onAppFragmentCreated(appId: String, fragment: Fragment)

    fun onAppFragmentShown(appId: String, fragment: Fragment)

    fun onAppFragmentHidden(appId: String, fragment: Fragment)

    override fun onAppRequested(appId: String) = onAppCreated(appId)

    override fun onFragmentResumed(appId: String, fragment: Fragment) = onAppFragmentShown(appId, fragment)

    override fun onFragmentShown(appId: String, fragment: Fragment) = onAppFragmentShown(appId, fragment)

    override fun onFragmentHidden(appId: String, fragment: Fragment) = onAppFragmentHidden(appId, fragment)
}
