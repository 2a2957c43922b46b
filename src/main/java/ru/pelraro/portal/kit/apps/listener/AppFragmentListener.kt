package ru.pelraro.portal.kit.apps.listener

import androidx.fragment.app.Fragment
import ru.pelraro.portal.kit.host.PortalHost

/**
 * A portal screen's listener of its apps, under the names the screen overrides: an app opened,
 * its fragment created (shown, or shown again), hidden and destroyed. Registered with the portal
 * host, whose fragment events it answers.
 */
abstract class AppFragmentListener : PortalHost.FragmentListener {

    open fun onAppOpened(appId: String) {}

    open fun onFragmentCreated(appId: String, fragment: Fragment) {}

    open fun onFragmentDestroyed(appId: String, fragment: Fragment) {}

    override fun onAppRequested(appId: String) = onAppOpened(appId)

    override fun onFragmentShown(appId: String, fragment: Fragment) = onFragmentCreated(appId, fragment)

    override fun onFragmentResumed(appId: String, fragment: Fragment) = onFragmentCreated(appId, fragment)

    override fun onFragmentHidden(appId: String, fragment: Fragment) {}
}
