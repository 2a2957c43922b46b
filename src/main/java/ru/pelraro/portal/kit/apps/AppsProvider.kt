package ru.pelraro.portal.kit.apps

import ru.pelraro.portal.app.adapter.AppInfo
import ru.pelraro.portal.app.adapter.AppItem
import ru.pelraro.portal.kit.chooser.ChoosableApp

/**
 * The apps the user can choose from, and the ones chosen to be shown. The portal's screens read
 * them under their own names: the known apps (getApps, apps, getAppsById, getAppsMap), all apps
 * (getFullAppsMap), the shown tabs (getEnabledTabApps), the choice to edit (loadApps, saveApps);
 * a registered screen is told its tabs are ready at once and again on each change.
 */
interface AppsProvider {
    fun getChoosableApps(): List<ChoosableApp>

    fun getAppItems(): LinkedHashMap<String, AppItem>

    fun getAppInfos(): LinkedHashMap<String, AppInfo>

    fun getHiddenAppItems(): LinkedHashMap<String, AppItem>

    fun getVisibleAppInfos(): LinkedHashMap<String, AppInfo>

    fun addListener(listener: AppRepository.AccountsListener)

    fun removeListener(listener: AppRepository.AccountsListener)

    fun updateApps(apps: List<ChoosableApp>)

    fun getApps(): Map<String, AppInfo> = getAppInfos()

    fun apps(): Map<String, AppInfo> = getAppInfos()

    fun getAppsById(): Map<String, AppInfo> = getAppInfos()

    fun getAppsMap(): Map<String, AppInfo> = getAppInfos()

    fun getFullAppsMap(): Map<String, AppInfo> = getAppInfos()

    fun getEnabledTabApps(): Map<String, AppInfo> = getVisibleAppInfos()

    fun loadApps(): List<ChoosableApp> = getChoosableApps()

    fun saveApps(apps: List<ChoosableApp>) = updateApps(apps)

    fun register(listener: AppRepository.Listener) {
        addListener(listener)
        listener.onTabsReady()
    }

    fun unregister(listener: AppRepository.Listener) = removeListener(listener)
}
