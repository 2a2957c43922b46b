package ru.pelraro.portal.kit.apps

import ru.pelraro.portal.app.adapter.AppInfo
import ru.pelraro.portal.app.adapter.AppItem
import ru.pelraro.portal.kit.chooser.ChoosableApp

/**
 * The apps the user can choose from, and the ones chosen to be shown.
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
}
