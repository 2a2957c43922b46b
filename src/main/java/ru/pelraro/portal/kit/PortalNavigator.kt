package ru.pelraro.portal.kit

import java.lang.ref.WeakReference
import ru.pelraro.portal.kit.host.PortalHost

/**
 * The portal screen's navigation as its apps reach it, over the screen's [PortalHost]: [close]
 * hides the bottom drawers the screen shows over its apps (a folder picked in the mail app goes
 * back to its list); [hideProgress] hides the progress of every app of the portal screen opened
 * last. It follows the apps' progress as the host's progress listener.
 */
class PortalNavigator(private val host: PortalHost) : PortalHost.ProgressListener {

    private val appsInProgress = LinkedHashSet<String>()

    init {
        current = WeakReference(this)
    }

    override fun onProgressChanged(appId: String, visible: Boolean) {
        if (visible) appsInProgress.add(appId) else appsInProgress.remove(appId)
    }

    fun close() {
        host.getNavigator().collapseAll()
    }

    private fun hideAppsProgress() {
        appsInProgress.toList().forEach { host.setProgress(it, false) }
    }

    companion object {
        private var current: WeakReference<PortalNavigator>? = null

        @JvmStatic
        fun hideProgress() {
            current?.get()?.hideAppsProgress()
        }
    }
}
