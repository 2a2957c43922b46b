package ru.pelraro.portal.kit.apps

import ru.pelraro.portal.app.adapter.AppInfo
import ru.pelraro.portal.app.adapter.AppItem

/**
 * The portal apps the host knows, by app id.
 */
interface AppRepository {
    val appInfos: LinkedHashMap<String, AppInfo>

    val appItems: LinkedHashMap<String, AppItem>

    val hiddenAppItems: LinkedHashMap<String, AppItem>

    /**
     * Every known app, shown or not.
     */
    fun getAllAppInfos(): Map<String, AppInfo>

    /**
     * Told when the set or order of shown apps changed.
     */
    interface AccountsListener {
        fun onAppsChanged()
    }

    /**
     * A screen showing the tabs: told when they are ready to be shown, and again on each change.
     */
    interface Listener : AccountsListener {
        fun onTabsReady()

        override fun onAppsChanged() = onTabsReady()
    }
}
