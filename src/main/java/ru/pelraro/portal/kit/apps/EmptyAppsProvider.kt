/*
 * Implements AppsProvider with no apps. Every getter returns a new empty collection on each call,
 * listener registration does nothing, and updateApps discards its input, so nothing is stored and
 * no one is notified.
 */
package ru.pelraro.portal.kit.apps

import ru.pelraro.portal.app.adapter.AppInfo
import ru.pelraro.portal.app.adapter.AppItem
import ru.pelraro.portal.kit.chooser.ChoosableApp

internal class EmptyAppsProvider : AppsProvider {
    override fun getChoosableApps(): List<ChoosableApp> = arrayListOf()

    override fun getAppItems(): LinkedHashMap<String, AppItem> = linkedMapOf()

    override fun getAppInfos(): LinkedHashMap<String, AppInfo> = linkedMapOf()

    override fun getHiddenAppItems(): LinkedHashMap<String, AppItem> = linkedMapOf()

    override fun getVisibleAppInfos(): LinkedHashMap<String, AppInfo> = linkedMapOf()

    override fun addListener(listener: AppRepository.AccountsListener) {
    }

    override fun removeListener(listener: AppRepository.AccountsListener) {
    }

    override fun updateApps(apps: List<ChoosableApp>) {
    }
}
